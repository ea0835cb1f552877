/*
 * Empty interface; implementing it adds no methods or behaviour.
 */
package com.tordedex.beecom.service;

public interface DoSignalCallback {
}
