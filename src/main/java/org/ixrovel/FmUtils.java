/*
 * Keeps app-wide audio and playback helpers as static state: audio effects created once and tied
 * to the first audio session they are asked for, an equalizer model saved to a private file with
 * Java serialization, a sleep timer, station artwork lookup and station sharing. initialize stores
 * the context and creates both Handlers on the calling thread. startSleepTimer then posts a stop
 * task and a once-a-second countdown that publishes SleepTimerEvent on the default EventBus.
 * cancelSleepTimer also runs when the stop task fires; it clears the stored minutes and drops both
 * handlers, so initialize must run again before the next timer.
 */
package org.ixrovel;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ixrovel.themelib.PermissionUtils;
import com.ixrovel.themelib.PreferenceUtils;
import com.ixrovel.themelib.RemotConfigUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.ixrovel.model.EqualizerModel;
import org.ixrovel.transistor.R;
import org.ixrovel.transistor.player.RadioService;

import pub.devrel.easypermissions.EasyPermissions;
import radio.SleepTimerEvent;
import ui.toast.util.ToastUtils;

public class FmUtils {
    public static String notificationTag = "Notification";
    private static String appPackageName = "com.example.app";
    private static final String playStoreUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
    /**
     * Shared by the four equalizer-model methods below; it stays null until getEqualizerModel or
     * getEqualizerBands creates a default or loadEqualizerModel reads a saved one.
     */
    private static EqualizerModel equalizerModel;
    /**
     * Public, so callers can read or replace the instance that getEqualizer otherwise creates only
     * once.
     */
    public static Equalizer equalizer;
    private static BassBoost bassBoost;
    private static Virtualizer virtualizer;

