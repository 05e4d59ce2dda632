/*
 * Shows a rounded bottom sheet where the user picks a star rating and types a comment, then posts
 * them with an id taken from the fragment arguments. The rating bar listener keeps numStars
 * current, and the submit button checks it before calling sendQuery. sendQuery shows a blocking
 * progress dialog, builds a form-encoded Volley POST and closes the sheet once the reply parses.
 * The form fields are read from the bundle, numStars and the text box when Volley asks for them,
 * not when submit is pressed.
 */
package com.cyronia.engineering.banking.ssc.newScreens.QueryForms

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.cyronia.engineering.banking.ssc.R
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.RounderBorderDialog.RoundedBottomSheetDialogFragment
import com.cyronia.engineering.banking.ssc.utils.CommonUtils
import com.cyronia.engineering.banking.ssc.utils.Constants
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class Feedbackform_BottomSheetDialog : RoundedBottomSheetDialogFragment() {
    var page = 1
    lateinit var sheetView: View
    lateinit var pref: UserSharedPreferences
    lateinit var etfeedback: EditText
    lateinit var ratingBar: RatingBar
    /**
     * Zero means no star has been chosen; the submit handler relies on this to block sending.
     */
    var numStars = 0f
    lateinit var submit: Button
    lateinit var close: ImageView
    lateinit var bundle: Bundle
    var pd: ProgressDialog? = null
    lateinit var type:String
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sheetView = inflater.inflate(R.layout.feedbackform, container, false)
        // Throws if the fragment is shown without arguments; the bundle must also hold "id", which
        // getParams reads later.
        bundle = arguments!!
        etfeedback = sheetView.findViewById(R.id.etfeedback)
        ratingBar = sheetView.findViewById<RatingBar>(R.id.rBar)
        ratingBar.setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(
                ratingBar: RatingBar,
                rating: Float,
                fromUser: Boolean) {
                // Holds the latest rating from either the user or code, so submit always sees the
                // current value.
                numStars = rating

                Log.e("numstars",  numStars.toString()+"0000")
            }

        })
        submit=sheetView.findViewById(R.id.submit)
        submit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A rating of exactly 0 is treated as unrated, so the sheet stays open and only a
                // toast is shown.
                if (numStars!=0f){
                    sendQuery()
                }
                else{
                    Toast.makeText(context,"Please give rating",Toast.LENGTH_SHORT).show()
                }

            }

        })
        close=sheetView.findViewById(R.id.close)
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })

        return sheetView
    }

    private fun sendQuery() {
        pd = ProgressDialog(context)
        pd!!.setMessage("loading")
        pd!!.setCancelable(false)
        pd!!.show()
        val queue = Volley.newRequestQueue(context)
        val stringRequest: StringRequest = object : StringRequest(
            Method.POST,
            Constants.URL_LV + "addfeedback",
            object : Response.Listener<String?> {
                override fun onResponse(response: String?) {
                    // The progress dialog is dismissed before parsing, so it closes even if the
                    // body is not valid JSON.
                    pd!!.dismiss()
                    Log.e("response", response)
                    try {
                        val jo = JSONObject(response)
                        Toast.makeText(context,jo.getString("message"),Toast.LENGTH_SHORT).show()
                        // The sheet closes only when the reply parses and has a "message" key;
                        // otherwise the JSONException is caught and the sheet stays open for
                        // another try.
                        dismiss()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        pd!!.dismiss()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    CommonUtils.volleyerror(error)
                    pd!!.dismiss()
                }
            }) {
            // Volley calls this while building the request body, so the values are read at that
            // moment.
            protected override fun getParams(): MutableMap<String?, String?> {
                val params = HashMap<String?, String?>()
                // Throws if the arguments carry no "id" string.
                val id=bundle.getString("id")!!
                params["id"] = id
                // The float is sent as text, so 3.5 stars becomes "3.5" and 4 stars becomes "4.0".
                params["rating"] = numStars.toString()
                params["comment"]=etfeedback.getText().toString()

                Log.e("get_assignments", "" + params.toString())
                return params
            }


        }
        stringRequest.setShouldCache(false)
        // Allows one retry after a 20000 ms timeout; with a backoff multiplier of 1.0 the timeout
        // doubles, so the retry waits up to 40000 ms.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            1,
            1.0f
        )
        // A new request queue is created on each submit, and the request is added to it.
        queue.add(stringRequest)
    }
}
