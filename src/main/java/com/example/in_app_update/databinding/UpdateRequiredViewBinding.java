/*
 * Abstract data binding for the update_required_view layout that exposes its exit and update text
 * views as final fields. The static inflate and bind factories pass this layout id and
 * DataBindingUtil's default component to ViewDataBinding, which picks the concrete binding through
 * the registered mapper.
 */
package com.example.in_app_update.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.example.in_app_update.R;

/**
 * Data-binding base for update_required_view (the required-update sheet of InAppUpdateNew). The view lookup lives in UpdateRequiredViewBindingImpl.
 */
public abstract class UpdateRequiredViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView exitButton;

  @NonNull
  public final TextView updateButton;

  /**
   * Fields are set once from the views the subclass found; the subclass passes 0 as the local
   * field count because the layout observes nothing.
   */
  protected UpdateRequiredViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView exitButton, TextView updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitButton = exitButton;
    this.updateButton = updateButton;
  }

  @NonNull
  public static UpdateRequiredViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a non-null root and attachToRoot true the inflated tree is added to root; either way
    // the binding of the new tree is returned.
    return ViewDataBinding.<UpdateRequiredViewBinding>inflateInternal(inflater, R.layout.update_required_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UpdateRequiredViewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<UpdateRequiredViewBinding>inflateInternal(inflater, R.layout.update_required_view, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static UpdateRequiredViewBinding bind(@NonNull View view) {
    return (UpdateRequiredViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.update_required_view);
  }
}
