package com.cyronia.engineering.banking.ssc;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.databinding.ActivityHomeStaffBindingImpl;
import com.cyronia.engineering.banking.ssc.databinding.ActivityStudentAttendanceBinding;

/**
 * The app's data-binding mapper (generated in a Gradle build): from each layout to its binding in
 * databinding/. The layouts are plain XML; their root's tag "layout/<name>_0" lets the binding find
 * its root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_home_staff:
                return new ActivityHomeStaffBindingImpl(component, view);
            case R.layout.activity_student_attendance:
                return new ActivityStudentAttendanceBinding(component, view);
        }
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
