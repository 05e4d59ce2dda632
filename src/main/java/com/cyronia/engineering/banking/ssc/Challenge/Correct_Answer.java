/*
 * Shows one already-answered question with its correct option highlighted, built from a JSON
 * string passed in the fragment's arguments. onAttach stores the host activity, and onCreateView
 * then uses it for fonts and the network helper, so the two must run in that order. onCreateView
 * binds every view, parses the "object" argument and hands it to getQuestion. getQuestion unpacks
 * the nested JSON into one Question_getset_new appended to data and then calls setQuestion.
 * setQuestion reads data at index count, loads images from local storage, fills the texts and
 * tints the correct option via checkAnswer_ifno.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.getset.Question_getset_new;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Correct_Answer extends Fragment {

    /**
     * Host activity captured in onAttach; it supplies the assets for the fonts and the context for
     * NetworkConnection.
     */
    See_Response_Question activity;
    CircleImageView imageView_lu, imageView_opp;
    TextView tv_optiona, tv_optionb, tv_optionc, tv_optiond, tv_optione, tv_question, tv_hint, tv_solution, tv_timer, tv_next;
    LinearLayout lay_optiona, lay_optionb, lay_optionc, lay_optiond, lay_optione, lay_question, lay_hint, lay_solution;
    ScrollView scrollView;
    WebView wv_hint;
    Typeface font_demi, font_medium;
    NetworkConnection nw;
    View v;
    int i = 0;
    /**
     * Questions parsed by getQuestion; setQuestion always reads the entry at index count.
     */
    ArrayList<Question_getset_new> data;
    String login_useremail = "";
    /**
     * Index into data used by setQuestion; it starts at 0, which is where getQuestion's single
     * entry lands on a fresh list.
     */
    int count = 0;
    Handler handler;
    /**
     * Reused for every image decode in setQuestion, so it only holds the last decoded image.
     */
    Bitmap bitmap;
    ImageView iv_optiona, iv_optionb, iv_optionc, iv_optiond, iv_optione;
    ImageView iv_question, iv_hint, iv_solution;
    JSONObject obj_login, obj_opponent;
    /**
     * JSON built from the "object" argument string in onCreateView and passed to getQuestion.
     */
    JSONObject object = null;
    TextView tv_name_lu, tv_name_opp, tv_cir_optiona, tv_cir_optionb, tv_cir_optionc, tv_cir_optiond, tv_cir_optione, tv_questioncount;

    ImageView iv_check_ansa, iv_check_ansb, iv_check_ansc, iv_check_ansd, iv_check_anse;
    public static Handler h;
    public static int user_count = 0, opp_count = 0;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (See_Response_Question) context;
        super.onAttach(context);

    }

    /**
     * Holds only the base folder until onCreateView replaces it with the image subfolder path.
     */
    String photoPath = Environment.getExternalStorageDirectory() + "/GyanStrot/";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.correct_answer, container, false);

        data = new ArrayList<Question_getset_new>();
        nw = new NetworkConnection(activity);
        font_demi = Typeface.createFromAsset(activity.getAssets(), "avenirnextdemibold.ttf");
        font_medium = Typeface.createFromAsset(activity.getAssets(), "avenirnextmediumCn.ttf");

        // Ends with a slash because setQuestion appends a bare file name straight onto this path.
        photoPath = Environment.getExternalStorageDirectory() + "/GyanStrot/" + Constants.ImageDirectory + "/";

        login_useremail = Constants.User_Email;

        iv_check_ansa = v.findViewById(R.id.iv_option_a);
        iv_check_ansb = v.findViewById(R.id.iv_option_b);
        iv_check_ansc = v.findViewById(R.id.iv_option_c);
        iv_check_ansd = v.findViewById(R.id.iv_option_d);
        iv_check_anse = v.findViewById(R.id.iv_option_e);

        imageView_lu = v.findViewById(R.id.imageView_lu);
        imageView_opp = v.findViewById(R.id.imageView_opp);
        tv_name_lu = v.findViewById(R.id.tv_name_lu);
        tv_name_opp = v.findViewById(R.id.tv_name_opp);
        tv_questioncount = v.findViewById(R.id.tv_questioncount);

        lay_optiona = v.findViewById(R.id.lay_optiona);
        lay_optionb = v.findViewById(R.id.lay_optionb);
        lay_optionc = v.findViewById(R.id.lay_optionc);
        lay_optiond = v.findViewById(R.id.lay_optiond);
        lay_optione = v.findViewById(R.id.lay_optione);
        lay_question = v.findViewById(R.id.lay_question);
        lay_hint = v.findViewById(R.id.lay_hint);
        lay_solution = v.findViewById(R.id.lay_solution);

        tv_optiona = v.findViewById(R.id.tv_optiona);
        tv_optionb = v.findViewById(R.id.tv_optionb);
        tv_optionc = v.findViewById(R.id.tv_optionc);
        tv_optiond = v.findViewById(R.id.tv_optiond);
        tv_optione = v.findViewById(R.id.tv_optione);
        tv_question = v.findViewById(R.id.tv_question);
        tv_hint = v.findViewById(R.id.tv_questionhint);
        tv_solution = v.findViewById(R.id.tv_questionsolution);


        tv_cir_optiona = v.findViewById(R.id.tv_circle_a);
        tv_cir_optionb = v.findViewById(R.id.tv_circle_b);
        tv_cir_optionc = v.findViewById(R.id.tv_circle_c);
        tv_cir_optiond = v.findViewById(R.id.tv_circle_d);
        tv_cir_optione = v.findViewById(R.id.tv_circle_e);

        scrollView = v.findViewById(R.id.scrollView);

        tv_cir_optiona.setTypeface(font_demi);
        tv_cir_optionb.setTypeface(font_demi);
        tv_cir_optionc.setTypeface(font_demi);
        tv_cir_optiond.setTypeface(font_demi);
        tv_cir_optione.setTypeface(font_demi);

        tv_optiona.setTypeface(font_medium);
        tv_optionb.setTypeface(font_medium);
        tv_optionc.setTypeface(font_medium);
        tv_optiond.setTypeface(font_medium);
        tv_optione.setTypeface(font_medium);
        tv_question.setTypeface(font_medium);
        tv_hint.setTypeface(font_medium);
        tv_solution.setTypeface(font_medium);


        // Tick images start hidden; nothing in this fragment makes them visible again.
        iv_check_ansa.setVisibility(View.GONE);
        iv_check_ansb.setVisibility(View.GONE);
        iv_check_ansc.setVisibility(View.GONE);
        iv_check_ansd.setVisibility(View.GONE);
        iv_check_anse.setVisibility(View.GONE);


        iv_optiona = v.findViewById(R.id.iv_optiona);
        iv_optionb = v.findViewById(R.id.iv_optionb);
        iv_optionc = v.findViewById(R.id.iv_optionc);
        iv_optiond = v.findViewById(R.id.iv_optiond);
        iv_optione = v.findViewById(R.id.iv_optione);
        iv_question = v.findViewById(R.id.iv_question);
        iv_hint = v.findViewById(R.id.iv_questionhint);
        iv_solution = v.findViewById(R.id.iv_solution);


        // The fragment must be created with an argument named "object" holding a JSON string; if
        // parsing fails the empty catch returns the layout without any question filled in.
        try {
            object = new JSONObject(getArguments().getString("object"));
            getQuestion(object);
        } catch (JSONException e) {
        }

        return v;

    }

    /**
     * Clears all five option backgrounds to fully transparent, then tints only lay_ans, so at most
     * one option is highlighted at a time; the colour string is parsed by Color.parseColor in
     * #AARRGGBB form.
     */
    public void checkAnswer_ifno(String opt, LinearLayout lay_ans, String rightAnsColor) {

        lay_optiona.setBackgroundColor(Color.parseColor("#00000000"));
        lay_optionb.setBackgroundColor(Color.parseColor("#00000000"));
        lay_optionc.setBackgroundColor(Color.parseColor("#00000000"));
        lay_optiond.setBackgroundColor(Color.parseColor("#00000000"));
        lay_optione.setBackgroundColor(Color.parseColor("#00000000"));

        lay_ans.setBackgroundColor(Color.parseColor(rightAnsColor));

    }


    /**
     * Resets every per-question view first, so leftover images, tints and ticks from an earlier
     * call never carry over, then fills the views from data at count.
     */
    public void setQuestion() {

        // Shared by every decode below; decodeFile writes the decoded image's size into outWidth
        // and outHeight, and the sizing code reads them right after its own decode.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        iv_hint.setVisibility(View.GONE);
        iv_optiona.setVisibility(View.GONE);
        iv_optionb.setVisibility(View.GONE);
        iv_optionc.setVisibility(View.GONE);
        iv_optiond.setVisibility(View.GONE);
        iv_optione.setVisibility(View.GONE);
        iv_question.setVisibility(View.GONE);

        lay_optiona.setBackgroundColor(Color.parseColor("#00000000"));
        lay_optionb.setBackgroundColor(Color.parseColor("#00000000"));
        lay_optionc.setBackgroundColor(Color.parseColor("#00000000"));
        lay_optiond.setBackgroundColor(Color.parseColor("#00000000"));
        lay_optione.setBackgroundColor(Color.parseColor("#00000000"));

        iv_check_ansa.setVisibility(View.GONE);
        iv_check_ansb.setVisibility(View.GONE);
        iv_check_ansc.setVisibility(View.GONE);
        iv_check_ansd.setVisibility(View.GONE);
        iv_check_anse.setVisibility(View.GONE);

        // Option e is hidden only when both its text and its image are the literal text "null",
        // which is what org.json's getString returns for a JSON null.
        if (data.get(count).getOptione().equalsIgnoreCase("null") & data.get(count).getOptione_img().equalsIgnoreCase("null")) {
            lay_optione.setVisibility(View.GONE);
        } else {
            lay_optione.setVisibility(View.VISIBLE);
            if (!data.get(count).getOptione_img().equalsIgnoreCase("null")) {
                iv_optione.setVisibility(View.VISIBLE);
                // Only the last path segment is kept and looked up in the local folder, e.g.
                // "a/b/12.png" becomes photoPath + "12.png"; a value with no slash is used whole.
                String[] imgOptione = data.get(count).getOptione_img().split("/");
                int size = imgOptione.length;
                bitmap = BitmapFactory.decodeFile(photoPath + imgOptione[size - 1], options);
                if (bitmap != null) {
                    iv_optione.setImageBitmap(bitmap);
                }
            }
        }

        // The hint block is always hidden here, even though tv_hint still gets its text further
        // down.
        lay_hint.setVisibility(View.GONE);

        if (data.get(count).getSolution().equalsIgnoreCase("null") & data.get(count).getSolution_img().equalsIgnoreCase("null")) {
            lay_solution.setVisibility(View.GONE);
        } else {

            // very short text solutions without an image are hidden
            if (data.get(count).getSolution().length() < 5 & data.get(count).getSolution_img().equalsIgnoreCase("null")) {
                lay_solution.setVisibility(View.GONE);
            } else {
                // Reached when an image exists or the text is five or more characters. For
                // example, text "null" (length 4) with an image stays visible, and the later
                // setText blanks that text.
                lay_solution.setVisibility(View.VISIBLE);
            }
        }

        // Same image handling as the options, but the view height is recomputed; if decodeFile
        // returns null (file absent), the view is shown without a new bitmap or height.
        if (!data.get(count).getQuestion_img().equalsIgnoreCase("null")) {
            iv_question.setVisibility(View.VISIBLE);
            String[] imgQuestion = data.get(count).getQuestion_img().split("/");
            int size = imgQuestion.length;
            bitmap = BitmapFactory.decodeFile(photoPath + imgQuestion[size - 1], options);
            if (bitmap != null) {
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                // scale the view height to the screen width, keeping the image ratio
                int heightNew = Constants.Width * imageHeight / imageWidth;
                // With Constants.Width 1080 and a 600-wide by 400-high image, 1080 * 400 / 600
                // gives 720. Multiplying before dividing keeps precision, and the integer division
                // truncates.
                ViewGroup.LayoutParams params = iv_question.getLayoutParams();
                params.height = heightNew;
                iv_question.setLayoutParams(params);
                iv_question.setImageBitmap(bitmap);
            }
        }
        // Options a to d show their image views only when an image name is present; the text views
        // are filled regardless.
        if (!data.get(count).getOptiona_img().equalsIgnoreCase("null")) {
            iv_optiona.setVisibility(View.VISIBLE);
            String[] imgOptiona = data.get(count).getOptiona_img().split("/");
            int size = imgOptiona.length;
            bitmap = BitmapFactory.decodeFile(photoPath + imgOptiona[size - 1], options);
            if (bitmap != null) {
                iv_optiona.setImageBitmap(bitmap);
            }
        }

        if (!data.get(count).getOptionb_img().equalsIgnoreCase("null")) {
            iv_optionb.setVisibility(View.VISIBLE);
            String[] imgOptionb = data.get(count).getOptionb_img().split("/");
            int size = imgOptionb.length;
            bitmap = BitmapFactory.decodeFile(photoPath + imgOptionb[size - 1], options);
            if (bitmap != null) {
                iv_optionb.setImageBitmap(bitmap);
            }
        }

        if (!data.get(count).getOptionc_img().equalsIgnoreCase("null")) {
            iv_optionc.setVisibility(View.VISIBLE);
            String[] imgOptionc = data.get(count).getOptionc_img().split("/");
            int size = imgOptionc.length;
            bitmap = BitmapFactory.decodeFile(photoPath + imgOptionc[size - 1], options);
            if (bitmap != null) {
                iv_optionc.setImageBitmap(bitmap);
            }
        }

        if (!data.get(count).getOptiond_img().equalsIgnoreCase("null")) {
            iv_optiond.setVisibility(View.VISIBLE);
            String[] imgOptiond = data.get(count).getOptiond_img().split("/");
            int size = imgOptiond.length;
            bitmap = BitmapFactory.decodeFile(photoPath + imgOptiond[size - 1], options);
            if (bitmap != null) {
                iv_optiond.setImageBitmap(bitmap);
            }
        }

        // The option e image is decoded again here with the same path, so the bitmap set above is
        // replaced by an identical one.
        if (!data.get(count).getOptione_img().equalsIgnoreCase("null")) {
            iv_optione.setVisibility(View.VISIBLE);
            String[] imgOptione = data.get(count).getOptione_img().split("/");
            int size = imgOptione.length;
            bitmap = BitmapFactory.decodeFile(photoPath + imgOptione[size - 1], options);
            if (bitmap != null) {
                iv_optione.setImageBitmap(bitmap);
            }
        }


        // Same sizing rule as the question image: the screen width, keeping the image ratio.
        if (!data.get(count).getSolution_img().equalsIgnoreCase("null")) {
            iv_solution.setVisibility(View.VISIBLE);
            String[] imgSolution = data.get(count).getSolution_img().split("/");
            int size = imgSolution.length;
            bitmap = BitmapFactory.decodeFile(photoPath + imgSolution[size - 1], options);
            if (bitmap != null) {
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;

                // Same arithmetic as the question image: Constants.Width times the decoded height,
                // divided by the decoded width.
                int heightNew = Constants.Width * imageHeight / imageWidth;
                ViewGroup.LayoutParams params = iv_solution.getLayoutParams();

                float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightNew, getResources().getDisplayMetrics());
                float pixels2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageWidth, getResources().getDisplayMetrics());

                // The computed value is applied directly as the layout height in pixels.
                params.height = heightNew;
                iv_solution.setLayoutParams(params);

                iv_solution.setImageBitmap(bitmap);
            }

        }
        // Server texts may contain HTML markup, which Html.fromHtml turns into styled text; option
        // e's text is set even when its row was hidden above.
        tv_question.setText(Html.fromHtml(data.get(count).getQuestion()));
        tv_optiona.setText(Html.fromHtml(data.get(count).getOptiona()));
        tv_optionb.setText(Html.fromHtml(data.get(count).getOptionb()));
        tv_optionc.setText(Html.fromHtml(data.get(count).getOptionc()));
        tv_optiond.setText(Html.fromHtml(data.get(count).getOptiond()));
        tv_optione.setText(Html.fromHtml(data.get(count).getOptione()));
        tv_hint.setText(Html.fromHtml(data.get(count).getHint()));
        // A solution of "null" is blanked rather than shown as the word.
        if (data.get(count).getSolution().equalsIgnoreCase("null")) {
            tv_solution.setText("");
        } else {
            tv_solution.setText(Html.fromHtml(data.get(count).getSolution()));
        }

        // The answer letter is matched case-insensitively to its option row and tinted translucent
        // green; any other value leaves every row transparent. An exception here is only printed,
        // and everything set above stays as it is.
        try {
            if (data.get(count).getAnswer().equalsIgnoreCase("a")) {
                checkAnswer_ifno("a", lay_optiona, "#33009900");
            } else if (data.get(count).getAnswer().equalsIgnoreCase("b")) {
                checkAnswer_ifno("b", lay_optionb, "#33009900");
            } else if (data.get(count).getAnswer().equalsIgnoreCase("c")) {
                checkAnswer_ifno("c", lay_optionc, "#33009900");
            } else if (data.get(count).getAnswer().equalsIgnoreCase("d")) {
                checkAnswer_ifno("d", lay_optiond, "#33009900");
            } else if (data.get(count).getAnswer().equalsIgnoreCase("e")) {
                checkAnswer_ifno("e", lay_optione, "#33009900");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects object.question.jsondata to be a JSON string that is parsed a second time, with data
     * holding "question", "option a" to "option e", "answer", "hint" and "solution", each with
     * "value" and "image". Any missing key throws JSONException, so nothing is added and
     * setQuestion is not called.
     */
    public void getQuestion(JSONObject object) {

        try {
            JSONObject objectQuestion = object.getJSONObject("question");
            JSONObject objectQuestiondata = new JSONObject(objectQuestion.getString("jsondata"));
            JSONObject objectData = objectQuestiondata.getJSONObject("data");
            JSONObject objectQ = objectData.getJSONObject("question");
            JSONObject objectOpta = objectData.getJSONObject("option a");
            JSONObject objectOptb = objectData.getJSONObject("option b");
            JSONObject objectOptc = objectData.getJSONObject("option c");
            JSONObject objectOptd = objectData.getJSONObject("option d");
            JSONObject objectOpte = objectData.getJSONObject("option e");
            JSONObject objectAns = objectData.getJSONObject("answer");
            JSONObject objectHint = objectData.getJSONObject("hint");
            JSONObject objectSol = objectData.getJSONObject("solution");

            // The id, testid and sub_test_name come from the outer question object, while every
            // text and image comes from the inner data. The trailing "no" and empty strings are
            // fixed values for the remaining constructor parameters.
            data.add(new Question_getset_new(
                    object.getJSONObject("question").getInt("id"),
                    object.getJSONObject("question").getString("testid"),
                    object.getJSONObject("question").getString("sub_test_name"),
                    objectHint.getString("value"),
                    objectQ.getString("value"),
                    objectOpta.getString("value"),
                    objectOptb.getString("value"),
                    objectOptc.getString("value"),
                    objectOptd.getString("value"),
                    objectOpte.getString("value"),
                    objectAns.getString("value"),
                    objectSol.getString("value"),
                    objectHint.getString("image"),
                    objectQ.getString("image"),
                    objectOpta.getString("image"),
                    objectOptb.getString("image"),
                    objectOptc.getString("image"),
                    objectOptd.getString("image"),
                    objectOpte.getString("image"),
                    objectSol.getString("image"),
                    "no", "", "", "", "", "")
            );

            // Called only after the add succeeds, so data holds an entry at index count when
            // setQuestion reads it.
            setQuestion();
        } catch (JSONException e) {
            // A parse failure is only printed, leaving the views as the layout defines them.
            e.printStackTrace();
        }

    }
}
