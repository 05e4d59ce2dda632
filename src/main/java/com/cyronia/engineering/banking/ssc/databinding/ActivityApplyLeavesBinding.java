/*
 * Abstract binding base for the leave screen that holds ten views as public final fields and
 * offers static factories that create a binding. The inflate overloads inflate
 * activity_apply_leaves through ViewDataBinding.inflateInternal, with or without a parent, and
 * bind wraps a view that is already inflated. The overloads without a component fill in
 * DataBindingUtil's default one. The concrete subclass, ActivityApplyLeavesBindingImpl, looks up
 * the views and passes them to the protected constructor in its parameter order.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyronia.engineering.banking.ssc.R;

/**
 * View references for the activity_apply_leaves layout: the balances and the list of leave requests.
 */
public abstract class ActivityApplyLeavesBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final ImageView ivAdd;
    @NonNull
    public final TextView remAnnualLeave;
    @NonNull
    public final TextView remCasualLeave;
    @NonNull
    public final TextView remSickLeave;
    @NonNull
    public final RecyclerView requestRecylerview;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView txtAnnualLeave;
    @NonNull
    public final TextView txtCasualLeave;
    @NonNull
    public final TextView txtSickLeave;

    /**
     * Stores each view in its field; the subclass casts them from its slot array in this parameter
     * order.
     */
    protected ActivityApplyLeavesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imgBack, ImageView ivAdd, TextView remAnnualLeave, TextView remCasualLeave, TextView remSickLeave, RecyclerView requestRecylerview, SwipeRefreshLayout swipeRefreshLayout, TextView txtAnnualLeave, TextView txtCasualLeave, TextView txtSickLeave) {
        // The count of observed fields goes to the base class; the subclass passes zero.
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.ivAdd = ivAdd;
        this.remAnnualLeave = remAnnualLeave;
        this.remCasualLeave = remCasualLeave;
        this.remSickLeave = remSickLeave;
        this.requestRecylerview = requestRecylerview;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.txtAnnualLeave = txtAnnualLeave;
        this.txtCasualLeave = txtCasualLeave;
        this.txtSickLeave = txtSickLeave;
    }

    @NonNull
    public static ActivityApplyLeavesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component; root and attachToRoot behave as in
        // LayoutInflater.inflate, so with attachToRoot false the parent only supplies layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityApplyLeavesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the fixed layout id and casts the binding built for it.
        return (ActivityApplyLeavesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_apply_leaves, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityApplyLeavesBinding inflate(@NonNull LayoutInflater inflater) {
        // Form without a parent: it delegates with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityApplyLeavesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent and no attach, the root view gets no layout params from a container.
        return (ActivityApplyLeavesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_apply_leaves, null, false, component);
    }

    @NonNull
    public static ActivityApplyLeavesBinding bind(@NonNull View view) {
        // Wraps an already inflated view of this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityApplyLeavesBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding to build for the view; the cast holds only if the
        // view comes from activity_apply_leaves.
        return (ActivityApplyLeavesBinding) bind(component, view, R.layout.activity_apply_leaves);
    }
}
