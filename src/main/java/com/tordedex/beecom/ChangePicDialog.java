/*
 * Offers a three-choice dialog for changing a picture: take a photo, pick a local image, or
 * cancel. The chosen index is passed on unchanged as the request code, so the fragment's result
 * handler sees 0 for the camera and 1 for the gallery. The fragment passed in must be a
 * PersonalMeFragment, because the click handler casts to it.
 */
package com.tordedex.beecom;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;

import java.io.File;
import com.tordedex.beecom.baseclass.BaseFragment;

class ChangePicDialog extends BeecomDialog {
    protected ChangePicDialog(final MainActivity main_activity, final BaseFragment base_fragment) {
        super(main_activity, base_fragment);
        final CharSequence[] items = {
                mainActivity.getResources().getString(R.string.take_picture),
                mainActivity.getResources().getString(R.string.local_picture),
                mainActivity.getResources().getString(R.string.cancel)
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PersonalMeFragment personal_me_fragment = (PersonalMeFragment)baseFragment;
                // Index 2, cancel, matches no case, so picking it only closes the dialog.
                switch (which) {
                    case 0: //进行拍摄
                        Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture target is a fixed file in app-private storage, so each new
                        // picture replaces the last one; the camera app writes it through the
                        // manifest's FileProvider.
                        personal_me_fragment.picTaked = FileProvider.getUriForFile(mainActivity,
                                mainActivity.getPackageName() + ".fileprovider", new File(mainActivity.getFilesDir(),"pic_taked"));
                        // The URI is stored on the fragment before the camera starts, so it is
                        // still available there when the result comes back.
                        takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, personal_me_fragment.picTaked);
                        personal_me_fragment.startActivityForResult(takePicIntent, which);
                        break;
                    case 1:
                        Intent localPicIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        // Any image MIME type is accepted from the content picker.
                        localPicIntent.setType("image/*");
                        personal_me_fragment.startActivityForResult(localPicIntent, which);
                        break;
                }
            }
        });
        builder.show();
    }
}
