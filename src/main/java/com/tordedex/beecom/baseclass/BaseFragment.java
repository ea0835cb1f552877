package com.tordedex.beecom.baseclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordedex.beecom.R;
import com.tordedex.beecom.title.TitleBarFragment;

/**
 * Base of every screen: its layout id, its title (shown in the title bar while it is resumed), the
 * fragment manager all its transactions use, and the ButterKnife binding of its view.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Must be set before startFragment, hideFragment, showFragment or onResume, which use it
     * without a null check.
     */
    private FragmentManager myFragManager;
    /**
     * Layout resource inflated in onCreateView. It must be set before then, as subclasses do in
     * onCreate.
     */
    private int fragmentId;
    /**
     * A null title marks an untitled screen. onStart does not report it, and onResume leaves the
     * title bar alone.
     */
    private String title;
    private Unbinder unbinder;

    /**
     * Implemented by the hosting activity, which is told the screen in front.
     */
    public interface BackHandlerInterface {
        void setSelectedFragment(BaseFragment selectedFragment);
    }

    public void setMyFragManager(FragmentManager myFragManager) {
        this.myFragManager = myFragManager;
    }

    public FragmentManager getMyFragmentManager() {
        return myFragManager;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    /**
     * Puts this screen into the main container, replacing the one there.
     */
    public void startFragment(boolean addToBackStack) {
        FragmentTransaction transaction = getMyFragmentManager().beginTransaction();
        transaction.replace(R.id.id_fragment_main, this);
        if (addToBackStack) {
            // The entry has no name. Back pops it and brings back the screen this one replaced.
            transaction.addToBackStack(null);
        }
        // commit() only schedules the change. It throws if the activity's state is already saved.
        transaction.commit();
    }

    public void hideFragment(int enterAnim, int exitAnim) {
        getMyFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim).hide(this).commit();
    }

    public void showFragment(int enterAnim, int exitAnim) {
        getMyFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim).show(this).commit();
    }

    public void popAllBackStack(FragmentManager fragmentManager) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry of the given manager, which
        // need not be myFragManager.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Goes back one screen as the Back key does.
     */
    public void doBack() {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getFragmentId(), container, false);
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only titled screens report themselves, so the activity keeps the last titled screen as
        // selected.
        if (null != title && getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
        }
    }

    /**
     * A titled screen shows its title; on the back stack it also shows the back icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        Fragment titleBar = getMyFragmentManager().findFragmentById(R.id.id_fragment_title_bar);
        if (null != title && titleBar instanceof TitleBarFragment) {
            ((TitleBarFragment) titleBar).setTitleText(title);
            // The back icon is shown only when the back stack has entries. Nothing here hides it
            // again.
            if (getMyFragmentManager().getBackStackEntryCount() > 0) {
                ((TitleBarFragment) titleBar).showBackIcon();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice would throw "Bindings already cleared." Clearing the field makes a
        // repeated onDestroyView skip the call.
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
