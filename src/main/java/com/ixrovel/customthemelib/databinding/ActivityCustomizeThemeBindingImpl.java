/*
 * Connects the customization layout's views to typed fields. mapBindings walks the root view and
 * fills a twelve-slot array, and the private constructor casts each slot into the matching
 * superclass parameter, clears the binding tags and requests an initial rebind. The state shared
 * across methods is mDirtyFlags, guarded by synchronized(this): invalidateAll sets it,
 * hasPendingBindings tests it and executeBindings resets it. The view model reaches the binding
 * through setVariable or setViewModel and is only stored.
 */
package com.ixrovel.customthemelib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.customtheme.ThemeViewModel;
import com.ixrovel.customthemelib.BR;
import com.ixrovel.customthemelib.R;

public class ActivityCustomizeThemeBindingImpl extends ActivityCustomizeThemeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers start at 2 because slots 0 and 1 hold the FrameLayout root and the inner
        // LinearLayout; the highest slot, 11, is why mapBindings is asked for 12.
        sViewsWithIds.put(R.id.imageholder, 2);
        sViewsWithIds.put(R.id.galleryAppDemoImg, 3);
        sViewsWithIds.put(R.id.btn, 4);
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.use_me, 6);
        sViewsWithIds.put(R.id.done, 7);
        sViewsWithIds.put(R.id.imageChangesOptions, 8);
        sViewsWithIds.put(R.id.sb_opacity, 9);
        sViewsWithIds.put(R.id.blur_text, 10);
        sViewsWithIds.put(R.id.sb_blur, 11);
    }
    // views
    @NonNull
    public final LinearLayout mboundView1;

    public ActivityCustomizeThemeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCustomizeThemeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type found at that slot in the layout, or construction
        // fails with ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[10]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[7]
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[8]
            , (CardView) bindings[2]
            , (SeekBar) bindings[11]
            , (SeekBar) bindings[9]
            , (RelativeLayout) bindings[6]
            );
        this.frameLayout.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every bit of mDirtyFlags, and narrows it to bit
        // 1 (0b10, value 2).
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
        // Stores the reference only: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
