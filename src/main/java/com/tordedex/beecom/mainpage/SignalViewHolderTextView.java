/*
 * Binds a text signal to an editable field and writes confirmed edits to a device as raw strings.
 * Enter or Done passes the text to putSigVal together with the item's type id, with this holder as
 * the PacketResponse, and sets sending state 1. onDone stores the field text as the item's value
 * and sets state 0. onTimeout, or a refused send, sets state 2 and shows the failure icon. While
 * state is 1, pushed values and focus loss leave the field alone.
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
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPPacket;

/** @noinspection unchecked*/
class SignalViewHolderTextView
        extends SignalViewHolder
        implements TextView.OnEditorActionListener
        , View.OnFocusChangeListener
        , PacketResponse {
    /**
     * Log tag for the raw text logged in onEditorAction.
     */
    private final static String MODULE_NAME =
            SignalViewHolderTextView.class.getSimpleName();

    private EditText editText;

    public SignalViewHolderTextView(View sigTitleTextView
            , View sigValView
            , TableRecordInterface tableRecordInterface) {
        super(sigTitleTextView, tableRecordInterface);

        // The value view must be an EditText. This holder becomes both its editor-action and focus
        // listener.
        this.editText = (EditText) sigValView;
        this.editText.setOnEditorActionListener(this);
        this.editText.setOnFocusChangeListener(this);
    }

    @Override
    public View getSigVal() {
        return editText;
    }

    /**
     * A set notPost flag swallows one push and is cleared. Pushes during state 1 are dropped so
     * they do not replace the text being sent.
     */
    @Override
    public void setSigVal(Object sigVal) {
        BaseSignalItem baseSignalItem = getBaseSignalItem();
        if(null == baseSignalItem) {
            return;
        }

        if(baseSignalItem.isNotPost()) {
            baseSignalItem.setNotPost(false);
            return;
        }

        // 发送中不刷新显示
        if(1 == baseSignalItem.getSendingState()) {
            return;
        }

        // sigVal must be non-null; its toString is shown, so an Integer 42 appears as "42".
        editText.setText(sigVal.toString());
    }

    /**
     * Replaces the field's editor listener, including this holder, so Enter and Done stop sending
     * after a call.
     */
    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus loss outside state 1, the field reverts to the stored value. The stored value
        // must be non-null or toString throws.
        if(!hasFocus) {
            BaseSignalItem baseSignalItem = getBaseSignalItem();
            if(null == baseSignalItem) {
                return;
            }
            // While it is sent (1), the text sent stays until the reply stores it.
            if(1 == baseSignalItem.getSendingState()) {
                return;
            }
            editText.setText(baseSignalItem.getSignalVal().toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Enter key-down or IME Done counts, so one Enter press sends once. Returning false
        // lets the default editor action run.
        if ((null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            String logContent = v.getText().toString();
            LogUtil.d(MODULE_NAME, logContent);

            try {
                // The text is sent unparsed, so no entry is rejected before putSigVal.
                String value = v.getText().toString();

                BeecomServerMng serverMng = BeecomServerMng.getInstance();
                BaseSignalItem baseSignalItem = getBaseSignalItem();

                // 已经在发送中，直接返回
                if(1 == baseSignalItem.getSendingState()) {
                    // A confirm during state 1 is ignored, so only one write from this holder is
                    // pending.
                    return false;
                }

                // 记录发送时间
                baseSignalItem.setSendingTimestamp(System.currentTimeMillis());
                // 执行写操作
                boolean putSucc = serverMng.putSigVal(getDeviceInfo()
                        , baseSignalItem.getSigId()
                        , baseSignalItem.getSigValTypeId()
                        , value
                        , this);

                // A refused send goes straight to state 2. An accepted one enters state 1 until
                // onDone or onTimeout.
                if(!putSucc) {
                    // 发送失败
                    baseSignalItem.setSendingState(2);
                    /* 发送失败圆圈 */
                    getSendFailedImageView().setVisibility(View.VISIBLE);
                    /* 值越限 */
                    getValueLimitTextView().setVisibility(View.GONE);
                    /* 发送等待进度条 */
                    getSendWaitingProgressBar().setVisibility(View.GONE);
                }
                else {
                    // 发送中
                    baseSignalItem.setSendingState(1);

                    /* 发送失败圆圈 */
                    getSendFailedImageView().setVisibility(View.GONE);
                    /* 值越限 */
                    getValueLimitTextView().setVisibility(View.GONE);
                    /* 发送等待进度条 */
                    getSendWaitingProgressBar().setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, leaving state and icons as they were at
                // the failing step.
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onDone(final BPPacket bpPacket) {
        // View.post runs the update on the UI thread. The stored value is the field's current text
        // rather than anything from bpPacket.
        editText.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseSignalItem baseSignalItem = getBaseSignalItem();
                    if(null == baseSignalItem) {
                        return;
                    }
                    // 发送成功
                    baseSignalItem.setSendingState(0);
                    // 采用setSignalVal方法设置信号值
                    baseSignalItem.setSignalVal(editText.getText().toString());

                    /* 发送失败圆圈 */
                    getSendFailedImageView().setVisibility(View.GONE);
                    /* 值越限 */
                    getValueLimitTextView().setVisibility(View.GONE);
                    /* 发送等待进度条 */
                    getSendWaitingProgressBar().setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing. The waiting bar stays until onDone or onTimeout.
     */
    @Override
    public void onDoing() {
    }

    @Override
    public void onTimeout() {
        // After a timeout the field keeps the unsent text while the stored value is unchanged
        // until focus is lost.
        editText.post(new Runnable() {
            @Override
            public void run() {
                BaseSignalItem baseSignalItem = getBaseSignalItem();
                if(null == baseSignalItem) {
                    return;
                }
                // 发送失败
                baseSignalItem.setSendingState(2);

                /* 发送失败圆圈 */
                getSendFailedImageView().setVisibility(View.VISIBLE);
                /* 值越限 */
                getValueLimitTextView().setVisibility(View.GONE);
                /* 发送等待进度条 */
                getSendWaitingProgressBar().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDo() {
    }
}
