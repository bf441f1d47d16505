/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrovel.music.CustomViews;

public class BlurBuilder {
}
