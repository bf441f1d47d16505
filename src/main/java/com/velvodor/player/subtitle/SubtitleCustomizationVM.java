/*
 * A ViewModel for the subtitle style screen that keeps observable fields for data binding in step
 * with an optional preview TextView and with shared preferences. loadSettings reads the saved
 * size, color position and style index into the fields and builds the color adapter. The three
 * apply*Style methods each save one style and update the preview. The seekbar listener changes the
 * size live but saves it only when the drag ends. Every view update is skipped when textView is
 * null, so the fields still work without a preview.
 */
package com.velvodor.player.subtitle;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.velvodor.player.AppContextImpl;
import com.velvodor.player.R;
import com.ixrovel.themelib.AppThemePrefrences;

import org.jetbrains.annotations.Nullable;

public final class SubtitleCustomizationVM extends ViewModel implements SubtitleChangeColorListener {

    /**
     * Nullable preview view. Every method checks it before touching it.
     */
    public  TextView textView;
    /**
     * Holds the SubtitleTextColorAdapter once loadSettings has run. Until then it is empty.
     */
    public final ObservableField colorAdapter = new ObservableField<>();
    /**
     * Only the seekbar listener sets this, and loadSettings does not, so it holds a seekbar value
     * only after onProgressChanged has run. onStopTrackingTouch saves whatever it holds.
     */
    public float currentTextSize ;
    /**
     * bgDrawable, borderResource and strokeResource each belong to one style option: background
     * (index 1), shadow (index 2) and black box (index 3). The selected option gets the stroked
     * drawable and the others get transparent.
     */
    public final ObservableInt bgDrawable = new ObservableInt();
    public final ObservableInt borderResource = new ObservableInt();
    public final ObservableInt strokeResource = new ObservableInt();
    public final ObservableInt textColor = new ObservableInt();
    /**
     * textSize and textSizeLabel are whole numbers for the seekbar and its label. textSizeFloat
     * keeps the exact saved value.
     */
    public final ObservableField textSizeLabel = new ObservableField();
    public final ObservableInt textSize = new ObservableInt();
    public final ObservableFloat textSizeFloat = new ObservableFloat();
    /**
     * Mirrors the preview's current background, either a drawable or transparent.
     */
    public final ObservableInt backgroundResource = new ObservableInt();
    public final ResourceProvider resourceProvider = ResourceProvider.Companion.getInstance();
    /**
     * Stays -1 until loadSettings replaces it with the saved position, which defaults to 3, the
     * fourth entry of getColorOptions.
     */
    public int selectedColorPosition = -1;

    /**
     * Each progress step applies the size to the preview right away. The size is written to
     * preferences once per drag, when the touch ends. Dragging to 30 sets textSize to 30, sets
     * textSizeFloat and the preview size to 30, and sets the label to "30".
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener =
            (SeekBar.OnSeekBarChangeListener)(new SeekBar.OnSeekBarChangeListener() {
               public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                  String sizeStr = String.valueOf(progress);
                  SubtitleCustomizationVM.this.setCurrentTextSize(progress);
                  SubtitleCustomizationVM.this.getTextSize().set(progress);
                  SubtitleCustomizationVM.applyTextSize(SubtitleCustomizationVM.this, SubtitleCustomizationVM.this.getCurrentTextSize());
                  SubtitleCustomizationVM.this.getTextSizeLabel().set(sizeStr);

               }

               public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
               }

               public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
                  AppThemePrefrences.SetFloatSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_SIZE", SubtitleCustomizationVM.this.getCurrentTextSize());
               }
            });


    public SubtitleCustomizationVM(@Nullable TextView textView) {
        this.textView = textView;
    }

    /**
     * Reads the saved size, defaulting to 22. A stored 22.7 gives textSize 22, label "22" and
     * textSizeFloat 22.7. The size is not applied to textView here.
     */
    public final void loadSettings() {
        float savedSize = AppThemePrefrences.GetFloatSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_SIZE", 22.0F);
        this.textSize.set((int)savedSize);
        this.textSizeFloat.set(savedSize);
        this.textSizeLabel.set(String.valueOf((int)savedSize));
        int[] colorOptions = this.getColorOptions();
        this.selectedColorPosition = AppThemePrefrences.GetIntSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_COLOR_POSITION", 3);
        int styleInd = AppThemePrefrences.GetIntSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_INDEX", 1);
        // Only the saved style's field gets the stroke and the other two keep their previous
        // values. An index that is not 1 or 2 highlights the black box option.
        switch(styleInd) {
            case 1:
                this.bgDrawable.set(R.drawable.rectangle_border_stroke_corner_8dp);
                break;
            case 2:
                this.borderResource.set(R.drawable.rectangle_border_stroke_corner_8dp);
                break;
            default:
                this.strokeResource.set(R.drawable.rectangle_border_stroke_corner_8dp);
        }

        // Passing this as the listener makes color picks arrive at onTextColorChanged.
        SubtitleTextColorAdapter adapter = new SubtitleTextColorAdapter(colorOptions, this.textView, null, AppContextImpl.Companion.getAppContext(), this.selectedColorPosition, this);
        this.colorAdapter.set(adapter);
    }

