/*
 * Plays video into a TextureView. The MediaPlayer created with the view renders into a Surface
 * wrapped around the view's SurfaceTexture once that exists, and is unhooked from it when the
 * texture goes away. Every FensterPlayer method except getBufferPercentage forwards straight to
 * the MediaPlayer; the buffer percentage is cached from buffering callbacks instead. Nothing
 * reaches the screen until onSurfaceTextureAvailable has run.
 */
package com.velvodor.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.velvodor.player.play.FensterPlayer;

/**
 * A TextureView that plays one video with a platform MediaPlayer and exposes it as a FensterPlayer.
 * The player is released when the view leaves its window.
 */
public class FensterVideoView extends TextureView implements FensterPlayer, TextureView.SurfaceTextureListener {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private int bufferPercentage;
    private Surface videoSurface;

    public FensterVideoView(Context context) {
        this(context, null);
    }

    public FensterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        // MediaPlayer reports buffering progress from 0 to 100. The latest value is kept for
        // getBufferPercentage, which returns 0 until the first update arrives.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface wraps each texture the view provides, and from then on the player draws
        // into that Surface.
        videoSurface = new Surface(surface);
        mediaPlayer.setSurface(videoSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is unhooked before the Surface is released, so it never draws into a released
        // Surface. Returning true lets the TextureView release the SurfaceTexture itself.
        mediaPlayer.setSurface(null);
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mediaPlayer.release();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void seekTo(int millis) {
        mediaPlayer.seekTo(millis);
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }
}
