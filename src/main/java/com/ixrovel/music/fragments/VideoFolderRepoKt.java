/*
 * Private string constants: a selection fragment with GROUP BY, and an ascending
 * bucket_display_name sort.
 */
package com.ixrovel.music.fragments;

import org.jetbrains.annotations.NotNull;

public final class VideoFolderRepoKt {
   @NotNull
   private static final String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
   @NotNull
   private static final String BUCKET_ORDER_BY = "bucket_display_name ASC";
}
