/*
 * Lets the user choose which server the app talks to, with the choice kept in the shared
 * BeecomServerMng singleton. On view creation it reads the stored selection and IP address into
 * the spinner and text field. It then installs listeners that write each new spinner position back
 * to the manager, and write the typed IP back when the field loses focus. The IP field is shown
 * only while the spinner's last entry is selected. When the fragment is destroyed it calls
 * setServerChanged on the manager.
 */
package com.tordedex.beecom;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.baseclass.BaseFragment;

public class ServerManageFragment extends BaseFragment {
    private static final String LOG_TAG = "ServerManageFragment";

    @BindView(R.id.id_server_set_content_layout_manage)
    AppCompatSpinner serverSpinner;

    @BindView(R.id.id_server_ip_edit_text)
    EditText serverIPEditText;

    private int lastSelection;
    private String lastServerIp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id stored here is what onCreateView inflates, so onCreate must run first.
        this.setFragmentId(R.layout.fragment_server_manage);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentId(), container, false);
        // Binding must come before any use of serverSpinner or serverIPEditText, which stay null
        // until then.
        ButterKnife.bind(this, view);

        BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
        lastSelection = beecomServerMng.getServerSelection();
        lastServerIp = beecomServerMng.getServerIpAddress();
        serverIPEditText.setText(lastServerIp);
        // The last spinner entry is the one that reveals the IP field; for example, with four
        // entries only a stored selection of 3 shows it.
        if (lastSelection == serverSpinner.getCount() - 1) {
            serverIPEditText.setVisibility(View.VISIBLE);
        } else {
            serverIPEditText.setVisibility(View.GONE);
        }

        // Index 0 is skipped because the spinner already starts there, and values outside the item
        // range are never passed to setSelection.
        if (lastSelection > 0 && lastSelection < serverSpinner.getCount()) {
            serverSpinner.setSelection(lastSelection, true);
        }
        serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
                beecomServerMng.setServerSelection(position);
                if (position == serverSpinner.getCount() - 1) {
                    serverIPEditText.setVisibility(View.VISIBLE);
                } else {
                    serverIPEditText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        serverIPEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saving happens on focus loss, not on every keystroke, so the manager receives
                // the address only once focus moves elsewhere.
                if (hasFocus == false) {
                    BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
                    beecomServerMng.setServerIpAddress(serverIPEditText.getText().toString());
                }
            }
        });

        return view;
    }

    @Override
    public void startFragment(boolean push_back_stack) {
        FragmentManager fm = getMyFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.id_fragment_main, this);
        // Without the back-stack entry, pressing back does not return to the fragment that was
        // replaced.
        if (push_back_stack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(LOG_TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
        beecomServerMng.setServerChanged();
        LogUtil.d(LOG_TAG, "onDestroy");
    }
}
