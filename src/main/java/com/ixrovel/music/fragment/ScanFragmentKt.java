/*
 * Declares a final class with no members, which nothing can extend.
 */
package com.ixrovel.music.fragment;

public final class ScanFragmentKt {
}
