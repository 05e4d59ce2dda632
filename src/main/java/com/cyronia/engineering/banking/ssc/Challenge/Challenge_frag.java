/*
 * Shows a paged list of challenges fetched by POST from the server, and opens a topic-picking
 * dialog when the user starts a new challenge. getData runs on resume, on swipe-to-refresh and
 * when scrolling nears the end. It sends the page number held in index; its response either builds
 * a fresh adapter for page 1 or appends to the existing one, then advances index. item_count keeps
 * the size of the last page received and decides whether scrolling may load another. getSubject
 * fetches topics and adds a ChallengeSubject dialog built from them. Both requests share one
 * lazily created Volley queue, which onDestroy stops.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.cyronia.engineering.banking.ssc.HomeActivity;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.EndlessRecyclerViewScrollListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Challenge_frag extends Fragment {
    HomeActivity activity;
    FloatingActionButton floatingActionMenu;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressWheel wheelbar;
    RecyclerView list;
    Challenge_frag_adapter adapter;
    AppCompatTextView tv_startchallenge;
    /**
     * Page number sent with the next getData request, starting at 1; refresh and resume set it
     * back to 1 so the response replaces the list instead of appending.
     */
    int index = 1;
    EndlessRecyclerViewScrollListener endless;
    /**
     * Size of the last non-empty page from a successful response, and zero after a fail status, a
     * parse error or a network error, which stops endless loading.
     */
    int item_count = 0;
    Typeface font_demi;
    View rootView;
    /**
     * Created by whichever of getData or getSubject runs first, then reused by both.
     */
    RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.challenge_frag, container, false);
        // activity is assigned in onAttach, which runs before onCreateView, so it is set here.
        font_demi = Typeface.createFromAsset(activity.getAssets(), "avenirnextdemibold.ttf");
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        floatingActionMenu = rootView.findViewById(R.id.menu2);
        wheelbar=rootView.findViewById(R.id.progress_wheel);
        tv_startchallenge=rootView.findViewById(R.id.tv_startchallenge);
        tv_startchallenge.setTypeface(font_demi);
        list = rootView.findViewById(R.id.recyclerView);
        final LinearLayoutManager manager=new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        // endless is assigned further down, but this listener only fires on a user swipe, after
        // onCreateView has finished.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                endless.resetState();
                index = 1;
                getData();
            }
        });

        endless=new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                CommonUtils.Logg("page", "" + page);
                // A page of 10 items sets item_count to 10, so scrolling requests the next page; a
                // page of 7 leaves it at 7 and no further request is made. The wheel is hidden
                // again in both listeners of getData.
                if (item_count > 9) {
                    wheelbar.setVisibility(View.VISIBLE);
                    getData();
                }
            }
        };
        list.addOnScrollListener(endless);
        tv_startchallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a back-stack transaction that removes any fragment already tagged
                // "dialog", then fetches topics; the floating button below does the same.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                getSubject(ft);
            }
        });
        floatingActionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                getSubject(ft);
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=(HomeActivity)context;
    }

    @Override
    public void onResume() {
        // Reloads from page 1 every time the fragment becomes visible; the null check guards the
        // case where the scroll listener was never created.
        if (endless != null)
            endless.resetState();
        index = 1;
        getData();
        CommonUtils.Logg("challenge_frag","onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so queued requests are not processed after the fragment is
        // gone.
        if (queue != null)
            queue.stop();
    }

    public void getData() {
        // Volley's inbuilt class to make Http requests
        if (queue == null) queue = Volley.newRequestQueue(activity);
        String URL = Constants.URL_LV + "getchallenge";
        // Spaces in the base URL are encoded as %20 so the request URL is valid.
        URL = URL.replace(" ", "%20");
        CommonUtils.Logg("getchallenge", URL);
        final StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        CommonUtils.Logg("responsegetchallenge", response);
                        // Clears the refresh spinner first, so an empty response, which skips the
                        // block below, does not leave it spinning.
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            if (response.length() > 0) {
                                JSONObject object = new JSONObject(response);
                                // On success with a non-empty array, page 1 creates a new adapter,
                                // shows the list and the button and hides the start prompt; later
                                // pages append to the adapter. Either way index grows, so after
                                // page 1 loads, index is 2 and the next request sends page=2.
                                if (object.getString("status").equalsIgnoreCase("success")) {
                                    if (object.has("challenge")) {
                                        if (object.getJSONArray("challenge").length() > 0) {
                                            item_count = object.getJSONArray("challenge").length();
                                            if (index == 1) {
                                                floatingActionMenu.setVisibility(View.VISIBLE);
                                                list.setVisibility(View.VISIBLE);
                                                tv_startchallenge.setVisibility(View.GONE);
                                                adapter = new Challenge_frag_adapter(activity, object.getJSONArray("challenge"));
                                                list.setAdapter(adapter);
                                                index++;
                                            } else {
                                                adapter.addItem(object.getJSONArray("challenge"));
                                                adapter.notifyDataSetChanged();
                                                index++;
                                            }

                                        } else {
                                            // A successful but empty array hides the list and
                                            // shows the start prompt whatever page was asked for.
                                            list.setVisibility(View.GONE);
                                            tv_startchallenge.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else if (object.getString("status").equalsIgnoreCase("fail")) {
                                    // A fail status stops endless loading; the start prompt and
                                    // the hidden button appear only when the first page comes back
                                    // empty.
                                    item_count = 0;
                                    if (object.has("challenge")) {
                                        if (object.getJSONArray("challenge").length() < 1 & index == 1) {
                                            tv_startchallenge.setVisibility(View.VISIBLE);
                                            floatingActionMenu.setVisibility(View.GONE);
                                            list.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                wheelbar.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            // Any exception, such as malformed JSON or a missing "status" key,
                            // stops further loading and hides both progress indicators.
                            item_count = 0;
                            wheelbar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                wheelbar.setVisibility(View.GONE);
                item_count = 0;
                // The toast needs an attached activity, which may be gone when a late error
                // arrives.
                if (getActivity() == null) return;
                CommonUtils.toast(getActivity(), CommonUtils.volleyerror(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", Constants.User_Email);
                params.put("admission_no", Constants.addmissionno);
                params.put("page", "" + index);
                CommonUtils.Logg("getchallenge params", params.toString());
                return params;
            }
        };
        // Caching is off so every page and every refresh comes from the network.
        request.setShouldCache(false);
        int socketTimeout = 20000;
        // Twenty-second timeout with one retry; Volley grows the timeout by its own size times the
        // multiplier, so the retry waits 40 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    private void getSubject(final FragmentTransaction ft) {
        // A blocking spinner with a custom layout and a transparent background that neither a back
        // press nor an outside touch can dismiss; only the two listeners below close it.
        final ProgressDialog progress = ProgressDialog.show(activity, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress.show();
        if (queue == null) queue = Volley.newRequestQueue(activity);
        String URL = Constants.URL_LV + "gettopics";
        URL = URL.replace(" ", "%20");
        CommonUtils.Logg("getsubject url", URL);
        final StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is dismissed before the activity check so it does not stay
                        // on screen after a late response.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        // The answer can come after the user has left the tab.
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            CommonUtils.Logg("get_college res", response);
                            // The status only has to contain "true". The topics array is passed to
                            // the dialog as a string argument under "data".
                            if (object.getString("status").contains("true")) {
                                ChallengeSubject dialog = new ChallengeSubject();
                                Bundle bundle = new Bundle();
                                bundle.putString("data", "" + object.getJSONArray("data"));
                                dialog.setArguments(bundle);
                                // commitAllowingStateLoss lets the dialog be added even if the
                                // activity has already saved its state, where a plain commit would
                                // throw.
                                getFragmentManager().beginTransaction()
                                        .add(dialog, "dialog").commitAllowingStateLoss();
                            }

                        } catch (JSONException e) {
                            // A parse error is only logged: no dialog is shown and the user gets
                            // no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                // Shows the text that CommonUtils derives from the Volley error, then closes the
                // spinner.
                CommonUtils.toast(getActivity(), CommonUtils.volleyerror(error));
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", Constants.User_Email);
                params.put("admission_no", Constants.addmissionno);
                params.put("type", "1");
                CommonUtils.Logg("getsubjects", params + "");
                return params;
            }
        };
        // Same cache and retry settings as getData: no caching, a 20-second timeout and one retry.
        request.setShouldCache(false);
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }
}
