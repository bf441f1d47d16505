/*
 * Connects the app's saved equalizer settings to Android's audio effects on the player's audio
 * session. A serialized settings object is read from and written to a private file, and kept in
 * one static field shared with the application-level copy that fetchEqualizerModel pulls in.
 * Playback code calls applyEqualizerToPlayer, which on a background thread turns the equalizer,
 * bass boost and virtualizer on or off together according to MusicUtils.equalizerState, and then
 * sets the band levels. All effect objects come from MusicUtils.service or EqualizerSingleton, so
 * they must exist before the call for anything to change.
 */
package com.ixrovel.music;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import com.velvodor.player.activity.PlayerBaseApplication;
import com.ixrovel.CoroutineThread;
import com.ixrovel.themelib.EqualizerModel;
import com.ixrovel.themelib.EqualizerSingleton;
import com.ixrovel.themelib.ThemeUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import pub.devrel.easypermissions.EasyPermissions;

public class MusicEqualizer {
    /**
     * Shared cache: loadEqualizerModel and fetchEqualizerModel write it, and saveEqualizerModel
     * writes it to disk; it stays null until one of those succeeds.
     */
    public static EqualizerModel  equalizerModel = null;

    /**
     * Applies only when equalizerState is 0 and the service's bassBoost exists; otherwise it just
     * logs. A stored strength of 0 or less falls back to 10 (for example -5 becomes 10). Any
     * exception is swallowed, so callers never see a failure. The context and id arguments are not
     * read.
     */
    public static void  applyBassBoost(Context context, int currentPlayId){
        try{
            if(MusicUtils.equalizerState == 0){
                if(MusicUtils.service != null && MusicUtils.service.bassBoost != null) {

                    if (MusicUtils.bassBoostStrength > 0){
                        MusicUtils.service.bassBoost.setStrength((short) MusicUtils.bassBoostStrength);
                    }else {
                        MusicUtils.service.bassBoost.setStrength((short) 10);
                    }
                    MusicUtils.service.bassBoost.setEnabled(true);
                    return;
                }
            }
            Log.d("DEBUG","DEBUG");
        }catch (Exception e){

        }
    }

