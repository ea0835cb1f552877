/*
 * Shows an enum signal in a spinner and sends the user's choice to the device. setSigVal rebuilds
 * the spinner rows from the item's key-to-label map and records which list position stands for
 * which enum key. onItemSelected turns a chosen position back into a key and passes it to
 * BeecomServerMng.putSigValEnum. The item's notPost flag links the two: a selection seen while the
 * flag is set is dropped once, and a touch release clears the flag so the user's own choice is
 * sent.
 */
package com.tordedex.beecom.mainpage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.tordedex.beecom.baseclass.BaseSignalItem;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SignalViewHolderEnum extends SignalViewHolder implements AdapterView.OnItemSelectedListener {
    private static final String MODULE_NAME = "SignalViewHolderEnum";
    /**
     * Maps list position to enum key; null until the first setSigVal, so any selection before that
     * sends nothing.
     */
    private Map<Integer, Integer> listId2EnumId;
    private BaseAdapter adapter;
    private List<Map<String, String>> enumValues;
    private AppCompatSpinner appCompatSpinner;

    public SignalViewHolderEnum(View sigTitleTextView, View sigContentView,
                                TableRecordInterface deviceInfo, BaseAdapter adapter,
                                List<Map<String, String>> enumValues) {
        super(sigTitleTextView, deviceInfo);
        this.appCompatSpinner = (AppCompatSpinner)sigContentView;
        this.adapter = adapter;
        this.appCompatSpinner.setAdapter(adapter);
        this.appCompatSpinner.setOnItemSelectedListener(this);
        this.enumValues = enumValues;
        this.listId2EnumId = null;

        this.appCompatSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_UP == event.getAction()) {
                    // Clearing the flag on release lets the next selection, made by the user's
                    // touch, be sent; returning false leaves the spinner to handle the touch as
                    // usual.
                    getBaseSignalItem().setNotPost(false);
                }
                return false;
            }
        });
    }

    @Override
    public View getSigVal() {
        return this.appCompatSpinner;
    }


    @Override
    public void setSigVal(Object sigVal) {
        BaseSignalItem baseSignalItemIn = getBaseSignalItem();
        if(null == baseSignalItemIn) {
            return;
        }
        // 只在空闲状态(0)下刷新
        if(0 != baseSignalItemIn.getSendingState()) {
            return;
        }
        // This is the list the adapter reads, so clearing and refilling it changes the spinner
        // rows; row order follows the label map's iteration order.
        List<Map<String, String>> enumValues = getEnumValues();
        enumValues.clear();
        Map<Integer, String> enumKey2LangMap = baseSignalItemIn.getEnumKey2LangMap();
        Map<Integer, Integer> listId2EnumIdMap = new HashMap<Integer, Integer>();
        Map<String, String> map;
        // For example, a label map iterated as key 3 "Off" then key 7 "On" yields rows "Off", "On"
        // and positions 0→3 and 1→7.
        int listIdCache = 0;
        // 把键值对中的value导入Map以给AppCompatSpinner显示
        for (Map.Entry<Integer, String> entry : enumKey2LangMap.entrySet()) {
            map = new HashMap<String, String>();
            map.put("title", entry.getValue());
            enumValues.add(map);
            // 把listId和enumId的对应关系加进Map
            listId2EnumIdMap.put(listIdCache, entry.getKey());
            listIdCache ++;
        }

        // A null value selects the first row; a value that is neither null nor an Integer leaves
        // the current selection as it is.
        if(null == sigVal){
            this.appCompatSpinner.setSelection(0);
        }
        else if(sigVal instanceof Integer) {
            // The value is an enum key, shown at the list position that maps to it.
            for (Map.Entry<Integer, Integer> entry : listId2EnumIdMap.entrySet()) {
                // With the example map, a value of 7 matches position 1, which is selected; a key
                // that is not in the map changes nothing.
                if (entry.getValue().equals(sigVal)) {
                    this.appCompatSpinner.setSelection(entry.getKey());
                }
            }
        }

        setListId2EnumId(listId2EnumIdMap);
        // The item keeps the same map, so the position-to-key mapping is also reachable through
        // the item.
        baseSignalItemIn.setListId2EnumIdMap(listId2EnumIdMap);

        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(getBaseSignalItem().isNotPost()) {
            getBaseSignalItem().setNotPost(false);
            return;
        }

        LogUtil.d(MODULE_NAME, "ENUM selected " + position);

        // Positions missing from the map send nothing; otherwise the key for the position is sent
        // for this item's signal id.
        if(null != this.listId2EnumId && this.listId2EnumId.containsKey(position)) {
            BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();

            LogUtil.d(MODULE_NAME, "listId " + position + "->" + this.listId2EnumId.get(position));
            beecomServerMng.putSigValEnum(getDeviceInfo(), getBaseSignalItem().getSigId(),
                    this.listId2EnumId.get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        LogUtil.d(MODULE_NAME, "ENUM selected nothing");
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    public List<Map<String, String>> getEnumValues() {
        return enumValues;
    }

    public void setListId2EnumId(Map<Integer, Integer> listId2EnumId) {
        this.listId2EnumId = listId2EnumId;
    }
}
