/*
 * Connects ServerManageFragment's edit box and confirm button fields to the views with their ids
 * under the given root, and clears both fields again on unbind.
 */
package com.tordedex.beecom.managepage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class ServerManageFragment_ViewBinding implements Unbinder {
  private ServerManageFragment target;

  @UiThread
  public ServerManageFragment_ViewBinding(ServerManageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.serverIPEditText = Utils.findRequiredViewAsType(source, R.id.id_server_set_content_layout_manage, "field 'serverIPEditText'", EditText.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.id_server_confirm_layout_manage, "field 'confirmButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerManageFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverIPEditText = null;
    target.confirmButton = null;
  }
}
