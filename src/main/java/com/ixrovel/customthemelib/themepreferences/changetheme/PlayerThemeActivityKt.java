/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme;

public final class PlayerThemeActivityKt {}
