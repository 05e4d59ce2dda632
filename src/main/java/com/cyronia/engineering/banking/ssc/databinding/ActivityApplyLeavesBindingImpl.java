/*
 * Concrete binding for the leave screen. mapBindings fills an array of views by slot from the
 * root, and the private constructor casts them into the base class fields and keeps the
 * LinearLayout root. The dirty flag drives the rebind cycle: invalidateAll sets it and requests a
 * rebind, executeBindings only clears it, and hasPendingBindings reports whether it is still set.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Binding of activity_apply_leaves with no variables: 10 views by id and a single dirty bit.
 */
public class ActivityApplyLeavesBindingImpl extends ActivityApplyLeavesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 10 in layout order.
        sViewsWithIds = new SparseIntArray();
        // Maps layout id to slot; mapBindings places each view it finds at that slot.
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.iv_add, 2);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
        sViewsWithIds.put(R.id.txt_casual_leave, 4);
        sViewsWithIds.put(R.id.rem_casual_leave, 5);
        sViewsWithIds.put(R.id.txt_annual_leave, 6);
        sViewsWithIds.put(R.id.rem_annual_leave, 7);
        sViewsWithIds.put(R.id.txt_sick_leave, 8);
        sViewsWithIds.put(R.id.rem_sick_leave, 9);
        sViewsWithIds.put(R.id.request_recylerview, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityApplyLeavesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root plus the ten id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Slots and arguments differ in order: remAnnualLeave is the third argument but comes from
     * slot 7, and swipeRefreshLayout comes from slot 3.
     */
    private ActivityApplyLeavesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments in the parent constructor's (alphabetical) order; no field is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then attaches this binding to the root so it can
        // be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts dirty so the first pass runs and clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the lock is the whole rebind; no view is written.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never request a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
