/*
 * Shows a float signal in an edit box and sends edited values to the device. setSigVal formats the
 * stored value to the item's accuracy. The editor action parses the text and calls
 * BeecomServerMng.putSigValFloat with this holder as the reply handler, then sets sending state 1
 * or 2 from the result. The reply callbacks post back to the edit box: onDone returns the item to
 * state 0 and stores the shown text as its value, and onTimeout sets state 2. Losing focus
 * restores the stored value unless a send is pending.
 */
package com.tordedex.beecom.mainpage;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tordedex.beecom.baseclass.BaseSignalItem;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.service.PacketResponse;
import com.tordedex.beecom.util.FormatUtil;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPPacket;

import java.util.Locale;

class SignalViewHolderFloat extends SignalViewHolder implements TextView.OnEditorActionListener, View.OnFocusChangeListener, PacketResponse {
    private static final String MODULE_NAME = "SignalViewHolderFloat";
    private EditText editText;

    public SignalViewHolderFloat(View sigTitleTextView, View sigContentView, TableRecordInterface deviceInfo) {
        super(sigTitleTextView, deviceInfo);
        this.editText = (EditText)sigContentView;
        this.editText.setOnEditorActionListener(this);
        this.editText.setOnFocusChangeListener(this);
    }

    @Override
    public View getSigVal() {
        return this.editText;
    }

    @Override
    public void setSigVal(Object sigVal) {
        BaseSignalItem baseSignalItemIn = getBaseSignalItem();
        if(null == baseSignalItemIn) {
            return;
        }
        // The notPost flag skips exactly one refresh and is cleared as it is used.
        if(baseSignalItemIn.isNotPost()) {
            baseSignalItemIn.setNotPost(false);
            return;
        }
        // 发送中(1)时不刷新
        if(1 == baseSignalItemIn.getSendingState()) {
            return;
        }
        // sigVal must be a Float; with accuracy 2 and value 3.14159 the pattern "%.2f" gives
        // "3.14", using the default locale's decimal separator.
        Float input = (Float) sigVal;
        String formatStr = "%." + baseSignalItemIn.getAccuracy() + "f";
        editText.setText(String.format(Locale.getDefault(), formatStr, input));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE // 解决点击软键盘完成
                || (event != null &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                KeyEvent.ACTION_DOWN == event.getAction())){ // 解决点击软键盘回车
            LogUtil.d(MODULE_NAME, v.getText().toString());
            try{
                // A parse or send exception is caught below and only printed, so the sending state
                // and status widgets stay as they were.
                float floatInput = FormatUtil.getFloat(v.getText().toString());
                BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
                BaseSignalItem baseSignalItem = getBaseSignalItem();

                // 按逻辑：如果没有送信完成，是不能再发新一轮的数据
                if(1 == baseSignalItem.getSendingState()) {
                    return false;
                }

                // Records when the send started, before the request goes out.
                baseSignalItem.setSendingTimestamp(System.currentTimeMillis());
                // A false result marks the item failed (2) at once; a true result marks it sending
                // (1) until onDone or onTimeout changes it.
                if(beecomServerMng.putSigValFloat(getDeviceInfo(), baseSignalItem.getSigId(), floatInput, this) == false)
                {
                    baseSignalItem.setSendingState(2);
                    getSendFailedImageView().setVisibility(View.VISIBLE);
                    getValueLimitTextView().setVisibility(View.GONE);
                    getSendWaitingProgressBar().setVisibility(View.GONE);
                }
                else {
                    baseSignalItem.setSendingState(1);
                    getSendFailedImageView().setVisibility(View.GONE);
                    getValueLimitTextView().setVisibility(View.GONE);
                    getSendWaitingProgressBar().setVisibility(View.VISIBLE);
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // 此处为失去焦点时的处理内容
            BaseSignalItem baseSignalItemIn = getBaseSignalItem();
            if(null == baseSignalItemIn) {
                return;
            }
            // While it is sent (1), the text sent stays until the reply stores it.
            if(1 == baseSignalItemIn.getSendingState()) {
                return;
            }
            // Losing focus without a pending send discards the edited text and shows the stored
            // value again, formatted as in setSigVal; the stored value must be a Float.
            String formatStr = "%." + baseSignalItemIn.getAccuracy() + "f";
            float floatInput = (Float) baseSignalItemIn.getSignalVal();
            editText.setText(String.format(Locale.getDefault(), formatStr, floatInput));
        }
    }


    /**
     * onDo and onDoing take no action; only onDone and onTimeout change state.
     */
    @Override
    public void onDo() {
    }

    @Override
    public void onDoing() {
    }

    @Override
    public void onDone(BPPacket packet) {
        // post queues the update on the edit box's UI thread, so the reply can touch views
        // whatever thread calls onDone.
        editText.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseSignalItem baseSignalItemIn = getBaseSignalItem();
                    if (null == baseSignalItemIn) {
                        return;
                    }
                    baseSignalItemIn.setSendingState(0);

                    // The value stored is the box's text at the time the reply is handled, parsed
                    // again; a parse error is printed after the state has already been set to 0.
                    baseSignalItemIn.setSignalVal(FormatUtil.getFloat(editText.getText().toString()));
                    getSendFailedImageView().setVisibility(View.GONE);
                    getValueLimitTextView().setVisibility(View.GONE);
                    getSendWaitingProgressBar().setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTimeout() {
        editText.post(new Runnable() {
            @Override
            public void run() {
                BaseSignalItem baseSignalItemIn = getBaseSignalItem();
                if (null == baseSignalItemIn) {
                    return;
                }
                // A timeout marks the item failed (2), so the next bind shows the failed flag and
                // setSigVal refreshes the value again.
                baseSignalItemIn.setSendingState(2);

                getSendFailedImageView().setVisibility(View.VISIBLE);
                getValueLimitTextView().setVisibility(View.GONE);
                getSendWaitingProgressBar().setVisibility(View.GONE);
            }
        });
    }
}
