/*
 * Builds a multiple-choice question with two to four options, a marked answer and an optional
 * picture, and posts it to a discussion group on the server through Volley. onCreate loads the
 * poster's details from shared preferences. It then takes the target group from the launching
 * intent, or fetches the user's followed public groups and has the user pick one in a dialog.
 * Clicks on the form show or hide options and track the answer letter; the post click checks the
 * visible fields and sends either an image post through uploadFile or a text-only post through
 * volley. Constants.imageFilePath and Constants.st_base46 are static state that onCreate resets
 * and that onActivityResult and the post step read, and internetconnection offers a retry that
 * reruns the step that found no network.
 */
package com.cyronia.engineering.banking.ssc;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.adapter.Followgroup_adap;
import com.cyronia.engineering.banking.ssc.getset.gettr_settr;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.ImageCompression;
import com.cyronia.engineering.banking.ssc.utils.ImageUploading;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves every control registered in onCreate, and onClick tells them apart by view
 * id.
 */
public class Post_question extends AppCompatActivity implements View.OnClickListener{

    TextView text,text1,text2,text3;

    TextView headertext;

    /**
     * et_optc and et_optd belong to option rows that start hidden and appear only through the
     * add-option control.
     */
    EditText et_que,et_opta,et_optb,et_optc,et_optd;
    ImageView deletc,deletd;
    ImageView camerimage;

    LinearLayout addoption;
    LinearLayout optionc_lay,optiond_lay;
    LinearLayout opta_lay,optb_lay,optc_lay,optd_lay;
    LinearLayout addimage,postlay;

    TextView post_tv;
    TextView tv_ansa,tv_ansb,tv_ansc,tv_ansd;

    /**
     * The answer starts as the literal text "null" and keeps it until an answer circle is tapped.
     * Posting does not require an answer, so "null" can be sent as one. The question and option
     * strings are overwritten from the fields on every post click.
     */
    String st_que,st_a = "null" ,st_b = "null",st_c = "null",st_d = "null",st_ans = "null";
    String username,usercollage,mail;
    String groupname;
    ImageUploading imageUploading;
    ProgressDialog progress;
    Dialog dialog1;
    Dialog dialog;
    TextView uploadingtext;
    NetworkConnection networkConnection;
    /**
     * Stays 0 until a group comes from the intent or from the picker dialog; it is sent as text
     * with each post.
     */
    int groupid;
    ArrayList<gettr_settr> grouplist;

