/*
 * Locates the staff home layout's views once, at construction, and passes them to
 * ActivityHomeStaffBinding. A single long of dirty flags records whether a binding pass is
 * pending. The DrawerLayout root is itself exposed as drawerLayout, so no separate root field is
 * kept here. No variables or observable fields are bound.
 */
package com.cyronia.engineering.banking.ssc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyronia.engineering.banking.ssc.R;

public class ActivityHomeStaffBindingImpl extends ActivityHomeStaffBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The table starts at 2 because slot 0 is the DrawerLayout root and slot 1 the
        // NavigationView, and neither is listed here by id.
        sViewsWithIds.put(R.id.layout_drawer, 2);
        sViewsWithIds.put(R.id.toolbar6, 3);
        sViewsWithIds.put(R.id.iv_menu, 4);
        sViewsWithIds.put(R.id.txt_title, 5);
        sViewsWithIds.put(R.id.iv_logout, 6);
        sViewsWithIds.put(R.id.container, 7);
        sViewsWithIds.put(R.id.profile_cardview, 8);
        sViewsWithIds.put(R.id.apply_leaves_cardview, 9);
        sViewsWithIds.put(R.id.issue_submission_cardview, 10);
        sViewsWithIds.put(R.id.add_item_cardview, 11);
        sViewsWithIds.put(R.id.support_system_cardview, 12);
        sViewsWithIds.put(R.id.attendance_cardview, 13);
    }

    public ActivityHomeStaffBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root, the navigation view and the twelve ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityHomeStaffBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order; for example drawerLayout, fifth, is
        // bindings[0] and navViewStaff, tenth, is bindings[1].
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[2]
            , (com.google.android.material.navigation.NavigationView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Both views outside the id table have their lookup tags cleared after mapping; setRootTag
        // then ties this binding to the root.
        this.drawerLayout.setTag(null);
        this.navViewStaff.setTag(null);
        setRootTag(root);
        // Starts with the dirty flag set so the first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has a single, empty binding pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use, so a concurrent invalidateAll or
            // executeBindings is seen as a whole.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is accepted, nothing is stored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing observable is registered, so no change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
