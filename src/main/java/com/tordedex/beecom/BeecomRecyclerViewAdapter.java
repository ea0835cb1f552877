/*
 * Shows a list of BeecomItem entries in a RecyclerView, one inflated row per entry, and reports
 * row clicks to an optional listener. onCreateViewHolder inflates a row and hands it whatever
 * listener is held at that moment. onBindViewHolder copies the item's logo and three texts into
 * the holder's bound views. The list is kept by reference, so the count and contents follow
 * whatever the caller's list holds.
 */
package com.tordedex.beecom;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import com.tordedex.beecom.mainpage.BeecomItem;

public class BeecomRecyclerViewAdapter extends RecyclerView.Adapter<BeecomRecyclerViewAdapter.ViewHolder> {

    /**
     * Element 1 of the current stack trace is the frame running this static initializer, so the
     * tag becomes this class's fully qualified name.
     */
    private static final String LOG_TAG = Thread.currentThread().getStackTrace()[1].getClassName();
    private List<BeecomItem> beecomItemList;
    private MyItemClickListener mClickListener;

    public interface MyItemClickListener {
        void onItemClick(View v, int position);
    }

    public BeecomRecyclerViewAdapter(List<BeecomItem> beecom_item_list) {
        this.beecomItemList = beecom_item_list;
    }

    /**
     * Holds one row's bound views; the constructor makes the whole row view clickable and binds
     * the four fields through ButterKnife.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.id_beecom_image_log_item) ImageView imageLog;
        @BindView(R.id.id_beecom_title_item) TextView textTitle;
        @BindView(R.id.id_beecom_title_time_item) TextView textTitleTime;
        @BindView(R.id.id_beecom_title_usual_item) TextView textTitleUsual;

        //Listener handed in by the adapter.
        private MyItemClickListener mListener;
        public ViewHolder(View v, MyItemClickListener listener)  {
            super(v);
            mListener = listener;
            v.setOnClickListener(this);
            ButterKnife.bind(this, v);
        }

        @Override
        //Click event execute function when the item being clicked.
        public void onClick(View v) {
            // With no listener set, clicks on the row are ignored.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_beecom_item, parent, false);

        //Pass the listener to ViewHolder.
        return new ViewHolder(v, mClickListener);
    }

    /**
     * Each holder copies the listener when it is created, so only rows created after this call get
     * the new one; set it before the RecyclerView creates rows.
     */
    public void setMyItemClickListener(MyItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must lie within the list; an out-of-range position throws from List.get.
        BeecomItem bi = beecomItemList.get(position);
        holder.imageLog.setImageResource(bi.getLogoImageId());
        holder.textTitle.setText(bi.getTextTitle());
        holder.textTitleTime.setText(bi.getTextTime());
        holder.textTitleUsual.setText(bi.getTextUsualTitle());
    }

    @Override
    public int getItemCount() {
        return beecomItemList.size();
    }
}