    Typeface font_demi,font_medium;
    /**
     * onActivityResult acts only on these two request codes: the first for a camera shot, the
     * second for a gallery pick.
     */
    private final int REQUEST_CODE_CLICK_IMAGE = 1002;
    private final int REQUEST_CODE_GALLERY_IMAGE = 1003;
    /**
     * Number of visible options, kept between 2 and 4; it decides how many option fields the post
     * click requires to be non-empty.
     */
    int count = 2;
    /**
     * The poster's picture value from preferences, sent as "uimage" with every post.
     */
    String image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_question);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Write Your Post");
        Utility.applyFontForToolbarTitle(toolbar,this);
        // Path where the camera or gallery picture is written; onActivityResult reads the picture
        // back through it.
        Constants.imageFilePath = CommonUtils.getFilename();
        networkConnection = new NetworkConnection(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Typeface font_demi=Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        Typeface font_medium=Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");
        text = findViewById(R.id.text);
        text1=findViewById(R.id.text1);
        text2=findViewById(R.id.text2);
        text3=findViewById(R.id.text3);

        text2.setTypeface(font_medium);
        text.setTypeface(font_demi);
        text1.setTypeface(font_demi);
        text3.setTypeface(font_medium);

        headertext =findViewById(R.id.headertextid) ;
        headertext.setVisibility(View.GONE);
        headertext.setTypeface(font_demi);

        et_que = findViewById(R.id.questionid);
        et_opta = findViewById(R.id.optiona_id);
        et_optb = findViewById(R.id.optionb_id);
        et_optc = findViewById(R.id.optionc_id);
        et_optd = findViewById(R.id.optiond_id);

        et_que.setTypeface(font_medium);
        et_opta.setTypeface(font_medium);
        et_optb.setTypeface(font_medium);
        et_optc.setTypeface(font_medium);
        et_optd.setTypeface(font_medium);
        deletc = findViewById(R.id.deletec_id);
        deletd = findViewById(R.id.deleted_id);

        camerimage = findViewById(R.id.camerimageid);
        post_tv = findViewById(R.id.postquestiontextid);
        post_tv.setTypeface(font_demi);
        addimage = findViewById(R.id.addimageid);

        tv_ansa = findViewById(R.id.answera_id);
        tv_ansb = findViewById(R.id.answerb_id);
        tv_ansc = findViewById(R.id.answerc_id);
        tv_ansd = findViewById(R.id.answerd_id);

        tv_ansa.setTypeface(font_demi);
        tv_ansb.setTypeface(font_demi);
        tv_ansc.setTypeface(font_demi);
        tv_ansd.setTypeface(font_demi);

        postlay = findViewById(R.id.postquestionid);
        addoption = findViewById(R.id.addmoreoptionlayid);
        optionc_lay = findViewById(R.id.optionc_layid);
        optiond_lay = findViewById(R.id.optiond_layid);

        opta_lay = findViewById(R.id.optionalayid);
        optb_lay  =findViewById(R.id.optionblayid);
        optc_lay = findViewById(R.id.optionclayid);
        optd_lay = findViewById(R.id.optiondlayid);

        // Taken from static Constants and sent with every post and with the group fetch.
        mail = Constants.User_Email;
        // The poster's name, college and picture go with the question, as the login stored them.
        SharedPreferences pref = getSharedPreferences("myref", Context.MODE_PRIVATE);
        username = pref.getString("name", "");
        usercollage = pref.getString("collage", "");
        image = pref.getString("image", "");
        // An image picked on another screen is not this question's.
        Constants.st_base46 = "";
        addimage.setOnClickListener(this);
        postlay.setOnClickListener(this);
        tv_ansa.setOnClickListener(this);
        tv_ansb.setOnClickListener(this);
        tv_ansc.setOnClickListener(this);
        tv_ansd.setOnClickListener(this);
        addoption.setOnClickListener(this);
        deletc.setOnClickListener(this);
        deletd.setOnClickListener(this);
        grouplist = new ArrayList<>();
        // An empty builder yields a VM policy with no checks, which replaces whatever VM policy
        // was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        if (!networkConnection.isConnectingToInternet()){
            Toast.makeText(Post_question.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            // A picture can still be added offline.
            imageUploading = new ImageUploading(this,camerimage);
            imageUploading.createBottomSheetDialog();
            // This return skips the rest of onCreate, so dialog and dialog1 stay null.
            // onBackPressed checks dialog1 for null because of this path.
            return;
        }else {
            // The launcher must pass a "groupname" extra, and the literal text "null" means no
            // group has been chosen yet, so the followed groups are fetched for a pick. Otherwise
            // an "id" extra must also be present as a decimal integer string, because
            // Integer.valueOf rejects anything else.
            Intent intent = getIntent();
            if (intent.getStringExtra("groupname").equalsIgnoreCase("null")){

                volley_getFollowGroup();
            }else {

                groupname=intent.getStringExtra("groupname");
                groupid = Integer.valueOf(intent.getStringExtra("id"));
                getSupportActionBar().setTitle(groupname);
            }


        }
        // The processing dialog is only built here; uploadingtext keeps a handle on its label
        // view.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.processing_dialog);
        uploadingtext = dialog.findViewById(R.id.uploadingtextid);

        // Created empty here and filled by dialoggroup once the group list arrives.
        dialog1= new Dialog(this);

        // Hides the soft keyboard if a view already has focus when the screen opens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Set up with the preview view camerimage, which shows the picture picked later.
        imageUploading = new ImageUploading(this,camerimage);
        imageUploading.createBottomSheetDialog();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()","Call onDestroy()");
        // Clears the app's whole cache directory, not only files made by this screen, every time
        // the screen is destroyed.
        deleteCache(Post_question.this);
    }
    /**
     * Any exception from the cache walk is swallowed, so a failed clear never disturbs closing the
     * screen.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }
    /**
     * Deletes depth-first, children before their directory, because a directory that is not empty
     * cannot be deleted. It returns false at the first child that fails and leaves the rest in
     * place. It also returns false for null or for a path that is neither a file nor a directory.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes this screen without posting.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the group picker over grouplist, so it must run after grouplist is filled and after
     * onCreate has created dialog1. The layout's minimum size is 90% of the width and 60% of the
     * height of the visible display frame: a 1080 by 1920 frame gives at least 972 by 1152 pixels.
     */
    public void dialoggroup(){

        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Rect displayRectangle = new Rect();
        Window window = dialog1.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View layout = inflater.inflate(R.layout.followgroup_dialog, null);
        layout.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
        layout.setMinimumHeight((int)(displayRectangle.height() * 0.6f));
        dialog1.setContentView(layout);

        TextView Text = dialog1.findViewById(R.id.text);
        Text.setTypeface(font_demi);

        ListView listView = dialog1.findViewById(R.id.grouplistid);
        Followgroup_adap adap = new Followgroup_adap(this.getApplicationContext(),grouplist);
        listView.setAdapter(adap);
        // Picking a row sets the target group id and name and shows the name as the toolbar title.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                groupid = grouplist.get(position).getId();
                groupname = grouplist.get(position).getTopic();
                getSupportActionBar().setTitle(groupname);
                dialog1.dismiss();
            }
        });
        dialog1.show();
        // Backing out of the picker without a choice closes the screen, since a post needs a
        // group.
        dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Dismissing the picker, unlike cancelling it, does not fire its cancel listener; super
        // then handles back as usual.
        if (dialog1!=null&&dialog1.isShowing()){
            dialog1.dismiss();
        }
        super.onBackPressed();
    }
    @Override
    public void onClick(View view) {
        // Without storage and camera permission this tap only asks for them, with request code 1.
        // The picker opens on a later tap once all three permissions are held.
        if (view.getId() ==R.id.addimageid){

            if (!Utility.hasPermissions(Post_question.this, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {

                CommonUtils.Logg("checking","checking");
                ActivityCompat.requestPermissions(Post_question.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }else{
                imageUploading.showOptionBottomSheetDialog();

            }




        }
        else if (view.getId()==R.id.answera_id){
            // Each answer circle records its letter and turns green while the other three go back
            // to the border style, so only the last tapped answer shows as chosen.
            st_ans = "a";
            tv_ansa.setBackground(getResources().getDrawable(R.drawable.butgreen));
            tv_ansb.setBackground(getResources().getDrawable(R.drawable.cicleborder));
            tv_ansc.setBackground(getResources().getDrawable(R.drawable.cicleborder));
            tv_ansd.setBackground(getResources().getDrawable(R.drawable.cicleborder));

        }
        else if (view.getId()==R.id.answerb_id){
            st_ans = "b";
            tv_ansa.setBackground(getResources().getDrawable(R.drawable.cicleborder));
            tv_ansb.setBackground(getResources().getDrawable(R.drawable.butgreen));
            tv_ansc.setBackground(getResources().getDrawable(R.drawable.cicleborder));
            tv_ansd.setBackground(getResources().getDrawable(R.drawable.cicleborder));

        }
        else if (view.getId()==R.id.answerc_id){
            st_ans = "c";
            tv_ansa.setBackground(getResources().getDrawable(R.drawable.cicleborder));
            tv_ansb.setBackground(getResources().getDrawable(R.drawable.cicleborder));
            tv_ansc.setBackground(getResources().getDrawable(R.drawable.butgreen));
            tv_ansd.setBackground(getResources().getDrawable(R.drawable.cicleborder));

        }
        else if (view.getId()==R.id.answerd_id){
            st_ans = "d";
            tv_ansa.setBackground(getResources().getDrawable(R.drawable.cicleborder));
            tv_ansb.setBackground(getResources().getDrawable(R.drawable.cicleborder));
            tv_ansc.setBackground(getResources().getDrawable(R.drawable.cicleborder));
            tv_ansd.setBackground(getResources().getDrawable(R.drawable.butgreen));

        }
        else if (view.getId() ==R.id.postquestionid){
            // All four fields are read whatever count is. Hidden options are sent with whatever
            // text their fields hold, and the delete controls clear that text.
            st_que =et_que.getText().toString();
            st_a = et_opta.getText().toString();
            st_b = et_optb.getText().toString();
            st_c = et_optc.getText().toString();
            st_d = et_optd.getText().toString();
            // Only the first count options must be non-empty: with count 3, a question plus
            // options a, b and c passes while d may be blank. A picture counts as present when
            // Constants.st_base46 is longer than one character, so the empty string set in
            // onCreate leads to the text-only volley path.
            if (count==2){

                if (st_que.length()>0& st_a.length()>0&st_b.length()>0){
                    // The button shows progress and is made unclickable, so a second tap cannot
                    // send the picture again before a response re-enables it.
                    if (Constants.st_base46.length()>1) {
                      post_tv.setText("Uploading..");
                        postlay.setClickable(false);
                        uploadFile();
                    } else{
                        volley();
                    }
                }else {

                    Toast.makeText(getApplicationContext(),"Please fill all the fields",Toast.LENGTH_LONG).show();
                }
            }
            else if (count==3){
                if (st_que.length()>0& st_a.length()>0&st_b.length()>0&st_c.length()>0){
                    if (Constants.st_base46.length()>1) {
                       post_tv.setText("Uploading..");
                        postlay.setClickable(false);
                        uploadFile();
                    } else{
                        volley();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Please fill all the fields",Toast.LENGTH_LONG).show();
                }
            }
            else if (count==4) {
                if (st_que.length()>0& st_a.length()>0&st_b.length()>0&st_c.length()>0&st_d.length()>0){
                    if (Constants.st_base46.length()>1) {
                        post_tv.setText("Uploading..");
                        postlay.setClickable(false);
                        uploadFile();
                    } else{
                        volley();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Please fill all the fields",Toast.LENGTH_LONG).show();
                }
            }


        }
        else if (view.getId()== R.id.addmoreoptionlayid){
            // Adds one option per tap: at 2 it shows row c, at 3 it shows row d, and at 4 the tap
            // does nothing. The delete control for c is hidden while d shows, so options are
            // removed only from the end.
            if (count==2){
                optionc_lay.setVisibility(View.VISIBLE);
                tv_ansc.setVisibility(View.VISIBLE);
                count = 3;
            }else if (count==3){
                deletc.setVisibility(View.GONE);
                optiond_lay.setVisibility(View.VISIBLE);
                tv_ansd.setVisibility(View.VISIBLE);
                count = 4;

            }

        }else if(view.getId()==R.id.deleted_id){
            // Returns to three options and shows the delete control for c again, now that c is the
            // last option.
            optiond_lay.setVisibility(View.GONE);
            tv_ansd.setVisibility(View.GONE);
            // A removed option is not posted, nor an answer that pointed at it.
            et_optd.setText("");
            if (st_ans.equals("d")) st_ans = "null";
            deletc.setVisibility(View.VISIBLE);
            count = 3;

        }else if(view.getId()==R.id.deletec_id){
            // Returns to the two required options; a and b have no delete control.
            optionc_lay.setVisibility(View.GONE);
            tv_ansc.setVisibility(View.GONE);
            et_optc.setText("");
            if (st_ans.equals("c")) st_ans = "null";
            count = 2;

        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A camera shot is already at Constants.imageFilePath, so it goes straight to
        // ImageCompression with the preview view.
        if ((resultCode == RESULT_OK) && (requestCode == REQUEST_CODE_CLICK_IMAGE)) {
            new ImageCompression(camerimage).execute(Constants.imageFilePath);
        }
        else if (((requestCode) == REQUEST_CODE_GALLERY_IMAGE) && (resultCode == RESULT_OK)
                && (data != null) && (data.getData() != null)) {
            Uri uri = data.getData();
            final File file = new File(uri.getPath());
            final String realPath = file.getAbsolutePath();
            // onActivityResult runs on the main thread, where runOnUiThread runs the action at
            // once. So the copy into Constants.imageFilePath finishes before the size check below
            // reads that file. A failed copy is only printed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonUtils.copyFile(getContentResolver().openInputStream(uri), Constants.imageFilePath);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            // inJustDecodeBounds reads only the width and height, without building a bitmap.
            BitmapFactory.Options bo=new BitmapFactory.Options();
            bo.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(Constants.imageFilePath,bo);
            int actualheight = bo.outHeight;
            int actualwidth = bo.outWidth;
            CommonUtils.Logg("actualheight2",actualheight+" "+actualwidth);
            // An image larger than 600 pixels on either side goes to ImageCompression: 800 by 500
            // is compressed, while 500 by 500 is used as it is.
            if (actualheight>600|actualwidth>600){
                new ImageCompression(camerimage).execute(Constants.imageFilePath);
            }else {

                getContentResolver().notifyChange(uri, null);
                ContentResolver cr = getContentResolver();
                try {

                    // A small image is shown, encoded as lossless PNG (the quality value has no
                    // effect for PNG) and stored as Base64 text in Constants.st_base46, which
                    // makes the post click choose uploadFile. Any failure is swallowed and leaves
                    // the earlier value in place.
                    Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, uri);
                    camerimage.setImageBitmap(bitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] b = baos.toByteArray();
                    Constants.st_base46 = Base64.encodeToString(b, Base64.DEFAULT);
                    CommonUtils.Logg("base64", Constants.st_base46);
                } catch (Exception e) {

                }

            }
        }


    }

    /**
     * Sends the question with its picture as a form POST. With no network it opens the retry
     * dialog with type 2, so a retry comes back here.
     */
    public void uploadFile(){


        if (!networkConnection.isConnectingToInternet()) {

            internetconnection(2);
        } else {
            // Set at the start of each post attempt, in both post paths, before any response is
            // known.
            Constants.checkrefresh=true;
            // A modal progress dialog that cannot be cancelled, over a transparent window; the
            // response or error listener dismisses it.
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progress.show();


            JSONObject params = new JSONObject();
            try {
                params.put("username", username);
                params.put("collage", usercollage);
                params.put("question",st_que );
                params.put("a", st_a);
                params.put("b", st_b);
                params.put("c", st_c);
                params.put("d", st_d);
                params.put("ans",st_ans);
                params.put("uimage", image);
                params.put("groupname", groupname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long time= System.currentTimeMillis();
            RequestQueue queue = Volley.newRequestQueue(Post_question.this);
            // Spaces in the base URL are escaped as %20 before the request is built.
            String url = (Constants.URL+"v3/upload_question_image.php?").replace(" ", "%20");


            // Volley delivers both listeners on the main thread, so they can update views
            // directly.
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response){
                            // The post button is usable again, so a failed post can be retried.
                            post_tv.setText("Post");
                            postlay.setClickable(true);
                            try {
                                if (response.length()>0){
                                    JSONObject parentObject = new JSONObject(response);
                                    String status =  parentObject.getString("status");
                                    // The status is compared ignoring case: "success" opens the
                                    // confirmation, "block" shows the server's "response" text,
                                    // and anything else shows a generic message.
                                    if (status.equalsIgnoreCase("success")){

                                        successAlert();
                                    }else if (status.equalsIgnoreCase("block")){
                                        Toast.makeText(Post_question.this,parentObject.getString("response"),Toast.LENGTH_LONG).show();
                                    }else {
                                        Toast.makeText(Post_question.this,"Something is wrong can't post comment",Toast.LENGTH_LONG).show();
                                    }

                                    progress.dismiss();
                                }
                            }catch (Exception e){ progress.dismiss();}
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            post_tv.setText("Post");
                            postlay.setClickable(true);
                            CommonUtils.toast(Post_question.this, CommonUtils.volleyerror(error));
                            progress.dismiss();
                        }

                    }) {
                @Override
                protected Map<String, String> getParams() {

                    // This map, not the JSONObject above, becomes the form-encoded request body.
                    // Compared with the text post it adds the picture text and an image name.
                    Map<String,String> params = new HashMap<>();
                    params.put("base64",  Constants.st_base46);
                    params.put("username",  username);
                    params.put("collage",  usercollage);
                    params.put("question", st_que);
                    params.put("a", st_a);
                    params.put("b",st_b);
                    params.put("c",st_c);
                    params.put("d",st_d);
                    params.put("ans",st_ans);
                    params.put("uimage",image);
                    params.put("post_image","null");
                    params.put("groupname",groupname);
                    params.put("groupid",groupid+"");
                    // The image name is the send time in milliseconds, taken once before queueing,
                    // so a retry of the same request keeps the same name.
                    params.put("imagename",time+"");
                    params.put("email",mail);

                    return params;
                }};

            // Initial timeout of 0 with Volley's default retry count and backoff multiplier; the
            // text-only post uses the same policy.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(postRequest);


        }
    }

    /**
     * Posts a question without a picture: "post_image" is the literal "null" and no picture text
     * is sent. With no network the retry dialog uses type 1 to come back here.
     */
    private void volley() {
        if (!networkConnection.isConnectingToInternet()) {

            internetconnection(1);
        } else {

            Constants.checkrefresh=true;
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progress.show();
            JSONObject params = new JSONObject();
            try {
                params.put("username", username);
                params.put("collage", usercollage);
                params.put("question", st_que);
                params.put("a", st_a);
                params.put("b", st_b);
                params.put("c", st_c);
                params.put("d", st_d);
                params.put("ans",st_ans);
                params.put("uimage", image);
                params.put("post_image", "null");
                params.put("groupname",groupname);

            } catch (JSONException e) {
                e.printStackTrace();
            }
           // Unlike the URL in uploadFile, this URL is used without escaping spaces.
           String url= (Constants.URL+"v3/upload_question.php?");


            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response.length()>0){
                        try {
                            JSONObject parentObject = new JSONObject(response);
                            String status =  parentObject.getString("status");
                            if (status.equalsIgnoreCase("success")){

                                successAlert();
                            }else if (status.equalsIgnoreCase("block")){
                                Toast.makeText(Post_question.this,parentObject.getString("response"),Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(Post_question.this,"Something is wrong can't post comment",Toast.LENGTH_LONG).show();
                            }
                             progress.dismiss();
                        } catch (JSONException e) {
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                // An error only closes the progress dialog and shows no message.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", username);
                    params.put("collage", usercollage);
                    params.put("question", st_que);
                    params.put("a", st_a);
                    params.put("b", st_b);
                    params.put("c", st_c);
                    params.put("d", st_d);
                    params.put("ans",st_ans);
                    params.put("uimage", image);
                    params.put("post_image", "null");
                    params.put("groupname",groupname);
                    params.put("email",mail);
                    params.put("groupid",groupid+"");

                    CommonUtils.Logg("params",params+"");
                    return params;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        }
    }
    /**
     * Shows a full-screen confirmation after a successful post. Its submit control closes the
     * dialog and the screen; cancel closes only the dialog and leaves the form filled in.
     */
    private void successAlert() {

        Dialog dialog = new Dialog(Post_question.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.post_confirmation_dialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity= Gravity.CENTER;
        // Clears FLAG_DIM_BEHIND so the screen behind the transparent dialog is not darkened.
        lp.flags &= ~ WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(lp);

        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        TextView Text= dialog.findViewById(R.id.text);
        TextView Text1 = dialog.findViewById(R.id.text1);

        TextView tv_submit = dialog.findViewById(R.id.tv_submit);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        Text.setTypeface(font_medium);
        Text1.setTypeface(font_medium);
        tv_submit.setTypeface(font_demi);
        tv_cancel.setTypeface(font_demi);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }
    /**
     * Loads the groups the user may post to. grouplist is replaced with a new list first, so a
     * retry does not append duplicates. With no network the retry dialog uses type 0.
     */
    public void volley_getFollowGroup(){
        CommonUtils.Logg("getGroup_call","get_group_call");
        if (!networkConnection.isConnectingToInternet()) {

            internetconnection(0);
        } else {

            grouplist = new ArrayList<>();
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progress.show();
            RequestQueue queue = Volley.newRequestQueue(this);
            JSONObject params = new JSONObject();


            // The user's email goes in the query string, and the JSON body is empty.
            String url = Constants.URL+"newapi2_04/get_group.php?email=" + mail;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.has("discuss")) {
                                    JSONArray array = response.getJSONArray("discuss");
                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject jsonObject = array.getJSONObject(i);
                                        // Keeps a group only when follow_status is "follow" and
                                        // status is "public", both ignoring case. A missing key,
                                        // or a comments or id value that is not an integer, throws
                                        // JSONException, which ends the loop without showing the
                                        // picker.
                                        if (jsonObject.getString("follow_status").equalsIgnoreCase("follow")&jsonObject.getString("status").equalsIgnoreCase("public")) {

                                            grouplist.add(new gettr_settr(jsonObject.getString("topic"), jsonObject.getInt("comments"),
                                                    jsonObject.getInt("id"), jsonObject.getString("member"),
                                                    jsonObject.getString("follow_status"), jsonObject.getString("status"), jsonObject.getString("image"),
                                                    jsonObject.getString("payment"), jsonObject.getString("payment_status")));
                                        }

                                    }
                                    // With no usable group there is nothing to post to, so the
                                    // screen closes after the message. A response without
                                    // "discuss" does neither and leaves the screen open with no
                                    // group.
                                    if (grouplist.size()>0){

                                        dialoggroup();
                                    }else {
                                        Toast.makeText(Post_question.this,"You Have No Any Follow Group! Follow Atleast One Group",Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                                progress.dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                }
            });
            // Initial timeout of 50000 ms, that is 50 seconds, with the default retry count and
            // backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    50000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));

            queue.add(request);
        }
    }
    /**
     * Network alert whose type selects what refresh reruns: 0 the group fetch, 1 the text post, 2
     * the image post. Each rerun checks the connection again and can open a new copy of this
     * dialog. The local dialog1 hides the field of the same name, so onBackPressed never dismisses
     * this dialog.
     */
    public void internetconnection(final int type){
        final Dialog dialog1 = new Dialog(Post_question.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.network_alert);
        dialog1.show();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView cancel = dialog1.findViewById(R.id.iv_cancel);
        TextView tv_refresh =dialog1.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                if (type==0){
                    volley_getFollowGroup();
                }else if (type==1){
                    volley();
                }else if (type==2){
                    uploadFile();

                }


            }
        });

        // The cancel icon only closes the dialog, and the pending step is not rerun.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });



    }
}
