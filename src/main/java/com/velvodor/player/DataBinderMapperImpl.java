/*
 * Resolves data-binding lookups for one layout, subtitle_customize_layout_common, returning its
 * binding only when the root view's tag matches, and turns binding ids into property names. It
 * depends on no other mapper.
 */
package com.velvodor.player;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvodor.player.databinding.SubtitleCustomizeLayoutCommonBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Maps this module's data-binding layout (subtitle_customize_layout_common) to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * getDataBinder and getLayoutId both compare against this tag, so the tag the inflated root
     * carries must match it exactly.
     */
    private static final String SUBTITLE_CUSTOMIZE_TAG = "layout/subtitle_customize_layout_common_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.subtitle_customize_layout_common) {
            Object tag = view.getTag();
            if (SUBTITLE_CUSTOMIZE_TAG.equals(tag)) {
                return new SubtitleCustomizeLayoutCommonBindingImpl(component, view);
            }
            // A matching layout id with a different or null tag is an error here, not a null
            // result.
            throw new IllegalArgumentException("The tag for subtitle_customize_layout_common is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No multi-root layout is mapped, so every layout id gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return SUBTITLE_CUSTOMIZE_TAG.equals(tag) ? R.layout.subtitle_customize_layout_common : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Any id other than the two in BR maps to null.
        return localId == BR.DEFAULT_ID ? "_all" : localId == BR.FOUR_ID ? "viewModel" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
