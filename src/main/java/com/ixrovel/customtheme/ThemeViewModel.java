/*
 * Holds a fixed catalogue of theme backgrounds for the UI to observe. The constructor builds the
 * list once with buildThemeList and publishes it through the themeList LiveData, which
 * getThemeList returns. Observers receive the same list instance on every read.
 */
package com.ixrovel.customtheme;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeDataClass;
import com.ixrovel.themelib.R;

import java.util.ArrayList;

public final class ThemeViewModel extends ViewModel {
    /**
     * This field is public and mutable, so callers may replace the value or the holder itself.
     * getThemeList returns this same object.
     */
    public MutableLiveData<ArrayList<ThemeDataClass>> themeList;

    public final MutableLiveData<ArrayList<ThemeDataClass>> getThemeList() {
        return this.themeList;
    }

    /**
     * Creates a new list on every call, with 35 entries in a fixed order. Each entry pairs a
     * drawable resource id with a boolean flag. The list exposes entries in this order, so
     * inserting or moving one shifts the index of every entry after it for any code that selects
     * by position.
     */
    public final ArrayList buildThemeList() {
        ArrayList themes = new ArrayList<ThemeDataClass>();
        themes.add(new ThemeDataClass(R.drawable.blurbackground, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_36, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_15, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_32, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_33, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_16, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_19, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_20, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_21, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_22, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_23, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_34, true));
        themes.add(new ThemeDataClass(R.drawable.gr_theme2, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_26, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_27, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_42, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_11, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_37, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_12, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_13, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_14, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_39, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_1, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_2, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_3, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_4, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_5, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_17, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_18, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_35, false));
        themes.add(new ThemeDataClass(R.drawable.gr_theme10, true));
        themes.add(new ThemeDataClass(R.drawable.title18, true));
        themes.add(new ThemeDataClass(R.drawable.gradient_24, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_25, false));
        themes.add(new ThemeDataClass(R.drawable.gradient_41, false));
        return themes;
    }

    public ThemeViewModel() {
        this.themeList = new MutableLiveData<>();
        // LiveData.setValue must run on the main thread, so the view model has to be constructed
        // there. The value is set before any observer attaches, so a new observer gets the full
        // list at once.
        this.themeList.setValue(this.buildThemeList());
    }
}
