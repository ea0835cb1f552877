/*
 * Subject side: attaching yields an int handler; detach works by observer or handler; notify goes
 * to all, one handler, or one handler with an argument.
 */
package com.tordedex.beecom.service;

public interface BcSubject {
    int bcAttach(BcObserver bcObserver);
    void bcDetach(BcObserver bcObserver);
    void bcDetach(int handler);
    int bcGenerateHandler();
    void bcNotify();
    void bcNotify(int bcObserverHandlerId);
    void bcNotify(int bcObserverHandlerId,Object arg);
}
