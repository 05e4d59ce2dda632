/*
 * A dialog fragment that lists subjects from a JSON array string passed in as the "data" argument.
 * Callers build it through newInstance and show it with show. onCreateView parses the string into
 * a Challenge_Sub_Adapter together with the dialog field, which onStart assigns. onCreateDialog
 * pins the window to the top without dimming, and onStart stretches it to full screen. The close
 * button and onPause both dismiss through the stored dialog.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ChallengeSubject extends DialogFragment {
    View rootView;
    RecyclerView recyclerView;
    TextView tv_title;
    ImageView iv_close;
    Typeface font_medium,font_demi;
    Challenge_Sub_Adapter adapter;
    Dialog dialog = null;
    public ChallengeSubject() {}

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Returns a new fragment holding the string under "data", the subjects' JSON array that
     * onCreateView lists. The fragment it is called on is unchanged.
     */
    public ChallengeSubject newInstance(String data) {
        ChallengeSubject f = new ChallengeSubject();
        // Supply data input as an argument.
        Bundle args = new Bundle();
        args.putString("data", data);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        dialog = getDialog();
        // The dialog is stored here, once it exists, for the close button and onPause. Sizing its
        // window to match parent in both directions makes it fill the screen.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL,R.style.FullScreenDialogStyle);
        rootView = inflater.inflate(R.layout.challenge_subject,container);
        iv_close=rootView.findViewById(R.id.iv_close);
        tv_title= rootView.findViewById(R.id.tv_title);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null)
                dialog.dismiss();
            }
        });
        recyclerView=rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Without a "data" argument, the default empty string fails to parse as a JSONArray. The
        // exception is swallowed and the list is left without an adapter.
        String data= getArguments().getString("data","");
        CommonUtils.Logg("data",data+" ");
        // The dialog title is set to the raw JSON string.
        getDialog().setTitle(data);
        try {
            adapter=new Challenge_Sub_Adapter(getActivity(),dialog,new JSONArray(data));
        recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
        }

        font_medium = Typeface.createFromAsset(getActivity().getAssets(), "avenirnextmediumCn.ttf");
        font_demi = Typeface.createFromAsset(getActivity().getAssets(), "avenirnextdemibold.ttf");
        tv_title.setTypeface(font_demi);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the host dismisses the dialog, so it does not come back on resume.
        if(dialog!=null)
        dialog.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().requestFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }
}
