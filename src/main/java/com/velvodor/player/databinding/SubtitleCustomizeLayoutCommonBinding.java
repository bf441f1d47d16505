/*
 * Holds the views of the subtitle customization layout that the bindings use, plus the view-model
 * slot. The inflate methods build the layout through the data binding runtime, which returns the
 * generated subclass. That subclass fills these fields and implements setViewModel.
 */
package com.velvodor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.player.R;
import com.velvodor.player.subtitle.SubtitleCustomizationVM;

public abstract class SubtitleCustomizeLayoutCommonBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView cancelButton;
    @NonNull
    public final RecyclerView colorList;
    /**
     * Stays null until setViewModel is called; the subclass stores the model here and schedules a
     * rebind.
     */
    @Nullable
    public SubtitleCustomizationVM viewModel;
    @NonNull
    public final TextView previewText;
    @NonNull
    public final TextView opacityLabel;
    @NonNull
    public final SeekBar sizeSeekBar;
    @NonNull
    public final TextView sizeLabel;

    /**
     * _localFieldCount is the number of observable registration slots the subclass uses. The view
     * parameters come in a different order than the field declarations, so callers must pass them
     * in this order.
     */
    public SubtitleCustomizeLayoutCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                   ImageView backButton, ImageView cancelButton, RecyclerView colorList,
                                                   SeekBar sizeSeekBar, TextView sizeLabel,
                                                   TextView opacityLabel, TextView previewText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.colorList = colorList;
        this.sizeSeekBar = sizeSeekBar;
        this.sizeLabel = sizeLabel;
        this.opacityLabel = opacityLabel;
        this.previewText = previewText;
    }

    public abstract void setViewModel(@Nullable SubtitleCustomizationVM viewModel);

    @Nullable
    public SubtitleCustomizationVM getViewModel() {
        return viewModel;
    }

    @NonNull
    public static SubtitleCustomizeLayoutCommonBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default DataBindingComponent set through DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SubtitleCustomizeLayoutCommonBinding inflate(@NonNull LayoutInflater inflater,
                                                               Object component) {
        // With no parent and attachToRoot false, the root comes back unattached for the caller to
        // add. The cast holds because the runtime builds the generated implementation for this
        // layout id.
        return (SubtitleCustomizeLayoutCommonBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.subtitle_customize_layout_common, null, false, component);
    }
}
