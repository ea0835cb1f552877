package com.tordedex.bplib;

/**
 * Environment signal; nothing is read into it yet.
 */
public class BPEnviSignal {
}
