package com.cyronia.engineering.banking.ssc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Reads the image file at a reduced size (longest side about 816 px at most), shows it in the
 * ImageView and keeps it, as JPEG in Base64, in Constants.st_base46 for the next post.
 */
public class ImageCompression extends AsyncTask<String, Void, Bitmap> {

    private static final int MAX_SIDE = 816;

    private final ImageView imageView;
    private String base64;

    public ImageCompression(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(paths[0], options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            Constants.st_base46 = base64;
        }
    }
}
