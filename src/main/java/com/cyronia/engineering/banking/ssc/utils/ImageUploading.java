/*
 * Offers a camera or gallery choice in a bottom sheet and starts the matching picker activity for
 * a result from the host activity. createBottomSheetDialog must run before
 * showOptionBottomSheetDialog, since only it builds the dialog that the second method shows.
 */
package com.cyronia.engineering.banking.ssc.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.cyronia.engineering.banking.ssc.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

/**
 * The camera / gallery choice for attaching a picture. The host activity handles the result in
 * onActivityResult: request code 1002 for a camera picture, written to Constants.imageFilePath,
 * and 1003 for a gallery pick.
 */
public class ImageUploading {

    /**
     * The host tells the two results apart by these codes, so they must stay equal to the values
     * it checks.
     */
    private static final int REQUEST_CODE_CLICK_IMAGE = 1002;
    private static final int REQUEST_CODE_GALLERY_IMAGE = 1003;

    private final Activity activity;
    private BottomSheetDialog dialog;

    // The hosts show the picture in imageView themselves, from onActivityResult.
    public ImageUploading(Activity activity, ImageView imageView) {
        this.activity = activity;
    }

    public void createBottomSheetDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.image_upload_options, null);
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(view);

        // Each option closes the sheet before it starts its activity, so the sheet is not left
        // open behind the picker.
        view.findViewById(R.id.tv_upload_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its picture to the file at Constants.imageFilePath, so that
                // path must be set before this option is tapped.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.imageFilePath)));
                activity.startActivityForResult(intent, REQUEST_CODE_CLICK_IMAGE);
            }
        });
        view.findViewById(R.id.tv_upload_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, REQUEST_CODE_GALLERY_IMAGE);
            }
        });
    }

    /**
     * Shows the sheet built by createBottomSheetDialog; it can be shown again, because each option
     * only dismisses it.
     */
    public void showOptionBottomSheetDialog() {
        dialog.show();
    }
}
