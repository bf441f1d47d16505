/*
 * Binds the hot_app_fragment_new layout to a ViewModel: the back image gets a click listener that
 * calls onBackClick, and the list receives the current value of the model's LiveData through
 * setGameAdapter. Setters and LiveData callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later copies and clears those bits under the lock and redoes only the
 * work they call for. The LiveData is observed as local field 0, and onFieldChange feeds its
 * updates back into the flags.
 */
package com.ixrovel.music.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.R;

public class HotAppFragmentNewBindingImpl extends HotAppFragmentNewBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the bindings array built by mapBindings; slots 0 to 2 (root,
        // back image, list) are absent because they are found through their binding tags, which
        // the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backtext, 3);
        sViewsWithIds.put(R.id.game_text, 4);
        sViewsWithIds.put(R.id.playgame, 5);
        sViewsWithIds.put(R.id.design, 6);
        sViewsWithIds.put(R.id.card1, 7);
        sViewsWithIds.put(R.id.cartoon, 8);
        sViewsWithIds.put(R.id.card2, 9);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    // variables
    public HotAppFragmentNewBindingImpl.OnClickListenerImpl mViewModelOnBackClickAndroidViewViewOnClickListener;

    public HotAppFragmentNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, one slot for each index 0 to 9 read in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HotAppFragmentNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable local fields, matching the single LiveData registered as
        // field 0 in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.backImage.setTag(null);
        this.list.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Construction ends with the full-rebind flag set, so the first executeBindings sets both
        // the click listener and the list adapter even before any ViewModel is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because 0x4 lies inside both masks tested
                // in executeBindings, so every branch reruns.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other ID so the caller knows the variable was not taken; an object
        // under ID 4 that is not a ViewModel fails the cast.
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((com.ixrovel.music.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ixrovel.music.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 reruns both the LiveData branch and the click-listener branch, since a new
            // model can bring a new LiveData and a new onBackClick target.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the LiveData passed to updateLiveDataRegistration(0, ...); any other
                // field ID reports no change.
                return onChangeViewModelLiveData((androidx.lifecycle.MutableLiveData<com.ixrovel.music.hamburger.GameAdapternew>) object, fieldId);
        }
        return false;
    }
    public boolean onChangeViewModelLiveData(androidx.lifecycle.MutableLiveData<com.ixrovel.music.hamburger.GameAdapternew> ViewModelLiveData, int fieldId) {
        // Only a whole-object change (BR._all) marks the data dirty; returning true tells the base
        // class to schedule a rebind.
        if (fieldId != com.ixrovel.music.BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any flags set by another thread during the
            // work below for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixrovel.music.hamburger.GameAdapternew viewModelLiveData = null;
        com.ixrovel.music.ViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.ixrovel.music.hamburger.GameAdapternew> androidxLifecycleLiveDataViewModelLiveData = null;
        HotAppFragmentNewBindingImpl.OnClickListenerImpl viewModelOnBackClickAndroidViewViewOnClickListener = null;

        // Example: a LiveData update sets only 0x1; 0x1 & 0x7 is non-zero, so this block reloads
        // the value and the list is rebound, while 0x1 & 0x6 is zero, so the click listener is
        // left alone.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.liveData
                    androidxLifecycleLiveDataViewModelLiveData = viewModel.getLiveData();
                }
                // Called even with null, which drops the observer on any LiveData registered
                // earlier, so swapping models stops watching the old one.
                updateLiveDataRegistration(0, androidxLifecycleLiveDataViewModelLiveData);


                if (androidxLifecycleLiveDataViewModelLiveData != null) {
                    // read viewModel.liveData.getValue()
                    viewModelLiveData = androidxLifecycleLiveDataViewModelLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            if (viewModel != null) {
                if (mViewModelOnBackClickAndroidViewViewOnClickListener == null) {
                    mViewModelOnBackClickAndroidViewViewOnClickListener = new HotAppFragmentNewBindingImpl.OnClickListenerImpl();
                }
                // One listener object is reused across rebinds and only its target model changes.
                viewModelOnBackClickAndroidViewViewOnClickListener = mViewModelOnBackClickAndroidViewViewOnClickListener.setValue(viewModel);
            }
            // With no ViewModel the listener variable stays null, so any earlier click listener is
            // removed.
            this.backImage.setOnClickListener(viewModelOnBackClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // viewModelLiveData is null when the model, its LiveData or the current value is null,
            // and that null is passed on unchanged.
            com.ixrovel.music.GameBindingAdapterKt.setGameAdapter(this.list, viewModelLiveData);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.ixrovel.music.ViewModel value;
        public OnClickListenerImpl setValue(com.ixrovel.music.ViewModel value) {
            this.value = value;
            // Returning null for a null model means executeBindings installs no listener when
            // there is no model.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.liveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    */
}
