/*
 * Declares the gradient theme screen's views as final public fields, including a RecyclerView and
 * a go-premium layout, beside a ThemeViewModel slot. The constructor only copies each argument
 * into its field. The subclass picks which slot of the view array feeds each parameter, so the two
 * orders must stay in step.
 */
package com.ixrovel.customthemelib.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.customtheme.ThemeViewModel;

public abstract class ActivityGradientThemeBinding extends ViewDataBinding {

    @NonNull
    public final CardView imageHolder;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView done;

    @NonNull
    public final RelativeLayout goPremium;

    @NonNull
    public final ImageView galleryImage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout useMe;

    /**
     * Public and mutable, unlike the view fields; it is null until setViewModel is called.
     */
    public ThemeViewModel mViewModel;

    public ActivityGradientThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView done
            , FrameLayout frameLayout
            , ImageView galleryImage
            , RelativeLayout goPremium
            , CardView imageHolder
            , RecyclerView recyclerView
            , RelativeLayout useMe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.done = done;
        this.frameLayout = frameLayout;
        this.galleryImage = galleryImage;
        this.goPremium = goPremium;
        this.imageHolder = imageHolder;
        this.recyclerView = recyclerView;
        this.useMe = useMe;
    }

    /**
     * Abstract, so the subclass can also route BR.viewModel from setVariable to it.
     */
    public abstract void setViewModel(@Nullable ThemeViewModel viewModel);

}
