/*
 * Shows one song's artwork as a page of a slide pager and reports colours taken from that artwork
 * to a listener. The full constructor stores the song list, this page's position, a map of custom
 * images keyed by song id, the theme and the listeners, and builds base Glide options.
 * onCreateView re-reads the selected theme, picks a layout and placeholder, then calls
 * loadArtwork, which chooses the image URI and passes it to loadImage. When Glide has the image,
 * extractColorFromImageView builds a Palette from the image view. onActivityCreated starts the
 * artwork load again, onResume re-extracts colour, and tapping the page calls the banner ad
 * listener.
 */
package com.ixrovel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixrovel.BannerAdListener;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.OnExtractColorFromBitmap;
import com.ixrovel.themelib.Palette;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import imagedb.ImageModal;

import java.util.HashMap;
import java.util.List;

public class ScreenSlidePageFragment extends Fragment {
  @SuppressLint("ValidFragment")
  public ScreenSlidePageFragment(Activity activity, int position, List<Object> songs, BannerAdListener adListener, int theme,
                          HashMap<Long, ImageModal> imageMap, OnExtractColorFromBitmap colorListener) {
    this.activity = activity;
    this.position = position;
    this.songs = songs;
    this.adListener = adListener;
    this.imageMap = imageMap;
    this.colorListener = colorListener;
    this.theme = theme;
    // This inflater is what onCreateView uses, not the one passed into that callback, except on a
    // re-created page.
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Base options for every Glide load on this page; onCreateView later swaps the placeholder per
    // theme, and RGB_565 asks for 2 bytes per pixel instead of 4.
    requestOptions = new RequestOptions();
    requestOptions.placeholder(com.ixrovel.themelib.R.drawable.music_place_holder);
    requestOptions.format(DecodeFormat.PREFER_RGB_565);
    requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
  }

  /**
   * The system re-creates a page through this constructor. It has no songs, so it shows the
   * fallback icon, inflated with the inflater onCreateView is given.
   */
  public ScreenSlidePageFragment() {
    // With activity null, loadImage returns before any Glide call; requestOptions starts empty
    // here and only gets a placeholder in onCreateView.
    this.activity = null;
    requestOptions = new RequestOptions();
  }

  /**
   * Null for a re-created page, which is why each artwork load checks it first.
   */
  public final Activity activity;
  public BannerAdListener adListener;
  public ImageView imageView;
  public int position;
  public List songs;
  public OnExtractColorFromBitmap colorListener;
  public ImageView circleView;
  public View rootView;
  /**
   * Maps a song id (Long) to an ImageModal whose getImage string is a custom image URI, preferred
   * over album art.
   */
  public HashMap imageMap;
  public LayoutInflater inflater;
  public RequestOptions requestOptions = null;
  public int theme;
  /**
   * True from onCreateView until onDestroyView.
   */
  public boolean isViewCreated = false;

  /**
   * Lets the anonymous Glide listeners reach the enclosing page.
   */
  public static void extractColorFor(ScreenSlidePageFragment fragment) {
    fragment.extractColorFromImageView();
  }

  public final void extractColorFromImageView() {
    Log.d("hii_onExtract", "extractColorFromImageView called1 " + imageView);
    Log.d("hii_onExtract", "extractColorFromImageView called2 " + colorListener);
    // Palette needs the music service running, a view to read and a listener to report to; the
    // Palette object is not kept here.
    if (MusicUtils.service != null && imageView != null && colorListener != null) {
      new Palette(activity, imageView, null, requestOptions, colorListener, circleView);
    } else {
      Log.d("hii_onExtract", "onExtractColorFromBitmap is null " + imageView);
    }
  }

