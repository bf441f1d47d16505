/*
 * Declares the data-binding holder for the hot_app_fragment_new layout: typed references to its
 * views plus a ViewModel variable. It is abstract because setViewModel is left to a subclass,
 * which records the model and schedules a rebind, while getViewModel just returns the stored
 * field. Both inflate overloads go through ViewDataBinding.inflateInternal, so the object returned
 * is whatever concrete subclass the data binding library creates for this layout.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.R;
import com.ixrovel.music.ViewModel;

public abstract class HotAppFragmentNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout backtext;

  @NonNull
  public final CardView card1;

  @NonNull
  public final LinearLayout card2;

  @NonNull
  public final LinearLayout cartoon;

  @NonNull
  public final RelativeLayout design;

  @NonNull
  public final TextView gameText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout playgame;

  /**
   * Written by the subclass's setViewModel; reading it through getViewModel starts no binding
   * work.
   */
  public ViewModel mViewModel;

  /**
   * The arguments are passed straight through or stored; the base class receives the binding
   * component, root view and local field count.
   */
  public HotAppFragmentNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, LinearLayout backtext, CardView card1, LinearLayout card2,
      LinearLayout cartoon, RelativeLayout design, TextView gameText, RecyclerView list,
      RelativeLayout playgame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.backtext = backtext;
    this.card1 = card1;
    this.card2 = card2;
    this.cartoon = cartoon;
    this.design = design;
    this.gameText = gameText;
    this.list = list;
    this.playgame = playgame;
  }

  public abstract void setViewModel(@Nullable ViewModel viewModel);

  @Nullable
  public ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HotAppFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component from DataBindingUtil, which may be null when
    // none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HotAppFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HotAppFragmentNewBinding>inflateInternal(inflater, R.layout.hot_app_fragment_new, root, attachToRoot, component);
  }
}
