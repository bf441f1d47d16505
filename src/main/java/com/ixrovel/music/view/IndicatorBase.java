/*
 * Declares an abstract class with no fields or methods, so it cannot be instantiated directly.
 */
package com.ixrovel.music.view;

public abstract class IndicatorBase {
}
