/*
 * Shows query records in a RecyclerView, one row per QueryGetSet, and opens QueryResponseDetails
 * with the tapped row's id and data. Separately, the static downloadpdf saves a url, context and
 * file name in static fields, shows a dialog with a number progress bar, and starts DownloadFile.
 * That task reads the same static fields. Its background step fetches the file, and its
 * main-thread steps move the bar and close the dialog. downloadpdf must set those fields before
 * the task runs, because the task takes pdfname, dialog, bar and context only from them.
 */
package com.cyronia.engineering.banking.ssc.newScreens.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.QueryResponseDetails;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class QuerylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These statics are written by downloadpdf and read by DownloadFile, which is a static nested
     * class and so has no adapter instance to hold them.
     */
    public static Dialog dialog;
    public static Context context;
    public static NumberProgressBar bar;
    public static String url;
    public static String pdfname;
    /**
     * Holds only the last path segment of url. It is read only in log messages.
     */
    public static String URL;
    Context cs;
    ArrayList<QueryGetSet> list;
    UserSharedPreferences preferences;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Keeps the caller's list by reference, so edits to that list show in the rows once the
     * adapter is notified.
     */
    public QuerylistAdapter(
            final Context cs,
            ArrayList<QueryGetSet> list) {
        this.cs = cs;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        preferences = UserSharedPreferences.getInstance(cs);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage) // resource or drawable
                .showImageForEmptyUri(R.drawable.congrrr) // resource or drawable
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.querylistitems, parent, false);

        return new ViewHolder0(itemView);
    }

    /**
     * The row shows complete only when the status equals the string "2"; any other value shows
     * Pending. Because equals is called on getStatus, that value must not be null.
     */
    @Override
    public void onBindViewHolder(
            @NonNull final RecyclerView.ViewHolder holder,
            final int position) {
        ViewHolder0 holderclass = (ViewHolder0) holder;
        holderclass.ticketno.setText("Ticket No: " + list.get(position).getTicketno());
        holderclass.issue.setText("Issue: " + list.get(position).getIssue());
        holderclass.issuedetail.setText("Detail: " + list.get(position).getDetails());
        if (list.get(position).getStatus().equals("2")) {
            holderclass.status.setText("Status: complete");
        } else {
            holderclass.status.setText("Status: Pending");
        }
        // The listener keeps the position captured at bind time. If items move in the list, the
        // rows must be rebound so that a tap opens the matching record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(cs, QueryResponseDetails.class);
                intent.putExtra("postid", list.get(position).getId());
                intent.putExtra("postdata", list.get(position).getData());
                cs.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Must run on the main thread, because it shows a Dialog and executes an AsyncTask. name
     * becomes the saved file's name inside the download folder, and the url is only where the
     * bytes come from.
     */
    public static void downloadpdf(Context context,String url,String name){

        QuerylistAdapter.url=url;
        QuerylistAdapter.context=context;
        QuerylistAdapter.pdfname=name;
        CommonUtils.Logg("downloadpdf","call "+QuerylistAdapter.url);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.test_download_pdf);
        bar = dialog.findViewById(R.id.numberbar1);

        dialog.show();
        // Back can dismiss the dialog while the task keeps running. onPostExecute then calls
        // dismiss on it again.
        dialog.setCancelable(true);

        // keep only the last path segment of the url
        // String.split drops trailing empty pieces, so "a/b/report.pdf" gives "report.pdf" and
        // "a/b/" gives "b". A url without "/" is kept whole. The result is only logged.
        String split[] = QuerylistAdapter.url.split("/");
        URL = split[split.length - 1];
        CommonUtils.Logg("urlllll",URL);
        new DownloadFile().execute(QuerylistAdapter.url);
    }

    /**
     * doInBackground runs off the main thread. onProgressUpdate and onPostExecute run on the main
     * thread, and both use the static bar, dialog and context from the latest downloadpdf call.
     */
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
        protected String doInBackground(String... aurl) {
            try {
                // Only the first argument is used.
                URL url = new URL(aurl[0]);
                URLConnection conn = url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length, which turns off the
                // percentage further down.
                int fileLength = conn.getContentLength();
                filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
                CommonUtils.Logg("filepathfilepath",filepath+" , "+URL);
                File folder = new File(filepath + "/GyanStrot/");

                folder.mkdirs();
                File pdffile = new File(folder, pdfname);
                // Resolving both paths refuses names that leave the folder, such as "../x.pdf".
                // The appended separator also stops a sibling folder like "GyanStrot2" from
                // passing. An empty name resolves to the folder itself and is refused too.
                if (!pdffile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    Log.e("exception", "file name outside download folder: " + pdfname);
                    return null;
                }
                CommonUtils.Logg("filepathfilepath2",filepath+" , "+URL);
                // an already downloaded file is not fetched again; the body is written to name.part
                // and takes the name only when whole, so a download cut off midway is fetched again
                if (!pdffile.exists()) {
                    CommonUtils.Logg("filepathfilepath4",filepath+" , "+URL);
                    // openStream opens a second connection. The first connection is used only to
                    // read the length.
                    InputStream input = new BufferedInputStream(url.openStream());
                    File part = new File(folder, pdfname + ".part");
                    // FileOutputStream truncates an existing .part file, so a leftover from an
                    // earlier failed attempt is overwritten.
                    OutputStream output = new FileOutputStream(part);
                    byte[] data = new byte[1024];
                    long total = 0;
                    while (true) {
                        int count = input.read(data);
                        if (count == -1) {
                            break;
                        }
                        total += count;
                        // total is a long, so 100 * total can't overflow an int. For example, 512
                        // of 2048 bytes gives 25. An unknown length (-1) or 0 gives no percentage.
                        if (fileLength > 0) {
                            publishProgress((int) ((100 * total) / fileLength));
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();

                    // The saved file's path tells onPostExecute it is there; null is a failure.
                    return part.renameTo(pdffile) ? pdffile.getPath() : null;
                }
                CommonUtils.Logg("filepathfilepath3",filepath+" , "+URL);

                return pdffile.getPath();
            } catch (Exception e) {

                // Any failure, from a malformed url to a failed write, ends here with null. The
                // dialog then closes without a toast.
                Log.e("exception", "", e);

                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            CommonUtils.Logg("filepathfilepath6",""+Utility.dirChecker( Constants.ImageDirectory));
            // Runs for every outcome: a new download, an existing file, a refused name or an
            // error. Only the first two say the file is there.
            dialog.dismiss();
            if (result != null) {
                CommonUtils.toast(QuerylistAdapter.context,"Pdf downloaded");
            }

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Values run from 0 to 100 and go to the bar of the most recent dialog.
            bar.setProgress(progress[0]);
            CommonUtils.Logg("progress",progress[0].toString());
        }
    }

    /**
     * Holds the four text views of one querylistitems row, so that binding doesn't search the
     * layout each time.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView ticketno, issue, status,issuedetail;

        public ViewHolder0(View itemView) {
            super(itemView);
            issuedetail = itemView.findViewById(R.id.issuedetail);
            ticketno = itemView.findViewById(R.id.ticketno);
            issue = itemView.findViewById(R.id.issue);
            status = itemView.findViewById(R.id.status);
        }
    }

}
