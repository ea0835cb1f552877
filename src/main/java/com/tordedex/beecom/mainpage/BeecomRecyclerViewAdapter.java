/*
 * Shows a list of BeecomItem entries in a RecyclerView, with each row holding a logo, three texts
 * and a coloured badge for its communication state. onCreateViewHolder inflates the row layout,
 * builds a ViewHolder that binds its views and click listener, and attaches the badge.
 * onBindViewHolder then copies one item's data into that holder. The list given to the constructor
 * is kept by reference and read on every bind and count. Each holder takes the click listener when
 * it is built, so the listener should be set before any rows are created.
 */
package com.tordedex.beecom.mainpage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordedex.beecom.R;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class BeecomRecyclerViewAdapter extends RecyclerView.Adapter<BeecomRecyclerViewAdapter.ViewHolder> {

    public enum CommunicationState {CONNECTED, CONNECTING, DISCONNECTED}

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private QBadgeView communicationStateNote; //状态通知
        private MyItemClickListener mListener;

        @BindView(R.id.id_beecom_image_log_item)
        ImageView imageLog;
        @BindView(R.id.id_beecom_title_item)
        TextView textTitle;
        @BindView(R.id.id_beecom_title_time_item)
        TextView textTitleTime;
        @BindView(R.id.id_beecom_title_usual_item)
        TextView textTitleUsual;
        @BindView(R.id.id_beecom_usual_layout_item)
        LinearLayout beecomUsualLayout;

        /**
         * The listener is stored first and the whole row is made clickable. Then the annotated
         * view fields are filled in, and they stay null until ButterKnife.bind runs.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener was present at construction; otherwise the
            // holder's position is passed on.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }

        /**
         * This must run before setState, which uses communicationStateNote without a null check.
         * The badge hangs on the top-right (END|TOP) corner of beecomUsualLayout and starts in the
         * connected colour.
         */
        public void initBadge(Context context) {
            communicationStateNote = new QBadgeView(context);
            communicationStateNote.bindTarget(beecomUsualLayout);
            communicationStateNote.setBadgeGravity(Gravity.END | Gravity.TOP);
            communicationStateNote.setBadgePadding(1, true);
            setState(CommunicationState.CONNECTED);
        }

        /**
         * Every state sets a count of 1, with text coloured the same as the background, so only a
         * plain coloured badge shows: green for connected, yellow for connecting, red for
         * disconnected.
         */
        public void setState(CommunicationState state) {
            switch (state) {
                case CONNECTED:
                    communicationStateNote.setBadgeBackgroundColor(Color.GREEN);
                    communicationStateNote.setBadgeTextColor(Color.GREEN);
                    communicationStateNote.setBadgeNumber(1);
                    break;
                case CONNECTING:
                    communicationStateNote.setBadgeBackgroundColor(Color.YELLOW);
                    communicationStateNote.setBadgeTextColor(Color.YELLOW);
                    communicationStateNote.setBadgeNumber(1);
                    break;
                case DISCONNECTED:
                    communicationStateNote.setBadgeBackgroundColor(Color.RED);
                    communicationStateNote.setBadgeTextColor(Color.RED);
                    communicationStateNote.setBadgeNumber(1);
                default:
                    break;
            }
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<BeecomItem> beecomItemList;
    /**
     * This is read only in onCreateViewHolder, so holders built before setMyItemClickListener keep
     * the listener they had.
     */
    private MyItemClickListener mClickListener;

    public BeecomRecyclerViewAdapter(List<BeecomItem> beecomItemList) {
        this.beecomItemList = beecomItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_beecom_item, parent, false);
        ViewHolder holder = new ViewHolder(view, mClickListener);
        // The badge is attached once per holder here rather than on each bind; binding only
        // changes its colour.
        holder.initBadge(parent.getContext());
        return holder;
    }

    public void setMyItemClickListener(MyItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind sets every text, the image and the badge state, so a recycled holder carries
        // nothing over from its previous item.
        final BeecomItem item = beecomItemList.get(position);

        holder.imageLog.setImageResource(item.getLogoImageId());
        holder.textTitle.setText(item.getTextTitle());
        holder.textTitleTime.setText(item.getTextTime());
        holder.textTitleUsual.setText(item.getTextUsualTitle());
        holder.setState(item.getCommunicationState());
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list, so it matches whatever the list holds at the moment
        // it is called.
        return beecomItemList.size();
    }
}
