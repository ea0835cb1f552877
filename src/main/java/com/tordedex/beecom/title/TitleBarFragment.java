/*
 * Shows a title and a back icon in the id_fragment_title_bar container; the text may be set before
 * or after the view exists, and a tap on the icon calls doBack.
 */
package com.tordedex.beecom.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;

/**
 * Title bar on top of the main screen: the current screen's title and a back icon for sub-screens.
 */
public class TitleBarFragment extends BaseFragment {
    @BindView(R.id.id_title_bar_back_image_view)
    ImageView backImageView;
    @BindView(R.id.id_title_text_view)
    TextView titleTextView;

    /**
     * Holds the last text so onCreateView can show a title set before the view was created.
     */
    private String titleText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentId(R.layout.title_bar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so the base class must have
        // inflated and bound them by then.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleTextView.setText(titleText);
        backImageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon acts here; other clicks get just the base handling.
        if (v == backImageView) {
            doBack();
        }
    }

    @Override
    public void startFragment(boolean addToBackStack) {
        FragmentTransaction transaction = getMyFragmentManager().beginTransaction();
        // Replace, not add, so the container holds one title bar at a time.
        transaction.replace(R.id.id_fragment_title_bar, this);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    public void setTitleText(String text) {
        titleText = text;
        if (null != titleTextView) {
            titleTextView.setText(text);
        }
    }

    public void showBackIcon() {
        // Needs the view to exist; before onCreateView backImageView is still null.
        backImageView.setVisibility(View.VISIBLE);
    }

    public void hideBackIcon() {
        backImageView.setVisibility(View.GONE);
    }
}
