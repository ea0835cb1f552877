/*
 * Shows a list of SignalItem rows in a RecyclerView, choosing a row layout for each item from its
 * value type. getItemViewType hands each item's type id to RecyclerView, which passes it back to
 * onCreateViewHolder. That method inflates the matching layout and wraps its title and value views
 * in a SignalViewHolder subclass. onBindViewHolder then fills in the title and hands the value to
 * that holder. The list is kept by reference, not copied.
 */
package com.tordedex.beecom;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SignalRecyclerViewAdapter extends RecyclerView.Adapter<SignalRecyclerViewAdapter.ViewHolder> {
    private static final String LOG_TAG = "SignalRecyclerViewAdapter";

    /**
     * Pairs the RecyclerView row holder with the typed SignalViewHolder that knows how to show the
     * row's value.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public SignalViewHolder signalViewHolder;
        public ViewHolder(View v, SignalViewHolder signal_view_holder) {
            super(v);
            this.signalViewHolder = signal_view_holder;
        }
    }

    private List<SignalItem> signalItemList;

    public SignalRecyclerViewAdapter(List<SignalItem> signal_item_list) {
        this.signalItemList = signal_item_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {
        ViewHolder viewHolder = null;
        switch (view_type) {
            case SignalItem.VAL_TYPE_STRING:
                View stringRoRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_string_ro, null, false);
                viewHolder = new ViewHolder(stringRoRow, new SignalViewHolderTextView(stringRoRow.findViewById(R.id.id_signal_item_text_title), stringRoRow.findViewById(R.id.id_signal_item_text_content)));
                break;
            case SignalItem.VAL_TYPE_SWITCH_COMPAT:
                View switchRwRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_switch_rw, null, false);
                viewHolder = new ViewHolder(switchRwRow, new SignalViewHolderSwitchCompat(switchRwRow.findViewById(R.id.id_signal_item_switch_title), switchRwRow.findViewById(R.id.id_signal_item_switch_content)));
                break;
            case SignalItem.VAL_TYPE_ENUM:
                View enumRwRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_enum_rw, null, false);
                viewHolder = new ViewHolder(enumRwRow, new SignalViewHolderEnum(enumRwRow.findViewById(R.id.id_signal_item_enum_title), enumRwRow.findViewById(R.id.id_signal_item_enum_content)));
                break;
            // All four integer types share one layout and SignalViewHolderInt, so their values
            // must be Integer objects; for example, an item of type VAL_TYPE_UINT16 (5) with value
            // 7 shows "7".
            case SignalItem.VAL_TYPE_INT16:
            case SignalItem.VAL_TYPE_UINT16:
            case SignalItem.VAL_TYPE_INT32:
            case SignalItem.VAL_TYPE_UINT32:
                View intRwRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_int_rw, null, false);
                viewHolder = new ViewHolder(intRwRow, new SignalViewHolderInt(intRwRow.findViewById(R.id.id_signal_item_int_title), intRwRow.findViewById(R.id.id_signal_item_int_content)));
                break;
            case SignalItem.VAL_TYPE_FLOAT:
                View floatRwRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_float_rw, null, false);
                viewHolder = new ViewHolder(floatRwRow, new SignalViewHolderFloat(floatRwRow.findViewById(R.id.id_signal_item_float_title), floatRwRow.findViewById(R.id.id_signal_item_float_content)));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the type id itself as the view type means RecyclerView reuses a row only for
        // items with the same id, even where two ids share a layout.
        return this.signalItemList.get(position).getSigValTypeId();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SignalItem si = this.signalItemList.get(position);
        holder.signalViewHolder.getSigTitleTextView().setText(si.getSignalTitle());
        // The holder casts the value to the class it expects: Boolean for switch rows, String for
        // text rows, Integer for integer rows and Float for float rows.
        holder.signalViewHolder.setSigVal(si.getSignalVal());
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes to that list must be reported to the
        // adapter before RecyclerView reads them.
        return this.signalItemList.size();
    }

}
