/*
 * Configures the app-wide Glide instance with 70 MiB memory and disk caches and default options
 * for every load.
 */
package com.ixrovel.themelib.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

@GlideModule
public class ImageGlideModule extends AppGlideModule {

  /**
   * Returning false stops Glide from also reading modules declared in the manifest.
   */
  @Override
  public boolean isManifestParsingEnabled() {
    return false;
  }



  /**
   * Loads are center-cropped and decoded as ARGB_8888, and transformed results are stored on disk
   * as JPEG at quality 80. The signature is whole days since the epoch, so cache keys change once
   * a day: 1,700,000,000,000 ms / 86,400,000 = 19,675.
   */
  private static RequestOptions requestOptions() {
    return new RequestOptions()
        .signature(new ObjectKey(System.currentTimeMillis() / (24 * 60 * 60 * 1000)))
            .centerCrop()
            .encodeFormat(Bitmap.CompressFormat.JPEG)
            .encodeQuality(80)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .skipMemoryCache(false);
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
      // 70 * 1024 * 1024 = 73,400,320 bytes, the limit for both caches.
      long MAX_CACHE_SIZE = 70 * 1024 * 1024;
      builder.setMemoryCache(new LruResourceCache(MAX_CACHE_SIZE));
      builder.setDiskCache(new InternalCacheDiskCacheFactory(context, MAX_CACHE_SIZE));
      builder.setDefaultRequestOptions(requestOptions());
  }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
