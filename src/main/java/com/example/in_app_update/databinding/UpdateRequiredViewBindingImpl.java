/*
 * Concrete binding for update_required_view. mapBindings walks the inflated tree and fills a
 * three-slot array: slot 0 holds the root LinearLayout, and slots 1 and 2 hold the views whose ids
 * sViewsWithIds lists. Those slots become the base class's exitButton and updateButton. Dirty
 * flags follow the usual data-binding cycle but only ever carry one bit.
 */
package com.example.in_app_update.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.example.in_app_update.R;

/**
 * Finds the views of update_required_view by id; the layout has no binding expressions, so there is nothing
 * to rebind.
 */
public class UpdateRequiredViewBindingImpl extends UpdateRequiredViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the bindings indices the private constructor casts: 1
        // becomes exitButton and 2 becomes updateButton.
        sViewsWithIds.put(R.id.exit_button, 1);
        sViewsWithIds.put(R.id.update_button, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public UpdateRequiredViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private UpdateRequiredViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag has served the mapper's lookup and is cleared; setRootTag then
        // records this binding on the root, so later lookups of that view return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1, and
     * executeBindings clears it, which is what hasPendingBindings reports.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
