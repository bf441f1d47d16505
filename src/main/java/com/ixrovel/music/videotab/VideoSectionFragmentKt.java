/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixrovel.music.videotab;

public final class VideoSectionFragmentKt {
}
