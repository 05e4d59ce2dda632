/*
 * Maps a layout id to its data-binding class. androidx.databinding's DataBinderMapperImpl
 * registers this mapper as the app's own. getDataBinder(component, view, layoutId) builds the
 * binding for fifteen listed layouts from their single root view, passing the component through.
 * The other three overrides return null or 0, so a binding comes only from a known layout id with
 * one root view.
 */
package com.cyronia.engineering.banking.ssc;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.databinding.ActivityAddItemQueryBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityApplyLeavesBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityAttendanceBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityChatBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityGroupChatBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityHomeStaffBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityIssueSubmissonBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityLeaveApplicationBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityLeaveDetailBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityStudentAttendanceBinding;
import com.cyronia.engineering.banking.ssc.databinding.ActivitySupportSystemBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityViewQueryBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityViewRequestBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityViewStudentAttendanceBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.FragmentStaffListBindingImpl;

/**
 * The app's data-binding mapper (generated in a Gradle build): from each layout to its binding in
 * databinding/. The layouts are plain XML; their root's tag "layout/<name>_0" lets the binding find
 * its root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each case pairs one layout with its binding class in databinding/; a new binding layout
        // needs a case here too, or no binding is made for it.
        switch (layoutId) {
            case R.layout.activity_home_staff:
                return new ActivityHomeStaffBindingImpl(component, view);
            case R.layout.activity_student_attendance:
                // This case builds ActivityStudentAttendanceBinding itself rather than an Impl
                // class.
                return new ActivityStudentAttendanceBinding(component, view);
            case R.layout.activity_attendance:
                return new ActivityAttendanceBindingImpl(component, view);
            case R.layout.activity_view_student_attendance:
                return new ActivityViewStudentAttendanceBindingImpl(component, view);
            case R.layout.fragment_staff_list:
                return new FragmentStaffListBindingImpl(component, view);
            case R.layout.activity_group_chat:
                return new ActivityGroupChatBindingImpl(component, view);
            case R.layout.activity_chat:
                return new ActivityChatBindingImpl(component, view);
            case R.layout.activity_issue_submisson:
                return new ActivityIssueSubmissonBindingImpl(component, view);
            case R.layout.activity_support_system:
                return new ActivitySupportSystemBindingImpl(component, view);
            case R.layout.activity_view_request:
                return new ActivityViewRequestBindingImpl(component, view);
            case R.layout.activity_add_item_query:
                return new ActivityAddItemQueryBindingImpl(component, view);
            case R.layout.activity_view_query:
                return new ActivityViewQueryBindingImpl(component, view);
            case R.layout.activity_apply_leaves:
                return new ActivityApplyLeavesBindingImpl(component, view);
            case R.layout.activity_leave_application:
                return new ActivityLeaveApplicationBindingImpl(component, view);
            case R.layout.activity_leave_detail:
                return new ActivityLeaveDetailBindingImpl(component, view);
        }
        // Any layout not listed gets null from this mapper.
        return null;
    }

    // No layout has a <merge> root.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    // The app always names the layout it binds.
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    // The layouts have no variables.
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
