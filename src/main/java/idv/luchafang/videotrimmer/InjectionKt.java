/*
 * Returns a newly constructed VideoTrimmerPresenter each time it is called.
 */
package idv.luchafang.videotrimmer;

public final class InjectionKt {
   public static final VideoTrimmerPresenter createPresenter() {
      return new VideoTrimmerPresenter();
   }
}
