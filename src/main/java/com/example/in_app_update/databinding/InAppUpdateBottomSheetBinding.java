/*
 * Abstract data-binding class for in_app_update_bottom_sheet, holding its thirteen views that have
 * ids as final non-null fields. The static inflate and bind methods pass the layout id and the
 * default DataBindingComponent to the data-binding runtime, which returns the concrete binding for
 * that layout. The constructor only stores the views it is handed; which view fills which field
 * depends on the argument order the subclass uses.
 */
package com.example.in_app_update.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.example.in_app_update.R;

/**
 * Data-binding base for in_app_update_bottom_sheet (the optional-update sheet of InAppUpdateNew). The view lookup lives in InAppUpdateBottomSheetBindingImpl.
 */
public abstract class InAppUpdateBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final TextView mainHeading;

  @NonNull
  public final TextView subHeading;

  @NonNull
  public final LinearLayout subHead1Container;

  @NonNull
  public final TextView subHead1;

  @NonNull
  public final LinearLayout subHead2Container;

  @NonNull
  public final TextView subHead2;

  @NonNull
  public final LinearLayout subHead3Container;

  @NonNull
  public final TextView subHead3;

  @NonNull
  public final LinearLayout subHead4Container;

  @NonNull
  public final TextView subHead4;

  @NonNull
  public final TextView updateButton;

  /**
   * The subclass passes views in the same order as the parameters here, so a reordered layout must
   * keep both in step.
   */
  protected InAppUpdateBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeButton, TextView versionName, TextView mainHeading, TextView subHeading, LinearLayout subHead1Container, TextView subHead1, LinearLayout subHead2Container, TextView subHead2, LinearLayout subHead3Container, TextView subHead3, LinearLayout subHead4Container, TextView subHead4, TextView updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.versionName = versionName;
    this.mainHeading = mainHeading;
    this.subHeading = subHeading;
    this.subHead1Container = subHead1Container;
    this.subHead1 = subHead1;
    this.subHead2Container = subHead2Container;
    this.subHead2 = subHead2;
    this.subHead3Container = subHead3Container;
    this.subHead3 = subHead3;
    this.subHead4Container = subHead4Container;
    this.subHead4 = subHead4;
    this.updateButton = updateButton;
  }

  @NonNull
  public static InAppUpdateBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; root may be null, in which case
    // nothing is attached.
    return ViewDataBinding.<InAppUpdateBottomSheetBinding>inflateInternal(inflater, R.layout.in_app_update_bottom_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InAppUpdateBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to place the root view.
    return ViewDataBinding.<InAppUpdateBottomSheetBinding>inflateInternal(inflater, R.layout.in_app_update_bottom_sheet, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static InAppUpdateBottomSheetBinding bind(@NonNull View view) {
    // Binds a view tree that is already inflated from this layout, casting the runtime's result to
    // this type.
    return (InAppUpdateBottomSheetBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.in_app_update_bottom_sheet);
  }
}
