/*
 * Shows one answered quiz question inside a See_Response_Question host, with the option the user
 * picked tinted green when right and red otherwise. onCreateView reads the fragment argument
 * "object" as JSON, keeps it in the object field and passes it to getQuestion, which unpacks the
 * nested question document into one Question_getset_new added to data. setQuestion then fills the
 * views from data at index count, loading any images by file name from photoPath. It ends by
 * reading ques_answer and ques_status from object to choose the highlight. The views must be found
 * and photoPath set before getQuestion runs, since getQuestion calls setQuestion directly.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.app.ProgressDialog;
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

public class Your_Answer extends Fragment {

	/**
	 * Set by onAttach, where the cast throws ClassCastException if the host is any other kind of
	 * Context; used as the Context for assets and NetworkConnection.
	 */
	See_Response_Question activity;
	/**
	 * Rebuilt empty on each onCreateView; getQuestion adds at most one item, which setQuestion
	 * reads back at index count.
	 */
	ArrayList<Question_getset_new> data;
	ImageView iv_check_ansa,iv_check_ansb,iv_check_ansc,iv_check_ansd,iv_check_anse;
	ImageView iv_question,iv_solution,iv_hint;
	ImageView iv_optiona,iv_optionb,iv_optionc,iv_optiond,iv_optione;
	ScrollView scrollView;
	LinearLayout lay_optiona,lay_optionb,lay_optionc,lay_optiond,lay_optione;
	LinearLayout lay_question,lay_hint,lay_solution;
	View rootView;
	TextView tv_next,tv_timer,tv_cir_optiona,tv_cir_optionb,tv_cir_optionc,tv_cir_optiond,tv_cir_optione,tv_questioncount;
	TextView tv_optiona,tv_optionb,tv_optionc,tv_optiond,tv_optione,tv_question,tv_hint,tv_solution,tv_name_lu,tv_name_opp;
	CircleImageView imageView_lu,imageView_opp;
	Handler handler;
	Typeface font_demi,font_medium;
	/**
	 * Holds the latest decoded image; each image load in setQuestion overwrites it.
	 */
	Bitmap bitmap;
	/**
	 * Static, so these values are shared by every instance of this fragment rather than kept per
	 * screen.
	 */
	public static int user_count=0,opp_count=0;
	int index=0;
	String login_useremail="";
	public static Handler h =null;
	/**
	 * Index into data used by setQuestion; it stays 0 here, matching the single item getQuestion
	 * adds.
	 */
	int count=0;
	ProgressDialog progress;
	NetworkConnection nw;
	JSONObject obj_login,obj_opponent;
	/**
	 * Images are read from this external storage folder. onCreateView sets it to this folder's
	 * Constants.ImageDirectory, each time it runs.
	 */
	String photoPath = Environment.getExternalStorageDirectory() + "/GyanStrot/";
	WebView wv_hint;
	boolean b_hint=false,b_que=false,check_result=false;
	@Override
	public void onAttach(Context activity) {
		this.activity = (See_Response_Question) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without attaching, because the Fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.correct_answer, container,
				false);
		// A fresh list on each view creation, so a recreated view does not carry over an earlier
		// question.
		data=new ArrayList<Question_getset_new>();
		nw = new NetworkConnection(activity);
		font_demi=Typeface.createFromAsset(activity.getAssets(),"avenirnextdemibold.ttf");
		font_medium=Typeface.createFromAsset(activity.getAssets(),"avenirnextmediumCn.ttf");
		photoPath=Environment.getExternalStorageDirectory() + "/GyanStrot/"+Constants.ImageDirectory+"/";
		login_useremail = Constants.User_Email;

		imageView_lu=rootView.findViewById(R.id.imageView_lu);
		imageView_opp=rootView.findViewById(R.id.imageView_opp);
		tv_name_lu=rootView.findViewById(R.id.tv_name_lu);
		tv_name_opp=rootView.findViewById(R.id.tv_name_opp);
		tv_questioncount=rootView.findViewById(R.id.tv_questioncount);

		lay_optiona=rootView.findViewById(R.id.lay_optiona);
		lay_optionb=rootView.findViewById(R.id.lay_optionb);
		lay_optionc=rootView.findViewById(R.id.lay_optionc);
		lay_optiond=rootView.findViewById(R.id.lay_optiond);
		lay_optione=rootView.findViewById(R.id.lay_optione);
		lay_question=rootView.findViewById(R.id.lay_question);
		lay_hint=rootView.findViewById(R.id.lay_hint);
		lay_solution=rootView.findViewById(R.id.lay_solution);

		tv_optiona=rootView.findViewById(R.id.tv_optiona);
		tv_optionb=rootView.findViewById(R.id.tv_optionb);
		tv_optionc=rootView.findViewById(R.id.tv_optionc);
		tv_optiond=rootView.findViewById(R.id.tv_optiond);
		tv_optione=rootView.findViewById(R.id.tv_optione);

		tv_question=rootView.findViewById(R.id.tv_question);
		tv_hint=rootView.findViewById(R.id.tv_questionhint);
		tv_solution=rootView.findViewById(R.id.tv_questionsolution);

		tv_cir_optiona=rootView.findViewById(R.id.tv_circle_a);
		tv_cir_optionb=rootView.findViewById(R.id.tv_circle_b);
		tv_cir_optionc=rootView.findViewById(R.id.tv_circle_c);
		tv_cir_optiond=rootView.findViewById(R.id.tv_circle_d);
		tv_cir_optione=rootView.findViewById(R.id.tv_circle_e);

		scrollView=rootView.findViewById(R.id.scrollView);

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



		iv_check_ansa=rootView.findViewById(R.id.iv_option_a);
		iv_check_ansb=rootView.findViewById(R.id.iv_option_b);
		iv_check_ansc=rootView.findViewById(R.id.iv_option_c);
		iv_check_ansd=rootView.findViewById(R.id.iv_option_d);
		iv_check_anse=rootView.findViewById(R.id.iv_option_e);
		// Check icons start hidden; setQuestion hides them again before each question is drawn.
		iv_check_ansa.setVisibility(View.GONE);
		iv_check_ansb.setVisibility(View.GONE);
		iv_check_ansc.setVisibility(View.GONE);
		iv_check_ansd.setVisibility(View.GONE);
		iv_check_anse.setVisibility(View.GONE);


		iv_optiona=rootView.findViewById(R.id.iv_optiona);
		iv_optionb=rootView.findViewById(R.id.iv_optionb);
		iv_optionc=rootView.findViewById(R.id.iv_optionc);
		iv_optiond=rootView.findViewById(R.id.iv_optiond);
		iv_optione=rootView.findViewById(R.id.iv_optione);

		iv_question=rootView.findViewById(R.id.iv_question);
		iv_hint=rootView.findViewById(R.id.iv_questionhint);
		iv_solution=rootView.findViewById(R.id.iv_solution);

		// The argument "object" must hold JSON text. It is kept in the object field so setQuestion
		// can later read the recorded answer and status. If parsing fails, the exception is caught
		// and the view is returned with no question filled in.
		try {
			object = new JSONObject(getArguments().getString("object"));
			getQuestion(object);
		}catch (JSONException e){

		}


		return rootView;
	}
	/**
	 * Clears all five option backgrounds to transparent #00000000 and then paints lay_op with
	 * s_color, so at most one option stays tinted after each call. Colors use the #AARRGGBB form:
	 * #33009900 is green at alpha 0x33, about 20% opacity.
	 */
	public void checkAnswer_ifno(String temp_op,LinearLayout lay_op,String s_color)
	{
		lay_optiona.setBackgroundColor(Color.parseColor("#00000000"));
		lay_optionb.setBackgroundColor(Color.parseColor("#00000000"));
		lay_optionc.setBackgroundColor(Color.parseColor("#00000000"));
		lay_optiond.setBackgroundColor(Color.parseColor("#00000000"));
		lay_optione.setBackgroundColor(Color.parseColor("#00000000"));
		lay_op.setBackgroundColor(Color.parseColor(s_color));
	}
	/**
	 * Draws the item at index count into the views. Every call first hides all images and check
	 * icons and clears the option tints, so nothing from an earlier question stays on screen. The
	 * text "null", in any case, marks an absent value throughout. Throws IndexOutOfBoundsException
	 * when data has no item at count.
	 */
	public void setQuestion() {
		// One Options object serves every decode below, so outWidth and outHeight describe the
		// file decoded most recently; the size reads after the question and solution decodes rely
		// on no other decode coming in between. ARGB_8888 asks for 32-bit pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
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


		// Option e's row shows when either its text or its image is present and is hidden only
		// when both are "null". For example, text "5" with image "null" keeps the row visible.
		if (!(data.get(count).getOptione().equalsIgnoreCase("null") & data.get(count).getOptione_img().equalsIgnoreCase("null"))) {
			lay_optione.setVisibility(View.VISIBLE);
			if (!data.get(count).getOptione_img().equalsIgnoreCase("null")) {
				iv_optione.setVisibility(View.VISIBLE);
				// Only the last path segment is kept as the local file name: "uploads/q/12.png"
				// yields "12.png", read from photoPath + "12.png". A value without "/" is used
				// whole.
				String temp[] = data.get(count).getOptione_img().split("/");
				int len = temp.length;
				bitmap = BitmapFactory.decodeFile(photoPath + temp[len - 1],
						options);
				// decodeFile returns null when the file is absent or not an image; the image view
				// is then left visible, but no new bitmap is set.
				if (bitmap != null)
				{
					iv_optione.setImageBitmap(bitmap);
				}

			}
		} else {
			lay_optione.setVisibility(View.GONE);
		}

		// The hint row is hidden on every call, so the hint text filled in below is not displayed.
		lay_hint.setVisibility(View.GONE);

		// A solution shorter than 5 characters without an image is not shown
		if (!(data.get(count).getSolution().equalsIgnoreCase("null") & data
				.get(count).getSolution_img().equalsIgnoreCase("null"))) {
			if(data.get(count).getSolution().length()<5 & data.get(count).getSolution_img().equalsIgnoreCase("null"))
				lay_solution.setVisibility(View.GONE);
			else
			lay_solution.setVisibility(View.VISIBLE);
		} else {
			lay_solution.setVisibility(View.GONE);
		}


		if (!data.get(count).getQuestion_img().equalsIgnoreCase("null")) {
			iv_question.setVisibility(View.VISIBLE);
			String temp[] = data.get(count).getQuestion_img().split("/");
			int len = temp.length;
			bitmap = BitmapFactory.decodeFile(photoPath + temp[len - 1],
					options);
			if (bitmap != null) {
				int imgHeight = options.outHeight;
				int imgWidth = options.outWidth;
				// The screen width, keeping the image ratio: 1080 wide and a 500x200 image give 432.
				int ht = Constants.Width * imgHeight / imgWidth;
				ViewGroup.LayoutParams params = iv_question.getLayoutParams();

				// Only the height changes, and the width comes from the layout. The height is
				// integer arithmetic, so multiplying before dividing keeps precision.
				params.height = ht;
				iv_question.setLayoutParams(params);
				iv_question.setImageBitmap(bitmap);

			}
		}
		if (!data.get(count).getOptiona_img().equalsIgnoreCase("null")) {
			iv_optiona.setVisibility(View.VISIBLE);

			String temp[] = data.get(count).getOptiona_img().split("/");
			int len = temp.length;
			bitmap = BitmapFactory.decodeFile(photoPath + temp[len - 1],
					options);
			if (bitmap != null)
			{
				iv_optiona.setImageBitmap(bitmap);
			}
		}

		if (!data.get(count).getOptionb_img().equalsIgnoreCase("null")) {
			iv_optionb.setVisibility(View.VISIBLE);
			String temp[] = data.get(count).getOptionb_img().split("/");
			int len = temp.length;
			bitmap = BitmapFactory.decodeFile(photoPath + temp[len - 1],
					options);
			if (bitmap != null)
			{
				iv_optionb.setImageBitmap(bitmap);
			}
		}
		if (!data.get(count).getOptionc_img().equalsIgnoreCase("null")) {
			iv_optionc.setVisibility(View.VISIBLE);
			String temp[] = data.get(count).getOptionc_img().split("/");
			int len = temp.length;
			bitmap = BitmapFactory.decodeFile(photoPath + temp[len - 1],
					options);
			if (bitmap != null)
			{
				iv_optionc.setImageBitmap(bitmap);
			}
		}
		if (!data.get(count).getOptiond_img().equalsIgnoreCase("null")) {
			iv_optiond.setVisibility(View.VISIBLE);
			String temp[] = data.get(count).getOptiond_img().split("/");
			int len = temp.length;
			bitmap = BitmapFactory.decodeFile(photoPath + temp[len - 1],
					options);
			if (bitmap != null)
			{
				iv_optiond.setImageBitmap(bitmap);
			}
		}
		if (!data.get(count).getOptione_img().equalsIgnoreCase("null")) {
			iv_optione.setVisibility(View.VISIBLE);
			String temp[] = data.get(count).getOptione_img().split("/");
			int len = temp.length;
			bitmap = BitmapFactory.decodeFile(photoPath + temp[len - 1],
					options);
			if (bitmap != null)
			{
				iv_optione.setImageBitmap(bitmap);
			}
		}

		if (!data.get(count).getSolution_img().equalsIgnoreCase("null")) {
			iv_solution.setVisibility(View.VISIBLE);
			String temp[] = data.get(count).getSolution_img().split("/");
			int len = temp.length;
			bitmap = BitmapFactory.decodeFile(photoPath + temp[len - 1],
					options);
			if (bitmap != null) {
				int imgHeight = options.outHeight;
				int imgWidth = options.outWidth;
				// Same scaling as the question image: a width of 720 and a 300x150 file give
				// 720*150/300 = 360.
				int ht = Constants.Width * imgHeight / imgWidth;
				ViewGroup.LayoutParams params = iv_solution.getLayoutParams();
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ht, getResources().getDisplayMetrics());
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imgWidth,
						getResources().getDisplayMetrics());
				params.height = ht;
				iv_solution.setLayoutParams(params);
				iv_solution.setImageBitmap(bitmap);
			}
		}
		// Each text passes through Html.fromHtml, so markup in the stored values is rendered
		// rather than shown as raw tags.
		tv_question.setText(Html.fromHtml(data.get(count).getQuestion()));
		tv_optiona.setText(Html.fromHtml(data.get(count).getOptiona()));
		tv_optionb.setText(Html.fromHtml(data.get(count).getOptionb()));
		tv_optionc.setText(Html.fromHtml(data.get(count).getOptionc()));
		tv_optiond.setText(Html.fromHtml(data.get(count).getOptiond()));
		tv_optione.setText(Html.fromHtml(data.get(count).getOptione()));
		tv_hint.setText(Html.fromHtml(data.get(count).getHint()));

		// A solution of "null" gives an empty text instead of showing the word.
		if(data.get(count).getSolution().equalsIgnoreCase("null"))
			tv_solution.setText("");
		else
			tv_solution.setText(Html.fromHtml(data.get(count).getSolution()));
		// Highlight the chosen option: green if right, red otherwise
		try {

			// ques_answer names the picked option as a letter from a to e, compared ignoring case;
			// any other value leaves every option untinted, because all tints were cleared above.
			// ques_status "R", in any case, selects green, and every other status selects red. A
			// missing key throws JSONException, which is caught after all views are already
			// filled.
			if (object.getString("ques_answer").equalsIgnoreCase("a")) {
				if (object.getString("ques_status").equalsIgnoreCase("R")) {
					checkAnswer_ifno("a", lay_optiona, "#33009900");
				} else {
					checkAnswer_ifno("a", lay_optiona, "#33ff0000");
				}

			} else
			if (object.getString("ques_answer").equalsIgnoreCase("b")) {
				if (object.getString("ques_status").equalsIgnoreCase("R")) {
					checkAnswer_ifno("b", lay_optionb, "#33009900");
				} else {
					checkAnswer_ifno("b", lay_optionb, "#33ff0000");
				}
			} else
			if (object.getString("ques_answer").equalsIgnoreCase("c")) {
				if (object.getString("ques_status").equalsIgnoreCase("R")) {
					checkAnswer_ifno("c", lay_optionc, "#33009900");
				} else {
					checkAnswer_ifno("c", lay_optionc, "#33ff0000");
				}

			} else
			if (object.getString("ques_answer").equalsIgnoreCase("d")) {
				if (object.getString("ques_status").equalsIgnoreCase("R")) {
					checkAnswer_ifno("d", lay_optiond, "#33009900");
				} else {
					checkAnswer_ifno("d", lay_optiond, "#33ff0000");
				}

			} else
			if (object.getString("ques_answer").equalsIgnoreCase("e")) {
				if (object.getString("ques_status").equalsIgnoreCase("R")) {
					checkAnswer_ifno("e", lay_optione, "#33009900");
				} else {
					checkAnswer_ifno("e", lay_optione, "#33ff0000");
				}
			}
		}catch(JSONException e){

		}


	}

	/**
	 * Holds the parsed fragment argument. It is assigned in onCreateView before getQuestion runs,
	 * and setQuestion reads the answer and status from it.
	 */
	JSONObject object = null;

	/**
	 * Expects object.question to hold id, testid, sub_test_name and jsondata. jsondata is JSON
	 * text whose data member has the keys question, "option a" to "option e", answer, hint and
	 * solution, each with value and image members. Any missing key throws JSONException, which is
	 * caught before data.add, so no item is added and setQuestion is not called.
	 */
	public void getQuestion(JSONObject object) {
		try {

			JSONObject object_main = object.getJSONObject("question");
			// jsondata is parsed a second time because it arrives as a string, not as a nested
			// object.
			JSONObject object_data = new JSONObject(object_main.getString("jsondata"));
			object_data = object_data.getJSONObject("data");
			JSONObject object_question = object_data.getJSONObject("question");
			JSONObject object_optiona = object_data.getJSONObject("option a");
			JSONObject object_optionb = object_data.getJSONObject("option b");
			JSONObject object_optionc = object_data.getJSONObject("option c");
			JSONObject object_optiond = object_data.getJSONObject("option d");
			JSONObject object_optione = object_data.getJSONObject("option e");
			JSONObject object_answer = object_data.getJSONObject("answer");
			JSONObject object_hint = object_data.getJSONObject("hint");
			JSONObject object_solution = object_data.getJSONObject("solution");

			// Values are passed in this order: id, testid and sub_test_name, then hint text ahead
			// of question text, options a to e, answer and solution, then the images for hint,
			// question, options and solution, then "no" and five empty strings.
			data.add(new Question_getset_new(object.getJSONObject("question").getInt("id"),
					object.getJSONObject("question").getString("testid"),
					object.getJSONObject("question").getString("sub_test_name"),
					object_hint.getString("value"), object_question.getString("value"),
					object_optiona.getString("value"),object_optionb.getString("value"), object_optionc.getString("value"),
					object_optiond.getString("value"),object_optione.getString("value"),object_answer.getString("value"),
					object_solution.getString("value"), object_hint.getString("image"),object_question.getString("image"),
					object_optiona.getString("image"),object_optionb.getString("image"),object_optionc.getString("image"),
					object_optiond.getString("image"),object_optione.getString("image"),object_solution.getString("image"),
					"no","", "", "","",""));

			// Called only after the add, since setQuestion reads data at index count, which is 0,
			// and would throw on an empty list.
			setQuestion();
		}catch (JSONException e){

		}
	}

}
