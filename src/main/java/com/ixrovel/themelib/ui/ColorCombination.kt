/*
 * Holds one color value for a light theme and one for a dark theme.
 */
package com.ixrovel.themelib.ui

data class ColorCombination(var lightColor: Int, var darkColor: Int)
