/*
 * Profile page that fills its text views from the BeecomLogin singleton and opens an edit screen
 * for nickname, signature, gender or location when the matching row is tapped. It also crops a
 * chosen picture to show as the profile image. Picture handling runs through activity results: a
 * camera or album result (request codes 0 and 1) is passed to cutImage. cutImage starts a crop
 * activity with request code 100, and the crop result's bitmap is put in picImageView. picTaked
 * carries the image Uri between these steps.
 */
package com.tordedex.beecom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.mepage.ModifyGenderFragment;
import com.tordedex.beecom.mepage.ModifyLocationFragment;
import com.tordedex.beecom.mepage.ModifyNicknameFragment;
import com.tordedex.beecom.mepage.ModifySignatureFragment;

public class PersonalMeFragment extends BaseFragment{
    private static final String LOG_TAG = "PersonalMeFragment";

    // used to bind widget.
    @BindView(R.id.id_personal_layout_pic_layout_me)
    RelativeLayout picRelativeLayout;
    @BindView(R.id.id_personal_pic_content_layout_me)
    ImageView picImageView;
    @BindView(R.id.id_personal_layout_nickname_layout_me)
    RelativeLayout nicknameRelativeLayout;
    @BindView(R.id.id_personal_layout_signature_layout_me)
    RelativeLayout signatureRelativeLayout;
    @BindView(R.id.id_personal_layout_gender_layout_me)
    RelativeLayout genderRelativeLayout;
    @BindView(R.id.id_personal_layout_location_layout_me)
    RelativeLayout locationRelativeLayout;
    @BindView(R.id.id_personal_account_content_layout_me)
    TextView accountTextView;
    @BindView(R.id.id_personal_nickname_content_layout_me)
    TextView nicknameTextView;
    @BindView(R.id.id_personal_signature_content_layout_me)
    TextView signatureTextView;
    @BindView(R.id.id_personal_gender_content_layout_me)
    TextView genderTextView;
    @BindView(R.id.id_personal_location_content_layout_me)
    TextView locationTextView;

    /**
     * Uri of the picture being handled. A camera result (code 0) crops whatever this holds, so it
     * has to point at the captured image before that result comes back. cutImage overwrites it
     * with each Uri it is given.
     */
    public Uri picTaked;

    private BaseFragment thisFragment = this;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView inflates through getFragmentId, so the layout id is stored here first.
        super.setFragmentId(R.layout.fragment_personal_me);
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container,
                             @Nullable Bundle saveInstanceState){
        View view = inflate.inflate(getFragmentId(), container, false);
        ButterKnife.bind(this, view);

        BeecomLogin beecomLogin = BeecomLogin.getInstance();

        // Values are copied once when the view is built, so edits made in the modify screens show
        // up here only after the view is created again.
        accountTextView.setText(beecomLogin.getAccountId());
        nicknameTextView.setText(beecomLogin.getNickname());
        signatureTextView.setText(beecomLogin.getSignature());
        genderTextView.setText(beecomLogin.getGender());
        locationTextView.setText(beecomLogin.getLocation());
        picRelativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity activity = (MainActivity)getActivity();
            }
        });

        nicknameRelativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();
                // Each edit row hides the navigation bar, then replaces this page with its edit
                // screen on the back stack, so Back returns here. Unlike MeFragment's rows, no
                // title is passed to the edit screen.
                main_activity.hideNavigationBar();
                BaseFragment mnFragment = new ModifyNicknameFragment();
                mnFragment.startFragment(true);
            }
        });

        signatureRelativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideNavigationBar();
                BaseFragment msFragment = new ModifySignatureFragment();
                msFragment.startFragment(true);
            }
        });

        genderRelativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideNavigationBar();
                BaseFragment mgFragment = new ModifyGenderFragment();
                mgFragment.startFragment(true);
            }
        });

        locationRelativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity main_activity = (MainActivity)getActivity();
                main_activity.hideNavigationBar();
                BaseFragment mlFragment = new ModifyLocationFragment();
                mlFragment.startFragment(true);
            }
        });

        return view;
    }

    @Override
    public void startFragment(boolean push_back_stack){
        FragmentManager fm = getMyFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The page replaces the content of id_fragment_main; with push_back_stack set, Back
        // restores the page it replaced.
        transaction.replace(R.id.id_fragment_main, this);
        if(push_back_stack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here, so each case below handles only a successful
        // return.
        if(Activity.RESULT_OK != resultCode){
            return;
        }
        switch (requestCode){
            // Result by camera.
            case 0:
                cutImage(picTaked);
                break;
            // Result by photo album.
            case 1:
                // For an album pick, the chosen image's Uri arrives as the result Intent's data.
                cutImage(data.getData());
                break;
            // Crop result.
            case 100:
                // The crop intent asks for return-data, so the cropped image comes back as a
                // Bitmap under the "data" extra. Without extras, the image view is left as it was.
                Bundle extras = data.getExtras();
                if(extras != null){
                    Bitmap bm = extras.getParcelable("data");
                    picImageView.setImageBitmap(bm);
                }
                break;
        }

    }

    protected void cutImage(Uri uri){
        if(uri == null){
            LogUtil.d(LOG_TAG, "uri == null");
        }
        // Storing the Uri keeps picTaked in step with the image being cropped.
        picTaked = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The read and write grants let the crop activity open the Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect 1:1 with output 150 by 150 asks the crop activity for a square 150 by 150 image.
        // Because return-data is true, that image is returned inline in the result Intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        // Request code 100 routes the crop result back to the case 100 branch of onActivityResult.
        startActivityForResult(intent, 100);
    }

}
