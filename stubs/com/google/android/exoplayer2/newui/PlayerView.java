// Stand-in for the ExoPlayer UI fork com.google.android.exoplayer2.newui (private, not published): a FrameLayout that shows a media3 Player's video on a TextureView sized by the resize mode, and forwards the player's cues to its SubtitleView.
package com.google.android.exoplayer2.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

public class PlayerView extends FrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_ZOOM = 4;

    private final TextureView textureView;
    private final SubtitleView subtitleView;
    private Player player;
    private int resizeMode = RESIZE_MODE_FIT;
    private float videoAspectRatio;
    private PlayerControlView.VisibilityListener controllerVisibilityListener;

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onCues(@NonNull CueGroup cueGroup) {
            subtitleView.setCues(cueGroup.cues);
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            videoAspectRatio = videoSize.height == 0 ? 0f
                    : videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height;
            requestLayout();
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(listener);
            this.player.clearVideoTextureView(textureView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(textureView);
            player.addListener(listener);
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        if (!useController && controllerVisibilityListener != null) {
            controllerVisibilityListener.onVisibilityChange(View.GONE);
        }
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }

    /** The shutter is what shows while no video frame is drawn: here the view's own background. */
    public void setShutterBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public View getVideoSurfaceView() {
        return textureView;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoAspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }
        int videoWidth = width;
        int videoHeight = height;
        float viewAspectRatio = (float) width / height;
        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                videoHeight = (int) (width / videoAspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                videoWidth = (int) (height * videoAspectRatio);
                break;
            case RESIZE_MODE_ZOOM:
                if (videoAspectRatio > viewAspectRatio) {
                    videoWidth = (int) (height * videoAspectRatio);
                } else {
                    videoHeight = (int) (width / videoAspectRatio);
                }
                break;
            case RESIZE_MODE_FILL:
                break;
            default:
                if (videoAspectRatio > viewAspectRatio) {
                    videoHeight = (int) (width / videoAspectRatio);
                } else {
                    videoWidth = (int) (height * videoAspectRatio);
                }
                break;
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY));
    }
}
