package com.tordedex.beecom;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows signal items, choosing a row layout by each item's type id.
 */
public class SignalRecyclerViewAdapter extends RecyclerView.Adapter<SignalRecyclerViewAdapter.ViewHolder> {
    private static final String LOG_TAG = "SignalRecyclerViewAdapter";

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
        // The view type is the item's type id as returned by getItemViewType. All four integer
        // widths share one layout and holder, which casts to Integer.
        switch (view_type) {
            case SignalItem.VAL_TYPE_STRING:
                // Inflating with a null parent drops the root's layout params from the XML.
                View recyclerViewRo1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_string_ro, null, false);
                viewHolder = new ViewHolder(recyclerViewRo1, new SignalViewHolderTextView(recyclerViewRo1.findViewById(R.id.id_signal_item_text_title), recyclerViewRo1.findViewById(R.id.id_signal_item_text_content)));
                break;
            case SignalItem.VAL_TYPE_SWITCH_COMPAT:
                View recyclerViewRw1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_switch_rw, null, false);
                viewHolder = new ViewHolder(recyclerViewRw1, new SignalViewHolderSwitchCompat(recyclerViewRw1.findViewById(R.id.id_signal_item_switch_title), recyclerViewRw1.findViewById(R.id.id_signal_item_switch_content)));
                break;
            case SignalItem.VAL_TYPE_ENUM:
                View recyclerViewRw2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_enum_rw, null, false);
                viewHolder = new ViewHolder(recyclerViewRw2, new SignalViewHolderEnum(recyclerViewRw2.findViewById(R.id.id_signal_item_enum_title), recyclerViewRw2.findViewById(R.id.id_signal_item_enum_content)));
                break;
            case SignalItem.VAL_TYPE_INT16:
            case SignalItem.VAL_TYPE_UINT16:
            case SignalItem.VAL_TYPE_INT32:
            case SignalItem.VAL_TYPE_UINT32:
                View recyclerViewRw3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_int_rw, null, false);
                viewHolder = new ViewHolder(recyclerViewRw3, new SignalViewHolderInt(recyclerViewRw3.findViewById(R.id.id_signal_item_int_title), recyclerViewRw3.findViewById(R.id.id_signal_item_int_content)));
                break;
            case SignalItem.VAL_TYPE_FLOAT:
                View recyclerViewRw4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_item_float_rw, null, false);
                viewHolder = new ViewHolder(recyclerViewRw4, new SignalViewHolderFloat(recyclerViewRw4.findViewById(R.id.id_signal_item_float_title), recyclerViewRw4.findViewById(R.id.id_signal_item_float_content)));
                break;
            // An unknown type id returns null, which RecyclerView does not accept, so items must
            // use one of the listed ids.
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return this.signalItemList.get(position).getSigValTypeId();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder updates only the title and value; the value must have the type its holder
        // casts to.
        SignalItem si = this.signalItemList.get(position);
        holder.signalViewHolder.getSigTitile().setText(si.getSignalTitle());
        holder.signalViewHolder.setSigVal(si.getSignalVal());
    }

    @Override
    public int getItemCount() {
        return this.signalItemList.size();
    }

}
