/*
 * Inflates or wraps the activity_game2 layout and holds typed, final references to its views, so
 * callers avoid repeated lookups. Both inflate overloads end in bind. bind resolves each required
 * child by id, throws with the resource name of the first one absent, and builds the instance
 * through the private constructor. The root also serves as gameLayout, and the layout_offline
 * child is wrapped in its own LayoutOfflineGameBinding, so a failure inside that nested bind also
 * aborts this one. Once built, the fields never change.
 */
package com.example.game_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.R;

public final class ActivityGame2Binding implements ViewBinding {
  /**
   * Top of the inflated tree; when the instance comes from bind, it is the same object as
   * gameLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerGame;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ConstraintLayout gameLayout;

  @NonNull
  public final ImageView gameLogo;

  @NonNull
  public final RecyclerView gameRv;

  /**
   * A nested binding over the included offline view rather than a raw View, so that view's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutOfflineGameBinding layoutOffline;

  @NonNull
  public final ConstraintLayout layoutRetry;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView noInternetImage;

  @NonNull
  public final TextView randomGame;

  @NonNull
  public final TextView youOffline;

  private ActivityGame2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerGame, @NonNull TextView btnRetry,
      @NonNull ConstraintLayout gameLayout, @NonNull ImageView gameLogo,
      @NonNull RecyclerView gameRv, @NonNull LayoutOfflineGameBinding layoutOffline,
      @NonNull ConstraintLayout layoutRetry, @NonNull TextView message,
      @NonNull ImageView noInternetImage, @NonNull TextView randomGame,
      @NonNull TextView youOffline) {
    this.rootView = rootView;
    this.adContainerGame = adContainerGame;
    this.btnRetry = btnRetry;
    this.gameLayout = gameLayout;
    this.gameLogo = gameLogo;
    this.gameRv = gameRv;
    this.layoutOffline = layoutOffline;
    this.layoutRetry = layoutRetry;
    this.message = message;
    this.noInternetImage = noInternetImage;
    this.randomGame = randomGame;
    this.youOffline = youOffline;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGame2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGame2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent supply layout params while the inflater
    // returns the new root rather than the parent, which bind needs. Attaching is done on the next
    // step instead, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_game2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGame2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.adContainerGame;
      FrameLayout adContainerGame = ViewBindings.findChildViewById(rootView, id);
      if (adContainerGame == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // The root carries this id itself, so it is cast rather than looked up. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-id error.
      ConstraintLayout gameLayout = (ConstraintLayout) rootView;

      id = R.id.gameLogo;
      ImageView gameLogo = ViewBindings.findChildViewById(rootView, id);
      if (gameLogo == null) {
        break missingId;
      }

      id = R.id.gameRv;
      RecyclerView gameRv = ViewBindings.findChildViewById(rootView, id);
      if (gameRv == null) {
        break missingId;
      }

      id = R.id.layout_offline;
      View layoutOffline = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffline == null) {
        break missingId;
      }
      // Binds the included layout's own children. If one of those is absent, the nested bind
      // throws with that child's id, not with an id from this layout.
      LayoutOfflineGameBinding binding_layoutOffline = LayoutOfflineGameBinding.bind(layoutOffline);

      id = R.id.layoutRetry;
      ConstraintLayout layoutRetry = ViewBindings.findChildViewById(rootView, id);
      if (layoutRetry == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no_internet_image;
      ImageView noInternetImage = ViewBindings.findChildViewById(rootView, id);
      if (noInternetImage == null) {
        break missingId;
      }

      id = R.id.randomGame;
      TextView randomGame = ViewBindings.findChildViewById(rootView, id);
      if (randomGame == null) {
        break missingId;
      }

      id = R.id.youOffline;
      TextView youOffline = ViewBindings.findChildViewById(rootView, id);
      if (youOffline == null) {
        break missingId;
      }

      return new ActivityGame2Binding((ConstraintLayout) rootView, adContainerGame, btnRetry,
          gameLayout, gameLogo, gameRv, binding_layoutOffline, layoutRetry, message,
          noInternetImage, randomGame, youOffline);
    }
    // Only a break reaches this. For example, if btnRetry is absent, id still holds R.id.btnRetry,
    // so the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
