/*
 * Looks up the student attendance screen's back image, two date TextViews and attendance
 * RecyclerView by id in the constructor, then tags the root with the binding. The overrides bind
 * nothing and keep no dirty state: setVariable refuses every id, and hasPendingBindings is always
 * false.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Binds activity_student_attendance (generated in a Gradle build): the views by their ids. The
 * layout has no variables.
 */
public class ActivityStudentAttendanceBinding extends ViewDataBinding {

    public final ImageView imgBack;
    public final TextView txtFromDate;
    public final TextView txtToDate;
    public final RecyclerView recylerAttendance;

    public ActivityStudentAttendanceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById returns null for an id that is not under root, so any of these fields can
        // be null if the layout lacks that view.
        imgBack = root.findViewById(R.id.img_back);
        txtFromDate = root.findViewById(R.id.txt_from_date);
        txtToDate = root.findViewById(R.id.txt_to_date);
        recylerAttendance = root.findViewById(R.id.recyler_attendance);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
