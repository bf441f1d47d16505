/*
 * Data-binding mapper for this module. getDataBinder checks the root view's tag against the
 * layout's expected tag before building the binding, and getLayoutId maps a tag back to its
 * layout. A known layout with a wrong tag throws; an unknown layout or tag yields null or 0,
 * meaning this mapper does not handle it.
 */
package com.ixrovel.music;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.databinding.CardViewItemBindingImpl;
import com.ixrovel.music.databinding.HotAppFragmentNewBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Maps this module's data-binding layouts (card_view_item, hot_app_fragment_new) to their
 * binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String CARD_VIEW_ITEM_TAG = "layout/card_view_item_0";
    private static final String HOT_APP_FRAGMENT_NEW_TAG = "layout/hot_app_fragment_new_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.card_view_item) {
            // The tag is the one the layout processor writes on the root of a data-binding layout;
            // a view inflated from some other layout fails here.
            if (CARD_VIEW_ITEM_TAG.equals(tag)) {
                return new CardViewItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for card_view_item is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.hot_app_fragment_new) {
            if (HOT_APP_FRAGMENT_NEW_TAG.equals(tag)) {
                return new HotAppFragmentNewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for hot_app_fragment_new is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Neither layout has several root views, so this form never maps.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (CARD_VIEW_ITEM_TAG.equals(tag)) return R.layout.card_view_item;
        if (HOT_APP_FRAGMENT_NEW_TAG.equals(tag)) return R.layout.hot_app_fragment_new;
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only _all has a name; any other id gives null.
        return localId == BR._all ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