  /**
   * A non-null customImageUri takes precedence over the album artwork URI built from albumId.
   */
  public final void loadArtwork(long albumId, String customImageUri, ImageView imageView, int position) {
    Uri imageUri;
    if (customImageUri != null) {
      imageUri = Uri.parse(customImageUri);
    } else {
      // For example, albumId 42 gives albumArtUri with "/42" appended as the last path segment.
      imageUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId);
    }
    // Themes 3, 4, 5 and unknown themes load the artwork as a bitmap
    switch (theme) {
      // Themes 0, 1, 2, 6 and 7 load a plain drawable with no crop.
      case 0:
        loadImage(imageUri, imageView, false);
        break;
      case 1:
        loadImage(imageUri, imageView, false);
        break;
      case 2:
        loadImage(imageUri, imageView, false);
        break;
      case 3:
        loadImage(imageUri, imageView, true);
        break;
      case 4:
        loadImage(imageUri, imageView, true);
        break;
      case 5:
        loadImage(imageUri, imageView, true);
        break;
      case 6:
        loadImage(imageUri, imageView, false);
        break;
      case 7:
        loadImage(imageUri, imageView, false);
        break;
      default:
        loadImage(imageUri, imageView, true);
        break;
    }
  }

  public final void loadImage(Uri imageUri, ImageView imageView, boolean isCircular) {
    // Glide.with needs a live activity, so a re-created page or a finishing activity skips the
    // load and the view keeps its current image.
    if (activity == null || activity.isFinishing()) {
      return;
    }

    if (isCircular) {
      // Circular themes decode to a Bitmap, first showing a thumbnail at 10% of full size, crop it
      // to a circle, then add the shared placeholder, format and cache settings.
      Glide.with(activity).asBitmap().thumbnail(0.1f).load(imageUri).circleCrop()
              .apply(requestOptions)
              .listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                  // Returning false leaves failure handling on the view to Glide; no colour is
                  // extracted on failure.
                  return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                  // Returning false lets Glide still set the bitmap on the view after this
                  // callback.
                  extractColorFor(ScreenSlidePageFragment.this);
                  return false;
                }
              }).into(imageView);
    } else {
      Glide.with(activity).load(imageUri)
              .apply(requestOptions)
              .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                  return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                  // Same colour step for the plain drawable path.
                  extractColorFor(ScreenSlidePageFragment.this);
                  return false;
                }
              }).into(imageView);
    }
  }

  /**
   * The new list is read on the next onCreateView or onActivityCreated.
   */
  public void setSongs(List songs) {
    this.songs = songs;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // imageView was set by onCreateView, which runs first; for example position 5 with 5 songs is
    // out of range and gets the fallback icon.
    if (songs == null || position >= songs.size()) {
      imageView.setImageResource(com.ixrovel.themelib.R.drawable.ic_icob_music_3_4);
      return;
    }
    // Entries must be MusicSongsList, or this cast throws.
    MusicSongsList song = (MusicSongsList) songs.get(position);
    if (activity != null && !activity.isFinishing()) {
      // A custom image for this song id wins over the album art.
      if (imageMap != null && imageMap.containsKey(song.getId())) {
        loadArtwork(song.getAlbumId(), ((ImageModal) imageMap.get(song.getId())).getImage(), imageView, position);
      } else {
        loadArtwork(song.getAlbumId(), null, imageView, position);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    isViewCreated = true;
    // A re-created page has no inflater of its own.
    if (this.inflater == null) {
      this.inflater = inflater;
    }

    // Overwrites the constructor's theme, so the layout chosen here and loadArtwork use the same,
    // currently selected theme.
    theme = ThemeUtils.getSelectedMusicTheme(getActivity());

    // Each theme pairs a placeholder with a layout: 0, 1, 2 and 6 share pager_item_theme_2, 4 and
    // 5 share pager_item_theme_4.
    try {
      switch (theme) {
        case 0:
          requestOptions.placeholder(com.ixrovel.R.drawable.theme_2_thumbnail);
          rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item_theme_2, container, false);
          break;
        case 1:
          requestOptions.placeholder(com.ixrovel.R.drawable.theme_1_thumbnail);
          rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item_theme_2, container, false);
          break;
        case 2:
          requestOptions.placeholder(com.ixrovel.R.drawable.theme_2_thumbnail);
          rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item_theme_2, container, false);
          break;
        case 3:
          requestOptions.placeholder(com.ixrovel.R.drawable.round_placeholder);
          rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item_theme_3, container, false);
          break;
        case 4:
          requestOptions.placeholder(com.ixrovel.R.drawable.round_placeholder);
          rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item_theme_4, container, false);
          break;
        case 5:
          requestOptions.placeholder(com.ixrovel.R.drawable.round_placeholder);
          rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item_theme_4, container, false);
          break;
        case 6:
          requestOptions.placeholder(com.ixrovel.R.drawable.theme_2_thumbnail);
          rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item_theme_2, container, false);
          break;
        case 7:
          requestOptions.placeholder(com.ixrovel.R.drawable.placeholdernewnew);
          rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item_theme_7, container, false);
          break;
        default:
          requestOptions.placeholder(com.ixrovel.R.drawable.round_placeholder);
          rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item, container, false);
          break;
      }
    } catch (Exception ignored) {
      // If the themed layout fails to inflate, the plain pager_item layout is used.
      rootView = this.inflater.inflate(com.ixrovel.R.layout.pager_item, container, false);
    }

    try {
      // findViewById returns null when the layout lacks an id; a failure in the calls below is
      // caught and logged, and the page is returned without its click listener.
      imageView = (ImageView) rootView.findViewById(com.ixrovel.R.id.imageView5);
      ImageView playIcon = rootView.findViewById(com.ixrovel.themelib.R.id.play);
      circleView = rootView.findViewById(com.ixrovel.R.id.circle);

      if (songs == null || position >= songs.size()) {
        // The fallback icon still goes through colour extraction so the listener gets colours.
        imageView.setImageResource(com.ixrovel.themelib.R.drawable.ic_icob_music_3_4);
        extractColorFromImageView();
      } else {
        MusicSongsList song = (MusicSongsList) this.songs.get(position);

        if (theme == 4) {
          // Only theme 4 tints the circle view.
          circleView.setColorFilter(activity.getResources().getColor(com.ixrovel.R.color.theme4_tint));
        }

        if (imageMap != null && imageMap.containsKey(song.getId())) {
          if (activity != null && !activity.isFinishing()) {
            loadArtwork(song.getAlbumId(), ((ImageModal) imageMap.get(song.getId())).getImage(), imageView, position);
          }
        } else {
          if (activity != null && !activity.isFinishing()) {
            loadArtwork(song.getAlbumId(), null, imageView, position);
          }
        }

        // Not every layout may have a play view.
        if (playIcon != null) {
          playIcon.setImageResource(android.R.color.transparent);
        }
      }

      // A tap anywhere on the page is forwarded to adListener when one was given.
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Log.d("current_item_12", "onClick: done 1");
          if (adListener != null) {
            Log.d("current_item_12", "onClick: inside 1");
            adListener.onBannerAdEvent();
          }
        }
      });
    } catch (Exception ex) {
      Log.d("hii_onExtract", "onClick: Exception 1" + ex);
    }
    Log.d("hii_onExtract", "onClick: itemView " + rootView);
    // The inflated view is returned even when the setup above threw.
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    isViewCreated = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-extracts colour on return only when the view exists and shows a drawable, placeholder
    // included.
    if (imageView != null && imageView.getDrawable() != null) {
      extractColorFromImageView();
    }
  }
}
