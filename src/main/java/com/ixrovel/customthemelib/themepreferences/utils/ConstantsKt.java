/*
 * Holds three drawable resource ids and a folder name in static fields, filled once by the static
 * initializer and read through the getters.
 */
package com.ixrovel.customthemelib.themepreferences.utils;

import com.ixrovel.themelib.R;

public final class ConstantsKt {
   public static int customizeThemeImage;
   public static int flatThemeImage;
   public static int whiteThemeImage;
   /**
    * The fields are public and not final, so a later assignment changes what every getter returns.
    */
   public static String themeImagesFolder;

   public static final int getCustomizeThemeImage() {
      return customizeThemeImage;
   }

   public static final int getFlatThemeImage() {
      return flatThemeImage;
   }

   public static final int getWhiteThemeImage() {
      return whiteThemeImage;
   }

   public static final String getThemeImagesFolder() {
      return themeImagesFolder;
   }

   static {
      // Runs when the class is first loaded, so the getters never return the default zero or null
      // unless a field is reassigned.
      customizeThemeImage = R.drawable.customize1;
      flatThemeImage = R.drawable.flat_theme;
      whiteThemeImage = R.drawable.white_theme;
      themeImagesFolder = "THEME_IMAGES";
   }
}
