/*
 * Maps this package's two data-bound layouts to their generated binding classes. A layout resource
 * id is first turned into a small local number through layoutIds, then the view's tag is checked
 * against the expected layout tag before a binding is built. getLayoutId goes the other way, from
 * tag string to resource id, using InnerLayoutIdLookup. Dependencies add the base adapters mapper,
 * so lookups can reach beyond this package.
 */
package com.example.in_app_update;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.in_app_update.databinding.InAppUpdateBottomSheetBindingImpl;
import com.example.in_app_update.databinding.UpdateRequiredViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinder mapper for package com.example.in_app_update.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Resource id to local number (1 or 2); any id absent here reads back as 0, which every lookup
   * treats as "not ours".
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.in_app_update_bottom_sheet, 1);
    layoutIds.put(R.layout.update_required_view, 2);
  }

  /**
   * Returns the base adapters mapper, so its bindings are found alongside these two.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // An unknown layoutId yields 0, skips the block and falls through to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched to a layout variant, so it fails hard instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly; a known layout with a different tag throws rather than
          // returning null.
          if ("layout/in_app_update_bottom_sheet_0".equals(tag)) {
            return new InAppUpdateBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_app_update_bottom_sheet is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/update_required_view_0".equals(tag)) {
            return new UpdateRequiredViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for update_required_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root views are not supported by these layouts: after the tag check this always returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Guards views[0] below against null or empty arrays.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Worked case: "layout/update_required_view_0" returns R.layout.update_required_view; a null or
   * unknown tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only local id 0 ("_all") is known; any other id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {
    }
  }

  /**
   * Tag to resource id, the inverse of the tag checks in getDataBinder.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/in_app_update_bottom_sheet_0", R.layout.in_app_update_bottom_sheet);
      sKeys.put("layout/update_required_view_0", R.layout.update_required_view);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
