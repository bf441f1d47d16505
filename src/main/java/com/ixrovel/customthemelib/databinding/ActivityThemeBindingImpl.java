/*
 * Binds the full theme layout, which merges the gradient list with the opacity and blur controls.
 * The public constructor has mapBindings collect thirteen views by tag and id, and the private one
 * casts them into the superclass fields, clears the tags, attaches the binding to the root and
 * marks it dirty. mDirtyFlags is read and written only inside synchronized(this) by invalidateAll,
 * hasPendingBindings and executeBindings. The view model arriving through setVariable is stored
 * but drives no view.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.customtheme.ThemeViewModel;
import com.ixrovel.customthemelib.BR;
import com.ixrovel.customthemelib.R;

public class ActivityThemeBindingImpl extends ActivityThemeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids take slots 2 through 12 because 0 and 1 belong to the tagged root FrameLayout and
        // the inner LinearLayout.
        sViewsWithIds.put(R.id.imageholder, 2);
        sViewsWithIds.put(R.id.galleryAppDemoImg, 3);
        sViewsWithIds.put(R.id.use_me, 4);
        sViewsWithIds.put(R.id.done, 5);
        sViewsWithIds.put(R.id.go_premium, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.btn, 8);
        sViewsWithIds.put(R.id.imageChangesOptions, 9);
        sViewsWithIds.put(R.id.sb_opacity, 10);
        sViewsWithIds.put(R.id.blur_text, 11);
        sViewsWithIds.put(R.id.sb_blur, 12);
    }
    // views
    @NonNull
    public final LinearLayout mboundView1;

    public ActivityThemeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the highest slot, 12, plus one; a smaller size would leave slot 12 out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityThemeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[6]
            , (LinearLayout) bindings[9]
            , (CardView) bindings[2]
            , (RecyclerView) bindings[7]
            , (SeekBar) bindings[12]
            , (SeekBar) bindings[10]
            , (RelativeLayout) bindings[4]
            );
        // frameLayout is bindings[0], the root, so this step and the next clear tags on both
        // tagged views before setRootTag ties the binding to the root.
        this.frameLayout.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with the single bit 0b10, so
                // hasPendingBindings reports true until the next pass.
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
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings return false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
