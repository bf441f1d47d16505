package idv.luchafang.videotrimmer;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int vtv_overlay_color = 2130970319;

    public static int vtv_window_bar_width = 2130970320;

    public static int vtv_window_border_color = 2130970321;

    public static int vtv_window_border_width = 2130970322;

    public static int vtv_window_left_bar = 2130970323;

    public static int vtv_window_right_bar = 2130970324;

    private attr() {
    }
  }

  public static final class drawable {
    public static int trimmer_left_bar = 2131232830;

    public static int trimmer_right_bar = 2131232831;

    private drawable() {
    }
  }

  public static final class id {
    public static int slidingWindowView = 2131363861;

    public static int videoFrameListView = 2131364272;

    private id() {
    }
  }

  public static final class layout {
    public static int layout_video_trimmer = 2131558778;

    private layout() {
    }
  }

  public static final class string {
    public static int app_name = 2132017336;

    private string() {
    }
  }

  public static final class styleable {
    public static int[] VideoTrimmerView = {2130970319, 2130970320, 2130970321, 2130970322, 2130970323, 2130970324};

    public static int VideoTrimmerView_vtv_overlay_color;

    public static int VideoTrimmerView_vtv_window_bar_width = 1;

    public static int VideoTrimmerView_vtv_window_border_color = 2;

    public static int VideoTrimmerView_vtv_window_border_width = 3;

    public static int VideoTrimmerView_vtv_window_left_bar = 4;

    public static int VideoTrimmerView_vtv_window_right_bar = 5;

    private styleable() {
    }
  }
}
