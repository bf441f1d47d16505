/*
 * Declares an empty public class GlideApp with no fields or methods.
 */
package com.ixrovel.adapter;

public class GlideApp {
}
