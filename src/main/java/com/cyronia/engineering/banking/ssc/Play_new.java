/*
 * onCreate parses the test folder's questions.json into data, gives answers one slot per question
 * (null means not attempted), and sets Counter to 0. Option taps, Previous and Next each change
 * answers or Counter and then redraw through setQuestion. submit() counts the answers against the
 * key and posts the counts. Only after the server accepts does it set submitted and
 * Constants.checksolution and open Result_new. Counter and h are static, so Result_new can move
 * the question index and close this screen.
 */
package com.cyronia.engineering.banking.ssc;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.getset.Question_getset_new;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The test player, started with the String extras "testid" and "type". It reads the questions from the
 * unzipped test folder (<external>/StudyApp/<testid>/questions.json: an array of {id, testid, sub_test_name,
 * jsondata: {data: {question, option a … option e, answer, hint, solution}}}, each part {value, image}, "null"
 * for none; images are files of the folder), shows them one at a time, keeps the chosen options, marks them
 * against the answers on Submit, sends the counts to the server (test_result) and opens Result_new with its
 * answer. Back from Result_new finishes the player through h; "check solution" there comes back to the player,
 * which then shows each question's answer and solution, from question Counter (Result_new sets it to 0).
 */
public class Play_new extends AppCompatActivity {

    /**
     * The index of the question on screen. The Previous and Next guards keep it between 0 and
     * data.size()-1.
     */
    public static int Counter;
    /**
     * Any message sent to it finishes the player. It is reassigned in each onCreate, so it targets
     * the newest player.
     */
    public static Handler h;

