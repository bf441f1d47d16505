/*
 * Empty abstract class with no fields or methods for subclasses to inherit.
 */
package com.ixrovel.themelib.ui;

public abstract class AbstractScrollHelper {
}
