/*
 * Fills the leave form binding. mapBindings walks the root into a 15-slot array, with index 0 for
 * the root LinearLayout and 1 to 14 for the ids in sViewsWithIds, and the private constructor
 * hands those slots to the parent in its field order. mboundView0 keeps the root. No variable or
 * observable field is bound, so the dirty bit set by invalidateAll is only ever cleared by
 * executeBindings, and no view is written.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Binding of activity_leave_application with no variables: 14 views by id and a single dirty bit.
 */
public class ActivityLeaveApplicationBindingImpl extends ActivityLeaveApplicationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 14 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.ll_sick, 2);
        sViewsWithIds.put(R.id.txt_sick, 3);
        sViewsWithIds.put(R.id.ll_casual, 4);
        sViewsWithIds.put(R.id.txt_casual, 5);
        sViewsWithIds.put(R.id.ll_earn, 6);
        sViewsWithIds.put(R.id.txt_earn, 7);
        sViewsWithIds.put(R.id.et_subject, 8);
        sViewsWithIds.put(R.id.txt_start_date, 9);
        sViewsWithIds.put(R.id.txt_end_date, 10);
        sViewsWithIds.put(R.id.et_description, 11);
        sViewsWithIds.put(R.id.img_add, 12);
        sViewsWithIds.put(R.id.img_file, 13);
        sViewsWithIds.put(R.id.btn_apply_leave, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLeaveApplicationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is one slot for the root plus the 14 ids, so it must stay one above the highest index
        // used in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityLeaveApplicationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments in the parent constructor's (alphabetical) order; no field is observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            );
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException during construction.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's own tag is cleared before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings answers true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check sits inside the lock, so it sees the value last written by invalidateAll
            // or executeBindings, even from another thread.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every id is reported as set even though nothing is stored, since there is no
            // variable here to receive it.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
