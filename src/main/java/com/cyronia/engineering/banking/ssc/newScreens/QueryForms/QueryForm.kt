/*
 * Collects a support query from the user and sends it to the server, with an optional image
 * attachment. onCreate wires the views and starts loadItemList, which fills the spinner with issue
 * names fetched from the server. Picking a spinner item stores it in issue, and picking an image
 * stores its JPEG bytes in bytes. Save checks both form fields before calling sendQuery, which
 * posts the form and, only when bytes is set, chains into uploadImage with the id the server
 * returns; the activity finishes once the last step succeeds.
 */
package com.cyronia.engineering.banking.ssc.newScreens.QueryForms

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.toolbox.Volley
import com.jaredrummler.materialspinner.MaterialSpinner
import com.jaredrummler.materialspinner.MaterialSpinnerAdapter
import com.cyronia.engineering.banking.ssc.R
import com.cyronia.engineering.banking.ssc.utils.CommonUtils
import com.cyronia.engineering.banking.ssc.utils.Constants
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class QueryForm : AppCompatActivity() {
    lateinit var reset: Button
    lateinit var save: Button
    var toolbar: Toolbar? = null
    var toolbartitle: TextView? = null
    lateinit var itemList: ArrayList<String>
    lateinit var choosefile:Button
    lateinit var spinner: MaterialSpinner
    /**
     * An empty string means no issue has been chosen yet; the save handler checks for exactly this
     * value.
     */
    var issue: String = ""
    lateinit var etenterdetails: EditText
    lateinit var tvfilename: TextView
    /**
     * JPEG-compressed image chosen by the user, or null when there is no attachment; the reset
     * button clears it and sendQuery's success handler reads it to decide whether to upload.
     */
    var bytes: ByteArray? = null
    lateinit var preferences: UserSharedPreferences
    /**
     * Created and shown by sendQuery and dismissed from that request's listeners.
     */
    var pd:ProgressDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_form)
        preferences = UserSharedPreferences.getInstance(this)
        toolbar = findViewById(R.id.toolbar)
        toolbartitle = toolbar?.findViewById(R.id.headertextid) as TextView
        toolbartitle?.setText("Query Submit")

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar!!.setNavigationOnClickListener { finish() }
        etenterdetails = findViewById(R.id.etenterdetails)
        tvfilename = findViewById(R.id.tvfilename)
        itemList = ArrayList()
        // The spinner field is only assigned on the next line, but Volley delivers the response on
        // the main thread after onCreate returns, so the listener finds it set.
        loadItemList()
        spinner = findViewById(R.id.spinner)
        spinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<String?> {
            override fun onItemSelected(
                view: MaterialSpinner,
                position: Int,
                id: Long,
                item: String?
            ) {
                // A null item leaves the previously stored issue unchanged.
                if (item!=null) {
                    issue = item
                }
            }
        })
        choosefile= findViewById(R.id.choosefile)
        choosefile.setOnClickListener {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            openImageChooser()
        }
        reset = findViewById(R.id.reset)
        // Clears the details text, the shown file name and the attachment; the spinner selection
        // and issue are kept.
        reset.setOnClickListener {
            etenterdetails.setText("")
            tvfilename.setText("")
            bytes = null
        }
        save = findViewById(R.id.save)
        save.setOnClickListener {
            // The issue is checked first, then the details, so only one toast appears; sendQuery
            // runs only when both are non-empty.
            if (issue!="") {
                if (etenterdetails.text.isNotEmpty()) {
                    sendQuery()
                }
                else
                    Toast.makeText(this,"Please enter issue detail", Toast.LENGTH_SHORT).show()

            }
            else
                Toast.makeText(this,"Please select issue", Toast.LENGTH_SHORT).show()



        }

    }
    /**
     * The chooser is limited to image types, and request code 100 is the value onActivityResult
     * matches.
     */
    private fun openImageChooser() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100)
    }


    /**
     * Only request code 100 is handled and resultCode is not inspected, so any returned URI is
     * used. An early return leaves bytes holding whatever image was picked before.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==100)
        {
            Log.e("data","${data}")
            val imageUri = data?.getData()
            Log.e("data2","${imageUri} - ${imageUri?.path} - ")
            // Nothing was picked (e.g. the chooser was cancelled)
            if (imageUri == null) {
                return
            }
            Log.e("data3","- ${getRealPathFromURI_API19(this,imageUri)}")
            tvfilename.setText(imageUri.toString())
            val file: File = File(getRealPathFromURI_API19(this,imageUri))
            // The full bitmap is decoded in memory and then re-encoded by getBytesFromBitmap;
            // whatever the source format, the stored bytes are JPEG.
            var bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)
            bytes=getBytesFromBitmap(bitmap)

        }
    }
    /**
     * Writes the bitmap as JPEG at quality 70 into an in-memory stream and returns its contents.
     */
    fun getBytesFromBitmap(bitmap: Bitmap): ByteArray? {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream)
        return stream.toByteArray()
    }

    /**
     * Returns an empty string when the media provider has no matching row, or the fixed text below
     * for any other provider.
     */
    fun getRealPathFromURI_API19(context: Context, uri: Uri): String {
        var filePath: String = ""
        var wholeID: String
        if (uri.host!!.contains("com.android.providers.media")) {
            // For a document id such as "image:42", the split below yields "42", which becomes the
            // _ID value in the MediaStore query.
            wholeID = DocumentsContract.getDocumentId(uri)
            // Split at colon, use second item in the array
            val id = wholeID.split((":").toRegex()).toTypedArray()[1]
            val column = arrayOf(MediaStore.Images.Media.DATA)
            val sel = MediaStore.Images.Media._ID + "=?"
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                column, sel, arrayOf(id), null
            )
            // The column index is looked up once; the value is only read if moveToFirst finds a
            // row, otherwise filePath stays empty.
            val columnIndex = cursor!!.getColumnIndex(column[0])
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex)
            }
            cursor.close()
        } else {
            // Other providers get this fixed text instead of a file path
            return "getRealPathFromURI_BelowAPI11(context,uri)"
        }
        return filePath
    }



    /**
     * Sends GET to the getissue endpoint and expects a JSON object with a status and a data array
     * of objects holding a name. Names are added to itemList in array order, and the spinner
     * adapter is set only after every row is added. Any other status leaves the spinner unfilled,
     * and parse errors are only printed.
     */
    private fun loadItemList() {
        val requestQueue = Volley.newRequestQueue(this)

        val request: com.android.volley.toolbox.StringRequest =
            object : com.android.volley.toolbox.StringRequest(Method.GET, Constants.URL_LV + "getissue",
                com.android.volley.Response.Listener<String?> { response ->
                    Log.e("response", response)
                    try {
                        val jObj = JSONObject(response)

                        // The status is read as a string and compared with "true".
                        if (jObj.getString("status").equals("true")) {

                            val data: JSONArray = jObj.getJSONArray("data")
                            for (i in 0 until data.length()) {
                                val row = data.getJSONObject(i)
                                itemList.add(row.getString("name"))

                            }
                            val adapter = MaterialSpinnerAdapter(this@QueryForm, itemList)
                            spinner.setAdapter(adapter)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }
                },
                com.android.volley.Response.ErrorListener { error ->
                    CommonUtils.volleyerror(error)
                }) {
            }
        // Responses are not cached, and the timeout is 20000 ms with Volley's default retry count
        // and backoff; the other two requests use the same settings.
        request.setShouldCache(false)
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue.add(request)
    }

    /**
     * Shows a non-cancelable progress dialog, then posts the query fields to the addsupport
     * endpoint.
     */
    private fun sendQuery() {
        pd= ProgressDialog(this)
        pd?.setMessage("loading")
        pd?.setCancelable(false)
        pd!!.show()
        val requestQueue = Volley.newRequestQueue(this)

        val request: com.android.volley.toolbox.StringRequest =
            object : com.android.volley.toolbox.StringRequest(Method.POST, Constants.URL_LV + "addsupport",
                com.android.volley.Response.Listener<String?> { response ->
                    pd!!.dismiss()
                    Log.e("response", response)
                    try {
                        val jObj = JSONObject(response)

                        // On success the data field carries the id that uploadImage attaches the
                        // image to. Without an image the activity closes at once; with one it
                        // stays open until the upload succeeds.
                        if (jObj.getString("status").equals("true")) {
                            if (bytes!=null) {
                                uploadImage(jObj.getString("data"))
                            }
                            else
                                finish()

                        }
                        else
                            Toast.makeText(this@QueryForm,jObj.getString("message"), Toast.LENGTH_SHORT).show()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        pd!!.dismiss()
                    }
                },
                com.android.volley.Response.ErrorListener { error ->
                    CommonUtils.volleyerror(error)
                    pd!!.dismiss()
                }) {
                // Volley calls this when it builds the request body, so the issue and details are
                // read at send time. The user's name, roll, class and section come from the stored
                // preferences.
                override fun getParams(): MutableMap<String, String> {
                    val map: MutableMap<String, String> = HashMap()
                    map.put("name",preferences.getname())
                    map.put("std_roll",preferences.getaddmissiono())
                    map.put("issue",issue)
                    map.put("details",etenterdetails.text.toString())
                    map.put("std_class",preferences.getclass())
                    map.put("std_section",preferences.getsection())

                    Log.e("get_assignments", ("" + map.toString()))
                    return map
                }


            }
        request.setShouldCache(false)
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue.add(request)
    }


    /**
     * Sends a multipart POST to the uploadimage endpoint with the query id as a text field and the
     * stored image bytes as the file part. Success closes the activity; on error the failure is
     * reported and the activity stays open, even though the query itself was already saved by
     * sendQuery.
     */
    private fun uploadImage(
        id:String?

    ) {
        Log.e("upload","image")
        val requestQueue = Volley.newRequestQueue(this)
        val multipartRequest: VolleyMultipartRequest =
            object : VolleyMultipartRequest(
                Method.POST, Constants.URL_LV + "uploadimage",
                com.android.volley.Response.Listener<NetworkResponse?> {
                    finish()
                },
                com.android.volley.Response.ErrorListener { error ->
                    CommonUtils.volleyerror(error) }) {
                override fun getParams(): MutableMap<String, String> {
                    val map: MutableMap<String, String> = HashMap()
                    map.put("id",id!!)
                    Log.e("get_assignments", ("" + map.toString()))
                    return map
                }


                // The image goes under the part key "file" with a fixed file name, so every upload
                // is sent under the same name.
                override fun getByteData(): MutableMap<String, VolleyMultipartRequest.DataPart> {
                    val params: MutableMap<String, VolleyMultipartRequest.DataPart> = HashMap()

                    params["file"] = VolleyMultipartRequest.DataPart(
                        "file_avatar.jpg",
                        bytes,
                        ""
                    )
                    Log.e("get_assignments", ("" + params.toString()))
                    return params
                }
            }
        multipartRequest.setShouldCache(false)
        multipartRequest.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue.add(multipartRequest)
    }
}
