/*
 * Shows an enum signal read-only as the label text for its current key.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;
import android.widget.TextView;

import com.tordedex.beecom.db.TableRecordInterface;

import java.util.Map;

class SignalViewHolderEnumRo extends SignalViewHolder {
    private static final String MODULE_NAME = "SignalViewHolderEnumRo";
    private TextView textView;

    public SignalViewHolderEnumRo(View sigTitleTextView, View sigContentView, TableRecordInterface deviceInfo) {
        super(sigTitleTextView, deviceInfo);
        this.textView = (TextView)sigContentView;
    }

    @Override
    public View getSigVal() {
        return this.textView;
    }

    @Override
    public void setSigVal(Object sigVal) {
        // Falls back to an empty label when the item has no label map or the value is not one of
        // its keys; the bound item must be non-null here because it is not checked.
        String lang = "";
        Map<Integer, String> enumKey2LangMap = getBaseSignalItem().getEnumKey2LangMap();
        if(null != enumKey2LangMap) {
            if (enumKey2LangMap.containsKey(sigVal)) {
                lang = enumKey2LangMap.get(sigVal);
            }
        }
        this.textView.setText(lang);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.textView.setOnClickListener(onClickListener);
    }
}
