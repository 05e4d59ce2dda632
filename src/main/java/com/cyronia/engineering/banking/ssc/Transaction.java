/*
 * Runs a purchase through the PaytmPGService SDK, then records it on the app server.
 * PAYMENT_REQUEST creates an order id and posts the order fields to the server to get a checksum.
 * It passes the returned checksum and callback URL to onStartTransaction, which starts the
 * production payment flow with the same fields. On a TXN_SUCCESS status, fieldtype chooses the
 * follow-up: volleyinsertpaymentinfo for "1", "2" and "5", or volley_follow for "9". The order id
 * lives in a static field read by both steps, so PAYMENT_REQUEST must run first.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Transaction {

    String res = "";
    String fieldtype;
    UserSharedPreferences playerpreferences;
    String postid;
    int amount;
    /**
     * Static: set by PAYMENT_REQUEST and read later in getParams and onStartTransaction. A
     * PAYMENT_REQUEST on any instance replaces it.
     */
    public static String orderId;

    /**
     * fieldtype selects the action after payment, while postid and amount go to the server record.
     * The preferences named "playerpreferences" supply the player id for volley_follow.
     */
    public Transaction(Context c, String fieldtype, String postid, int amount) {
        this.fieldtype = fieldtype;
        this.postid = postid;
        this.amount = amount;
        playerpreferences = new UserSharedPreferences(c, "playerpreferences");
    }

    /**
     * Both buttons only close the dialog; refresh does not restart the payment.
     */
    public void internetconnection(Context c) {
        final Dialog da = new Dialog(c);
        da.requestWindowFeature(Window.FEATURE_NO_TITLE);
        da.setContentView(R.layout.network_alert);
        da.show();
        da.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView iv_cancel = da.findViewById(R.id.iv_cancel);
        TextView tv_refresh = da.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                da.dismiss();

            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                da.dismiss();
            }
        });
    }

    public void PAYMENT_REQUEST(final Context c) {

        if (!new NetworkConnection(c).isConnectingToInternet()) {
            internetconnection(c);
            return;
        }
        // Must be set before the request is queued, because Volley calls getParams, which reads
        // orderId, when it builds the body.
        orderId = initOrderId();

        final ProgressDialog pd;
        pd = new ProgressDialog(c);
        pd.setCancelable(true);
        pd.setMessage("Loading Please Wait");
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.show();

        RequestQueue queue = Volley.newRequestQueue(c);
        // Spaces become %20; nothing follows the trailing ? because the fields travel as form
        // parameters.
        String url = (Constants.URL + "Paytm_php1/generateChecksum.php?").replace(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonUtils.Logg("response", response);
                try {
                    if (response.length() > 0) {
                        JSONObject object = new JSONObject(response);
                        if (object.has("data")) {
                            JSONObject data = object.getJSONObject("data");
                            // onStartTransaction resends the same orderId and amount, so the
                            // gateway receives the values the checksum was generated from.
                            onStartTransaction(c, data.getString("CHECKSUMHASH"), data.getString("CALLBACK_URL"));

                        } else {
                            Toast.makeText(c, "Somthing is Wrong Can't Upload, Please Try Againe", Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    pd.dismiss();
                    CommonUtils.Logg("e", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(c, CommonUtils.volleyerror(error));
                pd.dismiss();
            }
        }) {
            // Form fields for the checksum request; "" + amount turns the number into text, so 250
            // is sent as "250".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("MID", "" + Constants.MID);
                params.put("ORDER_ID", orderId);
                params.put("INDUSTRY_TYPE_ID", Constants.INDUSTRY_TYPE_ID);
                params.put("CHANNEL_ID", Constants.CHANNEL_ID);
                params.put("TXN_AMOUNT", "" + amount);
                params.put("WEBSITE", Constants.WEBSITE);
                params.put("EMAIL", Constants.User_Email);

                CommonUtils.Logg("param=", params.toString());
                return params;
            }
        };

        // A 10 s timeout with one retry, whose timeout grows by 10000 × 1.0 to 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1, 1.0f));

        queue.add(stringRequest);
    }

    /**
     * Multiplication binds first, and the two numbers are then appended as text. Draws of 1 and
     * 537 give "ORDER" + "20000" + "537" = "ORDER20000537". The middle part is 10000 or 20000, and
     * the tail is 0 to 9999 with no zero padding.
     */
    private String initOrderId() {
        Random r = new Random(System.currentTimeMillis());
        return "ORDER" + (1 + r.nextInt(2)) * 10000 + r.nextInt(10000);
    }


    public void onStartTransaction(final Context c, String CHECKSUMHASH, String CALLBACK_URL) {
        // The map below must repeat the MID, order id, amount and other fields sent in
        // PAYMENT_REQUEST, plus the checksum and callback URL returned for them.
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", Constants.MID);
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("INDUSTRY_TYPE_ID", Constants.INDUSTRY_TYPE_ID);
        paramMap.put("CHANNEL_ID", Constants.CHANNEL_ID);
        paramMap.put("TXN_AMOUNT", "" + amount);
        paramMap.put("WEBSITE", Constants.WEBSITE);
        paramMap.put("CALLBACK_URL", CALLBACK_URL);
        paramMap.put("CHECKSUMHASH", CHECKSUMHASH);
        paramMap.put("EMAIL", Constants.User_Email);

        CommonUtils.Logg("param paytm map", paramMap + " ");

        // The cast succeeds because paramMap was created as a HashMap.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(Order, null);
        // start payment service call here
        Service.startPaymentTransaction(c, true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                CommonUtils.Logg("someUIErrorOccurred", inErrorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                CommonUtils.Logg("onTransactionResponse0", inResponse.getString("STATUS"));
                CommonUtils.Logg("onTransactionResponse", "" + inResponse);
                // STATUS is compared ignoring case; any other value shows "payment fail" and
                // records nothing.
                if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {

                    try {
                        // Any other fieldtype does nothing after a successful payment. The outer
                        // catch swallows every exception from these branches, including one from a
                        // null fieldtype.
                        if (fieldtype.equals("1")) {
                            volleyinsertpaymentinfo(c);
                        } else if (fieldtype.equals("2")) {
                            try {
                                volleyinsertpaymentinfo(c);
                                // volleyinsertpaymentinfo has already queued its request, so a
                                // JSONException from this parse does not stop the record.
                                new JSONObject(Utility.data.getJsonfield());
                            } catch (JSONException e) {
                            }
                        } else if (fieldtype.equals("5")) {
                            volleyinsertpaymentinfo(c);
                        } else if (fieldtype.equals("9")) {
                            volley_follow(c);
                        }
                    } catch (Exception e) {
                    }

                } else {
                    Toast.makeText(c, "payment fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void networkNotAvailable() {
                CommonUtils.Logg("networkNotAvailable", "networkNotAvailable");

            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                CommonUtils.Logg("clientAuthenticonFailed", inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iError, String inErrorMessage,
                                              String inFailingUrl) {
                CommonUtils.Logg("onErrorLoadingWebPage", "message " + inErrorMessage + " errorcode " + iError + " infailUrl " + inFailingUrl);

            }

            // Backing out of the payment screen triggers no action here.
            @Override
            public void onBackPressedCancelTransaction() {

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                CommonUtils.Logg("onTransactionCancel", "message " + inErrorMessage);
            }

        });
    }

    /**
     * Records a successful payment: amount, email, post id and field type go in the query string
     * with an empty JSON body. The reply's status chooses what opens next.
     */
    public void volleyinsertpaymentinfo(final Context c) {
        final ProgressDialog dialog = new ProgressDialog(c, R.style.AppTheme);
        dialog.setMessage("Loading..Please wait.");
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(c);

        JSONObject param = new JSONObject();
        // replaceAll treats " " as a regex that matches only spaces; other characters, such as an
        // email's @, are sent unchanged.
        String url = (Constants.URL + "newapi2_04/payment_by_online.php?" +
                "amount=" + amount + "&email=" + Constants.User_Email + "&id=" + postid + "&field_type=" + fieldtype)
                .replaceAll(" ", "%20");
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // "status" is required; without it, the JSONException handler closes
                            // the dialog and nothing opens.
                            if (response.getString("status").equals("success")) {


                                if ("2".equals(fieldtype)) {
                                    // For type "2", the test zip named after Utility.data's id is
                                    // checked first. A 200 from checkFile starts the test through
                                    // Utility.startTest; any other value opens Play_new with the
                                    // id as "testid".
                                    int objectFile = Utility.checkFile(Constants.URL + "admin/tests_images/" + Utility.data.getId() + ".zip");
                                    if (objectFile == 200) {
                                        Utility.startTest(c, String.valueOf(Utility.data.getId()));
                                        Log.e("start", "start");
                                    } else {
                                        Intent intent = new Intent(c, Play_new.class);
                                        intent.putExtra("testid", String.valueOf(Utility.data.getId()));
                                        c.startActivity(intent);
                                        Log.e("end", "end");
                                    }

                                } else if ("1".equals(fieldtype)) {
                                    Utility.openPost(c);
                                } else if ("5".equals(fieldtype)) {
                                    Utility.Payment_success(c);
                                }

                            } else {
                                Toast.makeText(c, "Can't Payment", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            dialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();

            }
        });
        // No retry policy is set, so Volley's default timeout and retry apply.
        queue.add(objectRequest);

    }

    /**
     * Records a type "9" payment with form fields. Only a reply whose status is not "success"
     * shows a toast; empty replies, JSON errors and network errors pass silently.
     */
    private void volley_follow(final Context c) {
        String url = Constants.URL + "newapi2_04/payment_group.php?";

        RequestQueue queue = Volley.newRequestQueue(c);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (!jsonObject.getString("status").equals("success")) {
                            Toast.makeText(c, "Can't Payment", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", postid + "");
                params.put("amount", amount + "");
                params.put("email", Constants.User_Email);
                // playerid comes from the preferences opened in the constructor.
                params.put("playerid", playerpreferences.getplayerid());

                return params;
            }
        };
        // A 30 s timeout with one retry, whose timeout grows to 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));

        queue.add(stringRequest);
    }


}
