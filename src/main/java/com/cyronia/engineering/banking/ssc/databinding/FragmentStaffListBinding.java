/*
 * Holds the staff list layout's RecyclerView and search EditText as public final fields and
 * inflates the layout through a single static factory.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;

/**
 * View references for the fragment_staff_list layout: the search box and the student list.
 */
public abstract class FragmentStaffListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recycleView;
    @NonNull
    public final EditText searchView;

    /**
     * The order is RecyclerView then EditText, which is the alphabetical order of the field names
     * and not the slot order the subclass maps them from.
     */
    protected FragmentStaffListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recycleView, EditText searchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycleView = recycleView;
        this.searchView = searchView;
    }

    /** Uses the default DataBindingComponent; with attachToRoot false root only supplies layout parameters. */
    @NonNull
    public static FragmentStaffListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // There is no bind or parent-less inflate here, so callers always pass a container
        // argument, which may be null.
        return (FragmentStaffListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_staff_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
