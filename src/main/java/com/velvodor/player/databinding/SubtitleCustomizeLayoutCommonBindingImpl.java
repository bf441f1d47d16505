/*
 * Binds a SubtitleCustomizationVM to the subtitle customization layout. It maps the inflated
 * views, listens to the view model's observable fields and pushes their values into text colors,
 * backgrounds, the size seek bar, the color list and the preview text. Each observable owns one
 * bit of mDirtyFlags, and a change sets its bit and leads to a rebind. executeBindings then clears
 * the flags and re-reads only the observables whose bit, or the view-model or full-rebind bit, is
 * set, updating just the matching views. Clicks on three value texts and the cancel button are
 * routed by id to view-model actions.
 */
package com.velvodor.player.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.player.BR;
import com.velvodor.player.R;
import com.velvodor.player.binding.BindingAdapterKt;
import com.velvodor.player.binding.SeekBarBindingAdapterKt;
import com.velvodor.player.binding.TextViewBindingAdapterKt;
import com.velvodor.player.generated.callback.OnClickListener;
import com.velvodor.player.subtitle.SubtitleCustomizationVM;
import com.velvodor.player.subtitle.SubtitleTextColorAdapter;

public class SubtitleCustomizeLayoutCommonBindingImpl extends SubtitleCustomizeLayoutCommonBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Each listener holds this binding and a fixed id and passes that id to
     * _internalCallbackOnClick, so a click uses whatever viewModel is set when it happens.
     */
    public final View.OnClickListener backClick;
    public final View.OnClickListener firstOptionClick;
    public final View.OnClickListener secondOptionClick;
    @NonNull
    public final LinearLayout sizeContainer;
    public final View.OnClickListener thirdOptionClick;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView sizeValueText;
    @NonNull
    public final LinearLayout colorContainer;
    @NonNull
    public final TextView colorValueText;
    @NonNull
    public final LinearLayout opacityContainer;
    @NonNull
    public final TextView opacityValueText;
    /**
     * Bits 0 to 8 mark the observed fields in registration-slot order: textColor, textSizeLabel,
     * textSize, bgDrawable, textSizeFloat, backgroundResource, borderResource, colorAdapter,
     * strokeResource. Bit 9 (512) marks a new view model and bit 10 (1024) a full rebind; the
     * starting -1 is replaced by invalidateAll in the constructor.
     */
    public long mDirtyFlags = -1;

    static {
        includedLayouts = null;
        // Views that have ids but no bound expressions go to slots 12 and 13 of the mapped array,
        // after the twelve tagged views.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.cancelsubtitle, 12);
        viewsWithIds.put(R.id.size, 13);
    }

    public SubtitleCustomizeLayoutCommonBindingImpl(DataBindingComponent bindingComponent,
                                                    @NonNull View root) {
        // mapBindings fills a 14-slot array: slots 0 to 11 are tagged views and 12 to 13 come from
        // viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14,
                includedLayouts, viewsWithIds));
    }

    private SubtitleCustomizeLayoutCommonBindingImpl(DataBindingComponent bindingComponent,
                                                     View root, Object[] objects) {
        // 9 is the number of observable slots, 0 to 8. The casts map array slots onto base fields:
        // slot 12 is backButton, 3 cancelButton, 4 colorList, 1 sizeSeekBar, 13 sizeLabel, 5
        // opacityLabel and 2 previewText.
        super(bindingComponent, root, 9, (ImageView) objects[12], (ImageView) objects[3],
                (RecyclerView) objects[4], (SeekBar) objects[1], (TextView) objects[13],
                (TextView) objects[5], (TextView) objects[2]);
        rootLayout = (LinearLayout) objects[0];
        // Each setTag(null) clears the binding tag that mapBindings used to find that view.
        rootLayout.setTag(null);
        sizeContainer = (LinearLayout) objects[10];
        sizeContainer.setTag(null);
        sizeValueText = (TextView) objects[11];
        sizeValueText.setTag(null);
        colorContainer = (LinearLayout) objects[6];
        colorContainer.setTag(null);
        colorValueText = (TextView) objects[7];
        colorValueText.setTag(null);
        opacityContainer = (LinearLayout) objects[8];
        opacityContainer.setTag(null);
        opacityValueText = (TextView) objects[9];
        opacityValueText.setTag(null);
        cancelButton.setTag(null);
        colorList.setTag(null);
        sizeSeekBar.setTag(null);
        opacityLabel.setTag(null);
        previewText.setTag(null);
        // Associates this binding with the root view so the data binding runtime can look it up
        // from the view.
        setRootTag(root);
        // Click ids are dispatched in _internalCallbackOnClick: 4 applyBlackBoxStyle, 2 applyBackgroundStyle, 3
        // applyShadowStyle, 1 resetToDefault.
        firstOptionClick = new OnClickListener(this, 4);
        secondOptionClick = new OnClickListener(this, 2);
        thirdOptionClick = new OnClickListener(this, 3);
        backClick = new OnClickListener(this, 1);
        // Every update mask contains 1024, so this first scheduled pass sets every view once, with
        // zero or null values while no view model is set.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        SubtitleCustomizationVM vM;
        // Each case null-checks viewModel, so clicks before a model is set, or after it is set to
        // null, do nothing; unknown ids are ignored.
        switch (i) {
            case 1:
                vM = viewModel;
                if (vM != null) {
                    vM.resetToDefault();
                    return;
                }
                return;
            case 2:
                vM = viewModel;
                if (vM != null) {
                    vM.applyBackgroundStyle();
                    return;
                }
                return;
            case 3:
                vM = viewModel;
                if (vM != null) {
                    vM.applyShadowStyle();
                    return;
                }
                return;
            case 4:
                vM = viewModel;
                if (vM != null) {
                    vM.applyBlackBoxStyle();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets a fresh bit and is handled in the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float textSizeFloatVal = 0f;
        ObservableInt observableBgDrawable = null;
        int bgDrawable = 0;
        ObservableInt observableBackgroundRes = null;
        int backgroundDrawable = 0;
        ObservableInt observableBorderRes = null;
        int borderRes = 0;
        ObservableInt observableTextColor = null;
        int textColor = 0;
        ObservableInt observableStrokeRes = null;
        int strokeRes = 0;
        ObservableInt observableTextSize = null;
        int textSize = 0;
        ObservableField observableTextSizeLabel = null;
        String textSizeLabel = null;
        SeekBar.OnSeekBarChangeListener seerBarListener = null;
        ObservableField observableColorAdapter = null;
        SubtitleTextColorAdapter colorAdapter = null;
        ObservableFloat observableTextSizeFloat = null;
        // The view model is read once so the whole pass uses the same instance.
        SubtitleCustomizationVM vM = viewModel;
        // 2047 covers bits 0 to 10. Each mask below is 1536 (view model plus full rebind) plus one
        // field bit; for example, 1540 = 1024 + 512 + 4 for textSize.
        if ((dirtyFlags & 2047) != 0) {

            if ((dirtyFlags & 1537) != 0) {

                    if (vM != null) {
                        // read viewModel.textColor
                        observableTextColor = vM.getTextColor();
                    }
                    // updateRegistration moves slot 0's listener to the current observable; when
                    // vM is null it is passed null, and the slot stops listening.
                    updateRegistration(0, observableTextColor);


                // With no view model or observable the value stays 0, so the views below receive
                // that default.
                if (observableTextColor != null) {
                    // read viewModel.textColor.get()
                    textColor = observableTextColor.get();
                }
            }
            if ((dirtyFlags & 1538) != 0) {

                    if (vM != null) {
                        // read viewModel.textSizeLabel
                        observableTextSizeLabel = vM.getTextSizeLabel();
                    }
                    updateRegistration(1, observableTextSizeLabel);


                if (observableTextSizeLabel != null) {
                    // read viewModel.textSizeLabel.get()
                    textSizeLabel = (String) observableTextSizeLabel.get();
                }
            }
            if ((dirtyFlags & 1540) != 0) {

                    if (vM != null) {
                        // read viewModel.textSize
                        observableTextSize = vM.getTextSize();
                    }
                    updateRegistration(2, observableTextSize);


                if (observableTextSize != null) {
                    // read viewModel.textSize.get()
                    textSize = observableTextSize.get();
                }
            }
            // The seek bar listener has no observable slot, so it is read only when the view model
            // is replaced or everything is rebound.
            if ((dirtyFlags & 1536) != 0) {

                if (vM != null) {
                    // read viewModel.getSeekBarListener()
                    seerBarListener = vM.getSeekBarListener();
                }
            }
            if ((dirtyFlags & 1544) != 0) {

                    if (vM != null) {
                        // read viewModel.bgDrawable
                        observableBgDrawable = vM.getBgDrawable();
                    }
                    updateRegistration(3, observableBgDrawable);


                if (observableBgDrawable != null) {
                    // read viewModel.bgDrawable.get()
                    bgDrawable = observableBgDrawable.get();
                }
            }
            if ((dirtyFlags & 1552) != 0) {

                    if (vM != null) {
                        // read viewModel.textSizeFloat
                        observableTextSizeFloat = vM.getTextSizeFloat();
                    }
                    updateRegistration(4, observableTextSizeFloat);


                if (observableTextSizeFloat != null) {
                    // read viewModel.textSizeFloat.get()
                    textSizeFloatVal = observableTextSizeFloat.get();
                }
            }
            if ((dirtyFlags & 1568) != 0) {

                    if (vM != null) {
                        // read viewModel.backgroundResource
                        observableBackgroundRes = vM.getBackgroundResource();
                    }
                    updateRegistration(5, observableBackgroundRes);


                if (observableBackgroundRes != null) {
                    // read viewModel.backgroundResource.get()
                    backgroundDrawable = observableBackgroundRes.get();
                }
            }
            if ((dirtyFlags & 1600) != 0) {

                    if (vM != null) {
                        // read viewModel.borderResource
                        observableBorderRes = vM.getBorderResource();
                    }
                    updateRegistration(6, observableBorderRes);


                if (observableBorderRes != null) {
                    // read viewModel.borderResource.get()
                    borderRes = observableBorderRes.get();
                }
            }
            if ((dirtyFlags & 1664) != 0) {

                    if (vM != null) {
                        // read viewModel.colorAdapter
                        observableColorAdapter = vM.getColorAdapter();
                    }
                    updateRegistration(7, observableColorAdapter);


                if (observableColorAdapter != null) {
                    // read viewModel.colorAdapter.get()
                    colorAdapter = (SubtitleTextColorAdapter) observableColorAdapter.get();
                }
            }
            if ((dirtyFlags & 1792) != 0) {

                    if (vM != null) {
                        // read viewModel.strokeResource
                        observableStrokeRes = vM.getStrokeResource();
                    }
                    updateRegistration(8, observableStrokeRes);


                if (observableStrokeRes != null) {
                    // read viewModel.strokeResource.get()
                    strokeRes = observableStrokeRes.get();
                }
            }
        }
        // View writes run after all reads, and each uses the same mask as its read. For example, a
        // textSize change calls onChangeProgressValue, which sets bit 4, and then only the 1540
        // read and setProgress run.
        if ((dirtyFlags & 1792) != 0) {
            BindingAdapterKt.setBackground(sizeContainer, strokeRes);
        }
        // One text color is applied to four views, including opacityLabel.
        if ((dirtyFlags & 1537) != 0) {
            TextViewBindingAdapterKt.setTextColor(sizeValueText, textColor);
            TextViewBindingAdapterKt.setTextColor(colorValueText, textColor);
            TextViewBindingAdapterKt.setTextColor(opacityValueText, textColor);
            TextViewBindingAdapterKt.setTextColor(opacityLabel, textColor);
        }
        // Click listeners depend on no field value, so they are attached only on a full rebind.
        if ((dirtyFlags & 1024) != 0) {
            sizeValueText.setOnClickListener(firstOptionClick);
            colorValueText.setOnClickListener(secondOptionClick);
            opacityValueText.setOnClickListener(thirdOptionClick);
            cancelButton.setOnClickListener(backClick);
        }
        if ((dirtyFlags & 1544) != 0) {
            BindingAdapterKt.setBackground(colorContainer, bgDrawable);
        }
        if ((dirtyFlags & 1600) != 0) {
            BindingAdapterKt.setBackground(opacityContainer, borderRes);
        }
        if ((dirtyFlags & 1664) != 0) {

                // When the observable or its value is null, the adapter is set to null, which
                // empties the list.
                colorList.setAdapter(colorAdapter);

        }
        if ((dirtyFlags & 1536) != 0) {
            SeekBarBindingAdapterKt.setOnSeekBarChangeListener(sizeSeekBar, seerBarListener);
        }
        if ((dirtyFlags & 1540) != 0) {
            SeekBarBindingAdapterKt.setProgress(sizeSeekBar, textSize);
        }
        if ((dirtyFlags & 1568) != 0) {
            BindingAdapterKt.setBackground(opacityLabel, backgroundDrawable);
        }
        if ((dirtyFlags & 1552) != 0) {
            TextViewBindingAdapterKt.setTextSize(opacityLabel, textSizeFloatVal);
        }
        if ((dirtyFlags & 1538) != 0) {
            TextViewBindingAdapterKt.setText(previewText, textSizeLabel);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-rebind bit, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // This overwrites other bits, which loses nothing because every update mask includes
            // 1024.
            mDirtyFlags = 1024;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration, and each handler sets the bit with the
     * same index. For example, slot 0 (textColor) goes to onChangeTextStyleIndex, which sets bit
     * 1, and slot 7 (colorAdapter) sets 128.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTextStyleIndex((ObservableInt) object, fieldId);
            case 1:
                return onChangeCaptionText((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeProgressValue((ObservableInt) object, fieldId);
            case 3:
                return onChangeLayoutState((ObservableInt) object, fieldId);
            case 4:
                return onChangeAlphaValue((ObservableFloat) object, fieldId);
            case 5:
                return onChangeHighlightIndex((ObservableInt) object, fieldId);
            case 6:
                return onChangeFontIndex((ObservableInt) object, fieldId);
            case 7:
                return onChangeColorAdapter((ObservableField<SubtitleTextColorAdapter>) object, fieldId);
            case 8:
                return onChangeSizeIndex((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeTextStyleIndex(ObservableInt ObservableInt, int fieldId) {
        // Only a whole-value change (BR.DEFAULT_ID) marks the field dirty; returning true lets the
        // base class schedule a rebind, while false ignores the event.
        if (fieldId != BR.DEFAULT_ID) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    public final boolean onChangeCaptionText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId != BR.DEFAULT_ID) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }

    public final boolean onChangeProgressValue(ObservableInt ObservableInt, int fieldId) {
        if (fieldId != BR.DEFAULT_ID) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        return true;
    }

    public final boolean onChangeLayoutState(ObservableInt ObservableInt, int fieldId) {
        if (fieldId != BR.DEFAULT_ID) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        return true;
    }

    public final boolean onChangeAlphaValue(ObservableFloat ObservableFloat, int fieldId) {
        if (fieldId != BR.DEFAULT_ID) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        return true;
    }

    public final boolean onChangeHighlightIndex(ObservableInt ObservableInt, int fieldId) {
        if (fieldId != BR.DEFAULT_ID) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        return true;
    }

    public final boolean onChangeFontIndex(ObservableInt ObservableInt, int fieldId) {
        if (fieldId != BR.DEFAULT_ID) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 64L;
        }
        return true;
    }

    public final boolean onChangeColorAdapter(ObservableField<SubtitleTextColorAdapter> ObservableField, int fieldId) {
        if (fieldId != BR.DEFAULT_ID) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 128L;
        }
        return true;
    }

    public final boolean onChangeSizeIndex(ObservableInt ObservableInt, int fieldId) {
        if (fieldId != BR.DEFAULT_ID) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 256L;
        }
        return true;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.FOUR_ID is accepted; any other id returns false, and a value of the wrong type
        // throws ClassCastException.
        if (BR.FOUR_ID == variableId) {
            setViewModel((SubtitleCustomizationVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SubtitleCustomizationVM ViewModel) {
        viewModel = ViewModel;
        synchronized (this) {
            // Bit 9 makes every field block re-read from the new model and re-register its
            // listeners. notifyPropertyChanged informs outer observers, and requestRebind
            // schedules the pass.
            mDirtyFlags |= 512;
        }
        notifyPropertyChanged(BR.FOUR_ID);
        super.requestRebind();
    }
}
