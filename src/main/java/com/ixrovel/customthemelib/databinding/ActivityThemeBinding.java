/*
 * Declares every view of the combined theme screen as a final public field: the gradient list, the
 * premium and use-me layouts, and the opacity and blur seek bars with their option panel, plus a
 * ThemeViewModel slot. The constructor only assigns what it receives. The subclass maps view-array
 * slots onto these parameters by position, so reordering the parameters requires the same change
 * to its casts.
 */
package com.ixrovel.customthemelib.databinding;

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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.customtheme.ThemeViewModel;

public abstract class ActivityThemeBinding extends ViewDataBinding {

    @NonNull
    public final TextView blurText;

    /**
     * Unlike ActivityCustomizeThemeBinding, btn here is a TextView, not a RelativeLayout.
     */
    @NonNull
    public final TextView btn;

    @NonNull
    public final CardView imageHolder;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView done;

    @NonNull
    public final ImageView galleryImage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout goPremium;

    @NonNull
    public final LinearLayout changesOptions;

    @NonNull
    public final SeekBar blurSeekBar;

    @NonNull
    public final RelativeLayout useMe;

    @NonNull
    public final SeekBar opacitySeekBar;

    /**
     * Nullable and public; only setViewModel in the subclass assigns it, and nothing in the
     * binding pass reads it.
     */
    public ThemeViewModel mViewModel;

    public ActivityThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView blurText
            , TextView btn
            , TextView done
            , FrameLayout frameLayout
            , ImageView galleryImage
            , RelativeLayout goPremium
            , LinearLayout changesOptions
            , CardView imageHolder
            , RecyclerView recyclerView
            , SeekBar blurSeekBar
            , SeekBar opacitySeekBar
            , RelativeLayout useMe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blurText = blurText;
        this.btn = btn;
        this.done = done;
        this.frameLayout = frameLayout;
        this.galleryImage = galleryImage;
        this.goPremium = goPremium;
        this.changesOptions = changesOptions;
        this.imageHolder = imageHolder;
        this.recyclerView = recyclerView;
        this.blurSeekBar = blurSeekBar;
        this.opacitySeekBar = opacitySeekBar;
        this.useMe = useMe;
    }

    /**
     * The subclass implements this and also calls it from setVariable for BR.viewModel.
     */
    public abstract void setViewModel(@Nullable ThemeViewModel viewModel);

}
