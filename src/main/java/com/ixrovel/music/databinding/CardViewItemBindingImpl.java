/*
 * Concrete binding for the app info card. It maps the inflated views into a fixed index array and
 * keeps a dirty-flag word. setAppInfo records the value, sets a bit in mDirtyFlags under this
 * object's lock and requests a rebind. executeBindings later takes and clears those bits and
 * copies the app name and detail into two TextViews only when the appInfo or full-invalidate bit
 * is set.
 */
package com.ixrovel.music.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovel.music.R;

public class CardViewItemBindingImpl extends CardViewItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the bindings array; slots 0, 1 and 2 have no
     * entry because they are the root and the two TextViews with expressions, which are found by
     * their binding tags.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.maincardview, 3);
        sViewsWithIds.put(R.id.game1, 4);
        sViewsWithIds.put(R.id.game1icon, 5);
        sViewsWithIds.put(R.id.gameicon, 6);
        sViewsWithIds.put(R.id.playnow_image, 7);
        sViewsWithIds.put(R.id.card_view, 8);
        sViewsWithIds.put(R.id.play_text, 9);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public CardViewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, one slot for each index 0 through 9 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CardViewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields; each cast reads the slot assigned above, e.g. slot 8 is
        // R.id.card_view for cardView and slot 3 is R.id.maincardview for mainCardView.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            );
        // Clears the binding tags once the mapper has used them to find these views.
        this.appNameText.setTag(null);
        this.appDetailText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets the full-invalidate bit, so the texts are written on the first pass even if
        // setAppInfo is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x4 already forces every expression to rebind, so older bits
                // add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed; the check takes the same lock the setters
            // use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is appInfo and 2 is viewModel; any other id returns false, and a value of the wrong
        // type throws ClassCastException.
        if (2 == variableId) {
            setViewModel((com.ixrovel.music.ViewModel) variable);
        }
        else if (1 == variableId) {
            setAppInfo((com.ixrovel.themelib.AppDataResponse.AppInfoData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: it sets no dirty bit and requests no rebind, so changing it alone
     * leaves the views unchanged.
     */
    public void setViewModel(@Nullable com.ixrovel.music.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    @Override
    public void setAppInfo(@Nullable com.ixrovel.themelib.AppDataResponse.AppInfoData AppInfo) {
        this.mAppInfo = AppInfo;
        synchronized(this) {
            // 0x2 marks appInfo as changed; ORing keeps any pending invalidate bit.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners of property id 1 before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step; a setter that runs after this sets its
        // bit again and brings about a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appInfoAppDetail = null;
        java.lang.String appInfoAppName = null;
        com.ixrovel.themelib.AppDataResponse.AppInfoData appInfo = mAppInfo;

        // 0x6 covers both the appInfo bit 0x2 and the invalidate bit 0x4, e.g. after invalidateAll
        // the flags are 0x4, 0x4 & 0x6 = 0x4, so the texts are read.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null appInfo both strings stay null and the TextViews are still set, to
                // null.
                if (appInfo != null) {
                    // read appInfo.appName
                    appInfoAppName = appInfo.getAppName();
                    // read appInfo.appDetail
                    appInfoAppDetail = appInfo.getAppDetail();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Same mask as above, so the texts are written exactly when they were read;
            // TextViewBindingAdapter.setText skips the write when the content is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appNameText, appInfoAppName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appDetailText, appInfoAppDetail);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
