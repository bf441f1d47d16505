/*
 * Holds final references to the views of one screen: ad and close FrameLayouts, several Buttons
 * and text views, images, a Lottie loading animation, a score TextView with a
 * LinearProgressIndicator, a WebView, a RecyclerView and two CustomRelativeLayout sections. The
 * private constructor copies each argument into its matching field and does nothing else, so the
 * object keeps no other state and never changes after creation. getRoot exposes the top
 * ConstraintLayout without a cast.
 */
package com.example.game_lib.databinding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.game_lib.CustomRelativeLayout;
import com.example.game_lib.RoundCornerImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class GamePlayActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. parent is a separate field of the same type, and the constructor does not
   * check whether the two refer to the same view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView btnName;

  @NonNull
  public final ImageView centerImage;

  @NonNull
  public final FrameLayout closePart;

  @NonNull
  public final CardView containerCardView;

  @NonNull
  public final ImageView gameLogo;

  @NonNull
  public final AppCompatTextView gameTitle;

  @NonNull
  public final RoundCornerImageView gameWonImageView;

  @NonNull
  public final ImageView icHdAds;

  @NonNull
  public final LinearLayout icOption;

  @NonNull
  public final ImageView ivClose;

  /**
   * A LottieAnimationView, so its playback is driven through the Lottie library's API rather than
   * plain View methods.
   */
  @NonNull
  public final LottieAnimationView loadingAnimationView;

  @NonNull
  public final Button noButton;

  /**
   * One of two CustomRelativeLayout fields, alongside randomGameLayout; each holds its own view,
   * so listeners must be wired to the intended one.
   */
  @NonNull
  public final CustomRelativeLayout offlineLayout;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final CustomRelativeLayout randomGameLayout;

  @NonNull
  public final RecyclerView randomGameRv;

  @NonNull
  public final TextView score;

  /**
   * A Material LinearProgressIndicator whose progress is set on its own; this class does not keep
   * it in step with the score TextView.
   */
  @NonNull
  public final LinearProgressIndicator scoreProgressBar;

  @NonNull
  public final LinearLayout semGamePart;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final Button tryAgainBtn;

  @NonNull
  public final AppCompatTextView txtAgainBtn;

  @NonNull
  public final WebView webView;

  private GamePlayActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull FrameLayout adLayout, @NonNull Button btnBack,
      @NonNull TextView btnName, @NonNull ImageView centerImage, @NonNull FrameLayout closePart,
      @NonNull CardView containerCardView, @NonNull ImageView gameLogo,
      @NonNull AppCompatTextView gameTitle, @NonNull RoundCornerImageView gameWonImageView,
      @NonNull ImageView icHdAds, @NonNull LinearLayout icOption, @NonNull ImageView ivClose,
      @NonNull LottieAnimationView loadingAnimationView, @NonNull Button noButton,
      @NonNull CustomRelativeLayout offlineLayout, @NonNull ConstraintLayout parent,
      @NonNull CustomRelativeLayout randomGameLayout, @NonNull RecyclerView randomGameRv,
      @NonNull TextView score, @NonNull LinearProgressIndicator scoreProgressBar,
      @NonNull LinearLayout semGamePart, @NonNull AppCompatTextView subtitle,
      @NonNull Button tryAgainBtn, @NonNull AppCompatTextView txtAgainBtn,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adLayout = adLayout;
    this.btnBack = btnBack;
    this.btnName = btnName;
    this.centerImage = centerImage;
    this.closePart = closePart;
    this.containerCardView = containerCardView;
    this.gameLogo = gameLogo;
    this.gameTitle = gameTitle;
    this.gameWonImageView = gameWonImageView;
    this.icHdAds = icHdAds;
    this.icOption = icOption;
    this.ivClose = ivClose;
    this.loadingAnimationView = loadingAnimationView;
    this.noButton = noButton;
    this.offlineLayout = offlineLayout;
    this.parent = parent;
    this.randomGameLayout = randomGameLayout;
    this.randomGameRv = randomGameRv;
    this.score = score;
    this.scoreProgressBar = scoreProgressBar;
    this.semGamePart = semGamePart;
    this.subtitle = subtitle;
    this.tryAgainBtn = tryAgainBtn;
    this.txtAgainBtn = txtAgainBtn;
    this.webView = webView;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
