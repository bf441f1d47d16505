/*
 * Binds the selection screen's layout to typed final fields. inflate builds the tree from
 * R.layout.activity_select and can add it to a parent, then bind looks up each required child by
 * id in a fixed order. The root is cast to RelativeLayout and stored in two fields, so rootView
 * and mainroot always refer to the same object. If any required child is missing, bind throws with
 * that id's resource name rather than returning a partial binding.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class ActivitySelectBinding implements ViewBinding {
  /**
   * This is the same object as mainroot, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText SearchView;

  @NonNull
  public final LinearLayout SearchViewLayout;

  @NonNull
  public final LinearLayout actionLine;

  /**
   * This is typed as a plain View, so callers must cast it themselves if they need
   * container-specific methods.
   */
  @NonNull
  public final View adViewContainer;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout dataView;

  @NonNull
  public final LinearLayout leftView;

  /**
   * This aliases rootView. It holds the root itself rather than a child found by id.
   */
  @NonNull
  public final RelativeLayout mainroot;

  /**
   * Like adViewContainer, this is kept as a plain View, so no type is assumed for it.
   */
  @NonNull
  public final View moreOption;

  @NonNull
  public final TextView myText;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RecyclerView playListView;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout zrpContainerSong;

  /**
   * The constructor is private, so every instance passes through bind's null checks. Its argument
   * order must match the field order, because many neighbouring parameters share the LinearLayout
   * or TextView type.
   */
  private ActivitySelectBinding(@NonNull RelativeLayout rootView, @NonNull EditText SearchView,
      @NonNull LinearLayout SearchViewLayout, @NonNull LinearLayout actionLine,
      @NonNull View adViewContainer, @NonNull ImageView backIcon, @NonNull LinearLayout dataView,
      @NonNull LinearLayout leftView, @NonNull RelativeLayout mainroot, @NonNull View moreOption,
      @NonNull TextView myText, @NonNull TextView noDataText, @NonNull RecyclerView playListView,
      @NonNull ImageView searchImage, @NonNull CheckBox selectAllCheckBox, @NonNull TextView title,
      @NonNull LinearLayout zrpContainerSong) {
    this.rootView = rootView;
    this.SearchView = SearchView;
    this.SearchViewLayout = SearchViewLayout;
    this.actionLine = actionLine;
    this.adViewContainer = adViewContainer;
    this.backIcon = backIcon;
    this.dataView = dataView;
    this.leftView = leftView;
    this.mainroot = mainroot;
    this.moreOption = moreOption;
    this.myText = myText;
    this.noDataText = noDataText;
    this.playListView = playListView;
    this.searchImage = searchImage;
    this.selectAllCheckBox = selectAllCheckBox;
    this.title = title;
    this.zrpContainerSong = zrpContainerSong;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // getRoot returns the RelativeLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so after a break this variable names the view that was
    // not found.
    int id;
    // Left with the id of the first required view that is missing
    missingId: {
      id = R.id.SearchView;
      EditText SearchView = ViewBindings.findChildViewById(rootView, id);
      if (SearchView == null) {
        break missingId;
      }

      id = R.id.SearchViewLayout;
      LinearLayout SearchViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (SearchViewLayout == null) {
        break missingId;
      }

      id = R.id.action_line;
      LinearLayout actionLine = ViewBindings.findChildViewById(rootView, id);
      if (actionLine == null) {
        break missingId;
      }

      id = R.id.adViewContainer;
      View adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.dataView;
      LinearLayout dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.leftView;
      LinearLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      // The root view itself
      RelativeLayout mainroot = (RelativeLayout) rootView;

      // The root cast just above happens between the leftView and moreOption lookups. A root that
      // is not a RelativeLayout fails there with ClassCastException, before moreOption and the
      // later ids are checked.
      id = R.id.moreOption;
      View moreOption = ViewBindings.findChildViewById(rootView, id);
      if (moreOption == null) {
        break missingId;
      }

      id = R.id.myText;
      TextView myText = ViewBindings.findChildViewById(rootView, id);
      if (myText == null) {
        break missingId;
      }

      id = R.id.no_data_text;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.play_listView;
      RecyclerView playListView = ViewBindings.findChildViewById(rootView, id);
      if (playListView == null) {
        break missingId;
      }

      id = R.id.searchImage;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.select_all_check_box;
      CheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zrp_container_song;
      LinearLayout zrpContainerSong = ViewBindings.findChildViewById(rootView, id);
      if (zrpContainerSong == null) {
        break missingId;
      }

      // mainroot is passed twice, filling both rootView and mainroot with the same root object.
      return new ActivitySelectBinding(mainroot, SearchView, SearchViewLayout,
          actionLine, adViewContainer, backIcon, dataView, leftView, mainroot, moreOption, myText,
          noDataText, playListView, searchImage, selectAllCheckBox, title, zrpContainerSong);
    }
    // getResourceName turns the numeric id into its package:type/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
