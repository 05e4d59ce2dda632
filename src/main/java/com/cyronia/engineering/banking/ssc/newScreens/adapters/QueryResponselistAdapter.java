/*
 * Lists query responses, each row showing "Response: " plus the item's id and, in the date field,
 * its ticket number. The static downloadpdf opens a progress dialog and starts a DownloadFile task
 * that saves a URL's body under a GyanStrot folder on external storage, moves the dialog's bar as
 * bytes arrive, dismisses the dialog when done and shows a toast on success. The state of a
 * download passes through static fields. downloadpdf sets them, and the task reads them as its
 * callbacks run rather than keeping its own copies, so they always belong to the most recent call.
 */
package com.cyronia.engineering.banking.ssc.newScreens.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.QueryGetSet;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class QueryResponselistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context cs;
    ArrayList<QueryGetSet> list;
    UserSharedPreferences preferences;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    /**
     * init runs on the process-wide ImageLoader singleton each time an adapter is built, using a
     * default configuration for the given context.
     */
    public QueryResponselistAdapter(Context cs, ArrayList<QueryGetSet> list) {
        this.cs = cs;
        this.list = list;
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        preferences = UserSharedPreferences.getInstance(cs);
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage).showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.queryresponselistitems, parent, false);

        return new QueryResponselistAdapter.ViewHolder0(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderNew, int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolder0.
        ViewHolder0 holder = (ViewHolder0) holderNew;

        // The row has no click listeners; it only shows the id after "Response: " and puts the
        // ticket number in the date view.
        holder.issuedetail.setText("Response: " + list.get(position).getId());
        holder.date.setText(list.get(position).getTicketno());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView issuedetail, date;

        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
            issuedetail = itemView.findViewById(R.id.issuedetail);
            date = itemView.findViewById(R.id.date);


        }
    }

    /**
     * Written only by downloadpdf. DownloadFile reads pdfname in doInBackground, bar in
     * onProgressUpdate, and dialog and context in onPostExecute. A second downloadpdf call before
     * the first task ends overwrites them for both tasks.
     */
    public static Dialog dialog;
    public static String pdfname;
    public static NumberProgressBar bar;
    public static Context context;
    public static String url;
    // file name taken from the last segment of the download url
    public static String URL;

    /**
     * Must run on the main thread, because it creates and shows a Dialog and AsyncTask.execute
     * must be called from that thread. The name becomes the saved file's name, and the url is what
     * gets fetched.
     */
    public static void downloadpdf(Context context, String url, String name) {
        QueryResponselistAdapter.url = url;
        QueryResponselistAdapter.context = context;
        pdfname = name;
        CommonUtils.Logg("downloadpdf", "call " +
                "" + QueryResponselistAdapter.url);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.test_download_pdf);
        bar = dialog.findViewById(R.id.numberbar1);
        dialog.show();
        // A cancelable dialog can be closed with back, which does not stop the task; onPostExecute
        // later dismisses it again.
        dialog.setCancelable(true);
        // For "a/b/c.pdf" the last segment is "c.pdf". Because split drops trailing empty strings,
        // "a/b/" gives "b". URL first holds the whole url and is then replaced by that segment
        // inside the log call's argument.
        String[] segments = QueryResponselistAdapter.url.split("/");

        URL = QueryResponselistAdapter.url;
        CommonUtils.Logg("urlllll", URL = segments[segments.length - 1]);

        // On current Android, execute uses AsyncTask's serial executor, so several downloads run
        // one after another, not at the same time.
        new QueryResponselistAdapter.DownloadFile().execute(QueryResponselistAdapter.url);

    }

    public static class DownloadFile extends AsyncTask<String, Integer, String> {
        String filepath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5000);


        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the url passed to execute. A malformed url throws here, is caught
                // below, and the task returns null.
                URL url = new URL(params[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                filepath = Environment.getExternalStorageDirectory().getAbsolutePath();

                CommonUtils.Logg("filepathfilepath", "" + filepath + " , " + QueryResponselistAdapter.URL);
                // The result of mkdirs is ignored. If the folder cannot be made, creating the
                // output stream throws, and the error lands in the catch below.
                File folder = new File(filepath + "/GyanStrot/");
                folder.mkdirs();
                File pdffile = new File(folder, pdfname);
                // Both paths are made canonical, so a name such as "../x.pdf" or "sub/../../x.pdf"
                // resolves outside the folder and fails the prefix test. The appended separator
                // also rejects a sibling folder whose name begins with "GyanStrot".
                if (!pdffile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + pdfname);
                }
                CommonUtils.Logg("filepathfilepath2", "" + filepath + " , " + QueryResponselistAdapter.URL);
                // An existing file with this name is kept and not fetched again. The body is
                // written to name.part and takes the name only when whole, so a download cut off
                // midway is fetched again.
                if (!pdffile.exists()) {
                    CommonUtils.Logg("filepathfilepath4", "" + filepath + " , " + QueryResponselistAdapter.URL);
                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);


                    // For pdfname "c.pdf" the bytes go to "c.pdf.part" in the same folder.
                    File part = new File(folder, pdfname + ".part");
                    OutputStream output = new FileOutputStream(part);

                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        // total is a long so total * 100 cannot overflow. For example, 300000 of
                        // 1200000 bytes gives 25. An unknown length (-1) or 0 gives no percentage.
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0) publishProgress((int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);

                    }

                    output.flush();
                    output.close();
                    input.close();
                    // Only a part file that was fully read and closed is renamed. If renameTo
                    // fails, the part stays on disk and the task reports failure by returning
                    // null.
                    if (!part.renameTo(pdffile)) throw new IOException("Could not save " + pdfname);
                } else {
                    CommonUtils.Logg("filepathfilepath3", "" + filepath + " , " + QueryResponselistAdapter.URL);


                }
                // The same path is returned whether the file was just fetched or already there, so
                // either case ends in the success toast.
                return pdffile.getPath();
            } catch (Exception e) {
                // Every failure, including I/O, url and name errors, is logged and turned into a
                // null result.
                Log.e("exception", "", e);

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after every doInBackground: the dialog closes, and the toast
            // appears when the file is there (result is its path; null after a failure).
            super.onPostExecute(result);


            CommonUtils.Logg("filepathfilepath6", "" + Utility.dirChecker(Constants.ImageDirectory));
            // This is the static dialog from the latest downloadpdf call, not necessarily the one
            // this task started with.
            dialog.dismiss();
            if (result != null) {
                CommonUtils.toast(context, "Pdf downloaded");
            }

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Values run from 0 to 100 and arrive only when the server gave a positive length, so
            // otherwise the bar stays at its starting value.
            bar.setProgress(progress[0]);
            // setting progress percentage
            CommonUtils.Logg("progress", "" + progress[0]);

        }
    }

}
