// Stand-in for Firebase's realtime database (com.google.firebase:firebase-database), which no
// public registry serves. A reference is a path ("users/1001"); its value is read from the
// replacement server: GET Constants.URL_LV + "firebase?path=<path>", which answers
// {"value": <the JSON value>} ({} or a null value when there is none).
package com.google.firebase.database;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyronia.engineering.banking.ssc.utils.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    /** Reads the value once, off the main thread, and hands it to the listener on the main thread. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(Constants.URL_LV + "firebase?path="
                            + Uri.encode(path)).openConnection();
                    if (c.getResponseCode() != 200) {
                        throw new Exception("HTTP " + c.getResponseCode());
                    }
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                    }
                    in.close();
                    JSONObject answer = new JSONObject(out.toString("UTF-8"));
                    Object value = answer.isNull("value") ? null : answer.get("value");
                    final DataSnapshot snapshot = new DataSnapshot(value);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    /** The stand-in reads each value once, so there is no later value for the listener to stop. */
    public void removeEventListener(ValueEventListener listener) {
    }
}
