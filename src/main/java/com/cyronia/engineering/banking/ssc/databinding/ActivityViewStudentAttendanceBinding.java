/*
 * Binds the nine views of activity_view_student_attendance. These are a toolbar with a back image
 * and title, a ConstraintLayout holding two Spinners and two TextViews, and a RecyclerView named
 * studentRecyler. The static factories inflate this layout or wrap an existing view of it. The
 * plain overloads add the default DataBindingComponent and delegate to the deprecated Object-typed
 * overloads. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_view_student_attendance and cast the result to this class. The field set is
 * fixed by the protected constructor. ActivityViewStudentAttendanceBindingImpl calls it with views
 * taken from the slots mapped out of the layout.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;

public abstract class ActivityViewStudentAttendanceBinding extends ViewDataBinding {
    /**
     * constraintLayout5 is an inner container, not the root; the root stays reachable through
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout constraintLayout5;
    @NonNull
    public final ImageView imgBack;
    /**
     * There are two Spinners of the same type. Only the parameter order in the constructor decides
     * which one lands in which field.
     */
    @NonNull
    public final Spinner spinnerSelectClass;
    @NonNull
    public final Spinner spinnerSelectSection;
    @NonNull
    public final RecyclerView studentRecyler;
    /**
     * textView66 and txtDate are separate fields, filled from different slots by the subclass.
     */
    @NonNull
    public final TextView textView66;
    @NonNull
    public final Toolbar toolbar18;
    @NonNull
    public final TextView txtDate;
    @NonNull
    public final TextView txtTitle;

    /**
     * The nine view parameters are stored in the order given. Since several share a type, the
     * subclass can swap two Spinners or two TextViews without any cast failing, so the order on
     * both sides must stay aligned.
     */
    protected ActivityViewStudentAttendanceBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout constraintLayout5, ImageView imgBack,
            Spinner spinnerSelectClass, Spinner spinnerSelectSection, RecyclerView studentRecyler,
            TextView textView66, Toolbar toolbar18, TextView txtDate, TextView txtTitle) {
        // The local field count goes to ViewDataBinding as given; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout5 = constraintLayout5;
        this.imgBack = imgBack;
        this.spinnerSelectClass = spinnerSelectClass;
        this.spinnerSelectSection = spinnerSelectSection;
        this.studentRecyler = studentRecyler;
        this.textView66 = textView66;
        this.toolbar18 = toolbar18;
        this.txtDate = txtDate;
        this.txtTitle = txtTitle;
    }

    /**
     * With attachToRoot true the views join root immediately. With false, root only provides
     * layout parameters and may be null.
     */
    @NonNull
    public static ActivityViewStudentAttendanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityViewStudentAttendanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If the binding returned for this id were of another class, this cast would throw
        // ClassCastException.
        return (ActivityViewStudentAttendanceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_view_student_attendance, root, attachToRoot, component);
    }

    /**
     * Gives a detached tree. The caller is responsible for placing getRoot(), for example as an
     * activity's content.
     */
    @NonNull
    public static ActivityViewStudentAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityViewStudentAttendanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Always passes no parent and does not attach.
        return (ActivityViewStudentAttendanceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_view_student_attendance, null, false, component);
    }

    /**
     * Reuses views already inflated from this layout; nothing new is created.
     */
    @NonNull
    public static ActivityViewStudentAttendanceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityViewStudentAttendanceBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The argument order (component, view, id) calls the inherited static
        // ViewDataBinding.bind, not either overload declared here.
        return (ActivityViewStudentAttendanceBinding) bind(component, view, R.layout.activity_view_student_attendance);
    }
}