    /**
     * Set only by initialize; the sleep runnables, startSleepTimer, cancelSleepTimer and
     * shareStation all read it.
     */
    static Context context = null;
    /**
     * Created by initialize and set back to null by cancelSleepTimer, so any use between a cancel
     * and the next initialize finds null.
     */
    static Handler sleepHandler = null;
    static Handler countdownHandler = null;
    /**
     * When set, the sleep stop task pauses through this reference instead of sending a pause
     * Intent.
     */
    public static RadioService radioService = null;
    // Maps station names to their bundled image resources
    public static HashMap<String,Integer> stationImageMap = new HashMap<String,Integer>() {{

        // Lookups must match a station name exactly, including case, spacing and punctuation; one
        // key starts with a space, and several names share one drawable.
        put("Radio Mirchi - 90s Hit Songs", R.drawable.radio_mirchi_90s_hit);
        put("90s SuperHits",R.drawable.s_superhits_90);
        put("AIR FM Gold",R.drawable.air_fm_gold);
        put("AIR Vividh Bharathi",R.drawable.air_vividh_bharathi);
        put("Big 95 FM",R.drawable.big_95_fm);
        put("Bollywood Radio and Beyond",R.drawable.bollywood_radio_and_beyond);
        put("Fnf.Fm Hindi",R.drawable.fnf_fm_hindi);
        put("Hindi - hits",R.drawable.hindi_hits);
        put("Madhur Sangeet",R.drawable.madhur_sangeet);
        put("MY RADIO DJ",R.drawable.my_radio_dj);
        put("Non Stop Hindi Radio",R.drawable.non_stop_hindi_radio);
        put("Radio City (india) - Hindi",R.drawable.radio_city_hindi);
        put("90's Super Hits live",R.drawable.s_super_hits_live90);
        put("Radio Mirchi - Drive Radio",R.drawable.radio_mirchi_drive_radio);
        put("Radio Mirchi - Filmy Mirchi",R.drawable.radio_mirchi_filmy_mirchi);
        put("Radio Mirchi - Hindi Retro",R.drawable.radio_mirchi_hindi_retro);
        put("Radio Mirchi - meethi Mirchi",R.drawable.radio_mirchi_meethi_mirchi);
        put("Radio Mirchi - Pehla Nasha",R.drawable.radio_mirchi_pehla_nasha);
        put("Radio Mirchi",R.drawable.radio_mirchi);
        put("Radio Mirchi - Mirchi Top 20",R.drawable.radio_mirchi_top_20);

        put("Antena 1 São Paulo, SP (ZYD823 94,7 MHz FM) [aac]",R.drawable.antena_1_sao_paulo_sp);
        put("Jovem Pan FM São Paulo 100,9MHz",R.drawable.jovem_pan_fm_sao_paulo_1009);
        put("Rádio Saudades",R.drawable.radio_saudades_);
        put("Rádio Bossa Nova Brazil",R.drawable.radio_bossa_nova);
        put("Kiss FM 92,5",R.drawable.kiss_fm_925);
        put("CBN BH",R.drawable.cnb_bh);
        put("Antena 1 FM 94.7 São Paulo",R.drawable.antena_1_fm_947_sao_paulo);
        put("Rádio Flashback Fm",R.drawable.radio_flashback_fm);
        put("Energia 97 FM",R.drawable.energia_97_fm);
        put("89 A Radio Rock",R.drawable.a_radio_rocks_89);
        put("Jovem Pan News 620 Sao Paulo, SP",R.drawable.jovem_pan_news_620_sao);
        put("Radio Sertanejo Só Modão",R.drawable.radio_sertanejo_so_modao);
        put("JB FM 99.9",R.drawable.jb_fm_999);
        put("América Dance 90's",R.drawable.america_dance_90s_);
        put("Antena 1 FM 103.7 Rio de Janeiro",R.drawable.antena_1_fm_1037_rio_de_janeiro);
        put("Funk Favela",R.drawable.funk_favela);
        put("Gospel Mix SP",R.drawable.gospel_mix_sp);
        put("JP 80 (Jovem Pan)",R.drawable.jp_80_jovem_pan);
        put("Rádio Jovem Pan SP AM 620",R.drawable.radio_jovem_pan_am_620);
        put("Rádio Metropolitana 98.5 FM Sertanejo",R.drawable.radio_metropolitana_985_fm);
        put("Rádio Metropolitana 98.5 FM Pop",R.drawable.radio_metropolitana_985_fm);
        put("Rádio Metropolitana 98.5 FM Funk",R.drawable.radio_metropolitana_985_fm);
        put("Rádio Metropolitana 98.5 FM Light",R.drawable.radio_metropolitana_985_fm);

        put("84.3 FM Edogawa (FMえどがわ, JOZZ3AS-FM, Edogawa City, Tokyo)",R.drawable.fm_edogawa_843);
        put("84.3 FMえどがわ, Edogawa City, Tokyo)",R.drawable.fm_edogawa_843);
        put( "FM 791 (熊本シティエフエム, JOZZ0AB-FM, 79.1 MHz, Chuo-ku, Kumamoto City)",R.drawable.fm_791);
        put("FM845 84.5",R.drawable.fm_845_845);
        put("FM Blue Shonan (FM・ブルー湘南 , JOZZ3AD-FM, 78.5 MHz, Yokosuka, Kanagawa)",R.drawable.fm_blue_shonan);
        put("FM Hatsukaichi (エフエムはつかいち, JOZZ8AP-FM, 76.1 MHz, Hatsukaichi, Hiroshima)",R.drawable.fm_hatsukaichi);
        put("FM KARUIZAWA",R.drawable.fm_karuizawa);
        put("Gensokyo Radio",R.drawable.gensokyo_radio);
        put("J-Pop Sakura 懐かしい (Asia DREAM Radio)",R.drawable.j_pop_sakura_radio);
        put("J1 Gold (HTTP)",R.drawable.j1_gold_http);
        put("J1 Hits (HTTP)",R.drawable.j1_hits_http);
        put("J-Pop All (Asia DREAM Radio)",R.drawable.j_pop_all_asia_dream_radio);
        put("Kyoto Living FM (京都リビング FM/きょうと りびんぐ FM)",R.drawable.kyoto_living_fm);
        put("NHK WORLD RADIO JAPAN",R.drawable.nhk_world_radio_japan);
        put("NHK World TV",R.drawable.nhk_world_tv);
        put("Nightwave Plaza Opus 64",R.drawable.nightwave_plaza_radio);
        put("Nightwave Plaza OPUS 96",R.drawable.nightwave_plaza_radio);
        put("Sakura FM (さくらFM, JOZZ7AN-FM, 78.7 MHz, Nishinomiya, Hyōgo)",R.drawable.sakura_fm);
        put("Shonan Beach FM 78.9",R.drawable.shonan_beach_fm_789);

        put("Arirang FM",R.drawable.arirang_fm);
        put("Arirang TV",R.drawable.arirang_tv_radio_korean);
        put("CBS  \ud45c\uc970 FM 98.1MHz",R.drawable.cbs_fm_981);
        put("cbs music",R.drawable.cbs_music_radio_korean);
        put("EBS FM Radio",R.drawable.ebs_fm_radio_korean);
        put("EBS i Radio",R.drawable.ebs_i_radio);
        put("FM 95.1 TBS fm",R.drawable.fm_951_tbs_fm);
        put("Happyday Newage Radio EZ",R.drawable.happy_day_new_age_radio_en);
        put("KBS 1R",R.drawable.kbs_1r);
        put("KBS Classic FM",R.drawable.kbs_classic_fm);
        put("KBS Cool FM",R.drawable.kbs_cool_fm);
        put("KBS World Chinese Radio",R.drawable.kbs_world_chinese_radio);
        put("KBS World German Radio",R.drawable.kbs_world_german_radio);
        put("KBS World Japanese Radio",R.drawable.kbs_world_japanese_radio);
        put("Listen.moe Kpop",R.drawable.listen_more_kpop);
        put("MBC FM4U",R.drawable.mbc_fm4u);
        put("SBS Love FM",R.drawable.sbs_love_fm);
        put("SBS Power FM",R.drawable.sbs_power_fm);
        put("SBS 러브 FM-SBS 라디오",R.drawable.sbs_radio_korean);
        put("TBS",R.drawable.tbs_radio);
        put("TBS TV",R.drawable.tbs_radio);


        put("#80s HITS", R.drawable.s_hits_80);
        put(".977 80s", R.drawable.s_977_80);
        put(".977 Country", R.drawable.country_977);
        put(".977 Hitz", R.drawable.hitz_977);
        put("101 SMOOTH JAZZ", R.drawable.smooth_jazz_101);
        put("Ambient Sleeping Pill", R.drawable.ambient_sleeping_pill_fm);
        put("Radio Paradise (320k)", R.drawable.bassdrive_copy_2);
        put("Bassdrive", R.drawable.bassdrive);
        put("Beatles Radio", R.drawable.beatles_radio);
        put("Classic Rock Florida HD", R.drawable.classic_rock_florida_hd);
        put("CNN Radio", R.drawable.cnn_radio);
        put("Cryosleep", R.drawable.cryosleep_fm);
        put("Deep House Lounge", R.drawable.deep_house_lounge);
        put("Fox News Radio", R.drawable.fox_news_radio);
        put("Fox News TV", R.drawable.fox_news_tv);
        put("FUNKY RADIO - Only Funk Music (60's & 70's)", R.drawable.funky_radio_only_funk_music);
        put("Infowars", R.drawable.infowars_fm);
        put("Infowars.com Live Events", R.drawable.infowars_fm);
        put("Alex Jones - Infowars", R.drawable.infowars_fm);
        put("NPR 24 Hour Program Stream", R.drawable.npr_24_hour_program_stream);
        put("One Love Hip Hop Radio", R.drawable.one_love_hip_hop_radio);
        put("Rockabilly-radio.net", R.drawable.rockabilly_radio_net);
        put("SomaFM Groove Salad", R.drawable.soma_fm_groove_salad);
        put("SomaFM Groove Salad Classic 128k", R.drawable.soma_fm_groove_salad);
        put("SomaFM Groove Salad 128k AAC", R.drawable.soma_fm_groove_salad);
        put(" SomaFM Groove Salad 64k AAC", R.drawable.soma_fm_groove_salad);
        put("SomaFM Groove Salad Classic , (AAC 64k)", R.drawable.soma_fm_groove_salad);
        put("TuneIn - Hot Hip Hop and R&B", R.drawable.tune_in_hot_hip_hop_and_r_and_b);
        put("Your Classical - Relax", R.drawable.your_classical_relax);

    }};

