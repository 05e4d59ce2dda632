/*
 * Shows the support items in three tabs of a ViewPager, with one fragment per tab and the tab
 * strip tied to the pager.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.adapter.TabsAdapter;
import com.cyronia.engineering.banking.ssc.databinding.ActivitySupportSystemBinding;

/**
 * The support system: the staff member's assigned, solved and unsolved items, one tab each.
 */
public class SupportSystemActivity extends AppCompatActivity {
    ActivitySupportSystemBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_support_system);
        binding.imgBack.setOnClickListener(v -> onBackPressed());
        // The titles pair with the fragments below by index, so the two arrays must keep the same
        // length and order.
        String[] titles = {"Assigned", "Solved", "Unsolved"};
        binding.viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(),
                new Fragment[]{new SupportAssignedFragment(), new SupportSolvedFragment(), new SupportUnsolvedFragment()}, titles));
        // Builds the tabs from the pager adapter's page titles and keeps the selected tab and page
        // in step.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }
}
