/*
 * Wraps the views of the fragment_select_video layout, whose root is a RelativeLayout, as typed
 * fields: header and toolbar controls, a search EditText, select-all controls, action rows, an ad
 * FrameLayout, a RecyclerView and several panels. Both inflate overloads end in bind, and bind
 * builds the object only after every required view has been found. The private constructor just
 * stores what bind found. Since all references are final, the object reflects the view tree as it
 * stood at bind time and never searches it again.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;

/**
 * Instances come only from bind, because the constructor is private; every field except the two
 * root fields is the view found under its matching ID.
 */
public final class FragmentSelectVideoBinding implements ViewBinding {
  /**
   * Same object as rootContainer: both are the root passed to bind, cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout DeleteNew;

  @NonNull
  public final LinearLayout PlayBackground;

  @NonNull
  public final LinearLayout PlayNew;

  /**
   * Typed as EditText, so the view under R.id.SearchView must be an EditText or a subclass, or
   * bind fails with ClassCastException at the assignment.
   */
  @NonNull
  public final EditText SearchView;

  @NonNull
  public final LinearLayout SearchViewLayout;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final LinearLayout addToPlaylist;

  @NonNull
  public final TextView addToPlaylistNew;

  @NonNull
  public final LinearLayout allMenu;

  @NonNull
  public final ImageView allSongsDropdown;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout dataView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerLine;

  @NonNull
  public final ImageView imgSortBy;

