/*
 * Adapts a list of signal items to RecyclerView rows whose widgets depend on each item's value
 * type and permission. getItemViewType returns the position itself, so onCreateViewHolder receives
 * a position and lets SignalViewHolder.createInstance build the matching layout and holder for
 * that one item. RecyclerView then only reuses a holder for the same position. onBindViewHolder
 * copies the title, unit, value and sending state into the holder's widgets. The adapter keeps the
 * caller's list reference, so the list and the position-based view types must stay in step.
 */
package com.tordedex.beecom.mainpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordedex.beecom.baseclass.BaseSignalItem;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignalRecyclerViewAdapter extends RecyclerView.Adapter<SignalRecyclerViewAdapter.ViewHolder> {
    private static final String MODULE_NAME = "SignalRecyclerViewAdapter";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    /**
     * The caller's list itself; an index here is both a row position and a view type.
     */
    private List<BaseSignalItem> baseSignalItemList;
    private Context context;
    /**
     * Passed unchanged to every holder built by createInstance, which gives it to the
     * type-specific holder for its sends.
     */
    private TableRecordInterface deviceTable;

    /*
       自定义一个回调接口来实现Click事件
     */
    public interface MyItemClickListener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Wraps a type-specific SignalViewHolder together with the row view; createInstance passes a
     * null listener, so a row click only writes the view id to the debug log.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public SignalViewHolder signalViewHolder;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, SignalViewHolder signalViewHolder, MyItemClickListener listener)
        {
            super(itemView);

            this.signalViewHolder = signalViewHolder;
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mListener!=null){
                LogUtil.d(MODULE_NAME, "onClick(!null): " + v.getId());
            }
            else{
                LogUtil.d(MODULE_NAME, "onClick(null): " + v.getId());
            }
        }

    }

    public SignalRecyclerViewAdapter(Context context, List<BaseSignalItem> baseSignalItemList, TableRecordInterface deviceTable) {
        // 将数据交给本类的变量保存
        this.context = context;
        this.baseSignalItemList = baseSignalItemList;
        this.deviceTable = deviceTable;
    }

    /**
     * Logs the signal id and value and returns false; sigVal must be non-null because its toString
     * is called.
     */
    public boolean putSigVal(final int sigId, final Object sigVal)
    {
        LogUtil.d(MODULE_NAME, "sigId: " + sigId + ", sigVal: " + sigVal.toString());
        BeecomServerMng.getInstance();

        return false;
    }

    @NonNull
    @Override
    public SignalRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                   int viewType)
    {
        // Stays null if createInstance throws; createInstance itself also returns null for a value
        // type id it does not handle.
        SignalRecyclerViewAdapter.ViewHolder viewHolder = null;
        try {
            // viewType就是列表位置，用它取得对应的信号项
            viewHolder = SignalViewHolder.createInstance(parent, baseSignalItemList.get(viewType), deviceTable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SignalRecyclerViewAdapter.ViewHolder holder, int position) {
        BaseSignalItem baseSignalItem = baseSignalItemList.get(position);

        holder.signalViewHolder.getSigTitleTextView().setText(baseSignalItem.getSignalTitle());
        // Must come before setSigVal below, because the holders' setSigVal reads the bound item
        // for its sending state, accuracy or enum labels, and several return early when it is
        // null.
        holder.signalViewHolder.setBaseSignalItem(baseSignalItem);
        holder.signalViewHolder.getUnitTextView().setText(baseSignalItem.getUnitLang());

        // 发送中(1)时不刷新值
        if(1 != baseSignalItem.getSendingState()) {
            holder.signalViewHolder.setSigVal(baseSignalItem.getSignalVal());
        }

        // State 1 shows only the waiting spinner, state 2 only the failed flag, and state 0 hides
        // all three markers; any other value keeps the visibility left by the holder's previous
        // use, and the value-limit text is hidden in every listed state.
        switch (baseSignalItem.getSendingState()) {
            case 1:
                    holder.signalViewHolder.getSendFailedImageView().setVisibility(View.GONE);
                    holder.signalViewHolder.getSendWaitingProgressBar().setVisibility(View.VISIBLE);
                    holder.signalViewHolder.getValueLimitTextView().setVisibility(View.GONE);
                break;
            case 2:
                {
                    holder.signalViewHolder.getSendFailedImageView().setVisibility(View.VISIBLE);
                    holder.signalViewHolder.getSendWaitingProgressBar().setVisibility(View.GONE);
                    holder.signalViewHolder.getValueLimitTextView().setVisibility(View.GONE);
                }
                break;
            case 0:
                {
                    holder.signalViewHolder.getSendFailedImageView().setVisibility(View.GONE);
                    holder.signalViewHolder.getSendWaitingProgressBar().setVisibility(View.GONE);
                    holder.signalViewHolder.getValueLimitTextView().setVisibility(View.GONE);
                }
                break;
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so the list must change only together
        // with a notify call.
        return baseSignalItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a list of 10 items gives view types 0 to 9,
        // and onCreateViewHolder can index the list with viewType.
        return position;
    }


}
