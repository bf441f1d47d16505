/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ixrovel.music.fragment;

public abstract class FragmentStubH {
}
