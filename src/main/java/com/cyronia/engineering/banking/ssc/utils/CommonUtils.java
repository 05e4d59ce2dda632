package com.cyronia.engineering.banking.ssc.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {

    public static void Logg(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The text shown to the user for a failed request.
     */
    public static String volleyerror(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return "No internet connection";
        } else if (error instanceof TimeoutError) {
            return "Connection timed out, please try again";
        } else if (error instanceof ServerError) {
            return "Server error, please try again";
        }
        return "Network Problem";
    }

    /**
     * Despite the name, true means the text has a usable value: not null, not empty and not "null".
     */
    public static boolean isNull(String s) {
        return s != null && s.trim().length() > 0 && !s.equalsIgnoreCase("null");
    }

    /** Copies a picked file (the stream a content uri opens) to dst, and closes the stream. */
    public static void copyFile(InputStream in, String dst) throws IOException {
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * A new file path for a camera picture or a picked image, under StudyApp/images on external
     * storage.
     */
    public static String getFilename() {
        File dir = new File(Environment.getExternalStorageDirectory(), "StudyApp/images");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
