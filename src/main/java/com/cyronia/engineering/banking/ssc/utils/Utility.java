/*
 * Static helpers for an Android study app that take a selected test or post from its JSON settings
 * through key entry, wallet or online payment, and on to the right screen. For tests, a zip of
 * images is downloaded from the server into a StudyApp folder on external storage, unpacked there,
 * and the test screen is opened with a type code that tells how it was reached. The steps share
 * static fields: the current item in data, the context in c, test_id, payment, checkclass and the
 * zip paths. Each step reads what an earlier step wrote, so the calls must happen in order.
 * Alongside these sit an "ago" date label, bitmap encoding, URL and permission checks, and dialogs
 * for sharing, zooming and alerts.
 */
package com.cyronia.engineering.banking.ssc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jsibbold.zoomage.ZoomageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.Job_details;
import com.cyronia.engineering.banking.ssc.News_Webview;
import com.cyronia.engineering.banking.ssc.Play_new;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Transaction;
import com.cyronia.engineering.banking.ssc.Webview_internal_link;
import com.cyronia.engineering.banking.ssc.Webview_plus_html;
import com.cyronia.engineering.banking.ssc.fragment.Home_fragment;
import com.cyronia.engineering.banking.ssc.fragment.Premium_Test_Fragment;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. The fields act as one shared session, so two flows running at once
 * overwrite each other's values.
 */
public class Utility {

    /**
     * Set by downloadpdf from the download dialog and moved by onProgressUpdate. It must be set
     * before a DownloadFile task publishes progress.
     */
    public static NumberProgressBar bar;
    public static TextView progtext;
    public static AppCompatImageView job_image;
    /**
     * The download dialog, dismissed by onPostExecute. Several methods below declare a local named
     * dialog that hides this field.
     */
    public static Dialog dialog;
    public static ProgressDialog progress;
    /**
     * The full zip address built by downloadpdf, for example Constants.URL +
     * "admin/tests_images/Test12.zip".
     */
    public static String url;
    /**
     * zipName is the last path segment of url. _location is the StudyApp folder with a trailing
     * slash, and _zipFile is the local zip path. dirChecker and checkdownload write these, and
     * unzip and isInsideLocation read them.
     */
    public static String zipName, _location, _zipFile;
    /**
     * Kept for DownloadFile.onPostExecute, which runs later and needs a context to start
     * activities.
     */
    public static Context c;
    /**
     * The item currently being handled. payPayment_Post and openPost read it instead of taking a
     * parameter, so it must be set first.
     */
    public static Home_getset data;
    public static JSONObject json;
    /**
     * The fee parsed from the "payment" key. When parsing throws JSONException, the value from the
     * previous call stays.
     */
    public static int payment;
    /**
     * The test or post id as a string. startTest, payPayment and payPayment_Post set it, and the
     * download and payment callbacks read it later.
     */
    public static String test_id;
    public static String testname = "";
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    /**
     * Passed together with options to the image loader in Zoom_Image.
     */
    public static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public static boolean b;

    public static TextView tv_share, tv_comment,tv_like,tv_liketext;
    public static ImageView iv_like;
    public static int likecount;
    public static NetworkConnection nw;