    public static EqualizerModel loadEqualizerModel(Context context) {
        EqualizerModel equalizerModel = null;
        String filename = "rocks_eqz.ser";
        FileInputStream fis = null;
        ObjectInputStream is = null;
        try {
            // Returns null with no file access when the context is missing or the read-audio
            // permission is absent; saveEqualizerModel uses the same permission gate.
            if (context == null) return null;

            if (!EasyPermissions.hasPermissions(context, ThemeUtils.getPermissionReadAudio()))
                return null;

            fis = context.openFileInput(filename);
            is = new ObjectInputStream(fis);
            // The cast fails if the file holds another type; the catch then logs it and the method
            // returns null.
            equalizerModel = (EqualizerModel) is.readObject();
            if (equalizerModel != null) {
                // Updates the cache only on a non-null read, so a failed or empty read leaves an
                // earlier model in place.
                MusicEqualizer.equalizerModel  = equalizerModel;
            }
        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
        } finally {
            // The object stream is closed before the file stream it wraps, and each close has its
            // own catch so one failure does not skip the other.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }


        return equalizerModel;
    }

    public static EqualizerModel fetchEqualizerModel() {
        try {
            // Overwrites the cache with the application's copy and returns it; if the getter
            // throws, the assignment never happens and the cache keeps its old value.
            return (MusicEqualizer.equalizerModel = PlayerBaseApplication.getEqualizerModel());
        }
        catch (Exception e){
            Log.d("Exception", e.getMessage());
        }


        return null;
    }

    public static int[] getSelectedCustomValues() {
        return PlayerBaseApplication.getEqualizerSelectedCustomeValue();
    }

    public static void saveEqualizerModel(Context context) {
        try {
            if (EasyPermissions.hasPermissions(context, ThemeUtils.getPermissionReadAudio())) {
                if (MusicEqualizer.equalizerModel != null) {
                    String filename = "rocks_eqz.ser";
                    // MODE_PRIVATE replaces any existing file, so each save holds only the latest
                    // model.
                    FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    os.writeObject(MusicEqualizer.equalizerModel);
                    os.close();
                    fos.close();
                }
            }

        }
        catch (Exception e){
            Log.d("Exception", e.getMessage());
        }
    }

    public static void applyEqualizerToPlayer(final Context context, final ExoPlayer exoPlayer) {

        try {
            // Read on the calling thread before the background task starts, so the task works on
            // this session id.
            final int sessionId = exoPlayer.getAudioSessionId();

            new CoroutineThread(){

                @Override
                public void doInBackground() {

                    try {

                        Equalizer equalizer = EqualizerSingleton.getInstance(sessionId);

                        if (equalizer != null && MusicUtils.service != null) {
                            // equalizerState 0 turns the equalizer, bass boost and virtualizer on
                            // together; any other value turns all three off.
                            if (MusicUtils.equalizerState == 0) {
                                equalizer.setEnabled(true);
                                applyBassBoost(context, sessionId);
                                // Unlike applyBassBoost, this call has no catch of its own, so an
                                // exception in it ends the whole task through the outer catch,
                                // before any band levels are set.
                                applyVirtualizer(context, sessionId);
                                if(MusicUtils.service.bassBoost!= null) {
                                    MusicUtils.service.bassBoost.setEnabled(true);
                                }
                                if(MusicUtils.service.virtualizer!= null) {
                                    MusicUtils.service.virtualizer.setEnabled(true);
                                }

                            } else {
                                equalizer.setEnabled(false);
                                if(MusicUtils.service.bassBoost!= null) {

                                    MusicUtils.service.bassBoost.setEnabled(false);
                                }
                                if(MusicUtils.service.virtualizer!= null) {
                                    MusicUtils.service.virtualizer.setEnabled(false);
                                }
                            }


                        }

                        // The preset is turned into text and compared, so an int value of 101
                        // takes this branch, which keeps the current band levels instead of
                        // loading a preset.
                        if("101".equals(MusicUtils.equalizerPreset+"")) {
                            short[] rangeValues = equalizer.getBandLevelRange();
                            short minRange = rangeValues[0];
                            short maxRange = rangeValues[1];

                            //Get the number of bands in equalizer
                            short bandsCount = equalizer.getNumberOfBands();

                            getSelectedCustomValues();

                            for (short i = 0; i < bandsCount; i++) {
                                // Each band has its own catch, so one band that fails does not
                                // stop the rest.
                                try {
                                    int level = equalizer.getBandLevel(i);
                                    // Converts the level so it counts up from the bottom of the
                                    // range. Example: with minRange -1500, a band at -1500 gives
                                    // 0, which becomes 30, and the band is written back as -1470;
                                    // any other level is written unchanged.
                                    level = level - minRange;

                                    if(level == 0){
                                        level = 30;
                                    }
                                    Log.d("@Custom", "#Custom -- "  + level);
                                    equalizer.setBandLevel(i, (short) (minRange + (level)));

                                } catch (Exception e){

                                }
                            }
                        }
                        else {

                            // Every value other than 101 is cast to short and loaded as a built-in
                            // preset, and then the same bottom-of-range lift is applied to each
                            // band.
                            equalizer.usePreset((short) MusicUtils.equalizerPreset);
                            short minRange = equalizer.getBandLevelRange()[0];

                            //Get the number of bands in equalizer
                            short bandsCount = equalizer.getNumberOfBands();
                            for (short i = 0; i < bandsCount; i++) {
                                try {
                                    int level = equalizer.getBandLevel(i);
                                    level = level - minRange;

                                    if(level == 0){
                                        level = 30;
                                    }
                                    equalizer.setBandLevel(i, (short) (minRange + (level)));

                                } catch (Exception e){

                                }
                            }
                        }
                    }
                    catch (Exception e){
                        return;
                    }

                }

                @Override
                public void onPostExecute() {

                }
            }.execute();

        }catch (Exception e){
            Log.e("Error in set Eqz", e.toString());
        }

    }


    /**
     * Runs only when equalizerState is 0 and the service's virtualizer exists. It enables the
     * effect at strength 10 and then sets the stored strength, falling back to 10 when that is 0
     * or less.
     */
    public static void applyVirtualizer(Context context, int currentPlayId) {
        if(MusicUtils.equalizerState == 0){
            if(MusicUtils.service != null) {
                if(MusicUtils.service.virtualizer != null) {
                    MusicUtils.service.virtualizer.setStrength((short) 10);
                    MusicUtils.service.virtualizer.setEnabled(true);

                    if (MusicUtils.virtualizerStrength > 0){
                        MusicUtils.service.virtualizer.setStrength((short) MusicUtils.virtualizerStrength);
                    }else {
                        MusicUtils.service.virtualizer.setStrength((short) 10);
                    }

                }
            }
        }

    }
}
