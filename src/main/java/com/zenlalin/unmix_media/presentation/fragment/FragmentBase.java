/*
 * Empty abstract base type that declares no members for subclasses.
 */
package com.zenlalin.unmix_media.presentation.fragment;

public abstract class FragmentBase {
}
