/*
 * Builds and holds the widgets of one signal row. createInstance reads the item's value type id
 * and permission and inflates a read-write layout when the permission is 1, or a read-only one
 * otherwise. It wraps the content view in a matching subclass and attaches the row widgets that
 * every layout shares: value-limit text, send-failed icon, waiting progress bar and unit text. The
 * result is returned inside a SignalRecyclerViewAdapter.ViewHolder. The adapter stores the bound
 * item with setBaseSignalItem and drives the shared status widgets through the getters, and
 * subclasses supply getSigVal, setSigVal and whichever listener hooks their widget needs.
 */
package com.tordedex.beecom.mainpage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseSignalItem;
import com.tordedex.beecom.db.TableRecordInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class SignalViewHolder {
    /**
     * The item last bound by the adapter; it is null until the first bind, which is why subclasses
     * check it before using it.
     */
    private BaseSignalItem baseSignalItem;
    private ProgressBar sendWaitingProgressBar;
    private ImageView sendFailedImageView;
    private TextView valueLimitTextView;
    /**
     * The device record given to BeecomServerMng when an editable subclass sends a value.
     */
    private TableRecordInterface deviceInfo;
    private TextView sigTitleTextView;
    private TextView unitTextView;

    /**
     * @method createInstance
     * @brief  根据信号项的类型和权限生成相应的视图和信号持有类对象
     */
    public static SignalRecyclerViewAdapter.ViewHolder
    createInstance(ViewGroup parent, BaseSignalItem baseSignalItem, TableRecordInterface deviceInfo){
        // Both stay null when the value type id is none of 0 to 7, and the method then returns
        // null.
        View view = null;
        SignalViewHolder signalViewHolder = null;
        // In every branch only a permission of exactly 1 selects the editable layout and holder;
        // any other permission value gets the read-only variant.
        switch (baseSignalItem.getSigValTypeId()){
            // 整数类型
            case 0:
            case 1:
            case 2:
            case 3:
            {
                // The integer kinds 0 to 3 share one pair of layouts and holders and read the same
                // title and content view ids.
                if (1 == baseSignalItem.getPermission()) {
                    int layoutId = R.layout.signal_item_int_rw;
                    view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    if (R.layout.signal_item_int_rw == layoutId) {
                        signalViewHolder = new SignalViewHolderInt(view.findViewById(R.id.id_signal_item_int_title),
                                view.findViewById(R.id.id_signal_item_int_content), deviceInfo);
                    } else {
                        signalViewHolder = new SignalViewHolderIntRo(view.findViewById(R.id.id_signal_item_int_title),
                                view.findViewById(R.id.id_signal_item_int_content), deviceInfo);
                    }
                }else {
                    int layoutId = R.layout.signal_item_int_ro;
                    view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    if (R.layout.signal_item_int_rw == layoutId) {
                        signalViewHolder = new SignalViewHolderInt(view.findViewById(R.id.id_signal_item_int_title),
                                view.findViewById(R.id.id_signal_item_int_content), deviceInfo);
                    } else {
                        signalViewHolder = new SignalViewHolderIntRo(view.findViewById(R.id.id_signal_item_int_title),
                                view.findViewById(R.id.id_signal_item_int_content), deviceInfo);
                    }
                }
            }
            break;
            // 枚举类型
            case 4:
            {
                if(1 == baseSignalItem.getPermission()) {
                    int layoutId = R.layout.signal_item_enum_rw;
                    view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    if(R.layout.signal_item_enum_rw == layoutId){
                        // Starts empty; the same list object goes to both the SimpleAdapter and
                        // the holder, so SignalViewHolderEnum.setSigVal fills the spinner by
                        // editing this list and calling notifyDataSetChanged.
                        List<Map<String, String>> enumValues = new ArrayList<>();
                        // Each row map's "title" value is shown in the id_item_title view of
                        // signal_enum_spinner_item, and the drop-down rows use the separate layout
                        // set on the next line.
                        BaseAdapter baseAdapter = new SimpleAdapter(parent.getContext(), enumValues,
                                R.layout.signal_enum_spinner_item, new String[]{"title"}, new int[]{R.id.id_item_title});

                        ((SimpleAdapter)baseAdapter).setDropDownViewResource(R.layout.signal_enum_spinner_item_dropdown);
                        signalViewHolder = new SignalViewHolderEnum(view.findViewById(R.id.id_signal_item_enum_title),
                                view.findViewById(R.id.id_signal_item_enum_content),
                                deviceInfo, baseAdapter, enumValues);
                    }
                }else {
                    int layoutId = R.layout.signal_item_enum_ro;
                    view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    // The read-only enum row shows the current label in a plain text view, so it
                    // needs no adapter or list.
                    signalViewHolder = new SignalViewHolderEnumRo(view.findViewById(R.id.id_signal_item_enum_title),
                            view.findViewById(R.id.id_signal_item_enum_content), deviceInfo);
                }
            }
            break;
            // 浮点类型
            case 5:
            {
                // Starts from the read-only layout and switches to read-write only for permission
                // 1; the holder class is then picked from the resulting layout id.
                int layoutId = R.layout.signal_item_float_ro;
                if(1 == baseSignalItem.getPermission()) {
                    layoutId = R.layout.signal_item_float_rw;
                }
                view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                if (R.layout.signal_item_float_rw == layoutId) {
                    signalViewHolder = new SignalViewHolderFloat(view.findViewById(R.id.id_signal_item_float_title),
                            view.findViewById(R.id.id_signal_item_float_content), deviceInfo);
                } else {
                    signalViewHolder = new SignalViewHolderFloatRo(view.findViewById(R.id.id_signal_item_float_title),
                            view.findViewById(R.id.id_signal_item_float_content), deviceInfo);
                }
            }
            break;
            // 字符串类型
            case 6:
            {
                // Same pattern as the float case: the string row's holder class follows the chosen
                // layout id.
                int layoutId = R.layout.signal_item_string_ro;
                if(1 == baseSignalItem.getPermission()) {
                    layoutId = R.layout.signal_item_string_rw;
                }
                view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                if(R.layout.signal_item_string_rw == layoutId) {
                    signalViewHolder = new SignalViewHolderTextView(view.findViewById(R.id.id_signal_item_text_title),
                            view.findViewById(R.id.id_signal_item_text_content), deviceInfo);
                }else{
                    signalViewHolder = new SignalViewHolderTextViewRo(view.findViewById(R.id.id_signal_item_text_title),
                            view.findViewById(R.id.id_signal_item_text_content), deviceInfo);
                }
            }
            break;
            // 开关类型
            case 7:
            {
                // Only permission 1 keeps the read-write switch layout; the else branch replaces
                // it with the read-only one before inflating.
                int layoutId = R.layout.signal_item_switch_rw;
                if(1 == baseSignalItem.getPermission()) {
                    layoutId = R.layout.signal_item_switch_rw;
                    view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    if(R.layout.signal_item_switch_rw == layoutId){
                        signalViewHolder = new SignalViewHolderSwitchCompat(view.findViewById(R.id.id_signal_item_switch_title),
                                view.findViewById(R.id.id_signal_item_switch_content),
                                deviceInfo);
                    }
                }else{
                    layoutId = R.layout.signal_item_switch_ro;
                    view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    signalViewHolder = new SignalViewHolderSwitchCompatRo(view.findViewById(R.id.id_signal_item_switch_title),
                            view.findViewById(R.id.id_signal_item_switch_content),
                            deviceInfo);
                }
            }
            break;
        }

        SignalRecyclerViewAdapter.ViewHolder viewHolder = null;
        // Every layout must contain id_value_limit, id_send_failed_flag, id_send_waiting_flag and
        // id_unit, because onBindViewHolder and the subclasses call methods on these views without
        // null checks.
        if(view != null  && signalViewHolder != null){
            // 添加超出限定范围的说明文字
            signalViewHolder.setValueLimitTextView(view.findViewById(R.id.id_value_limit));
            // 添加发送失败的图标
            signalViewHolder.setSendFailedImageView(view.findViewById(R.id.id_send_failed_flag));
            // 添加发送等待状态动态图标
            signalViewHolder.setSendWaitingProgressBar(view.findViewById(R.id.id_send_waiting_flag));
            // 添加信号值的单位文字标记
            signalViewHolder.setUnitTextView(view.findViewById(R.id.id_unit));

            // The click listener is passed as null, so the adapter's ViewHolder only logs clicks.
            viewHolder = new SignalRecyclerViewAdapter.ViewHolder(view, signalViewHolder, null);
        }

        return viewHolder;
    }



    /**
     * The title view must be a TextView since it is cast here; each subclass casts its own content
     * view the same way.
     */
    public SignalViewHolder(View sigTitleTextView, TableRecordInterface deviceInfo) {
        this.sigTitleTextView = (TextView)sigTitleTextView;
        this.deviceInfo = deviceInfo;
    }

    public BaseSignalItem getBaseSignalItem() {
        return baseSignalItem;
    }

    public void setBaseSignalItem(BaseSignalItem baseSignalItem) {
        this.baseSignalItem = baseSignalItem;
    }

    public TextView getSigTitleTextView() {
        return sigTitleTextView;
    }

    public void setSigTitleTextView(TextView sigTitleTextView) {
        this.sigTitleTextView = sigTitleTextView;
    }

    public TextView getUnitTextView() {
        return unitTextView;
    }

    public void setUnitTextView(TextView unitTextView) {
        this.unitTextView = unitTextView;
    }

    public ProgressBar getSendWaitingProgressBar() {
        return sendWaitingProgressBar;
    }

    public void setSendWaitingProgressBar(ProgressBar sendWaitingProgressBar) {
        this.sendWaitingProgressBar = sendWaitingProgressBar;
    }

    public TextView getValueLimitTextView() {
        return valueLimitTextView;
    }

    public void setValueLimitTextView(TextView valueLimitTextView) {
        this.valueLimitTextView = valueLimitTextView;
    }

    public ImageView getSendFailedImageView() {
        return sendFailedImageView;
    }

    public void setSendFailedImageView(ImageView sendFailedImageView) {
        this.sendFailedImageView = sendFailedImageView;
    }

    /**
     * Returns the content widget of the row, such as the spinner, edit text or text view.
     */
    public abstract View getSigVal ();
    /**
     * Shows a new value in the content widget; each subclass chooses its format and whether to
     * skip the update while a send is pending.
     */
    public abstract void setSigVal(Object sigVal);
    /**
     * These hooks do nothing by default; only subclasses with a matching widget override them, as
     * the read-only enum and float holders do by forwarding setOnClickListener to their text view.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {};
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {};
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemSelectedListener) {};
    /**
     * Returns null unless overridden; the editable enum holder returns its spinner adapter.
     */
    public Adapter getAdapter(){return null;};

    /**
     * The device record passed in at construction, used as the send target.
     */
    public TableRecordInterface getDeviceInfo() {
        return deviceInfo;
    }
}