    /**
     * Maps option index 0 to 4 to the letters a to e, which are stored in answers and compared
     * with the answer key. For example, index 2 becomes "c".
     */
    private static final String LETTERS = "abcde";
    ArrayList<Question_getset_new> data = new ArrayList<>();
    String[] answers;
    String testid, folder;
    /**
     * Becomes true only when the server accepts the result. From then on, taps on options are
     * ignored and the Submit button is hidden.
     */
    boolean submitted;
    TextView tv_questioncount, tv_question, tv_solution, tv_submit;
    ImageView iv_question, iv_solution;
    LinearLayout lay_solution;
    LinearLayout[] lay_options = new LinearLayout[5];
    TextView[] tv_options = new TextView[5];
    ImageView[] iv_options = new ImageView[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_new);
        h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        testid = getIntent().getStringExtra("testid");
        // Spaces are removed from the folder name only: testid "Test 12" reads from
        // ".../StudyApp/Test12/", while "Test 12" is still what the server receives.
        folder = Environment.getExternalStorageDirectory() + "/StudyApp/" + testid.replaceAll(" ", "") + "/";
        tv_questioncount = findViewById(R.id.tv_questioncount);
        tv_question = findViewById(R.id.tv_question);
        iv_question = findViewById(R.id.iv_question);
        lay_solution = findViewById(R.id.lay_solution);
        tv_solution = findViewById(R.id.tv_questionsolution);
        iv_solution = findViewById(R.id.iv_solution);
        tv_submit = findViewById(R.id.tv_submit);
        int[][] ids = {{R.id.lay_optiona, R.id.tv_optiona, R.id.iv_optiona}, {R.id.lay_optionb, R.id.tv_optionb, R.id.iv_optionb},
                {R.id.lay_optionc, R.id.tv_optionc, R.id.iv_optionc}, {R.id.lay_optiond, R.id.tv_optiond, R.id.iv_optiond},
                {R.id.lay_optione, R.id.tv_optione, R.id.iv_optione}};
        for (int i = 0; i < 5; i++) {
            // Each listener captures its own letter, so a tap records the option it belongs to.
            final String letter = LETTERS.substring(i, i + 1);
            lay_options[i] = findViewById(ids[i][0]);
            tv_options[i] = findViewById(ids[i][1]);
            iv_options[i] = findViewById(ids[i][2]);
            lay_options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!submitted) {
                        // Tapping another option replaces the choice, and tapping the same one
                        // keeps it, so a choice cannot be undone.
                        answers[Counter] = letter;
                        setQuestion();
                    }
                }
            });
        }
        try {
            // Any failure (missing file, bad JSON, missing part) ends parsing, but questions added
            // before it are kept. If the third question lacks "hint", data holds the first two.
            JSONArray questions = new JSONArray(new String(Files.readAllBytes(new File(folder + "questions.json").toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                // jsondata is itself a JSON string, so it is parsed a second time before "data" is
                // read.
                JSONObject d = new JSONObject(q.getString("jsondata")).getJSONObject("data");
                String[] v = new String[9], img = new String[9];
                // This order fixes the indices of v and img: 0 hint, 1 question, 2 to 6 options a
                // to e, 7 answer, 8 solution. The constructor call below passes them by those
                // positions and leaves out img[7].
                String[] parts = {"hint", "question", "option a", "option b", "option c", "option d", "option e", "answer", "solution"};
                for (int k = 0; k < parts.length; k++) {
                    v[k] = d.getJSONObject(parts[k]).getString("value");
                    img[k] = d.getJSONObject(parts[k]).getString("image");
                }
                data.add(new Question_getset_new(q.getInt("id"), q.getString("testid"), q.getString("sub_test_name"),
                        v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], img[0], img[1], img[2], img[3], img[4], img[5],
                        img[6], img[8], "no", "", "", "", "", ""));
            }
        } catch (Exception e) {
            CommonUtils.Logg("questions", "" + e);
        }
        // The return skips the rest of setup and leaves answers null, which onResume checks.
        if (data.isEmpty()) {
            Toast.makeText(this, "Questions not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        answers = new String[data.size()];
        // Reset here because Counter is static and may still hold the previous test's index.
        Counter = 0;
        findViewById(R.id.tv_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Counter > 0) {
                    Counter--;
                    setQuestion();
                }
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Counter < data.size() - 1) {
                    Counter++;
                    setQuestion();
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setQuestion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // answers is null only when onCreate ended early. Redrawing on return from Result_new
        // picks up any change to Counter or Constants.checksolution.
        if (answers != null) {
            setQuestion();
        }
    }

    /**
     * Shows question Counter: while playing the chosen option is tinted; once the result was seen and "check
     * solution" cleared Constants.checksolution, the answer is green, a wrong choice red, and the solution shows.
     */
    public void setQuestion() {
        // Right after submit, checksolution is true, so the screen stays in play mode. Solution
        // mode starts only once it is cleared. Before any submit, submitted is false and solution
        // mode is off.
        boolean solution = submitted && !Constants.checksolution;
        Question_getset_new q = data.get(Counter);
        String[] texts = {q.getOptiona(), q.getOptionb(), q.getOptionc(), q.getOptiond(), q.getOptione()};
        String[] images = {q.getOptiona_img(), q.getOptionb_img(), q.getOptionc_img(), q.getOptiond_img(), q.getOptione_img()};
        tv_questioncount.setText((Counter + 1) + "/" + data.size());
        tv_question.setText(Html.fromHtml(q.getQuestion()));
        setImage(iv_question, q.getQuestion_img());
        for (int i = 0; i < 5; i++) {
            String letter = LETTERS.substring(i, i + 1);
            // An option row is hidden only when both its text and its image are "null", in any
            // letter case.
            lay_options[i].setVisibility(texts[i].equalsIgnoreCase("null") && images[i].equalsIgnoreCase("null") ? View.GONE : View.VISIBLE);
            tv_options[i].setText(texts[i].equalsIgnoreCase("null") ? "" : Html.fromHtml(texts[i]));
            setImage(iv_options[i], images[i]);
            int color = Color.TRANSPARENT;
            // The key is tested first, so a correct choice shows green. For example, with answer
            // "b" and choice "d", b is green and d is red. While playing, only the chosen option
            // is tinted blue.
            if (solution && letter.equalsIgnoreCase(q.getAnswer())) {
                color = Color.parseColor("#33009900");
            } else if (letter.equals(answers[Counter])) {
                color = Color.parseColor(solution ? "#33ff0000" : "#331565C0");
            }
            lay_options[i].setBackgroundColor(color);
        }
        lay_solution.setVisibility(solution ? View.VISIBLE : View.GONE);
        // The solution text is always filled in, but its layout is visible only in solution mode.
        tv_solution.setText(q.getSolution().equalsIgnoreCase("null") ? "" : Html.fromHtml(q.getSolution()));
        setImage(iv_solution, q.getSolution_img());
        tv_submit.setVisibility(submitted ? View.GONE : View.VISIBLE);
    }

    /** An image of the test folder by the last part of its name; "null" hides the view. */
    private void setImage(ImageView view, String image) {
        // Only the last path segment is used: "uploads/q/fig1.png" loads folder + "fig1.png". The
        // view is hidden when that file does not exist.
        String[] temp = image.split("/");
        File file = new File(folder + temp[temp.length - 1]);
        view.setVisibility(image.equalsIgnoreCase("null") || !file.isFile() ? View.GONE : View.VISIBLE);
        if (view.getVisibility() == View.VISIBLE) {
            view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }

    /**
     * Marks the answers against the answer key, sends the counts and opens Result_new with them and the
     * server's answer.
     */
    public void submit() {
        // Unanswered questions are skipped, and answers are compared ignoring case. With 10
        // questions, 6 right and 3 wrong, unattempt comes to 1.
        int correct = 0, wrong = 0;
        for (int i = 0; i < data.size(); i++) {
            if (answers[i] == null) {
                continue;
            }
            if (answers[i].equalsIgnoreCase(data.get(i).getAnswer())) {
                correct++;
            } else {
                wrong++;
            }
        }
        // Final copies, so the response listener can use the counts.
        final int right = correct, wrong_ = wrong, unattempt = data.size() - correct - wrong;
        JSONObject params = new JSONObject();
        try {
            params.put("email", Constants.User_Email);
            params.put("admission_no", Constants.addmissionno);
            params.put("testid", testid);
            params.put("correct", right);
            params.put("wrong", wrong_);
            params.put("unattempt", unattempt);
            params.put("totalquestion", data.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as a JSON object rather than form fields. On an error a toast is shown
        // and submitted stays false, so Submit can be pressed again.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants.URL_LV + "test_result", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Set only on success. checksolution is raised so that the redraw on
                        // return stays in play mode until Result_new clears it.
                        submitted = true;
                        Constants.checksolution = true;
                        Intent intent = new Intent(Play_new.this, Result_new.class);
                        intent.putExtra("correct", right);
                        intent.putExtra("wrong", wrong_);
                        intent.putExtra("unattempt", unattempt);
                        intent.putExtra("totalquestion", data.size());
                        try {
                            // The test name is nested inside the jsondata string. If it is
                            // missing, the error is logged and Result_new is started without
                            // "testname".
                            intent.putExtra("testname", new JSONObject(response.getString("jsondata")).getString("testname"));
                        } catch (JSONException e) {
                            CommonUtils.Logg("testname", "" + e);
                        }
                        intent.putExtra("response", response.toString());
                        startActivity(intent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(Play_new.this, CommonUtils.volleyerror(error));
            }
        });
        Volley.newRequestQueue(this).add(request);
    }
}
