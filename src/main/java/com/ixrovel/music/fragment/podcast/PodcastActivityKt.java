/*
 * An empty final class with no fields, methods or constructors declared.
 */
package com.ixrovel.music.fragment.podcast;

public final class PodcastActivityKt {}
