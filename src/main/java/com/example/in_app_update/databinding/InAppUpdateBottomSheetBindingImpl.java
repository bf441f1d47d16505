/*
 * Builds the binding for in_app_update_bottom_sheet by mapping each view id to a slot in a 14-slot
 * array, with slot 0 as the root LinearLayout and slots 1 to 13 passed to the base constructor in
 * field order. The layout has no variables or observed fields, so setVariable and onFieldChange
 * always return false. The dirty flag is the only state: invalidateAll sets it, and
 * executeBindings clears it.
 */
package com.example.in_app_update.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.example.in_app_update.R;

/**
 * Finds the views of in_app_update_bottom_sheet by id; the layout has no binding expressions, so there is nothing
 * to rebind.
 */
public class InAppUpdateBottomSheetBindingImpl extends InAppUpdateBottomSheetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is the array slot for that id and must match the cast order in the private
        // constructor. Example: update_button goes to slot 13, which becomes updateButton.
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.version_name, 2);
        sViewsWithIds.put(R.id.main_heading, 3);
        sViewsWithIds.put(R.id.sub_heading, 4);
        sViewsWithIds.put(R.id.sub_head1_container, 5);
        sViewsWithIds.put(R.id.sub_head1, 6);
        sViewsWithIds.put(R.id.sub_head2_container, 7);
        sViewsWithIds.put(R.id.sub_head2, 8);
        sViewsWithIds.put(R.id.sub_head3_container, 9);
        sViewsWithIds.put(R.id.sub_head3, 10);
        sViewsWithIds.put(R.id.sub_head4_container, 11);
        sViewsWithIds.put(R.id.sub_head4, 12);
        sViewsWithIds.put(R.id.update_button, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public InAppUpdateBottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots are the root plus the 13 views that have ids; no layouts are included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private InAppUpdateBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, and setRootTag marks the root so a later bind finds this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind; the pass only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, since there are no variables to track.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass: hasPendingBindings turns false and no view
            // changes.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set and is replaced by 1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
