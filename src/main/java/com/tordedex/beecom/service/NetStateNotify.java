/*
 * Relays a network-state flag to one listener, passing along the activity given at construction.
 * Both are held only through weak references, so this object keeps neither of them alive.
 */
package com.tordedex.beecom.service;

import com.tordedex.beecom.baseclass.BaseActivity;

import java.lang.ref.WeakReference;

public class NetStateNotify {
    private final WeakReference<BaseActivity> baseActivityWeakReference;
    private WeakReference<StateNotifyInterface> stateNotifyInterfaceWeakReference;

    public NetStateNotify(BaseActivity baseActivity) {
        this.baseActivityWeakReference = new WeakReference<>(baseActivity);
    }

    /**
     * The listener is held weakly, so the caller must keep its own strong reference to it.
     * Otherwise the listener may be collected and later notifications are silently dropped.
     */
    public void setStateNotifyInterface(StateNotifyInterface stateNotifyInterface) {
        this.stateNotifyInterfaceWeakReference = new WeakReference<>(stateNotifyInterface);
    }

    /**
     * Does nothing until a listener is set. The activity passed on may be null once it has been
     * collected.
     */
    public void stateNotify(boolean netState) {
        if (stateNotifyInterfaceWeakReference != null) {
            StateNotifyInterface stateNotifyInterface = stateNotifyInterfaceWeakReference.get();
            if(stateNotifyInterface != null) {
                stateNotifyInterface.stateNotify(baseActivityWeakReference.get(), netState);
            }
        }
    }

    public interface StateNotifyInterface {
        void stateNotify(BaseActivity baseActivity, boolean netState);
    }
}
