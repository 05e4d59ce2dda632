/*
 * Exposes the views of the activity_issue_submisson layout as typed public final fields. These
 * cover a toolbar with a back image and title, five EditText inputs, a Spinner, a ScrollView, text
 * labels and two buttons. The protected constructor stores each view once, and the subclass
 * supplies them. Static inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, while bind wraps a tree that is already inflated. The
 * deprecated forms take an explicit binding component; the rest use DataBindingUtil's default.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Abstract; ActivityIssueSubmissonBindingImpl finds the views and calls the constructor.
 */
public abstract class ActivityIssueSubmissonBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnSubmit;
    @NonNull
    public final android.widget.Button button4;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout2;
    /**
     * The five EditText fields are plain inputs; their text is read with getText(), because no
     * bound variable copies it anywhere.
     */
    @NonNull
    public final android.widget.EditText etAddmissionno;
    @NonNull
    public final android.widget.EditText etClass;
    @NonNull
    public final android.widget.EditText etDescription;
    @NonNull
    public final android.widget.EditText etName;
    @NonNull
    public final android.widget.EditText etSection;
    @NonNull
    public final android.widget.ImageView imgBack;
    /**
     * Wraps the form content so it can scroll; the binding only holds a reference to it.
     */
    @NonNull
    public final android.widget.ScrollView scrollView2;
    /**
     * The selection is read with getSelectedItem() or getSelectedItemPosition().
     */
    @NonNull
    public final android.widget.Spinner spinnerIssuetype;
    @NonNull
    public final android.widget.TextView textView29;
    @NonNull
    public final android.widget.TextView textView30;
    @NonNull
    public final android.widget.TextView textView32;
    @NonNull
    public final android.widget.TextView textView34;
    @NonNull
    public final android.widget.TextView textView44;
    @NonNull
    public final android.widget.TextView textView45;
    @NonNull
    public final android.widget.TextView textView62;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar18;
    @NonNull
    public final android.widget.TextView txtTitle;
    /**
     * Takes twenty views in alphabetical field order; the subclass must keep its casts in that
     * order, since many neighbours share a type and a swap would still compile.
     */
    protected ActivityIssueSubmissonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnSubmit
        , android.widget.Button button4
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout2
        , android.widget.EditText etAddmissionno
        , android.widget.EditText etClass
        , android.widget.EditText etDescription
        , android.widget.EditText etName
        , android.widget.EditText etSection
        , android.widget.ImageView imgBack
        , android.widget.ScrollView scrollView2
        , android.widget.Spinner spinnerIssuetype
        , android.widget.TextView textView29
        , android.widget.TextView textView30
        , android.widget.TextView textView32
        , android.widget.TextView textView34
        , android.widget.TextView textView44
        , android.widget.TextView textView45
        , android.widget.TextView textView62
        , androidx.appcompat.widget.Toolbar toolbar18
        , android.widget.TextView txtTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.button4 = button4;
        this.constraintLayout2 = constraintLayout2;
        this.etAddmissionno = etAddmissionno;
        this.etClass = etClass;
        this.etDescription = etDescription;
        this.etName = etName;
        this.etSection = etSection;
        this.imgBack = imgBack;
        this.scrollView2 = scrollView2;
        this.spinnerIssuetype = spinnerIssuetype;
        this.textView29 = textView29;
        this.textView30 = textView30;
        this.textView32 = textView32;
        this.textView34 = textView34;
        this.textView44 = textView44;
        this.textView45 = textView45;
        this.textView62 = textView62;
        this.toolbar18 = toolbar18;
        this.txtTitle = txtTitle;
    }
    /**
     * root supplies layout parameters; attachToRoot decides whether the inflated view is added to
     * it.
     */
    public static ActivityIssueSubmissonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityIssueSubmissonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_issue_submisson and returns the binding created for
        // its root.
        return androidx.databinding.ViewDataBinding.<ActivityIssueSubmissonBinding>inflateInternal(inflater, R.layout.activity_issue_submisson, root, attachToRoot, component);
    }
    /**
     * Delegates with the default component, no parent and no attaching.
     */
    public static ActivityIssueSubmissonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityIssueSubmissonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The caller must place getRoot() in a hierarchy, because nothing is attached here.
        return androidx.databinding.ViewDataBinding.<ActivityIssueSubmissonBinding>inflateInternal(inflater, R.layout.activity_issue_submisson, null, false, component);
    }
    public static ActivityIssueSubmissonBinding bind(@NonNull View view) {
        // Wraps an existing view tree without inflating it again.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityIssueSubmissonBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_issue_submisson for the cast to this type to hold.
        return (ActivityIssueSubmissonBinding)bind(component, view, R.layout.activity_issue_submisson);
    }
}
