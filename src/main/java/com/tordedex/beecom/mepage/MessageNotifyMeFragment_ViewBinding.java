/*
 * Finds the notification switch inside a given view and stores it in the fragment's notifySwitch
 * field, then clears that field again on unbind.
 */
package com.tordedex.beecom.mepage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class MessageNotifyMeFragment_ViewBinding implements Unbinder {
  private MessageNotifyMeFragment target;

  @UiThread
  public MessageNotifyMeFragment_ViewBinding(MessageNotifyMeFragment target, View source) {
    this.target = target;

    // Throws when source has no view with this id or that view is not a SwitchCompat, naming the
    // field in the message.
    target.notifySwitch = Utils.findRequiredViewAsType(source, R.id.id_message_notify_switch_content_layout_me, "field 'notifySwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNotifyMeFragment target = this.target;
    // A second unbind ends here with an exception, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifySwitch = null;
  }
}
