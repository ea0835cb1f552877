/*
 * Observer side of BcSubject: takes update arguments and reports a name and a once flag.
 */
package com.tordedex.beecom.service;

public interface BcObserver {
    void bcObserverUpdate(Object arg);
    String getBcObserverName();
    boolean isObserveOnce();
}
