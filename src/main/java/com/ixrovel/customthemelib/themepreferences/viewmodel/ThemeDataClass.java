/*
 * Pairs an integer theme id with a selected flag; the fields are public and mutable, and the
 * getters only read them.
 */
package com.ixrovel.customthemelib.themepreferences.viewmodel;

public final class ThemeDataClass {
   public int themeId;
   public boolean selected;

   public ThemeDataClass(int themeId, boolean selected) {
      this.themeId = themeId;
      this.selected = selected;
   }

   public final int getThemeId() {
      return this.themeId;
   }

   public final boolean isSelected() {
      return this.selected;
   }
}
