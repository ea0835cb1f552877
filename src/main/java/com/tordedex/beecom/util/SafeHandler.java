/*
 * Routes Android messages to a callback set at runtime and holds both that callback and the
 * activity only weakly, so a pending message keeps neither alive. handleMessage forwards a message
 * only when a callback has been set and is still reachable, and the activity it passes may already
 * be null.
 */
package com.tordedex.beecom.util;

import android.os.Handler;
import android.os.Message;

import com.tordedex.beecom.baseclass.BaseActivity;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {

    private final WeakReference<BaseActivity> baseActivityWeakReference;
    private WeakReference<HandleMessageInterface> handleMessageInterfaceWeakReference;

    public SafeHandler(BaseActivity baseActivity) {
        baseActivityWeakReference = new WeakReference<>(baseActivity);
    }
    @Override
    public void handleMessage(Message msg) {
        if(handleMessageInterfaceWeakReference != null) {
            HandleMessageInterface hm = handleMessageInterfaceWeakReference.get();
            if(hm != null)
                hm.handle(baseActivityWeakReference.get(), msg);
        }
    }

    public void setHandlerInterface(HandleMessageInterface handlerInterface) {
        // The caller must keep its own strong reference to the callback; otherwise it can be
        // collected and later messages are dropped without notice.
        handleMessageInterfaceWeakReference = new WeakReference<>(handlerInterface);
    }

    public interface HandleMessageInterface {
        void handle(BaseActivity baseActivity, Message msg);
    }
}
