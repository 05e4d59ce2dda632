/*
 * Loads a paged list of mentors from the mentor_list endpoint into a vertical RecyclerView inside
 * a fragment. onCreateView wires two triggers: pull-to-refresh resets index to 0, and the
 * endless-scroll listener increments it. Both triggers, like the first load, call volley, which
 * posts the current index and either replaces or extends the adapter. The request queue is created
 * lazily on first use and stopped in onDestroy. The context kept in onAttach feeds the layout
 * manager, the queue and the adapter. index is shared between its callers and the request's
 * getParams, which Volley calls when it builds the body for sending, not when the request is
 * created.
 */
package com.cyronia.engineering.banking.ssc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.cyronia.engineering.banking.ssc.adapter.Mentor_list_adapter;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.EndlessRecyclerViewScrollListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Mantor_List extends Fragment{

    RecyclerView rv_mentors;
    Mentor_list_adapter adapter;
    View rootView;
    Context context;
    /**
     * Holds only the first page of results: it starts empty and is replaced when index is 0, while
     * later pages go straight into the adapter.
     */
    JSONArray data;
    ProgressWheel progressWheel;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number sent as the "index" parameter, 0 for the first page.
     */
    int index = 0;
    RequestQueue queue;

    public Mantor_List() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(Context context) {
        // The context is stored before any view is made, because onCreateView and volley both use
        // it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.mentor_list_activity, container, false);

        rv_mentors = rootView.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_mentors.setLayoutManager(linearLayoutManager);
        rv_mentors.setHasFixedSize(true);
        swipeRefreshLayout= rootView.findViewById(R.id.swipe_refresh_layout);
        progressWheel = rootView.findViewById(R.id.progress_wheel);
        data = new JSONArray();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next response replace data and build a new adapter
                // instead of appending.
                index =0;
                volley();
            }
        });
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Because data keeps only the first page, this test depends on that page's size. A
                // first page of 10 items gives 10 % 10 == 0, so each onLoadMore asks for the next
                // index. A first page of 7 gives 7, so no more pages are requested. An empty first
                // page gives 0 and also passes.
                if(data.length() % 10 == 0)
                {
                    progressWheel.setVisibility(View.VISIBLE);
                    index+=1;
                    volley();
                }
            }
        };
        rv_mentors.addOnScrollListener(scrollListener);
        // The first load runs at view creation with index 0.
        volley();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so no further requests go out once the
        // fragment is destroyed.
        if (queue != null) queue.stop();
    }

    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Removes children before the directory itself, since File.delete only deletes an empty
     * directory. It stops and returns false at the first entry that fails, and also returns false
     * for null or for a path that is neither a file nor a directory.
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
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Posts user_id and the current index to mentor_list through the fragment's one request
     * queue, made on the first call. On "success", the first page replaces data and the adapter;
     * a later page is added below.
     */
    private void volley() {
        String url = Constants.URL_LV+"mentor_list";
        CommonUtils.Logg("mentor_list", url);
        // Created on the first call and reused afterwards, so every page goes through the one
        // queue that onDestroy stops.
        if (queue == null) queue = Volley.newRequestQueue(context);
        StringRequest mentor_list = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An answer that comes after the fragment left its screen has nowhere to show.
                if (getActivity() == null) return;
                CommonUtils.Logg("response", response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    if(jobj.has("status"))
                    {
                        if(jobj.getString("status").equalsIgnoreCase("success"))
                        {
                            if (index == 0) {
                                data = jobj.getJSONArray("data");
                                adapter = new Mentor_list_adapter(context, jobj.getJSONArray("data"));
                                rv_mentors.setAdapter(adapter);
                            } else {
                                adapter.addItem(jobj.getJSONArray("data"));
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            // A status other than success shows the server's message. A reply
                            // without status also reads message; if that key is absent, the
                            // JSONException path clears only the pull-to-refresh indicator and
                            // leaves the progress wheel as it was.
                            CommonUtils.toast(getActivity(),jobj.getString("message"));
                        }
                    }else{
                        CommonUtils.toast(getActivity(),jobj.getString("message"));
                    }
                    progressWheel.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                progressWheel.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                CommonUtils.toast(getActivity(), CommonUtils.volleyerror(error));
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", Constants.User_Email);
                params.put("index", "" + index);
                CommonUtils.Logg("param_mentorlist",params.toString());
                return params;
            }
        };
        // With caching off, each page, including a refresh of page 0, is fetched from the server
        // rather than from Volley's cache.
        mentor_list.setShouldCache(false);
        // Sets a 30 000 ms timeout and one retry. With a multiplier of 1.0, Volley grows the
        // timeout by 30 000 to 60 000 ms for that retry, so a failing request can run about 90 s
        // before onErrorResponse.
        mentor_list.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(mentor_list);
    }
}
