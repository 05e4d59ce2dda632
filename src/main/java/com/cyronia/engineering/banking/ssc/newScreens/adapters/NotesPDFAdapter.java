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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.newScreens.NotesPdfGetSet;
import com.cyronia.engineering.banking.ssc.newScreens.pdfviewclass;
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

/**
 * Lists note PDFs. Each row shows a name and a subject, plus one icon that downloads the file and
 * one that opens it in pdfviewclass.
 */
public class NotesPDFAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context cs;
    ArrayList<NotesPdfGetSet> list;
    UserSharedPreferences preferences;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    /**
     * The image loader is a shared singleton. init runs on every construction, with a default
     * configuration built from this context.
     */
    public NotesPDFAdapter(Context cs, ArrayList<NotesPdfGetSet> list) {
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
                .inflate(R.layout.notespdfitems, parent, false);

        return new ViewHolder0(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderNew, int position) {
        // This cast holds because onCreateViewHolder only ever returns ViewHolder0.
        ViewHolder0 holder = (ViewHolder0) holderNew;

        holder.notename.setText(list.get(position).getName());
        holder.subject.setText(list.get(position).getSubject());

        // The position is captured at bind time but list.get runs at click time. The list must not
        // change without notifying the adapter, or a click reaches another row or an index past
        // the end.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadpdf(cs, list.get(position).getUrl(), list.get(position).getName());
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(cs, pdfviewclass.class);
                // The extra is keyed "postid" but carries the PDF url.
                i.putExtra("postid", list.get(position).getUrl());
                cs.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder0 extends RecyclerView.ViewHolder {
        ImageView download, view;
        TextView notename, subject;

        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
            download = itemView.findViewById(R.id.download);
            notename = itemView.findViewById(R.id.notename);
            subject = itemView.findViewById(R.id.subject);
            view = itemView.findViewById(R.id.view);

        }
    }

    /**
     * These statics hand the state of a download to its DownloadFile, which keeps its own copy, so
     * a later downloadpdf call leaves a task still running with its own dialog and file name.
     * NotesPDF's onDestroy dismisses the dialog and clears the statics that name the screen.
     */
    public static Dialog dialog;
    public static String pdfname;
    public static NumberProgressBar bar;
    public static Context context;
    public static String url;
    // file name taken from the last segment of the download url
    public static String URL;

    /**
     * Shows a cancelable progress dialog, then starts the download on a background task. The file
     * is saved under name; the url segment in URL is only logged.
     */
    public static void downloadpdf(Context context, String url, String name) {
        NotesPDFAdapter.url = url;
        NotesPDFAdapter.context = context;
        pdfname = name;
        CommonUtils.Logg("downloadpdf", "call " +
                "" + NotesPDFAdapter.url);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.test_download_pdf);
        bar = dialog.findViewById(R.id.numberbar1);
        dialog.show();
        dialog.setCancelable(true);
        // For "a/b/notes.pdf" the parts are [a, b, notes.pdf], so URL ends as "notes.pdf". split
        // drops trailing empty parts, so "a/b/" yields "b".
        String[] segments = NotesPDFAdapter.url.split("/");

        URL = NotesPDFAdapter.url;
        // The assignment inside the log call replaces the full url stored just above.
        CommonUtils.Logg("urlllll", URL = segments[segments.length - 1]);

        new DownloadFile().execute(NotesPDFAdapter.url);

    }

    public static class DownloadFile extends AsyncTask<String, Integer, String> {
        String filepath;
        Dialog dialog = NotesPDFAdapter.dialog;
        NumberProgressBar bar = NotesPDFAdapter.bar;
        Context context = NotesPDFAdapter.context;
        String pdfname = NotesPDFAdapter.pdfname;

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
                URL url = new URL(params[0]);
                // This connection is only used for the length. The body comes from
                // url.openStream() below, which is a second request.
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                filepath = Environment.getExternalStorageDirectory().getAbsolutePath();

                CommonUtils.Logg("filepathfilepath", "" + filepath + " , " + NotesPDFAdapter.URL);
                File folder = new File(filepath + "/GyanStrot/");
                // mkdirs returns false when the folder already exists, and the result is ignored.
                // A real failure shows up when FileOutputStream opens the file.
                folder.mkdirs();
                File pdffile = new File(folder, pdfname);
                // Rejects names that resolve outside the folder, e.g. "../x.pdf". Adding the
                // separator also rejects a sibling such as "GyanStrot2". A null name throws from
                // new File before this check and ends in the catch.
                if (!pdffile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + pdfname);
                }
                CommonUtils.Logg("filepathfilepath2", "" + filepath + " , " + NotesPDFAdapter.URL);
                // A file already saved under this name is kept and not fetched again, whatever its
                // url. The body is written to name.part and takes the name only when whole, so a
                // download cut off midway is fetched again.
                if (!pdffile.exists()) {
                    CommonUtils.Logg("filepathfilepath4", "" + filepath + " , " + NotesPDFAdapter.URL);
                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);


                    File part = new File(folder, pdfname + ".part");
                    OutputStream output = new FileOutputStream(part);

                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        // total is a long, so total * 100 cannot overflow for large files. For
                        // example, 512000 of 2048000 bytes gives 25. An unknown length (-1) or 0
                        // gives no percentage.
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
                    if (!part.renameTo(pdffile)) throw new IOException("Could not save " + pdfname);
                } else {
                    CommonUtils.Logg("filepathfilepath3", "" + filepath + " , " + NotesPDFAdapter.URL);


                }
                return pdffile.getPath();
            } catch (Exception e) {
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
            dialog.dismiss();
            if (result != null) {
                CommonUtils.toast(context, "Pdf downloaded");
            }

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread, on this download's own bar.
            bar.setProgress(progress[0]);
            // setting progress percentage
            CommonUtils.Logg("progress", "" + progress[0]);

        }
    }

}
