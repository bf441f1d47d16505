/*
 * Holds three constants: a package name, an output folder name and a private 1048576-byte (1024 ×
 * 1024) buffer size.
 */
package com.ixrovel.themelib;

import org.jetbrains.annotations.NotNull;

public final class AudioExtractManagerKt {
   @NotNull
   public static final String MP3CONVERTER_APP_PACKAGE_NAME = "mp3converter.videotomp3.ringtonemaker";
   @NotNull
   public static final String OUTPUT_FOLDER_NAME = "MP3Extractor";
   private static final int DEFAULT_BUFFER_SIZE = 1048576;
}
