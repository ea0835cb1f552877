/*
 * First-use consent dialog: it inflates its own layout without a title bar and sends the clicks of
 * all four views to a single onClick. The two text links open PoliciesActivity with a privacy or
 * usage URL chosen from the device locale. Agreeing stores false under the first-load key in
 * BeecomDataBase and closes the dialog. Disagreeing replaces this dialog with a notice that cannot
 * be cancelled and whose confirm button finishes the host activity. The constructor only records
 * the activity, so the caller must still call show().
 */
package com.tordedex.beecom.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tordedex.beecom.PoliciesActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.util.Constant;

import java.util.Locale;

public class FirstLoadDialog extends Dialog implements  View.OnClickListener{

    /**
     * Context for the intents and string lookups in onClick, and the activity that is finished
     * when the user disagrees.
     */
    public BaseActivity baseActivity;

    public Dialog d;
    private TextView privacyTextView;
    private TextView usageTextView;
    private Button agreeButton;
    private Button disagreeButton;

    public FirstLoadDialog(BaseActivity baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //默认情况下，用户窗口有一个标题，必须在setContentView()之前调用，以请求特定的(非默认)特性
        setContentView(R.layout.alertdialog_first_use);

        privacyTextView = findViewById(R.id.id_first_user_privacy_agreement); //点击隐私协议
        usageTextView = findViewById(R.id.id_first_use_user_agreement);      //点击用户协议
        agreeButton = findViewById(R.id.id_first_use_button_agree);          //同意协议
        disagreeButton = findViewById(R.id.id_first_use_button_disagree);   //不同意协议

        privacyTextView.setOnClickListener(this);   //设置监听事件，同意、不同意、点击查看，点击才会响应否则没反应
        usageTextView.setOnClickListener(this);
        agreeButton.setOnClickListener(this);     //设置监听事件
        disagreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {           //同意、不同意、点击查看，点击才会响应否则没反应
        switch (v.getId()){
            case R.id.id_first_user_privacy_agreement: {      //隐私协议
                Intent intent = new Intent(baseActivity, PoliciesActivity.class);
                // The two link cases differ only in which Constant URL they put under
                // INTENT_KEY_URL; both go through the same PoliciesActivity.
                Locale locale = baseActivity.getResources().getConfiguration().locale;//获取当前语言
                intent.putExtra("INTENT_KEY_URL", Constant.getPrivacyUrl(locale));
                baseActivity.startActivity(intent);
                break;
            }
            case R.id.id_first_use_user_agreement: {     //用户协议
                Intent intent = new Intent(baseActivity, PoliciesActivity.class);
                Locale locale = baseActivity.getResources().getConfiguration().locale;
                intent.putExtra("INTENT_KEY_URL", Constant.getUsageUrl(locale));
                baseActivity.startActivity(intent);
                break;
            }
            case R.id.id_first_use_button_agree: {         //同意协议
                // Writing false records that consent was given; any code that decides whether to
                // show this dialog has to read the same literal key.
                BeecomDataBase.getInstance().
                        putSPBoolean(
                                "MainActivitySP_KEY_FIRST_LOAD",
                                false);
                dismiss();
                break;
            }
            case R.id.id_first_use_button_disagree: {      //不同意协议
                // The notice is built on the activity, not on this dialog, so it can still be
                // shown after the dismiss() below.
                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                builder.setMessage(baseActivity.getString(R.string.disagree_note));
                builder.setPositiveButton(baseActivity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        baseActivity.finish();
                    }
                });
                AlertDialog alertDialog = builder.create();
                // With back and outside taps both disabled, confirm is the only way out, and it
                // always finishes the activity.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                dismiss(); //去除第一个弹窗
                alertDialog.show();   //弹窗关闭用户协议后提示界面
                break;
            }
        }
    }



}
