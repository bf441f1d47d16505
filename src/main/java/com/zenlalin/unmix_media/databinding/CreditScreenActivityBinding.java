/*
 * Binds the credit screen layout so callers can reach its widgets without their own lookups.
 * inflate builds the view tree from R.layout.credit_screen_activity and passes its root to bind.
 * bind finds fourteen required child views by id and keeps them, with the root, in final public
 * fields. Callers then use these fields for single widgets and getRoot for the whole tree. If a
 * layout change drops or renames one of these ids, bind throws a NullPointerException naming it,
 * so the failure shows up when binding instead of at a later field access.
 */
package com.zenlalin.unmix_media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.unmix_media.R;

/**
 * The constructor is private and only bind calls it, so every instance has all fourteen views
 * found. All fields are final, so a binding stays tied to the tree it was built from.
 */
public final class CreditScreenActivityBinding implements ViewBinding {
  /**
   * bind casts the given root to RelativeLayout, so the layout's outer element must stay a
   * RelativeLayout or binding fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout buyCreditButton;

  @NonNull
  public final ProgressBar creditProgressBar;

  /**
   * Filled from R.id.creditleft, whose spelling differs from this field's name. Search the layout
   * for that id, not the field name.
   */
  @NonNull
  public final TextView creditLeft;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout imageView;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final TextView lookingForText;

  /**
   * Filled from R.id.mailid, spelled differently from this field.
   */
  @NonNull
  public final TextView mailId;

  @NonNull
  public final TextView packName;

  @NonNull
  public final LinearLayout premiumCreditLayout;

  @NonNull
  public final TextView screenText;

  @NonNull
  public final LinearLayout text1;

  @NonNull
  public final FrameLayout uploadContainer;

  private CreditScreenActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull RelativeLayout buyCreditButton, @NonNull ProgressBar creditProgressBar,
      @NonNull TextView creditLeft, @NonNull RelativeLayout header, @NonNull RelativeLayout imageView,
      @NonNull ImageView infoButton, @NonNull TextView lookingForText, @NonNull TextView mailId,
      @NonNull TextView packName, @NonNull LinearLayout premiumCreditLayout,
      @NonNull TextView screenText, @NonNull LinearLayout text1,
      @NonNull FrameLayout uploadContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buyCreditButton = buyCreditButton;
    this.creditProgressBar = creditProgressBar;
    this.creditLeft = creditLeft;
    this.header = header;
    this.imageView = imageView;
    this.infoButton = infoButton;
    this.lookingForText = lookingForText;
    this.mailId = mailId;
    this.packName = packName;
    this.premiumCreditLayout = premiumCreditLayout;
    this.screenText = screenText;
    this.text1 = text1;
    this.uploadContainer = uploadContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout parameters for the root, then
   * adds the root itself when attachToParent is true. In that case parent must be non-null,
   * because addView is called on it directly. The root is added before bind runs, so if a required
   * id is missing the root is already in parent when the exception is thrown.
   */
  @NonNull
  public static CreditScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.credit_screen_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root: lookups search only its descendants, and the final cast
   * needs a RelativeLayout. Lookups run in a fixed order and stop at the first null. For example,
   * if backButton is found but buyCreditButton is not, id still holds R.id.buyCreditButton when
   * the block exits, and that resource is named in the exception.
   */
  @NonNull
  public static CreditScreenActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path,
    // with id still holding the id that failed.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buyCreditButton;
      RelativeLayout buyCreditButton = ViewBindings.findChildViewById(rootView, id);
      if (buyCreditButton == null) {
        break missingId;
      }

      id = R.id.creditProgressBar;
      ProgressBar creditProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (creditProgressBar == null) {
        break missingId;
      }

      id = R.id.creditleft;
      TextView creditLeft = ViewBindings.findChildViewById(rootView, id);
      if (creditLeft == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView;
      RelativeLayout imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.lookingForText;
      TextView lookingForText = ViewBindings.findChildViewById(rootView, id);
      if (lookingForText == null) {
        break missingId;
      }

      id = R.id.mailid;
      TextView mailId = ViewBindings.findChildViewById(rootView, id);
      if (mailId == null) {
        break missingId;
      }

      id = R.id.packName;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.premiumCreditLayout;
      LinearLayout premiumCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumCreditLayout == null) {
        break missingId;
      }

      id = R.id.screenText;
      TextView screenText = ViewBindings.findChildViewById(rootView, id);
      if (screenText == null) {
        break missingId;
      }

      id = R.id.text1;
      LinearLayout text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.uploadContainer;
      FrameLayout uploadContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadContainer == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups have succeeded.
      return new CreditScreenActivityBinding((RelativeLayout) rootView, backButton, buyCreditButton,
          creditProgressBar, creditLeft, header, imageView, infoButton, lookingForText, mailId,
          packName, premiumCreditLayout, screenText, text1, uploadContainer);
    }
    // Turns the numeric id into its resource name so the message points at the view in the layout
    // file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
