package com.velvodor.player.helper;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {


    /**
     * setMuted never changes this flag.
     */
    public static boolean isMuted;
    /** Cleared by the video player when it starts and when it closes. */
    public static boolean isActive;
    /** Sound state toggled by the player controller's mute button. */
    public static boolean soundOn = true;
    public static void setMuted(Context mContext,boolean isMuteFlag)
    {
        if(mContext != null) {
            try {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // Affects only the music stream; any failure is ignored.
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMuteFlag);
                }
            } catch (Exception e) {
            }
        }
    }


}
