/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrovel.utils;

public class ImageConverter  {
}
