/*
 * Lets the user pick the server the app connects to, through an edit box filled from the stored
 * server list and a popup that lists those servers. fillServerStringArray reads the server records
 * from the shared database and sorts them in place by recently used index. It turns them into
 * display strings in serverList, which both the popup and the confirm handler index by position.
 * The text watcher enables the confirm button only while the typed address differs from the one
 * shown when the view was built. Confirming is refused while logged in; otherwise it replaces the
 * record for the chosen address, passes the address to the server manager, flags a change and goes
 * back.
 */
package com.tordedex.beecom.managepage;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.ServerTable;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerManageFragment extends BaseFragment {

    private static final String LOG_TAG = "ServerManageFragment";
    @BindView(R.id.id_server_set_content_layout_manage)
    EditText serverIPEditText;
    @BindView(R.id.id_server_confirm_layout_manage)
    Button confirmButton;
    private ListPopupWindow listPopupWindow;
    private TextWatcher textWatcher;
    /**
     * Trimmed text of the edit box taken once the view is built; the watcher compares the current
     * text against it.
     */
    private String lastServerText;
    private String lastServerIp;
    /**
     * Display strings of the stored servers in sort order, with the official host shown by its
     * display name; null until a record has been read, and left as it was when the table is empty.
     */
    private String[] serverList;
    private final Logger logger = LoggerFactory.getLogger(LOG_TAG);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(this.getResources().getString(R.string.management_server));
        setFragmentId(R.layout.fragment_server_manage);

        Context context = getContext();
        // The popup exists only when the fragment has a context, and onCreateView relies on it
        // being set.
        if (context != null)
            listPopupWindow = new ListPopupWindow(context);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both sides are trimmed, so spaces added around the same address keep the button
                // disabled; e.g. lastServerText "a.b" and text " a.b " compare equal.
                if (!lastServerText.equals(serverIPEditText.getText().toString().trim())) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // serverIPEditText and confirmButton must be bound by the time the base onCreateView
        // returns, since they are used straight after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        BeecomServerMng serverMng = BeecomServerMng.getInstance();

        // With records, the first entry after sorting is shown, which is the one with the lowest
        // recently used index; with none, the official server's display name is shown.
        fillServerStringArray();
        if (null != serverList && serverList.length != 0) {
            serverIPEditText.setText(serverList[0]);
        } else {
            serverIPEditText.setText(getResources().getString(R.string.server_official_beecom));
        }

        // Taken before the watcher is attached below, so the initial setText does not toggle the
        // button and onTextChanged never sees a null lastServerText.
        lastServerText = serverIPEditText.getText().toString().trim();

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes serverList directly because showListPopulWindow builds the
                // adapter from that same array; this setText fires the watcher, which enables
                // confirm if the pick differs from lastServerText.
                serverIPEditText.setText(serverList[position]);
                listPopupWindow.dismiss();
            }
        });
        
        serverIPEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bRet = false;

                try {
                    switch (event.getAction()) {
                        // E.g. an edit box 600 px wide with a 48 px right drawable opens the list
                        // for taps at x >= 552; with no right drawable the lookup throws, the
                        // catch prints it and false is returned.
                        case MotionEvent.ACTION_UP:
                            // A touch on the right-hand drawable opens the server list
                            if (event.getX() >= (serverIPEditText.getWidth() - serverIPEditText.getCompoundDrawables()[2].getBounds().width())) {
                                // The soft keyboard is hidden through the window token of
                                // whichever view holds focus, so it does not cover the popup.
                                FragmentActivity fragmentActivity = getActivity();
                                if (fragmentActivity != null) {
                                    View view = fragmentActivity.getWindow().getCurrentFocus();
                                    InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (view != null) {
                                        IBinder iBinder = view.getWindowToken();
                                        if (inputMethodManager != null && iBinder != null) {
                                            inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
                                        }
                                    }
                                }
                                showListPopulWindow();
                                // Returning true consumes this ACTION_UP so the edit box does not
                                // also handle the tap; every other action returns false.
                                bRet = true;
                            }
                            break;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                return bRet;
            }
        });



        serverIPEditText.addTextChangedListener(textWatcher);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Changing server is only allowed while logged out; otherwise a note dialog is
                // shown and nothing is saved.
                if (!BeecomLogin.getInstance().isUnlogin()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(getResources().getString(R.string.dialog_title_note));
                    alertDialog.setMessage(getResources().getString(R.string.dialog_change_server_note2));
                    alertDialog.show();
                    return;
                }

                String serverIp = serverIPEditText.getText().toString().trim();
                List<ServerTable> serverTables;
                int selectIndex = -1;

                // The typed text is matched against the display strings before the official name
                // is mapped to its host, so picking the official entry still matches; selectIndex
                // stays -1 when nothing matches.
                for (int i = 0; serverList != null && i < serverList.length; i++) {
                    if (serverIp.equals(serverList[i])) {
                        selectIndex = i;
                        break;
                    }
                }

                // The official server is shown by its display name but stored by host
                if (serverIp.trim().equals(getResources().getString(R.string.server_official_beecom))) {
                    serverIp = BeecomDataBase.BEECOM_OFFICIAL_SERVER;
                }

                // The cached record list, which fillServerStringArray sorted in place, so
                // selectIndex is a position in it too.
                serverTables = BeecomDataBase.getInstance().getTableRecordList(ServerTable.class);

                // Only a match after the first position removes the old record before the new one
                // is saved; a match at position 0, or no match (-1), saves a new record without
                // removing one. E.g. list [A, B, C] with text C gives selectIndex 2, so record C
                // is removed and a new C record is saved.
                if (selectIndex > 0) {
                    BeecomDataBase.getInstance().removeFromDisk(serverTables.get(selectIndex));
                }

                // The new record carries only the address, with the official server stored by its
                // host.
                ServerTable serverTable = new ServerTable();
                serverTable.setServerIp(serverIp);

                BeecomDataBase.getInstance().saveTableRecord(serverTable);

                fillServerStringArray();

                BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
                // The manager gets the stored form of the address, which is the host for the
                // official server, and is then flagged as changed before the page closes.
                beecomServerMng.setServerIpAddress(serverIp);
                beecomServerMng.setServerChanged();

                doBack();

            }
        });

        return view;

    }

    @Override
    public void startFragment(boolean isAddToBackStack) {
        // Replaces whatever is in the main container with this fragment; adding to the back stack
        // lets Back return to the previous page.
        FragmentTransaction fragmentTransaction = getMyFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.id_fragment_main, this);
        if(isAddToBackStack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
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
        LogUtil.d(LOG_TAG, "onDestroy");
    }

    private void showListPopulWindow() {
        // Without records there is nothing to list, so the tap does nothing.
        if (null == serverList || (0 == serverList.length)) {
            return;
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            // The adapter is rebuilt on each show, so it always reflects the current serverList
            // array.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(fragmentActivity, android.R.layout.simple_list_item_1, serverList);
            listPopupWindow.setAdapter(arrayAdapter);
            listPopupWindow.setAnchorView(serverIPEditText);
            // Modal, so the popup takes focus and input while shown; the item listener set in
            // onCreateView dismisses it.
            listPopupWindow.setModal(true);
            listPopupWindow.show();
        }
    }

    private void fillServerStringArray() {
        List<ServerTable> serverTables = BeecomDataBase.getInstance().getTableRecordList(ServerTable.class);
        // Returns without touching serverList, so it stays null, or keeps its last contents, when
        // the table is empty.
        if ((null == serverTables) || serverTables.isEmpty()) {
            return;
        }

        serverList = new String[serverTables.size()];
        // Sorts the list returned by the database in place, ascending by recently used index; e.g.
        // indices 3, 1, 2 end up ordered 1, 2, 3. The confirm handler relies on this same order
        // when it indexes the list with selectIndex.
        Collections.sort(serverTables, new Comparator<ServerTable>() {

            @Override
            public int compare(ServerTable serverTable, ServerTable serverTable2) {
                if (serverTable.getRecentlyUsedIndex() > serverTable2.getRecentlyUsedIndex()) {
                    return 1;
                } else if (serverTable.getRecentlyUsedIndex() == serverTable2.getRecentlyUsedIndex()) {
                    return 0;
                }
                return -1;
            }

        });
        for (int i = 0; i < serverList.length; i++) {
            serverList[i] = serverTables.get(i).getServerIp();
            // The official host is replaced by its display name, which the confirm handler maps
            // back to the host before saving.
            if (serverList[i].equals(BeecomDataBase.BEECOM_OFFICIAL_SERVER)) {
                serverList[i] = getResources().getString(R.string.server_official_beecom);
            }
        }
    }
}
