/*
 * Declares the data-binding base for the app info card layout: final fields for its cards, texts
 * and images, plus the bound variables mAppInfo and mViewModel. The static inflate methods go
 * through ViewDataBinding.inflateInternal with R.layout.card_view_item and cast the result to this
 * type. setAppInfo is abstract, so the concrete subclass decides how a new value is stored and
 * rebound.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.R;
import com.ixrovel.music.ViewModel;
import com.ixrovel.themelib.AppDataResponse;

public abstract class CardViewItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView appDetailText;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final CardView game1IconCard;

  @NonNull
  public final LinearLayout game1Layout;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final CardView mainCardView;

  @NonNull
  public final TextView playText;

  @NonNull
  public final ImageView playNowImage;

  /**
   * Last value passed to setAppInfo; null until one is set, and read by the subclass when it
   * rebinds.
   */
  public AppDataResponse.AppInfoData mAppInfo;

  /**
   * Set through setViewModel; executeBindings never reads it.
   */
  public ViewModel mViewModel;

  /**
   * Only stores the views that the subclass takes from its mapped bindings array; _localFieldCount
   * is the number of observable fields the superclass watches.
   */
  public CardViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, LinearLayout game1Layout, CardView game1IconCard, TextView appNameText,
      ImageView gameIcon, TextView appDetailText, CardView mainCardView, TextView playText,
      ImageView playNowImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.game1Layout = game1Layout;
    this.game1IconCard = game1IconCard;
    this.appNameText = appNameText;
    this.gameIcon = gameIcon;
    this.appDetailText = appDetailText;
    this.mainCardView = mainCardView;
    this.playText = playText;
    this.playNowImage = playNowImage;
  }

  public abstract void setAppInfo(@Nullable AppDataResponse.AppInfoData appInfo);

  @NonNull
  public static CardViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CardViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on inflateInternal returning a binding for R.layout.card_view_item;
    // attachToRoot goes straight through to the inflater.
    return (CardViewItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_view_item, root, attachToRoot, component);
  }
}
