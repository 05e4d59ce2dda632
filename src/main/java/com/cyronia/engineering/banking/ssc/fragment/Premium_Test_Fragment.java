/*
 * Posts the student's email and admission number to one of two endpoints, chosen by the history
 * flag, and fills the RecyclerView from the response with one adapter or the other. The two tab
 * labels set history and then fetch, onResume fetches with the current flag, and one RequestQueue
 * is created lazily and stopped in onDestroy. A response is dropped when the fragment has no
 * activity or when the flag has changed since sending, so only the latest tab's list is shown.
 */
package com.cyronia.engineering.banking.ssc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.OnlineExam_filter;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.adapter.PremiumTest_All_Adapter;
import com.cyronia.engineering.banking.ssc.adapter.PremiumTest_userHistory;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The premium tests tab of the home screen: the premium tests (premiumtest) or the student's history of them
 * (premiumtest_history), and the wallet balance both answers carry, kept in Constants.Point for the payment
 * dialog. Utility refreshes the list through the static adapter after a test's images are downloaded.
 */
public class Premium_Test_Fragment extends Fragment {

    /**
     * Replaced on every all-tests response and left as it is by history responses, so it can refer
     * to a list that is not currently shown.
     */
    public static PremiumTest_All_Adapter adapter;
    RecyclerView list;
    TextView emptyview, tv_wallet;
    /**
     * false shows all tests and true shows the history; it starts false, so the first fetch loads
     * all tests.
     */
    boolean history;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.premium_test_fragment, container, false);
        list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyview = view.findViewById(R.id.emptyview);
        tv_wallet = view.findViewById(R.id.tv_wallet);
        view.findViewById(R.id.tv_alltests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history = false;
                getData();
            }
        });
        view.findViewById(R.id.tv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history = true;
                getData();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when no fetch ever ran, so the check avoids stopping a queue that was never
        // created.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Again on every return: a payment or a played test changes the price, rank and balance.
        getData();
    }

    public void getData() {
        JSONObject params = new JSONObject();
        try {
            params.put("email", Constants.User_Email);
            params.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captured at send time, so a reply from a tab the user has left is ignored. For example,
        // tap history (mine is true), then all tests: the history reply sees history false and
        // returns.
        final boolean mine = history;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                Constants.URL_LV + (mine ? "premiumtest_history" : "premiumtest"), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null || mine != history) {
                    return;
                }
                ArrayList<Home_getset> tests = new ArrayList<>();
                try {
                    // The wallet is read first, so if it is missing the catch runs with an empty
                    // list, the empty view shows, and the balance text keeps its old value.
                    Constants.Point = response.getString("wallet");
                    tv_wallet.setText("Wallet Rs. " + Constants.Point);
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // A bad element stops the loop, but the tests parsed before it stay in the
                        // list and are still shown.
                        tests.add(OnlineExam_filter.item(data.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    CommonUtils.Logg("premiumtest", "" + e);
                }
                if (mine) {
                    list.setAdapter(new PremiumTest_userHistory(getActivity(), tests, "history"));
                } else {
                    adapter = new PremiumTest_All_Adapter(getActivity(), tests, "premiumtest_all");
                    list.setAdapter(adapter);
                }
                // The empty view is visible whenever no test was parsed, whether the server sent
                // none or parsing failed before the first element.
                emptyview.setVisibility(tests.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    CommonUtils.toast(getActivity(), CommonUtils.volleyerror(error));
                }
            }
        });
        // Caching is off, so every resume and every tab tap reaches the server.
        request.setShouldCache(false);
        // The queue is created on the first fetch and reused afterwards, with getActivity
        // supplying its context.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }
}
