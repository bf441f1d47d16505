/*
 * Binds the gradient theme layout. mapBindings fills an eight-slot array from the root view, and
 * the private constructor casts each slot into the typed superclass fields, clears the tags on the
 * two tagged views, attaches the binding to the root and marks it dirty. mDirtyFlags, guarded by
 * the instance lock, is shared by invalidateAll, hasPendingBindings and executeBindings.
 * setVariable accepts only the view model id and hands it to setViewModel, which just stores it.
 */
package com.ixrovel.customthemelib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.customtheme.ThemeViewModel;
import com.ixrovel.customthemelib.BR;
import com.ixrovel.customthemelib.R;

public class ActivityGradientThemeBindingImpl extends ActivityGradientThemeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 0 and 1 are taken by the FrameLayout root and the LinearLayout inside it, so ids
        // start at 2; the top slot, 7, gives the size 8 passed to mapBindings.
        sViewsWithIds.put(R.id.imageholder, 2);
        sViewsWithIds.put(R.id.galleryAppDemoImg, 3);
        sViewsWithIds.put(R.id.use_me, 4);
        sViewsWithIds.put(R.id.done, 5);
        sViewsWithIds.put(R.id.go_premium, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }
    // views
    @NonNull
    public final LinearLayout mboundView1;

    public ActivityGradientThemeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityGradientThemeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[6]
            , (CardView) bindings[2]
            , (RecyclerView) bindings[7]
            , (RelativeLayout) bindings[4]
            );
        this.frameLayout.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // mDirtyFlags was just set to all ones by its initializer; this leaves only 0b10 set and
        // asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0b10L;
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
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false, and a value of another type
        // throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((ThemeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ThemeViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (the local field count is 0), so there is no change to
        // report.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
