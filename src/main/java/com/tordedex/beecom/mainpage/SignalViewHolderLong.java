/*
 * Binds a Long signal to an editable field and writes confirmed edits to a device. Enter or Done
 * parses the text with FormatUtil.getLong, passes it to putSigVal with this holder as the
 * PacketResponse, and sets sending state 1. onDone stores the parsed field text and sets state 0.
 * onTimeout, or a refused send, sets state 2 and shows the failure icon. During state 1, pushed
 * values and focus loss leave the field untouched. Both values shown and values stored must be
 * Long instances.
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

/** @noinspection unchecked*/
class SignalViewHolderLong
        extends SignalViewHolder
        implements TextView.OnEditorActionListener
        , View.OnFocusChangeListener
        , PacketResponse {
    /**
     * Log tag for the raw text logged in onEditorAction.
     */
    private final static String MODULE_NAME =
            SignalViewHolderLong.class.getSimpleName();

    private EditText editText;

    public SignalViewHolderLong(View sigTitleTextView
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
     * A set notPost flag swallows exactly one pushed value and is cleared. Pushes during state 1
     * are dropped, so they do not overwrite the text being sent.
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

        // sigVal must be a Long: an Integer throws ClassCastException here, unlike the Number cast
        // in the integer holder. A null value formats as "null".
        Long longValue = (Long)sigVal;
        editText.setText(String.format(Locale.getDefault(), "%d", longValue));
    }

    /**
     * Replaces the field's editor listener, including this holder. After a call, Enter and Done no
     * longer reach onEditorAction and nothing is sent.
     */
    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * On focus loss outside state 1, the field reverts to the stored value, dropping unconfirmed
     * or failed edits.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
            BaseSignalItem baseSignalItem = getBaseSignalItem();
            if(null == baseSignalItem) {
                return;
            }
            // While it is sent (1), the text sent stays until the reply stores it.
            if(1 == baseSignalItem.getSendingState()) {
                return;
            }
            // The stored value must be a Long. Null makes the unboxing throw NullPointerException.
            long longValue = (Long)baseSignalItem.getSignalVal();
            editText
                .setText(String.format(Locale.getDefault(), "%d", longValue));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Enter key-down or IME Done triggers a send, so a full Enter press sends once.
        // Returning false lets the default editor action run.
        if ((null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            String logContent = v.getText().toString();
            LogUtil.d(MODULE_NAME, logContent);

            try {
                // Parsing precedes every state change. If it throws, nothing is sent and the
                // item's state is untouched.
                long value = FormatUtil.getLong(v.getText().toString());

                BeecomServerMng serverMng = BeecomServerMng.getInstance();
                BaseSignalItem baseSignalItem = getBaseSignalItem();

                // 已经在发送中，直接返回
                if(1 == baseSignalItem.getSendingState()) {
                    // A confirm during state 1 is ignored, so only one write from this holder is
                    // pending at a time.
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

                // A refused send goes straight to state 2. An accepted one enters state 1, which
                // in this class only onDone or onTimeout clear.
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
                // Exceptions are only printed, so invalid text stays in the field with no failure
                // icon.
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onDone(final BPPacket bpPacket) {
        // View.post moves the update onto the UI thread, whatever thread delivers the reply.
        editText.post(new Runnable() {
            @Override
            public void run() {
                // The value stored is re-parsed from the field, not taken from bpPacket. It equals
                // the sent value unless the user edited the field while waiting.
                try {
                    BaseSignalItem baseSignalItem = getBaseSignalItem();
                    if(null == baseSignalItem) {
                        return;
                    }
                    // 发送成功
                    baseSignalItem.setSendingState(0);

                    // 采用setSignalVal方法设置信号值
                    baseSignalItem.setSignalVal(FormatUtil.getLong(
                            editText.getText().toString()));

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
     * Does nothing. The waiting bar stays visible until onDone or onTimeout.
     */
    @Override
    public void onDoing() {
    }

    @Override
    public void onTimeout() {
        // After a timeout the field still shows the unsent text, while the stored value keeps the
        // old one until focus is lost.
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