  /**
   * Only the reference is held; nothing here sets an adapter or layout manager on it, so whoever
   * uses the binding must attach them.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout moreAction;

  @NonNull
  public final TextView myText;

  /**
   * A second name for the root; it is not looked up by ID.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final LinearLayout removeView;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final LinearLayout selectAllView;

  @NonNull
  public final ImageView selectView;

  @NonNull
  public final TextView selectedFolderText;

  @NonNull
  public final LinearLayout shareVideos;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView videoText;

  @NonNull
  public final RelativeLayout zeropage;

  /**
   * Only assigns; every null check has already passed in bind, so each reference is non-null as
   * annotated.
   */
  private FragmentSelectVideoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout DeleteNew,
      @NonNull LinearLayout PlayBackground, @NonNull LinearLayout PlayNew,
      @NonNull EditText SearchView, @NonNull LinearLayout SearchViewLayout,
      @NonNull FrameLayout adViewContainer, @NonNull LinearLayout addToPlaylist,
      @NonNull TextView addToPlaylistNew, @NonNull LinearLayout allMenu,
      @NonNull ImageView allSongsDropdown, @NonNull ImageView backIcon,
      @NonNull RelativeLayout dataView, @NonNull LinearLayout header,
      @NonNull LinearLayout headerLine, @NonNull ImageView imgSortBy, @NonNull RecyclerView list,
      @NonNull LinearLayout moreAction, @NonNull TextView myText,
      @NonNull RelativeLayout rootContainer, @NonNull LinearLayout removeView,
      @NonNull ImageView searchImage, @NonNull CheckBox selectAllCheckBox,
      @NonNull LinearLayout selectAllView, @NonNull ImageView selectView,
      @NonNull TextView selectedFolderText, @NonNull LinearLayout shareVideos,
      @NonNull TextView textView2, @NonNull TextView title, @NonNull LinearLayout toolbar,
      @NonNull TextView videoText, @NonNull RelativeLayout zeropage) {
    this.rootView = rootView;
    this.DeleteNew = DeleteNew;
    this.PlayBackground = PlayBackground;
    this.PlayNew = PlayNew;
    this.SearchView = SearchView;
    this.SearchViewLayout = SearchViewLayout;
    this.adViewContainer = adViewContainer;
    this.addToPlaylist = addToPlaylist;
    this.addToPlaylistNew = addToPlaylistNew;
    this.allMenu = allMenu;
    this.allSongsDropdown = allSongsDropdown;
    this.backIcon = backIcon;
    this.dataView = dataView;
    this.header = header;
    this.headerLine = headerLine;
    this.imgSortBy = imgSortBy;
    this.list = list;
    this.moreAction = moreAction;
    this.myText = myText;
    this.rootContainer = rootContainer;
    this.removeView = removeView;
    this.searchImage = searchImage;
    this.selectAllCheckBox = selectAllCheckBox;
    this.selectAllView = selectAllView;
    this.selectView = selectView;
    this.selectedFolderText = selectedFolderText;
    this.shareVideos = shareVideos;
    this.textView2 = textView2;
    this.title = title;
    this.toolbar = toolbar;
    this.videoText = videoText;
    this.zeropage = zeropage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater builds no LayoutParams for the root, so its layout_* attributes
   * are dropped; use the three-argument form when the container is known.
   */
  @NonNull
  public static FragmentSelectVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets it turn the root's layout_* attributes
    // into LayoutParams, and keeps the returned view as the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_select_video, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly; a null
    // parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectVideoBinding bind(@NonNull View rootView) {
    // id is rewritten before each lookup, so when a lookup fails and the block is left, it still
    // holds the ID that was not found.
    int id;
    // The labelled block gives every failed lookup one exit: break skips the constructor call and
    // lands on the exception code after the block.
    missingId: {
      id = R.id.DeleteNew;
      // findChildViewById searches beneath rootView, and its generic result is cast to the
      // variable's type, so a view with the right ID but another class fails with
      // ClassCastException rather than the missing-ID error.
      LinearLayout DeleteNew = ViewBindings.findChildViewById(rootView, id);
      if (DeleteNew == null) {
        break missingId;
      }

      id = R.id.PlayBackground;
      LinearLayout PlayBackground = ViewBindings.findChildViewById(rootView, id);
      if (PlayBackground == null) {
        break missingId;
      }

      id = R.id.PlayNew;
      LinearLayout PlayNew = ViewBindings.findChildViewById(rootView, id);
      if (PlayNew == null) {
        break missingId;
      }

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

      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.addToPlaylist;
      LinearLayout addToPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaylist == null) {
        break missingId;
      }

      id = R.id.addToPlaylistNew;
      TextView addToPlaylistNew = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaylistNew == null) {
        break missingId;
      }

      // The ID is the snake_case all_menu while the field is allMenu; search the layout XML by the
      // ID form.
      id = R.id.all_menu;
      LinearLayout allMenu = ViewBindings.findChildViewById(rootView, id);
      if (allMenu == null) {
        break missingId;
      }

      id = R.id.all_songs_dropdown;
      ImageView allSongsDropdown = ViewBindings.findChildViewById(rootView, id);
      if (allSongsDropdown == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.dataView;
      RelativeLayout dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_line;
      LinearLayout headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.img_sort_by;
      ImageView imgSortBy = ViewBindings.findChildViewById(rootView, id);
      if (imgSortBy == null) {
        break missingId;
      }

      // Example: if the layout lacked list, each lookup above would succeed, this one would return
      // null, break would leave id equal to R.id.list, and the exception after the block would
      // name it; no later lookup runs.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.moreAction;
      LinearLayout moreAction = ViewBindings.findChildViewById(rootView, id);
      if (moreAction == null) {
        break missingId;
      }

      id = R.id.myText;
      TextView myText = ViewBindings.findChildViewById(rootView, id);
      if (myText == null) {
        break missingId;
      }

      // The root is taken as rootContainer without any lookup; a root that is not a RelativeLayout
      // throws ClassCastException here, but only after every earlier lookup has passed.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.removeView;
      LinearLayout removeView = ViewBindings.findChildViewById(rootView, id);
      if (removeView == null) {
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

      id = R.id.selectAllView;
      LinearLayout selectAllView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllView == null) {
        break missingId;
      }

      id = R.id.select_view;
      ImageView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.selectedFolderText;
      TextView selectedFolderText = ViewBindings.findChildViewById(rootView, id);
      if (selectedFolderText == null) {
        break missingId;
      }

      id = R.id.shareVideos;
      LinearLayout shareVideos = ViewBindings.findChildViewById(rootView, id);
      if (shareVideos == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_text;
      TextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      id = R.id.zeropage;
      RelativeLayout zeropage = ViewBindings.findChildViewById(rootView, id);
      if (zeropage == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument is non-null; the same root is passed
      // twice, as rootView and as rootContainer.
      return new FragmentSelectVideoBinding((RelativeLayout) rootView, DeleteNew, PlayBackground,
          PlayNew, SearchView, SearchViewLayout, adViewContainer, addToPlaylist, addToPlaylistNew,
          allMenu, allSongsDropdown, backIcon, dataView, header, headerLine, imgSortBy, list,
          moreAction, myText, rootContainer, removeView, searchImage, selectAllCheckBox,
          selectAllView, selectView, selectedFolderText, shareVideos, textView2, title, toolbar,
          videoText, zeropage);
    }
    // The root's Resources turn the failing numeric ID back into its full resource name for the
    // message, so a layout mismatch surfaces as a NullPointerException naming the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.ixrovel.music:id/list".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