    /**
     * Saves style index 1 with its background drawable and no shadow. The shadow color is made
     * transparent instead of removing the shadow layer. It then marks only bgDrawable as selected.
     */
    public final void applyBackgroundStyle() {
        AppThemePrefrences.SetIntSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_BG_COLOR", R.drawable.rectangle_bg_subtitle);
        AppThemePrefrences.SetIntSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_INDEX", 1);
        AppThemePrefrences.SetBooleanSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_SHADOW", false);
        if (this.textView != null) {
            this.textView.setShadowLayer(2.0F, 0.0F, 0.0F, resourceProvider.getColor(R.color.transparent));
        }

        this.backgroundResource.set(R.drawable.rectangle_bg_subtitle);
        if (this.textView != null) {
            this.textView.setBackgroundResource(R.drawable.rectangle_bg_subtitle);
        }

        this.bgDrawable.set(R.drawable.rectangle_border_stroke_corner_8dp);
        this.borderResource.set(R.color.transparent);
        this.strokeResource.set(R.color.transparent);
    }


    /**
     * Saves style index 3 with the black drawable as background and no shadow, and marks only
     * strokeResource as selected.
     */
    public final void applyBlackBoxStyle() {
        AppThemePrefrences.SetIntSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_BG_COLOR", R.drawable.rectangle_border_black_solid_corner);
        AppThemePrefrences.SetBooleanSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_SHADOW", false);
        AppThemePrefrences.SetIntSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_INDEX", 3);
        if (this.textView != null) {
            this.textView.setBackgroundResource(R.drawable.rectangle_border_black_solid_corner);
        }

        this.backgroundResource.set(R.drawable.rectangle_border_black_solid_corner);
        if (this.textView != null) {
            this.textView.setShadowLayer(2.0F, 0.0F, 0.0F, resourceProvider.getColor(R.color.transparent));
        }

        this.bgDrawable.set(R.color.transparent);
        this.strokeResource.set(R.drawable.rectangle_border_stroke_corner_8dp);
        this.borderResource.set(R.color.transparent);
    }


    public final void applyShadowStyle() {
        // A background value of 0 is saved for this style, which has no background drawable.
        AppThemePrefrences.SetIntSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_BG_COLOR", 0);
        AppThemePrefrences.SetBooleanSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_SHADOW", true);
        AppThemePrefrences.SetIntSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_INDEX", 2);
        if (this.textView != null) {
            TextView subtitleView = this.textView;
            float shadowRadius = 2.0F;
            float shadowOffset = 0.0F;
            int shadowColor = resourceProvider.getColor(R.color.black);
            // A black shadow with radius 2 and no offset draws evenly around the glyphs.
            subtitleView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
        }

        this.backgroundResource.set(R.color.transparent);
        if (this.textView != null) {
            // The background is removed, not made transparent, so the preview text shows only its
            // shadow.
            this.textView.setBackground(null);
        }

        this.bgDrawable.set(R.color.transparent);
        this.borderResource.set(R.drawable.rectangle_border_stroke_corner_8dp);
        this.strokeResource.set(R.color.transparent);
    }


    /**
     * Ten color resource ids. selectedColorPosition indexes this array, so its valid range is 0 to
     * 9.
     */
    public final int[] getColorOptions() {
        return new int[]{
                R.color.green_v2,
                com.ixrovel.themelib.R.color.material_yellow_900,
                R.color.yellow,
                R.color.white,
                R.color.material_purple_500,
                R.color.material_green_500,
                R.color.material_blue_900,
                R.color.material_red_500,
                com.ixrovel.themelib.R.color.orange500,
                R.color.PaleVioletRed
        };
    }

    /**
     * Writes 22 to the preview, all three size fields and preferences. currentTextSize keeps
     * whatever the seekbar last set.
     */
    public final void resetToDefault() {
        if (this.textView != null) {
            TextView subtitleView = this.textView;
            if (subtitleView != null) {
                subtitleView.setTextSize(22.0F);
            }
        }

        this.textSize.set(22);
        this.textSizeFloat.set(22.0F);
        this.textSizeLabel.set("22");
        AppThemePrefrences.SetFloatSharedPreference(AppContextImpl.Companion.getAppContext(), "SUBTITLE_SIZE", 22.0F);
    }

    /**
     * Updates only the preview and textSizeFloat. The seekbar listener sets textSize and the label
     * itself.
     */
    public final void setTextSize(float textSize) {
        if (this.textView != null) {
            this.textView.setTextSize(textSize);
        }

        this .textSizeFloat.set(textSize);
    }

    public static final void  applyTextSize(SubtitleCustomizationVM vm, float textSize){
        vm.setTextSize(textSize);
    }

    /**
     * setTextColor takes a color value, so callers must pass a resolved color, not an entry of
     * getColorOptions. Nothing is written to preferences here.
     */
    public void onTextColorChanged(int color) {
        this.textColor.set(color);
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }

    }

    public final void setCurrentTextSize(float currentTextSize) {
        this.currentTextSize = currentTextSize;
    }

    public final float getCurrentTextSize() {
        return currentTextSize;
    }

    public final ObservableInt getBgDrawable() {
        return bgDrawable;
    }

    public final SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        return seekBarListener;
    }

    public final ObservableField getColorAdapter() {
        return colorAdapter;
    }

    public final ObservableInt getBackgroundResource() {
        return backgroundResource;
    }

    public final ObservableInt getTextColor() {
        return textColor;
    }

    public final ObservableFloat getTextSizeFloat() {
        return textSizeFloat;
    }

    public final ObservableInt getBorderResource() {
        return borderResource;
    }

    public final ObservableInt getTextSize() {
        return textSize;
    }

    public final ObservableField getTextSizeLabel() {
        return textSizeLabel;
    }

    public final ObservableInt getStrokeResource() {
        return strokeResource;
    }


}
