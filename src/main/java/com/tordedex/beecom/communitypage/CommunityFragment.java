package com.tordedex.beecom.communitypage;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;

/**
 * The community tab: a titled screen with no content yet.
 */
public class CommunityFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are set in onCreate, before onCreateView inflates the layout and onStart and
        // onResume read the title.
        setTitle(getString(R.string.layout_name_community));
        setFragmentId(R.layout.fragment_community);
    }
}
