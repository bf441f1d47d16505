/*
 * Declares the views of the theme customization screen as final public fields, plus a slot for a
 * ThemeViewModel, over the ViewDataBinding base. The constructor only stores each view it is
 * handed. The subclass decides which view of the tree goes into which parameter, so the parameter
 * order here must match the order of its casts.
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

import com.ixrovel.customtheme.ThemeViewModel;

public abstract class ActivityCustomizeThemeBinding extends ViewDataBinding {

    @NonNull
    public final TextView blurText;

    @NonNull
    public final RelativeLayout btn;

    @NonNull
    public final CardView imageHolder;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView done;

    @NonNull
    public final ImageView galleryImage;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout changesOptions;

    @NonNull
    public final SeekBar blurSeekBar;

    @NonNull
    public final RelativeLayout useMe;

    @NonNull
    public final SeekBar opacitySeekBar;

    /**
     * Stays null until setViewModel runs; the subclass writes it, but its executeBindings never
     * reads it.
     */
    public ThemeViewModel mViewModel;

    public ActivityCustomizeThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView blurText
            , RelativeLayout btn
            , TextView done
            , FrameLayout frameLayout
            , ImageView galleryImage
            , ImageView image
            , LinearLayout changesOptions
            , CardView imageHolder
            , SeekBar blurSeekBar
            , SeekBar opacitySeekBar
            , RelativeLayout useMe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blurText = blurText;
        this.btn = btn;
        this.done = done;
        this.frameLayout = frameLayout;
        this.galleryImage = galleryImage;
        this.image = image;
        this.changesOptions = changesOptions;
        this.imageHolder = imageHolder;
        this.blurSeekBar = blurSeekBar;
        this.opacitySeekBar = opacitySeekBar;
        this.useMe = useMe;
    }

    /**
     * Implemented in the subclass, which also reaches it through setVariable when the id is
     * BR.viewModel.
     */
    public abstract void setViewModel(@Nullable ThemeViewModel viewModel);

}
