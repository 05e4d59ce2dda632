package com.cyronia.engineering.banking.ssc.Staff;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyronia.engineering.banking.ssc.R;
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
        String[] titles = {"Assigned", "Solved", "Unsolved"};
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new SupportAssignedFragment() : position == 1 ? new SupportSolvedFragment() : new SupportUnsolvedFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }
}
