/*
 * Shows a layout whose text view is filled with the logout_layout_me string, and places itself in
 * the main container when asked.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;

public class FinishMeFragment extends BaseFragment {

    @BindView(R.id.id_finish_me_test_text_view)
    TextView textView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id stored here is read back in onCreateView, which the fragment lifecycle
        // calls after onCreate.
        setFragmentId(R.layout.fragment_finish_me);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View resultView = inflater.inflate(getFragmentId(), container, false);
        setUnbinder(ButterKnife.bind(this, resultView));
        // The text is set only after ButterKnife.bind, because the binding is what assigns
        // textView.
        textView.setText(getString(R.string.logout_layout_me));
        return resultView;
    }

    @Override
    public void startFragment(boolean setBackStak) {
        // The replacement uses no custom animations; the back stack entry is added only when
        // setBackStak is true.
        FragmentTransaction transaction = getMyFragmentManager().beginTransaction();
        transaction.replace(R.id.id_fragment_main, this);
        if (setBackStak) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

}
