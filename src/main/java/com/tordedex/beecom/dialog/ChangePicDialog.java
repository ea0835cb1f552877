/*
 * Shows a three-item picture chooser for the given fragment, which must be a PersonalMeFragment
 * because the click handler casts it. Item 0 launches the camera, which writes to a file in app
 * storage through a FileProvider URI stored on the fragment. Item 1 opens a content picker limited
 * to images. Item 2, cancel, matches no case, so the list just closes. Each launch passes the item
 * index as the request code, so the fragment's results arrive with 0 for camera and 1 for gallery.
 */
package com.tordedex.beecom.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.mepage.PersonalMeFragment;

import java.io.File;

class ChangePicDialog extends BeecomDialog{
    protected ChangePicDialog(MainActivity mainActivity, BaseFragment baseFragment) {
        super(mainActivity, baseFragment);

        // Array order fixes the click indices that the switch below relies on: take picture 0,
        // local picture 1, cancel 2.
        String []pics = new String[]{
                mainActivity.getResources().getString(R.string.take_picture) ,
                mainActivity.getResources().getString(R.string.local_picture) ,
                mainActivity.getResources().getString(R.string.cancel) };
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Throws ClassCastException on click if any other BaseFragment subclass was passed
                // to the constructor.
                PersonalMeFragment personalMeFragment = (PersonalMeFragment) baseFragment;
                // The clicked item index doubles as the request code
                switch (which) {
                    case 1 -> {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        personalMeFragment.startActivityForResult(intent, which);
                    }
                    case 0 -> {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera app writes the photo through the manifest's FileProvider.
                        personalMeFragment.picTaked =
                                FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider",
                                        new File(mainActivity.getFilesDir(), "pic_taked"));
                        // The URI is kept on the fragment rather than in this listener, so it
                        // outlives the dialog until the camera result comes back; with
                        // EXTRA_OUTPUT set, the photo is written to that URI.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, personalMeFragment.picTaked);
                        personalMeFragment.startActivityForResult(intent, which);
                    }
                }
            }
        };
        builder.setItems(pics, onClickListener);
        builder.show();
    }
}
