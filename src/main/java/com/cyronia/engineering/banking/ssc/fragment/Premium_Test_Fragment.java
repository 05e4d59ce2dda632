package com.cyronia.engineering.banking.ssc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.adapter.PremiumTest_All_Adapter;

/**
 * The premium tests tab of the home screen. Utility refreshes its list through the static adapter
 * after a test's images are downloaded.
 */
public class Premium_Test_Fragment extends Fragment {

    public static PremiumTest_All_Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.premium_test_fragment, container, false);
    }
}
