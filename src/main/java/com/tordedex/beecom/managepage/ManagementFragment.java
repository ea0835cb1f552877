/*
 * Shows the top management menu with two entries, server management and device maintenance, and
 * each entry opens its own fragment in place of this one with a back-stack entry. The entries are
 * built once in onCreate; onCreateView only attaches the adapter to the bound ListView. The
 * maintenance entry shows a login note dialog instead of opening when nobody is logged in.
 */
package com.tordedex.beecom.managepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.adapter.SimpleIconTitleArrayAdapter;
import com.tordedex.beecom.adapter.SimpleIconTitleItem;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.dialog.BeecomDialog;
import com.tordedex.beecom.login.BeecomLogin;

import java.util.ArrayList;
import java.util.List;

public class ManagementFragment extends BaseFragment {
    private List<SimpleIconTitleItem> simpleIconTitleItemList;
    private SimpleIconTitleArrayAdapter simpleIconTitleArrayAdapter;

    @BindView(R.id.id_management_list)
    ListView managementListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.layout_name_manage));
        setFragmentId(R.layout.fragment_management);
        // The list must exist before initView adds to it, and the adapter below wraps this same
        // list object.
        this.simpleIconTitleItemList =  new ArrayList<>();
        this.simpleIconTitleArrayAdapter = new SimpleIconTitleArrayAdapter(getActivity(), simpleIconTitleItemList);
        // Runs in onCreate, not onCreateView, so the two entries are added once per fragment
        // instance and not again when the view is recreated.
        initView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Attached here because managementListView is bound only once super.onCreateView has
        // returned.
        managementListView.setAdapter(simpleIconTitleArrayAdapter);
        return v;
    }

    private void initView()
    {
        // Each row carries its own click listener; this one opens ServerManageFragment on the back
        // stack, so Back returns to this menu.
        SimpleIconTitleItem simpleIconTitleItem = new SimpleIconTitleItem(R.drawable.ic_server, getResources().getString(R.string.management_server), new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                MainActivity ma = (MainActivity)getActivity();
                if(ma != null)
                    ma.hideNavigationBar();
                BaseFragment frag = new ServerManageFragment();
                frag.setMyFragManager(getMyFragmentManager());
                frag.startFragment(true);
            }
        });
        simpleIconTitleItemList.add(simpleIconTitleItem);
        simpleIconTitleItem = new SimpleIconTitleItem(R.drawable.ic_maintain, getResources().getString(R.string.management_maintain), new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                MainActivity ma = (MainActivity)getActivity();
                BeecomLogin beecomLogin = BeecomLogin.getInstance();
                // With no attached activity the click does nothing, not even show the login
                // dialog.
                if(ma == null)
                    return;

                // When not logged in, a login note dialog appears and the menu stays; otherwise
                // the maintenance list opens on the back stack.
                if(beecomLogin.isUnlogin()) {
                    BeecomDialog.createDialog(ma, null, BeecomDialog.BcDialogType.NOTE_LOGIN_IN);
                }
                else {
                    ma.hideNavigationBar();
                    BaseFragment frag = new MaintainManageFragment();
                    frag.setMyFragManager(getMyFragmentManager());
                    frag.startFragment(true);
                }
            }
        });
        simpleIconTitleItemList.add(simpleIconTitleItem);
    }
}