    /**
     * The session id matters only on the first call; later calls return the same BassBoost even
     * for another session, because the field is never reset here.
     */
    public static BassBoost getBassBoost(int audioSessionId) {
        // The outer check skips the lock once the effect exists, and the inner check stops two
        // threads that passed the outer check from each creating an effect.
        if (bassBoost == null) {
            synchronized (BassBoost.class) {
                if (bassBoost == null) {
                    // The first argument is the effect priority that the platform uses to decide
                    // which app controls a shared effect.
                    bassBoost = new BassBoost(10000, audioSessionId);
                }
            }
        }
        return bassBoost;
    }

    /**
     * Creates a default model on first use, so callers never get null, even before
     * loadEqualizerModel has run.
     */
    public static EqualizerModel getEqualizerModel() {
        if (equalizerModel == null) {
            equalizerModel = new EqualizerModel();
        }
        return equalizerModel;
    }

    /**
     * Returns a new five-element array copied from band1 to band5, so writing to the array leaves
     * the model unchanged.
     */
    public static int[] getEqualizerBands() {
        if (equalizerModel == null) {
            equalizerModel = new EqualizerModel();
        }

        return new int[]{
                equalizerModel.band1,
                equalizerModel.band2,
                equalizerModel.band3,
                equalizerModel.band4,
                equalizerModel.band5,
        };
    }

