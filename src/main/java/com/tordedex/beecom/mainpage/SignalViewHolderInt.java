/*
 * Binds an integer signal to an editable field and writes confirmed edits to a device. Enter or
 * Done parses the text, hands it to BeecomServerMng.putSigVal with this holder as the
 * PacketResponse, and sets the item's sending state to 1 with the waiting bar shown. onDone later
 * stores the parsed field text and sets state 0. onTimeout, or a send the manager refuses, sets
 * state 2 and shows the failure icon. While state is 1, setSigVal and onFocusChange leave the
 * field alone, so the text being sent stays visible until the reply arrives.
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
class SignalViewHolderInt
        extends SignalViewHolder
        implements TextView.OnEditorActionListener
        , View.OnFocusChangeListener
        , PacketResponse {
    /**
     * Log tag for the raw text logged in onEditorAction.
     */
    private final static String MODULE_NAME =
            SignalViewHolderInt.class.getSimpleName();

    private EditText editText;

    public SignalViewHolderInt(View sigTitleTextView
            , View sigValView
            , TableRecordInterface tableRecordInterface) {
        super(sigTitleTextView, tableRecordInterface);

        // The value view must be an EditText, or this cast throws. The holder registers itself for
        // both editor actions and focus changes, so both callbacks read the same item sending
        // state.
        this.editText = (EditText) sigValView;
        this.editText.setOnEditorActionListener(this);
        this.editText.setOnFocusChangeListener(this);
    }

    @Override
    public View getSigVal() {
        return editText;
    }

    /**
     * Refreshes the field from a value pushed for the item. A set notPost flag swallows exactly
     * one refresh and is cleared here, so the next push is shown again.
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

        // sigVal is the item's integer value (Long for U32, Integer for U16/I32, Short for I16).
        Number intValue = (Number)sigVal;
        // %d accepts any integral Number, so Integer, Long and Short all format the same way; for
        // example 1500 becomes "1500". A non-Number value makes the cast throw ClassCastException.
        editText.setText(String.format(Locale.getDefault(), "%d", intValue));
    }

    /**
     * Acts only when focus is lost. Unless a write is pending, the field is reset to the stored
     * value, which discards text that was typed but never confirmed or whose send failed (state
     * 2).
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
            Object object = baseSignalItem.getSignalVal();
            // longValue widens every integral type, so a stored Short 7 and a Long 7 both print as
            // "7". A null stored value would throw here.
            long intValue = ((Number)object).longValue();
            editText.setText(String.format(Locale.getDefault(), "%d", intValue));
        }
    }

    /**
     * Only the key-down half of an Enter press counts, so one press sends once. Every path returns
     * false, so the event is not consumed and the editor's default action still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            String logContent = v.getText().toString();
            LogUtil.d(MODULE_NAME, logContent);

            try {
                // Parsing happens before any state change. If it throws, the catch prints the
                // trace, nothing is sent and the item keeps its previous state.
                int value = FormatUtil.getInteger(v.getText().toString());

                BeecomServerMng serverMng = BeecomServerMng.getInstance();
                BaseSignalItem baseSignalItem = getBaseSignalItem();

                // 已经在发送中，直接返回
                if(1 == baseSignalItem.getSendingState()) {
                    // A second confirm while state is 1 is ignored, so this holder never starts a
                    // new write while one is pending.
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

                // When putSigVal returns false, the item goes straight to state 2. When it returns
                // true, the item goes to state 1, and in this class only onDone or onTimeout move
                // it out of 1.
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
                // Exceptions are printed and swallowed. After a bad entry the field keeps showing
                // the rejected text, and no failure icon is shown.
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onDone(final BPPacket bpPacket) {
        // View.post runs the update on the UI thread, whatever thread delivers the reply.
        editText.post(new Runnable() {
            @Override
            public void run() {
                // The stored value is parsed from the field's current text, not read from
                // bpPacket. Because pushes were skipped during state 1, the field still holds the
                // sent text unless the user edited it meanwhile.
                try {
                    BaseSignalItem baseSignalItem = getBaseSignalItem();
                    if(null == baseSignalItem) {
                        return;
                    }
                    // 发送成功
                    baseSignalItem.setSendingState(0);

                    // 采用setSignalVal方法设置信号值
                    baseSignalItem.setSignalVal(FormatUtil.getInteger(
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
     * Does nothing. The waiting bar shown when the send started stays up until onDone or onTimeout
     * hides it.
     */
    @Override
    public void onDoing() {
    }

    @Override
    public void onTimeout() {
        // On timeout the field keeps the unsent text while the item's stored value is unchanged.
        // Losing focus later restores the stored value.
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
