/*
 * Binds a boolean signal to a SwitchButton and writes each click to a device through
 * putSigValBool. A click sends isChecked and sets sending state 1. onDone stores isChecked as the
 * item's value and sets state 0, while onTimeout or a refused send sets state 2 and shows the
 * failure icon. Unlike the text holders, the notPost flag is consumed by a click rather than by
 * setSigVal. Clicks during state 1 are undone.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseSignalItem;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.service.PacketResponse;
import com.tordedex.bplib.BPPacket;
import com.kyleduo.switchbutton.SwitchButton;

/** @noinspection unchecked*/
class SignalViewHolderSwitchCompat
        extends SignalViewHolder
        implements View.OnClickListener
        , PacketResponse {
    private final static String MODULE_NAME =
            SignalViewHolderSwitchCompat.class.getSimpleName();

    private SwitchButton switchButton;

    /**
     * Set only by the item-view constructor; the other constructor leaves it null.
     */
    private View itemView;

    /**
     * Takes the title view from the caller; sigValView must be a SwitchButton.
     */
    public SignalViewHolderSwitchCompat(View sigTitleTextView
            , View sigValView
            , TableRecordInterface tableRecordInterface) {
        super(sigTitleTextView, tableRecordInterface);
        this.switchButton = (SwitchButton) sigValView;
        this.switchButton.setOnClickListener(this);
    }

    /**
     * Builds from a whole item view. super gets a null title, which setSigTitleTextView then
     * replaces with the view under the switch title id. If the content id is absent, findViewById
     * returns null and setOnClickListener throws.
     */
    public SignalViewHolderSwitchCompat(View itemView
            , TableRecordInterface tableRecordInterface) {
        super(null, tableRecordInterface);

        this.itemView = itemView;
        this.setSigTitleTextView(itemView.findViewById(
                R.id.id_signal_item_switch_title));

        this.switchButton = itemView.findViewById(R.id.id_signal_item_switch_content);
        this.switchButton.setOnClickListener(this);
    }

    @Override
    public View getSigVal() {
        return switchButton;
    }

    /**
     * Pushes are ignored during state 1, so the switch keeps showing the position being sent.
     */
    @Override
    public void setSigVal(Object sigVal) {
        BaseSignalItem baseSignalItem = getBaseSignalItem();
        if(null == baseSignalItem) {
            return;
        }

        // 发送中不刷新显示
        if(1 == baseSignalItem.getSendingState()) {
            return;
        }

        // The cast unboxes a Boolean, so a null or non-Boolean value throws.
        switchButton.setChecked((boolean) sigVal);
    }

    @Override
    public void onDo() {
    }

    @Override
    public void onDoing() {
    }

    @Override
    public void onDone(final BPPacket bpPacket) {
        // View.post runs on the UI thread. The stored value is the switch position at reply time,
        // not anything read from bpPacket.
        switchButton.post(new Runnable() {
            @Override
            public void run() {
                BaseSignalItem baseSignalItem = getBaseSignalItem();
                if(null == baseSignalItem) {
                    return;
                }
                // 发送成功
                baseSignalItem.setSendingState(0);
                // 采用setSignalVal方法设置信号值
                baseSignalItem.setSignalVal(switchButton.isChecked());

                /* 发送失败圆圈 */
                getSendFailedImageView().setVisibility(View.GONE);
                /* 值越限 */
                getValueLimitTextView().setVisibility(View.GONE);
                /* 发送等待进度条 */
                getSendWaitingProgressBar().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onTimeout() {
        // After a timeout the switch keeps the unconfirmed position while the stored value keeps
        // the old one; only a later push outside state 1 resets it.
        switchButton.post(new Runnable() {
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

    /**
     * isChecked is read at click time as the value to send.
     */
    @Override
    public void onClick(View v) {
        BaseSignalItem baseSignalItem = getBaseSignalItem();
        if(null == baseSignalItem) {
            return;
        }

        // A set notPost flag makes one click local only: the flag is cleared, nothing is sent, and
        // the switch keeps its new position.
        if(baseSignalItem.isNotPost()) {
            baseSignalItem.setNotPost(false);
            return;
        }

        // 发送中，撤销本次切换
        if(1 == baseSignalItem.getSendingState()) {
            // Flipping back keeps the switch showing the value being sent.
            switchButton.setChecked(!switchButton.isChecked());
            return;
        }

        BeecomServerMng serverMng = BeecomServerMng.getInstance();
        // 记录发送时间
        baseSignalItem.setSendingTimestamp(System.currentTimeMillis());

        // 执行写操作
        boolean putSucc = serverMng.putSigValBool(getDeviceInfo()
                , baseSignalItem.getSigId()
                , switchButton.isChecked()
                , this);


        // After a refused send the switch stays in its new position while the stored value keeps
        // the old one; the failure icon marks this.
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
    }
}