    /**
     * Same lazy pattern as getBassBoost but with priority 500, and it locks on FmUtils.class.
     */
    public static Equalizer getEqualizer(int audioSessionId) {
        if (equalizer == null) {
            synchronized (FmUtils.class) {
                if (equalizer == null) {
                    equalizer = new Equalizer(500, audioSessionId);
                }
            }
        }
        return equalizer;
    }

    /**
     * Does nothing when the context is null or the required permissions are missing.
     */
    public static void loadEqualizerModel(Context context) {
        try {
            if (context == null) {
                return;
            }
            if (!EasyPermissions.hasPermissions(context, PermissionUtils.REQUIRED_PERMISSIONS)) {
                return;
            }
            // Reads from the app-private file that saveEqualizerModel writes, so both methods must
            // keep the same file name.
            try (FileInputStream fis = context.openFileInput("rocks_eqz.ser");
                 ObjectInputStream is = new ObjectInputStream(fis)) {
                // Any failure, such as a missing file or an incompatible class, is swallowed by
                // the outer catch before this assignment, so the previous model is kept.
                equalizerModel = (EqualizerModel) is.readObject();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same as getBassBoost: priority 10000 and only the first session id is used.
     */
    public static Virtualizer getVirtualizer(int audioSessionId) {
        if (virtualizer == null) {
            synchronized (Virtualizer.class) {
                if (virtualizer == null) {
                    virtualizer = new Virtualizer(10000, audioSessionId);
                }
            }
        }
        return virtualizer;
    }

    /** True once initialize has given the helpers a context. */
    public static boolean isInitialized() {
        return context != null;
    }

    /**
     * Must be called on a thread with a Looper, because the no-argument Handler constructor binds
     * to the calling thread's Looper.
     */
    public static void initialize(Context c) {
        context = c;
        // Removes a pending countdown tick and replaces that handler, so an old countdown cannot
        // keep posting events; a pending stop task on an existing sleepHandler stays scheduled.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
            countdownHandler = null;
        }

        if (sleepHandler == null) {
            sleepHandler = new Handler();
        }

        if (countdownHandler == null) {
            countdownHandler = new Handler();
        }


    }


    // Stops the radio after stipulated duration
    static Runnable sleepStopRunnable = new Runnable() {
        @Override
        public void run() {
            // Pauses directly through the bound service when there is one; otherwise it starts
            // RadioService with the pause action.
            if (radioService != null) {
                radioService.pausePlayback();
                ToastUtils.makeToast(context, context.getResources().getString(R.string.sleep_stopped_music)).show();
            }
            else {
                Intent pauseIntent = new Intent(context, RadioService.class);
                pauseIntent.setAction("com.ixrovel.radio.player.ACTION_PAUSE");
                context.startService(pauseIntent);
                ToastUtils.makeToast(context, context.getResources().getString(R.string.sleep_stopped_music)).show();
            }
            // Clears the stored minutes and nulls both handlers, ending the countdown together
            // with playback.
            cancelSleepTimer();
        }
    };
    /**
     * Milliseconds left. It is decremented only by countdownRunnable and reset to zero by
     * cancelSleepTimer.
     */
    private static int sleepTimeRemaining = 0;

    /**
     * duration is in milliseconds. If a handler is null because cancelSleepTimer ran without a
     * later initialize, the NullPointerException is caught and logged and no timer starts.
     */
    public static void startSleepTimer(int duration) {
        try {
            // Clears any earlier timer first, so a restart replaces it instead of running two stop
            // tasks.
            sleepHandler.removeCallbacks(sleepStopRunnable);
            countdownHandler.removeCallbacks(countdownRunnable);
            // Two seconds or less counts as a cancel, not a timer.
            if (duration > 2000) {
                sleepTimeRemaining = duration;
                // Stores whole minutes, rounded down by integer division: 1800000 ms gives 30 and
                // 90000 ms gives 1.
                PreferenceUtils.putInt(context, "SLEEP_TIME", duration/60000);
                sleepHandler.postDelayed(sleepStopRunnable, duration);
                // The first tick comes one second later and reports the full duration, because the
                // event is posted before the decrement.
                countdownHandler.postDelayed(countdownRunnable, 1000);
            } else {
                cancelSleepTimer();
            }
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
    }

    // Posts the remaining sleep time every second
    static Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The value is posted before the decrement. For 3000 ms the ticks report 3000, 2000
            // and 1000, then stop when the remaining time reaches 0.
            EventBus.getDefault().post(new SleepTimerEvent(sleepTimeRemaining));
            sleepTimeRemaining -= 1000;
            // Stops rescheduling when less than a second is left, so the countdown never reports
            // zero by itself; cancelSleepTimer posts the zero.
            if (sleepTimeRemaining >= 1000)
            {
                countdownHandler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    /**
     * Unlike loadEqualizerModel, this does not check the context for null before use.
     */
    public static void saveEqualizerModel(Context context) {
        try {

            if (!EasyPermissions.hasPermissions(context, PermissionUtils.REQUIRED_PERMISSIONS)) {
                return;
            }
            // Writes nothing until the model has been created or loaded, so an untouched default
            // is never saved.
            if (equalizerModel == null) {
                return;
            }
            // MODE_PRIVATE overwrites the whole file on each save; any I/O or serialization error
            // is swallowed.
            try (FileOutputStream fos = context.openFileOutput("rocks_eqz.ser", Context.MODE_PRIVATE);
                 ObjectOutputStream os = new ObjectOutputStream(fos)) {
                os.writeObject(equalizerModel);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The base URL comes from remote config and uses the stored static context, while the chooser
     * is started from the context argument.
     */
    public static void shareStation(Context context, @Nullable String mediaUrl, @Nullable String mediaTitle, @Nullable String mediaTag)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The flag is set on the send intent, not on the chooser intent that is actually started.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each value is encoded with Uri.encode so spaces, ampersands and non-ASCII names do not
        // break the query; mediaTag is sent as imageUrl.
        intent.putExtra(Intent.EXTRA_TEXT, RemotConfigUtils.getStationShareUrl(FmUtils.context) + "?stationUrl=" + Uri.encode(mediaUrl) + "&imageUrl=" + Uri.encode(mediaTag)+"&stationName="+Uri.encode(mediaTitle));
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Safe to call when nothing is running: each step checks for null first.
     */
    public static void cancelSleepTimer() {
        if (context != null){
            // Resets the stored minutes to 0 so the settings screen no longer shows an active
            // timer.
            PreferenceUtils.putInt(context, "SLEEP_TIME", 0);
        }
            if (sleepHandler != null) {
                sleepHandler.removeCallbacks(sleepStopRunnable);
                // Setting it to null means startSleepTimer fails until initialize creates a new
                // handler.
                sleepHandler = null;
            }

            if (countdownHandler != null) {
                // Reset before the final event, so listeners get 0 and can clear their countdown
                // display.
                sleepTimeRemaining = 0;
                countdownHandler.removeCallbacks(countdownRunnable);
                countdownHandler = null;
                // This final event is posted only when a countdown handler existed, so a second
                // cancel posts nothing.
                EventBus.getDefault().post(new SleepTimerEvent(sleepTimeRemaining));
            }


    }
}