    /**
     * Set by check_key. After a successful unzip, onPostExecute uses it to choose the next screen:
     * "homefragment", "premiumtest_all" or "result". Any other value only logs.
     */
    public static String checkclass = "";
    /**
     * The result is the negation of isProviderEnabled, so true means the GPS provider is switched
     * off. The log shows the same negated value.
     */
    public static boolean checkGPSStatus(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = !lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        CommonUtils.Logg("gps_enabled", ":2:" + gps_enabled);

        return gps_enabled;

    }
    /**
     * True only when both the fine and the coarse location permissions are not granted. If either
     * one is held, the result is false.
     */
    public static boolean checkGPSPermission(Context context) {

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            return false;

        }

    }



    /**
     * PNG is lossless, so the quality argument 0 is ignored. The bytes can be turned back into a
     * bitmap with getPhoto.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    /**
     * decodeByteArray returns null when the bytes are not a decodable image. A null array throws
     * at image.length.
     */
    public static Bitmap getPhoto(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }



    public static int getToolbarHeight(Context context) {
        // Reads actionBarSize from the current theme. getDimension falls back to 0 when the
        // attribute is not defined.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.actionBarSize});
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        // The TypedArray goes back to the framework pool here, so it must not be read after this
        // line.
        styledAttributes.recycle();

        return toolbarHeight;
    }


    public static int getTabsHeight(Context context) {
        // The tab_height dimension in pixels, truncated to an int.
        return (int) context.getResources().getDimension(R.dimen.tab_height);
    }

    /***********Date************/
    public static String getDate(String OurDate) {
        // Reads the input as UTC and reformats it in the device time zone, so it can be compared
        // with the local current time below. For example, on a UTC+5:30 device, 10:00:00 becomes
        // 15:30:00. If parsing fails, the catch keeps the original string unchanged.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = formatter.parse(OurDate);

            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss"); // this format changeable
            dateFormatter.setTimeZone(TimeZone.getDefault());
            OurDate = dateFormatter.format(value);
        } catch (Exception e) {
        }
        // Now, formatted with the same pattern. Both strings go to timediff, which expects "date
        // time" separated by a space.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(cal.getTime());
        CommonUtils.Logg("current_time", currentTime);
        return timediff(OurDate, currentTime);
    }


    /******************Time****************/
    public static String timediff(String getdate, String currentTime) {

        // Builds a rough age label. The year, month and day differences come from splitting both
        // strings on space and '-'. The hour, minute and second values come from the millisecond
        // difference of the parsed strings. The first non-zero unit, checked from largest to
        // smallest, picks the label.
        String curr_date = null;

        // The split runs before the try, so a null getdate throws out of the method instead of
        // falling back to the default label.
        String cal[] = getdate.split(" ");
        String date_compare = cal[0];
        String splt_date[] = date_compare.split("-");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss");
        try {
            //inn time
            Date date1 = simpleDateFormat.parse(getdate);
            // out time
            Date date2 = simpleDateFormat.parse(currentTime);

            //difference of out time and inn time
            long difference = date2.getTime() - date1.getTime();

            //difference seconds
            long different_in_sec = difference / 1000 % 60;
            //difference min
            long different_in_min = difference / (60 * 1000) % 60;
            //difference hours
            long different_in_hrs = difference / (60 * 60 * 1000) % 24;
            //difference days
            long different_in_days = difference / (24 * 60 * 60 * 1000);


            curr_date = cal[0];
            // The date part of currentTime, split the same way as the stored date so the fields
            // line up.
            String curr_d[] = currentTime.split(" ");
            // getting current date in a string by splitting using a space in between

            String current_date = curr_d[0];
            String[] curdate = current_date.split("-");


            // Each calendar field is subtracted on its own. Borrowing is done below.
            int year = Integer.parseInt(curdate[0]) - Integer.parseInt(splt_date[0]);
            int month = Integer.parseInt(curdate[1]) - Integer.parseInt(splt_date[1]);
            int day = Integer.parseInt(curdate[2]) - Integer.parseInt(splt_date[2]);

            // A negative month borrows a year. For example, posted in month 11 and read in month 1
            // of the next year gives year 1, month -10, which becomes year 0, month 2.
            if (month < 0)
                year = year - 1;
            if (month < 0)
                month = month + 12;

            // A negative day borrows a month, and every month counts as 30 days. For example,
            // posted on day 25 and read on day 10 two months later gives month 2, day -15, which
            // becomes month 1, day 15 and the label "1 Month ago".
            if (day < 0)
                month = month - 1;
            if (day < 0)
                day = day + 30;


            // The singular word is used only when the count is exactly 1.
            if (year > 0) {
                if (year < 2)
                    getdate = String.valueOf(year) + " Year ago";
                else
                    getdate = String.valueOf(year) + " Years ago";
            } else if (year < 1 & month > 0) {
                // Reached only when there is no whole year and at least one month.
                if (month < 2)
                    getdate = String.valueOf(month) + " Month ago";
                else
                    getdate = String.valueOf(month) + " Months ago";
            } else if (day > 0 & month < 1) {
                // The day label applies only when the month difference is 0 or below.
                if (day < 2)
                    getdate = String.valueOf(day) + " Day ago";
                else
                    getdate = String.valueOf(day) + " Days ago";
            } else if (day < 1 & different_in_hrs > 0) {
                // The hour value is the whole hours modulo 24. For example, 5,400,000 ms gives 1
                // hour and 30 minutes, so the label is "1 Hour ago".
                if (different_in_hrs < 2)
                    getdate = String.valueOf(different_in_hrs) + " Hour ago";
                else getdate = String.valueOf(different_in_hrs) + " Hours ago";
            } else if (different_in_min > 0 & different_in_hrs < 1) {
                // The minute branch applies only when there are no whole hours. For example,
                // 150,000 ms gives 2 minutes, so the label is "2 Minutes ago".
                if (different_in_min < 2)
                    getdate = String.valueOf(different_in_min) + " Minute ago";
                else
                    getdate = String.valueOf(different_in_min) + " Minutes ago";
            } else if (different_in_sec > 0 & different_in_min < 1) {
                // A positive difference under a minute is labelled "0 Minute ago".
                getdate = "0 Minute ago";
            } else {
                // A zero or negative difference in every unit ends here.
                getdate = "1 Minute ago";
            }


        } catch (Exception exception) {
            // This catches parse errors, non-numeric date fields and missing split parts. All of
            // them get the same fallback label.
            getdate = "1 Minute ago";
        }
        return getdate;
    }

    /**
     * Stores the item in the shared data field and the context in c, then opens Job_details. The
     * intent carries no extras.
     */
    public static void jobDetails(Context context, Home_getset data) {
        c = context;
        Utility.data = data;
        Intent intent = new Intent(c, Job_details.class);
        c.startActivity(intent);
    }

    public static int checkFile(String path) {
        CommonUtils.Logg("inside check file", path);
        // Returned when the request fails with an IOException. Callers compare against 200, so a
        // failure counts as "file not on the server".
        final int status = 0;
        // Allows network work on the calling thread, including the main thread where the Volley
        // callbacks call this method. The policy change stays in force for that thread afterwards.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient client = new DefaultHttpClient();
        // A HEAD request fetches only the headers. The status code is returned as is, for example
        // 404 when the zip is missing.
        HttpHead httpHead = new HttpHead(path);
        try {
            HttpResponse httpResponse = client.execute(httpHead);
            int response_code = httpResponse.getStatusLine().getStatusCode();
            CommonUtils.Logg("response_code", response_code + " response");
            return response_code;

        } catch (IOException e) {
            return status;
        }
    }

    public static void startTest(final Context context, final String id) {
        // Stores the context and id for DownloadFile, which calls back into this method once the
        // download finishes.
        c = context;
        test_id = id;
        // Spaces are removed to form the folder and zip name, for example "Test 12" becomes
        // "Test12". downloadpdf and onPostExecute read the result from Constants.ImageDirectory.
        Constants.ImageDirectory = id.replaceAll(" ", "");
        Log.e("ImageDirectory>>>>>", Constants.ImageDirectory);
        // dirChecker creates the folder and unpacks the local zip. It is true only when the zip is
        // already on disk and unpacks without an exception. In that case Play_new opens with type
        // "1"; otherwise the download starts.
        if (dirChecker(Constants.ImageDirectory)) {
            Intent intent = new Intent(c, Play_new.class);
            intent.putExtra("testid", test_id);
            intent.putExtra("type", "1");
            c.startActivity(intent);
        } else {
            downloadpdf(context, "");
        }
    }

    public static void downloadpdf(Context context, String test_id) {
        // The address comes from Constants.ImageDirectory, which startTest set before calling
        // here.
        url = Constants.URL + "admin/tests_images/" + Constants.ImageDirectory + ".zip";
        CommonUtils.Logg("downloadpdf", "call " + url);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.test_download);


        bar = dialog.findViewById(R.id.numberbar1);


        dialog.show();
        // Back or an outside tap closes the dialog, but nothing cancels the download task, so it
        // keeps running.
        dialog.setCancelable(true);

        // zipName keeps only the file name of the zip, url the full download address
        zipName = url;
        // Keeps the last "/" segment, for example "Test12.zip", as the local file name inside
        // StudyApp.
        String temp[] = zipName.split("/");
        zipName = temp[temp.length - 1];
        CommonUtils.Logg("urlllll", zipName);
        // AsyncTask.execute must be called on the main thread, so downloadpdf must be called from
        // there too.
        new DownloadFile().execute(url);
    }

    /**
     * Downloads the zip in the background, moves the progress bar, and after finishing unpacks the
     * zip and routes onward. It reads the static zipName, c, test_id, checkclass, bar and dialog.
     * Those must stay unchanged until onPostExecute runs.
     */
    public static class DownloadFile extends AsyncTask<String, Integer, String> {
        String filepath;
        /**
         * Kept as a field so the catch block can delete a partly written file.
         */
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 5000);

        }

        @Override
        protected String doInBackground(String... params) {
            // Every path returns null. onPostExecute ignores the result and checks the disk by
            // unzipping instead.
            try {

                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                // The Content-Length header value is used as the divisor for the percent shown
                // below.
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                // download the file
                filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
                CommonUtils.Logg("filepathfilepath", filepath + " , " + zipName);
                // The StudyApp folder under the external storage root. mkdirs does nothing when
                // the folder already exists.
                File myDir = new File(filepath + "/StudyApp/");

                myDir.mkdirs();
                file = new File(myDir, zipName);

                Log.e("file", "" + file);
                Log.e("filePath", file.getAbsolutePath());
                CommonUtils.Logg("filepathfilepath2", filepath + " , " + zipName);
                // A zip that is already present is reused without any network transfer.
                if (!file.exists()) {
                    CommonUtils.Logg("filepathfilepath4", filepath + " , " + zipName);

                    // The bytes are copied in 1024-byte chunks from url.openStream into the local
                    // file.
                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    // The percent is the bytes so far times 100 over the length. For example, 512
                    // of 2048 bytes gives 25.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                    // Flushing and closing happen only after the whole stream is read.
                    output.flush();
                    output.close();
                    input.close();
                } else {
                    CommonUtils.Logg("filepathfilepath3", filepath + " , " + zipName);
                }
            } catch (Exception e) {
                // Any failure is only logged. The task then ends normally, and onPostExecute still
                // runs.
                Log.e("exception", "", e);
                // A zip that exists is taken as downloaded, so a broken-off one is not kept.
                if (file != null) file.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Unpacks the zip, whether it was just downloaded or already existed. Nothing is
            // routed unless the unzip succeeds.
            boolean unzipped = dirChecker(Constants.ImageDirectory);

            CommonUtils.Logg("filepathfilepath6", unzipped + "");
            if (unzipped) {

                // The two list screens refresh their adapters, if present, and then call startTest
                // again. That call unzips once more and, on success, opens Play_new with type "1".
                if (checkclass.equalsIgnoreCase("homefragment")) {
                    if (Home_fragment.adapter != null) {
                        Home_fragment.adapter.notifyDataSetChanged();
                    }
                    startTest(c, test_id);
                } else if (checkclass.equalsIgnoreCase("premiumtest_all")) {
                    if (Premium_Test_Fragment.adapter != null) {
                        Premium_Test_Fragment.adapter.notifyDataSetChanged();
                    }
                    startTest(c, test_id);

                } else if (checkclass.equalsIgnoreCase("result")) {
                    // The result screen opens Play_new directly with type "2".
                    Intent intent = new Intent(c, Play_new.class);
                    intent.putExtra("testid", test_id);
                    intent.putExtra("type", "2");
                    c.startActivity(intent);

                } else {
                    CommonUtils.Logg("filepathfilepath5", filepath + " , " + zipName);
                }
                // Dismissal happens only inside the success branch.
                dialog.dismiss();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the main thread with the value from publishProgress. bar must already hold
            // the dialog's progress bar.
            super.onProgressUpdate(progress);
            // setting progress percentage
            bar.setProgress(progress[0]);
            CommonUtils.Logg("progress", progress[0].toString());

        }


    }

    public static boolean dirChecker(String url) {
        // Both paths are derived from the name, for example "Test12" gives StudyApp/Test12.zip
        // with the StudyApp folder as the target. unzip then reads these fields.
        _zipFile = Environment.getExternalStorageDirectory() + "/StudyApp/" + url + ".zip";
        _location = Environment.getExternalStorageDirectory() + "/StudyApp/";
        File f = new File(_location + url);

        // Creates a folder named after the zip without its extension. Unzipping itself writes into
        // _location, not into this folder.
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        // The caller receives unzip's result. The folder is created even when the zip is missing.
        return unzip();
    }

    public static boolean checkdownload(String url) {
        // Removes single spaces by splitting and joining, for example "Test 12" gives "Test12". It
        // then only checks that StudyApp/Test12.zip exists. It sets _location but not _zipFile.
        String temp[] = url.split(" ");
        String name = "";
        for (int i = 0; i < temp.length; i++) {
            name = name + temp[i];
        }
        boolean exists = false;
        _location = Environment.getExternalStorageDirectory() + "/StudyApp/";
        File f = new File(_location + name + ".zip");
        if (f.exists()) {
            exists = true;

        }

        return exists;


    }

    /**
     * Reads _zipFile and writes each entry under _location. It returns true only if the whole
     * archive is read without an exception. A missing zip throws FileNotFoundException and returns
     * false.
     */
    public static boolean unzip() {


        try {
            FileInputStream fin = new FileInputStream(_zipFile);
            ZipInputStream zin = new ZipInputStream(fin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());

                // Entries whose path resolves outside _location are logged and skipped, and the
                // rest of the archive continues.
                if (!isInsideLocation(ze.getName())) {
                    Log.w("Decompress", "Skipping entry outside target folder: " + ze.getName());
                    continue;
                }

                // For a folder entry, dirChecker creates it under _location. It also resets
                // _zipFile and runs unzip on a path derived from the entry name, and that nested
                // result is ignored. The stream opened above keeps reading the original archive.
                if (ze.isDirectory()) {
                    dirChecker(ze.getName());
                } else {
                    // A file entry whose parent folder has not been created yet makes
                    // FileOutputStream throw. That ends the whole unzip with false.
                    FileOutputStream fout = new FileOutputStream(_location + ze.getName());
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[1024];
                    int read = 0;


                    // read returns -1 at the end of the current entry, not the end of the archive.
                    while ((read = zin.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                    }

                    // Closing the buffered stream first flushes its buffer into fout. closeEntry
                    // then moves the zip stream to the next entry.
                    bufout.close();
                    zin.closeEntry();
                    fout.close();
                }

            }
            zin.close();
            Log.d("Unzip", "Unzipping complete. path :  " + _location);

            return true;
        } catch (Exception e) {

            // Any exception returns false. Files already written before the failure stay on disk.
            Log.d("Unzip", "Unzipping failed");
            return false;
        }


    }

    private static boolean isInsideLocation(String entryName) throws IOException {
        // getCanonicalPath resolves "." and ".." segments and symbolic links. For example,
        // "img/a.png" stays under the base, while "../a.png" resolves to the parent of StudyApp
        // and fails.
        String base = new File(_location).getCanonicalPath();
        String target = new File(_location + entryName).getCanonicalPath();
        // The separator is appended so that a sibling folder whose name merely starts with the
        // base name does not pass.
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * True when the user has paid or the test is free. Any JSONException leaves the result false.
     */
    public static boolean checkPayment(Context context, JSONObject json) {
        Boolean status = false;
        try {
            // A missing or non-boolean user_payment throws before the "free" check, so such a test
            // counts as unpaid.
            if (json.getBoolean("user_payment")) {
                status = true;
            } else if (json.getString("payment").equalsIgnoreCase("free")) {
                status = true;
            }
        } catch (JSONException e) {


        }
        return status;
    }

    public static void payPayment(final Context context, JSONObject json, int testid) {
        // Stored statically because the wallet and online click handlers and the Volley callback
        // read it later.
        test_id = String.valueOf(testid);
        try {
            // payment must be a whole number given as a string. On JSONException the previous
            // payment and testname stay.
            payment = Integer.valueOf(json.getString("payment"));
            testname = json.getString("testname");
        } catch (JSONException a) {
        }
        // The context must be an Activity for the cast below. The screen width becomes the dialog
        // layout's minimum width.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int hiddenPanelHeight = (int) Math.round(metrics.heightPixels);
        int width = (int) Math.round(metrics.widthPixels);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.online_exam_dialog);
        dialog.show();
        final TextView walletpoint = (TextView) dialog.findViewById(R.id.walletpointid);
        TextView onlinepoint = (TextView) dialog.findViewById(R.id.onlineid);
        TextView onlinetestname = (TextView) dialog.findViewById(R.id.testnameid);
        TextView exam_fees = (TextView) dialog.findViewById(R.id.examfeesid);


        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layoutid);
        linearLayout.setMinimumWidth(width);


        // Fees under 10 hide the wallet option. For example, a fee of 5 leaves only online
        // payment.
        if (payment < 10) {
            walletpoint.setVisibility(View.GONE);
        }

        onlinetestname.setText(testname + " is Paid");
        exam_fees.setText("Pay Rs. " + payment + " using");
        // Constants.Point holds the wallet balance as a string.
        walletpoint.setText("Wallet (Left Rs. " + Constants.Point + ")");

        walletpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The balance is parsed at click time, and an equal balance is enough. For
                // example, a fee of 50 with a balance of 50 goes ahead.
                int bl = Integer.valueOf(Constants.Point);
                if (payment <= bl) {
                    // The dialog closes once the request is queued, before any response arrives.
                    volleyinsertpaymentinfo(context);
                    dialog.cancel();
                } else {
                    Toast.makeText(context, "No enough amount in wallet, Please select Online Banking", Toast.LENGTH_LONG).show();
                }
            }
        });

        onlinepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2" marks a test payment, matching field_type=2 in the wallet request. Posts use
                // "1".
                Transaction transaction = new Transaction(context, "2", test_id, payment);
                transaction.PAYMENT_REQUEST(context);
                dialog.cancel();
            }
        });
    }

    public static void volleyinsertpaymentinfo(final Context context) {
        // Closed on every path: success, failure status, JSON error and network error.
        final ProgressDialog progress = new ProgressDialog(context, R.style.AppTheme);
        progress.setMessage("Loading..Please wait.");
        progress.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progress.setCanceledOnTouchOutside(false);
        progress.getWindow().setGravity(Gravity.CENTER);
        progress.show();

        RequestQueue queue = Volley.newRequestQueue(context);

        JSONObject obj = new JSONObject();
        // All parameters go in the query string with an empty JSON body. Only spaces are escaped,
        // as %20; other characters go as they are.
        String url = Constants.URL + "newapi2_04/payment_by_wallet.php?amount=" + payment + "&email=" + Constants.User_Email + "&id=" + test_id + "&field_type=2";
        final String url2 = url.replaceAll(" ", "%20");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url2, obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // On a success status the test opens even if the response text is not
                            // "payment success". Only that text updates the stored balance.
                            if (response.getString("status").equals("success")) {
                                if (response.getString("response").equalsIgnoreCase("payment success")) {
                                    // The new balance from amount_left replaces Constants.Point.
                                    Constants.Point = String.valueOf(Integer.parseInt(response.getString("amount_left")));
                                    Toast.makeText(context, "Success", Toast.LENGTH_LONG).show();
                                }
                                // A synchronous HEAD check inside the callback. A zip on the
                                // server leads to startTest, which downloads and unpacks it.
                                // Otherwise Play_new opens with type "3".
                                if (checkFile(Constants.URL + "admin/tests_images/" + test_id.replaceAll(" ", "") + ".zip") == 200) {
                                    startTest(context, test_id);
                                } else {
                                    Intent intent = new Intent(context, Play_new.class);
                                    intent.putExtra("testid", test_id);
                                    intent.putExtra("type", "3");
                                    context.startActivity(intent);
                                }
                            } else {
                                // The server text "amount insufficient" gets its own message.
                                // Every other failure shows a generic one.
                                if (response.getString("response").equalsIgnoreCase("amount insufficient")) {
                                    Toast.makeText(context, "Insufficient Balance", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "Can't Payment", Toast.LENGTH_SHORT).show();
                                }
                            }
                            progress.dismiss();
                        } catch (JSONException ex) {
                            progress.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsObjRequest);

    }


    public static void payPayment_Post(final Context context) {
        // data must have been set before this call. The fee comes from the item's own JSON field.
        test_id = String.valueOf(data.getId());
        try {
            json = new JSONObject(data.getJsonfield());
            payment = Integer.valueOf(json.getString("payment"));
        } catch (JSONException a) {
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int hiddenPanelHeight = (int) Math.round(metrics.heightPixels);
        int width = (int) Math.round(metrics.widthPixels);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.online_exam_dialog);
        dialog.show();
        final TextView walletpoint = (TextView) dialog.findViewById(R.id.walletpointid);
        TextView onlinepoint = (TextView) dialog.findViewById(R.id.onlineid);
        TextView onlinetestname = (TextView) dialog.findViewById(R.id.testnameid);
        TextView exam_fees = (TextView) dialog.findViewById(R.id.examfeesid);


        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layoutid);
        linearLayout.setMinimumWidth(width);


        // The same dialog layout as payPayment. The wallet option is never hidden here, whatever
        // the fee.
        onlinetestname.setText("This Post is Paid");
        exam_fees.setText("Pay Rs. " + payment + " using");
        walletpoint.setText("Wallet (Left Rs. " + Constants.Point + ")");

        walletpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bl = Integer.valueOf(Constants.Point);
                // An equal balance is enough, as in payPayment.
                if (payment <= bl) {
                    payPayment_for_post(context);
                    dialog.cancel();
                } else {
                    Toast.makeText(context, "No enough amount in wallet, Please select Online Banking", Toast.LENGTH_LONG).show();
                }
            }
        });

        onlinepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("amount", payment);
                    obj.put("payment by", "online");
                    // "1" marks a post payment, matching field_type=1 in payPayment_for_post.
                    Transaction transaction = new Transaction(context, "1", test_id, payment);
                    transaction.PAYMENT_REQUEST(context);
                } catch (JSONException a) {
                }
                dialog.cancel();
            }
        });
    }

    public static void payPayment_for_post(final Context context) {
        b = false;
        final ProgressDialog progress = new ProgressDialog(context, R.style.AppTheme);
        progress.setMessage("Loading..Please wait.");
        progress.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progress.setCanceledOnTouchOutside(false);
        progress.getWindow().setGravity(Gravity.CENTER);
        progress.show();

        RequestQueue queue = Volley.newRequestQueue(context);
        JSONObject obj = new JSONObject();
        // The same wallet endpoint as for tests, with field_type=1 for posts.
        String url = Constants.URL + "newapi2_04/payment_by_wallet.php?amount=" + payment + "&email=" + Constants.User_Email + "&id=" + test_id + "&field_type=1";
        final String url2 = url.replaceAll(" ", "%20");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url2, obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("success")) {
                        // Any success status opens the post. The stored balance is not updated
                        // here.
                        openPost(context);
                    } else {
                        if (response.getString("response").equalsIgnoreCase("amount insufficient")) {
                            Toast.makeText(context, "Insufficient Balance", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Can't Payment", Toast.LENGTH_SHORT).show();
                        }
                    }
                    progress.dismiss();
                } catch (JSONException ex) {
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsObjRequest);

    }

    /***************Open current post*********************/
    public static void openPost(Context context) {
        // Chooses the viewer from the item's post_type, or from its post URL when post_type is
        // absent. Every branch passes only the post id as an extra.
        try {
            CommonUtils.Logg("openlink", "hello");
            json = new JSONObject(data.getJsonfield());
            // "wordpress" opens Webview_internal_link, "news" opens Webview_plus_html, and any
            // other value opens News_Webview.
            if (json.has("post_type")) {
                if (json.getString("post_type").equalsIgnoreCase("wordpress")) {
                    Intent intent = new Intent(context, Webview_internal_link.class);
                    intent.putExtra("postid", data.getId());
                    context.startActivity(intent);
                    // When the call comes from the related-posts adapter, the current screen
                    // closes after the new one starts. The flag is cleared so it applies only
                    // once, and context must then be an Activity.
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                } else if (json.getString("post_type").equalsIgnoreCase("news")) {
                    CommonUtils.Logg("news", "news");
                    Intent intent = new Intent(context, Webview_plus_html.class);
                    intent.putExtra("postid", data.getId());
                    context.startActivity(intent);
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                } else {
                    Intent intent = new Intent(context, News_Webview.class);
                    intent.putExtra("postid", data.getId());
                    context.startActivity(intent);
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                }
            } else {
                // The non-short-circuit | evaluates both contains checks. A match on either host
                // opens the internal-link viewer.
                if (data.getPosturl().contains("newsportal.example") | data.getPosturl().contains("authorblog.example")) {
                    Intent intent = new Intent(context, Webview_internal_link.class);
                    intent.putExtra("postid", data.getId());
                    context.startActivity(intent);
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                } else if (data.getPosturl().equalsIgnoreCase("news")) {
                    CommonUtils.Logg("news", "news");
                    Intent intent = new Intent(context, Webview_plus_html.class);
                    intent.putExtra("postid", data.getId());
                    context.startActivity(intent);
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                } else {
                    Intent intent = new Intent(context, News_Webview.class);
                    intent.putExtra("postid", data.getId());
                    context.startActivity(intent);
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                }

            }
        } catch (JSONException a) {
        }
    }


    public static void shareIntent(Context context, JSONObject json) {
        String title = "";
        String desc = "";
        String img = "";
        try {
            // Keys are read in order, so the first missing key stops the reads. The fields after
            // it stay "".
            title = json.getString("title");
            desc = json.getString("description");
            img = json.getString("image");
            CommonUtils.Logg("desc", desc);
        } catch (JSONException ex) {
        }

        // The whole JSON object goes along as the "jsondata" metadata string. The description text
        // is fixed, and desc is used only in the share sheet message.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("content/12345")
                .setTitle(title)
                .setContentDescription("Study App")
                .setContentImageUrl(img)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("jsondata", ""+json));

        // Tags the link with channel and feature values and points the Android fallback at the
        // store listing.
        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", "")
                .addControlParameter("$android_url", "https://play.google.com/store/apps/details?id=com.example.studyapp");


        buo.generateShortUrl(context, lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {

            }
        });
        // The context must be an Activity for showShareSheet below. Facebook and email are listed
        // first.
        ShareSheetStyle ss = new ShareSheetStyle(context, "Check this out!", desc)
                .setCopyUrlStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "")
                .setMoreOptionStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_search), "")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");
        buo.showShareSheet((Activity) context, lp, ss,
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                    }

                    @Override
                    public void onChannelSelected(String channelName) {
                    }
                });

    }


    public static String scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {


        // Always scales to 1000 by 1000 pixels, so the aspect ratio is not kept. For example, 4000
        // by 3000 is squeezed to a square.
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, 1000, 1000,
                filter);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the encoded text.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static File createTemporaryFile(String part, String ext) throws Exception {
        // A hidden ".temp" folder under the external storage root, created when missing.
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // File.createTempFile throws IllegalArgumentException for a prefix shorter than three
        // characters. A null extension gives ".tmp".
        return File.createTempFile(part, ext, tempDir);
    }

    public static String grabImage(Context context, ImageView img_pic,
                                   Uri imageUri) {
        String baseString = "";
        // Notifies observers of the URI before the bitmap is read.
        context.getContentResolver().notifyChange(imageUri, null);
        ContentResolver cr = context.getContentResolver();
        Bitmap bitmap;
        try {
            // Any failure, including an unreadable URI, leaves the image unchanged and returns "".
            bitmap = MediaStore.Images.Media.getBitmap(cr, imageUri);
            img_pic.setImageBitmap(bitmap);
            // The view gets the full bitmap, while the returned string holds the 1000-by-1000
            // copy.
            baseString = Utility.scaleDown(bitmap, 0, true);
            return baseString;
        } catch (Exception e) {
            return baseString;
        }
    }

    public static void blockuser(final Context context, String message) {
        c = context;
        // A modal message. setCancelable(false) means only the OK button closes it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }

        });

        alertDialog.setCancelable(false);

        // Showing Alert Message
        alertDialog.show();
    }


    // For validating URL
    public static boolean checkURL(CharSequence input) {
        // Null or empty input is never a URL.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        Pattern URL_PATTERN = Patterns.WEB_URL;
        // Patterns.WEB_URL is tried first. The fallback accepts only http or https strings that
        // java.net.URL can also parse.
        boolean isURL = URL_PATTERN.matcher(input).matches();
        if (!isURL) {
            String urlString = input + "";
            if (URLUtil.isNetworkUrl(urlString)) {
                try {
                    new URL(urlString);
                    isURL = true;
                } catch (Exception e) {
                }
            }
        }
        return isURL;
    }

    public static void Payment_success(final Context context) {
        // The context must be an Activity, because "go back" also finishes the screen underneath.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_success_dialog);
        dialog.show();
        TextView goback = (TextView) dialog.findViewById(R.id.tv_goback);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layoutid);
        // Constants.Width sets the dialog's minimum width, in place of the measured screen width
        // used by the payment dialogs.
        linearLayout.setMinimumWidth(Constants.Width);


        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });


    }


    public static void Zoom_Image(final Context context, String img_url) {

        // A full-screen black dialog so the zoomable view fills the display.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zoom_image);

        dialog.show();

        ZoomageView myZoomageView = dialog.findViewById(R.id.myZoomageView);
        // Replaces the shared options, so later users of Utility.options get these settings.
        // Images are cached on disk, not in memory.
        Utility.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // An empty or failed URL shows the fallback drawable instead of the image.
        ImageLoader.getInstance().displayImage(img_url, myZoomageView, Utility.options, Utility.animateFirstListener);

    }


    public static void applyFontForToolbarTitle(Toolbar toolbar, Context context) {
        // Stops at the first TextView whose text equals the toolbar title. If no child matches
        // yet, nothing changes.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // The asset font is loaded again for each TextView child checked. The asset file
                // must exist or this throws.
                Typeface titleFont = Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(titleFont);
                    break;
                }
            }
        }
    }


    public static void check_key(final Context context, Home_getset data_getset,String calssname) {

        // Stores the item and the caller tag before any branching. onPostExecute and
        // payPayment_Post read them later.
        Utility.data = data_getset;
        Utility.checkclass=calssname;
        try {
            JSONObject json = new JSONObject(Utility.data.getJsonfield());
            CommonUtils.Logg("object", json + "");
            // Missing flags get defaults: Ans_Status "Yes", offline_status "no", Negative_Ans
            // "yes".
            if (json.has("ans_status_new")) {
                CommonUtils.Logg("ans_status_new", json.getString("ans_status_new"));
                Constants.Ans_Status = json.getString("ans_status_new");
            } else {
                CommonUtils.Logg("ans_status", "Yes");
                Constants.Ans_Status = "Yes";
            }
            if (json.has("offline_status")) {
                CommonUtils.Logg("offline_status", json.getString("offline_status"));
                Constants.offline_status = json.getString("offline_status");
            } else {
                CommonUtils.Logg("offline_status", "no");
                Constants.offline_status = "no";
            }
            if (json.has("negative_marks")) {
                Constants.Negative_Ans = json.getString("negative_marks");
            } else {
                Constants.Negative_Ans = "yes";
            }
            // A secret_key of "0" means the test has no key. Any other value needs a stored or
            // entered key first.
            if (json.has("secret_key")) {
                String key = json.getString("secret_key");
                if (!key.equalsIgnoreCase("0")){
                    DatabaseHandler db = new DatabaseHandler(context);
                    // A count above 0 means insertKey already stored a key for this id, so the
                    // prompt is skipped.
                    int a = db.get_testkey("" + Utility.data.getId());
                    if (a>0) {
                        openTest(context, Utility.data);
                    } else {
                        insertKey(context, Utility.data);
                    }
                }
                else {
                    openTest(context,Utility.data);
                }

            } else {
               openTest(context, Utility.data);
            }

        } catch (JSONException e) {

        }

    }


    public static void insertKey(final Context context, final Home_getset data) {
        // A key-entry dialog. Cancel only closes it, and nothing is stored.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.insert_online_testkey);
        dialog.show();
        final TextView submit = (TextView) dialog.findViewById(R.id.tv_submit);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        final EditText editText = (EditText) dialog.findViewById(R.id.et_key);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layoutid);
        linearLayout.setMinimumWidth(Constants.Width);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                   JSONObject json = new JSONObject(data.getJsonfield());
                    // An empty field shows a prompt, and the dialog stays open.
                    if (editText.getText().toString().length()<1) {
                        Toast.makeText(context,"Enter Key",Toast.LENGTH_SHORT).show();
                    } else {
                        // The key is compared without case, so "abc" matches "ABC".
                        if (editText.getText().toString().equalsIgnoreCase(json.getString("secret_key"))) {
                            DatabaseHandler db = new DatabaseHandler(context);
                            // Stored so that later check_key calls for this id skip the prompt.
                            db.insert_testkey("" + data.getId());
                            openTest(context, data);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(context,"Invalid Key",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private static void openTest(Context context, Home_getset data) {
        // Paid or free tests go to the download check. Any other test goes to the payment dialog.
        try {
            CommonUtils.Logg("home.get>>", "" + data.getFieldtype());
            JSONObject json = new JSONObject(data.getJsonfield());
            if (checkPayment(context, json)) {
                // The server check uses the raw id. startTest strips spaces from the same id for
                // the local paths.
                if (checkFile(Constants.URL + "admin/tests_images/" + data.getId() + ".zip") == 200) {
                    JSONObject json1 = new JSONObject(data.getJsonfield());
                    startTest(context, String.valueOf(data.getId()));
                } else {
                    CommonUtils.Logg("home.get", "no image");
                    // With no image zip on the server, Play_new opens directly with type "4".
                    Intent intent = new Intent(context, Play_new.class);
                    intent.putExtra("testid", String.valueOf(data.getId()));
                    intent.putExtra("type", "4");
                    context.startActivity(intent);
                }
            } else {
                // Kept statically so the payment callbacks can reach the item.
                Utility.data = data;
                payPayment(context, json, data.getId());
            }

        } catch (JSONException a) {
            a.printStackTrace();
            Log.e("exception", "", a);
        }
    }

    public static String ConvertDate(String enddatetime) {
        // Turns "yyyy-MM-dd HH:mm:ss" into day, short month name and year in the default locale.
        // Text that cannot be parsed gives "".
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = format.parse(enddatetime);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
            return formatter.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String ConvertDate1(String enddatetime) {
        // Same as ConvertDate but keeps hours and minutes.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = format.parse(enddatetime);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            return formatter.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        boolean hasAllPermissions = true;
        // Below Android M, or with a null context or permission list, the result is true without
        // any check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                int res = ActivityCompat.checkSelfPermission(context, permission);
                // There is no early exit: every permission is checked, and one denial makes the
                // result false.
                if ((res != PackageManager.PERMISSION_GRANTED)) {
                    hasAllPermissions = false;
                }
            }
        }
        return hasAllPermissions;
    }

}
