package idv.luchafang.videotrimmer;

public final class BuildConfig {

}
