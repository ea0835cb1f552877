package com.tordedex.beecom.baseclass;

/**
 * Base type of the signal sending states.
 */
public class BaseState {
}
