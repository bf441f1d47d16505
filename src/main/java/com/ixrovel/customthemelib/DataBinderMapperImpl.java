/*
 * Maps data-binding layout ids and root-view tags to the generated binding classes for four
 * activity layouts. getDataBinder first translates a resource layout id into a small local code
 * through layoutCodes. It then checks the root view's tag against the expected "layout/..._0"
 * string before building the binding. getLayoutId does the reverse lookup from tag to layout id,
 * and convertBrIdToString resolves binding variable ids to names. collectDependencies hands the
 * framework the mappers of two other modules.
 */
package com.ixrovel.customthemelib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.customthemelib.databinding.ActivityCustomAppThemeBindingImpl;
import com.ixrovel.customthemelib.databinding.ActivityCustomizeThemeBindingImpl;
import com.ixrovel.customthemelib.databinding.ActivityGradientThemeBindingImpl;
import com.ixrovel.customthemelib.databinding.ActivityThemeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each resource layout id to a local code from 1 to 4. SparseIntArray.get returns 0 for
     * an id that is not present, and getDataBinder treats that as a layout outside this mapper.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(4);

    public static class InnerBrLookup {
        /**
         * Binding ids by index: 0 is "_all", 1 is "themeList", 2 is "viewModel". convertBrIdToString
         * returns null for any other id.
         */
        public static final SparseArray<String> brNames = new SparseArray<String>(2);

        static {
            brNames.put(0, "_all");
            brNames.put(1, "themeList");
            brNames.put(2, "viewModel");
        }

        private InnerBrLookup() {
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Maps each tag string to its resource layout id; only getLayoutId reads it.
         */
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(4);

        static {
            layoutIdMap.put("layout/activity_custom_app_theme_0", Integer.valueOf(R.layout.activity_custom_app_theme));
            layoutIdMap.put("layout/activity_customize_theme_0", Integer.valueOf(R.layout.activity_customize_theme));
            layoutIdMap.put("layout/activity_gradient_theme_0", Integer.valueOf(R.layout.activity_gradient_theme));
            layoutIdMap.put("layout/activity_theme_0", Integer.valueOf(R.layout.activity_theme));
        }

        private InnerLayoutIdLookup() {
        }
    }

    static {
        layoutCodes.put(R.layout.activity_custom_app_theme, 1);
        layoutCodes.put(R.layout.activity_customize_theme, 2);
        layoutCodes.put(R.layout.activity_gradient_theme, 3);
        layoutCodes.put(R.layout.activity_theme, 4);
    }

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(2);
        // The returned mappers let the framework resolve layouts and binding ids beyond the four
        // layouts known here.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.ixrovel.themelib.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // Example: R.layout.activity_gradient_theme maps to code 3, so the chain below skips
        // branches 1 and 2 and requires the tag layout/activity_gradient_theme_0. Any other tag
        // throws IllegalArgumentException naming the layout and the received tag.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root view has no tag fails here, before any tag comparison.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId != 1) {
                if (localizedLayoutId != 2) {
                    if (localizedLayoutId != 3) {
                        if (localizedLayoutId == 4) {
                            if ("layout/activity_theme_0".equals(tag)) {
                                return new ActivityThemeBindingImpl(dataBindingComponent, view);
                            }
                            throw new IllegalArgumentException("The tag for activity_theme is invalid. Received: " + tag);
                        }
                    } else if ("layout/activity_gradient_theme_0".equals(tag)) {
                        return new ActivityGradientThemeBindingImpl(dataBindingComponent, view);
                    } else {
                        throw new IllegalArgumentException("The tag for activity_gradient_theme is invalid. Received: " + tag);
                    }
                } else if ("layout/activity_customize_theme_0".equals(tag)) {
                    return new ActivityCustomizeThemeBindingImpl(dataBindingComponent, view);
                } else {
                    throw new IllegalArgumentException("The tag for activity_customize_theme is invalid. Received: " + tag);
                }
            } else if ("layout/activity_custom_app_theme_0".equals(tag)) {
                return new ActivityCustomAppThemeBindingImpl(dataBindingComponent, view);
            } else {
                throw new IllegalArgumentException("The tag for activity_custom_app_theme is invalid. Received: " + tag);
            }
        }
        // Layout ids outside layoutCodes yield null rather than an error.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Throws only when views is non-empty, layoutId is one of the four and the first view has
        // no tag. In every other case, tagged or not, the method returns null, because this mapper
        // builds no binding from a view array.
        if (!(views == null || views.length == 0 || layoutCodes.get(layoutId) <= 0 || views[0].getTag() != null)) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId;
        // A null tag, or one absent from layoutIdMap, yields 0 instead of throwing.
        if (tag == null || (layoutId = InnerLayoutIdLookup.layoutIdMap.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }

    @Override
    public String convertBrIdToString(int id) {
        return InnerBrLookup.brNames.get(id);
    }
}
