/*
 * Shows a switch-type signal read-only as text. Like the editable switch holder, it can be built
 * from an item view by looking up the switch title and content ids. Clicks on the text are
 * forwarded to a caller's listener.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;
import android.widget.TextView;

import com.tordedex.beecom.R;
import com.tordedex.beecom.db.TableRecordInterface;

class SignalViewHolderSwitchCompatRo
        extends SignalViewHolder {
    private final static String MODULE_NAME =
            SignalViewHolderSwitchCompatRo.class.getSimpleName();

    private TextView textView;

    /**
     * Set only by the item-view constructor.
     */
    private View itemView;

    public SignalViewHolderSwitchCompatRo(View sigTitleTextView
            , View sigValView
            , TableRecordInterface tableRecordInterface) {
        super(sigTitleTextView, tableRecordInterface);
        this.textView = (TextView) sigValView;
    }

    /**
     * super gets a null title, which is then replaced with the view under the switch title id. The
     * content view must be a TextView.
     */
    public SignalViewHolderSwitchCompatRo(View itemView
            , TableRecordInterface tableRecordInterface) {
        super(null, tableRecordInterface);

        this.itemView = itemView;
        this.setSigTitleTextView(itemView.findViewById(
                R.id.id_signal_item_switch_title));

        this.textView = itemView.findViewById(R.id.id_signal_item_switch_content);
    }

    @Override
    public View getSigVal() {
        return textView;
    }

    @Override
    public void setSigVal(Object sigVal) {
        // Null leaves the previous text in place. Any other value shows its toString; for example
        // Boolean.TRUE shows as "true".
        if(null != sigVal) {
            textView.setText(sigVal.toString());
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        textView.setOnClickListener(onClickListener);
    }
}
