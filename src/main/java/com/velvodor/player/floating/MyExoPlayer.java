/*
 * Wraps a Media3 ExoPlayer and an inflated PlayerView for a floating window, turning VideoFileInfo
 * lists into one concatenated media source and applying audio effects. The constructor builds the
 * player and view into static fields that every instance shares. setListener must run before
 * setPlaylist or addSubtitle, because it creates the data source factory that each media source
 * factory here is given. When the player reports a new audio session, the analytics listener
 * releases the shared effects, fetches equalizer, bass boost and virtualizer objects for that
 * session, and then either applies saved settings or disables the effects, depending on a stored
 * preference.
 */
package com.velvodor.player.floating;

import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.google.android.exoplayer2.newui.PlayerView;
import com.velvodor.player.R;
import com.velvodor.player.activity.PlayerBaseApplication;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.ExoEqualizerSingleton;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@OptIn(markerClass = UnstableApi.class)
public class MyExoPlayer implements MyPlayer {
    /**
     * Window index passed to the last setPlaylist call; C.INDEX_UNSET means no start position was
     * requested.
     */
    public int startIndex;
    public Context context;
    /**
     * Static, so every instance shares one view and one player, and each constructor call replaces
     * both; getPlayerView and destroy act on whichever was built last.
     */
    public static PlayerView playerView;
    public static ExoPlayer player;
    /**
     * Stays 0 until the analytics listener reports a session; applyEqualizerSettings skips bass
     * boost and the 3D effect while it is 0.
     */
    public int audioSessionId = 0;

    /**
     * Assigned only in setListener; createMediaSource and addSubtitle hand it to their factories.
     */
    public DataSource.Factory dataSourceFactory;

    //Equalizer
    public short minBandLevel;
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    /**
     * detectAudioEffects only ever sets these to true and nothing resets them; setEffectsEnabled
     * checks the bass boost and virtualizer flags before touching those effects.
     */
    public boolean equalizerSupported,bassBoostSupported,virtualizerUuidMatched,virtualizerSupported;
    /**
     * Overwritten by each buildMediaSource call, so after setPlaylist it holds the result for the
     * last item that was built.
     */
    public boolean isNetworkUrl = false;
    /**
     * Cleared and rebuilt by setPlaylist; addSubtitle picks its source by index from this list.
     */
    public List<MediaSource> mediaSources = new ArrayList<>();

    /**
     * Inflates the view with no parent, hides its controller, then builds the player and attaches
     * it; the static fields are replaced even when an earlier instance still exists.
     */
    public MyExoPlayer(Context context, DefaultTrackSelector.Parameters trackParameters) {
        this.context = context;
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        playerView = (PlayerView) layoutInflater.inflate(R.layout.floating_exoplayer_view, null, false);
        playerView.setUseController(false);
        player = createExoPlayer(trackParameters, context);
        playerView.setPlayer(player);
    }

    @Override
    public void setPlaylist(int startIndex, long startPosition, List<VideoFileInfo> list) {

        // A null list is logged and ignored, leaving the current playlist and player state
        // untouched.
        if (list == null) {
            Crashlytics.logException(new Throwable("Video List is Empty in Foating Player"));
            return;
        }

        mediaSources.clear();
        for (int i = 0; i < list.size(); i++) {
            String encodedUrl = "";
            // The encoded value is only checked for emptiness; buildMediaSource re-reads file_path
            // itself.
            try {
                encodedUrl = Uri.encode(list.get(i).file_path);
            } catch (Exception e) {
                encodedUrl = list.get(i).file_path;
            }

            // Entries with an empty path, or whose source cannot be built, are skipped, so later
            // items shift down and the indices of mediaSources can differ from those of the list.
            if (!TextUtils.isEmpty(encodedUrl)){
                MediaSource mediaSource = buildMediaSource(list.get(i));
                if (mediaSource != null){
                    mediaSources.add(mediaSource);
                }
            }
        }

        // With no usable sources the player is neither prepared nor changed.
        if (mediaSources != null && mediaSources.size() > 0){
            if (player != null){
                final ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource(mediaSources.toArray(new MediaSource[mediaSources.size()]));
                player.setPlayWhenReady(true);
                this.startIndex = startIndex;
                final boolean haveStartPosition = this.startIndex != C.INDEX_UNSET;
                // The seek runs before prepare so the player starts at that window and position;
                // prepare is then told not to reset the position. With C.INDEX_UNSET it resets to
                // the default start instead.
                if (haveStartPosition) {
                    player.seekTo(startIndex, startPosition);
                }
                player.prepare(concatenatingMediaSource, !haveStartPosition, false);
            }
        }
    }

    @Override
    public void setListener(final Player.Listener listener) {
        // Creates the shared data source factory, using a bandwidth meter that feeds transfer
        // statistics to it.
        DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(context).build();
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "exoplayer_rox_agent"), BANDWIDTH_METER);
        player.addListener(listener);

        // Recreates the audio effects each time the session id changes, because the effect objects
        // are bound to a single session.
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onAudioSessionIdChanged(@NonNull EventTime eventTime, int audioSessionId) {
                try {
                    MyExoPlayer.this.audioSessionId = audioSessionId;
                    try {
                        //Lets release old audio session and then try to create new session
                        ExoEqualizerSingleton.releaseEqualizer();
                        // initEffects fills equalizer, bassBoost and virtualizer from the
                        // singleton for the new session; if that fails, getEqualizer stays null
                        // and no settings are applied.
                        initEffects(MyExoPlayer.this, audioSessionId);
                        if (getEqualizer(MyExoPlayer.this) != null) {
                            int equalizerStatus = AppThemePrefrences.GetIntSharedPreference(context, "EQ_ENABLED");
                            // A stored value of 0 means the equalizer is on; detection runs first
                            // so the supported flags are set before effects are enabled and levels
                            // are applied.
                            if (equalizerStatus == 0) {
                                //equalizer is on
                                detectEffects(MyExoPlayer.this);
                                setEffectsEnabledFor(MyExoPlayer.this, true);
                                applyEqualizerSettingsFor(MyExoPlayer.this);
                            } else {
                                //Equalizer is disabled
                                setEffectsEnabledFor(MyExoPlayer.this, false);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {
                }
                // Exceptions from the effect setup are swallowed, so the default listener
                // behaviour still runs.
                AnalyticsListener.super.onAudioSessionIdChanged(eventTime, audioSessionId);
            }
        });
    }


    @Override
    public void addSubtitle(String videoURL,int position) {
        if (videoURL != null){
            try {
                long mVideoPosition;
                // Saves the playback position so it can be restored after the player is
                // re-prepared.
                if (player != null) {
                    mVideoPosition = player.getCurrentPosition();
                }else {
                    mVideoPosition = 0;
                }

                MergingMediaSource mergedSource = null;
                try {

                    String mineType;

                    // The MIME type is chosen from the extension, and endsWith is case-sensitive:
                    // "a.vtt" gives VTT, "a.ass" or "a.ssa" gives SSA, and "a.srt" or "a.VTT"
                    // falls through to SubRip.
                    if (videoURL.endsWith(".vtt")){
                        mineType = MimeTypes.TEXT_VTT;
                    }else if (videoURL.endsWith(".ass") || videoURL.endsWith(".ssa")){
                        mineType = MimeTypes.TEXT_SSA;
                    }else if (videoURL.endsWith(".ttml")){
                        mineType = MimeTypes.APPLICATION_TTML;
                    }else {
                        mineType = MimeTypes.APPLICATION_SUBRIP;
                    }

                    MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(videoURL))
                            .setMimeType(mineType) // The correct MIME type (required).
                            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                            .build();

                    // Create a MediaSource pointing to the subtitle file.
                    SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(subtitle, 0);

                    // Merging happens only when position is inside mediaSources; otherwise
                    // mergedSource stays null and only the seek below runs.
                    if (mediaSources != null && mediaSources.size() >0) {
                        if (position < mediaSources.size()){
                            mergedSource = new MergingMediaSource(mediaSources.get(position), subtitleSource);
                        }
                    }
                }catch (Exception ignored){}

                final boolean haveStartPosition = startIndex != C.INDEX_UNSET;
                if (player != null){
                    if (mergedSource != null){
                        // Preparing with the merged source makes that single item the player's
                        // whole timeline and resets its position, so the following seekTo puts
                        // back the saved offset in milliseconds.
                        player.prepare(mergedSource, true, false);
                    }
                    player.seekTo(mVideoPosition);
                }
            } catch (Exception e) {
                Crashlytics.log(" addSubtitleAndPlay Data Source Player Error "+e.getMessage());
            }
        }
    }

    @Override
    public PlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public void destroy() {
        ExoEqualizerSingleton.releaseEqualizer();
        // Releases the player through the shared view, so the player from the most recent
        // constructor call is the one released.
        playerView.getPlayer().release();
    }

    public final MediaSource buildMediaSource(final VideoFileInfo videoFileInfo) {
        String url = videoFileInfo.file_path;
        String encodedUrl = "";
        Uri uri = null;
        try {
            // Three cases: a network stream URL is parsed as given, a stored content Uri is used
            // as is, and any other path becomes a file Uri.
            isNetworkUrl = ThemeUtils.isNetworkStreamUrl(url);
            if (isNetworkUrl) {
                // Network streams are used as given, without encoding
                encodedUrl = url;
                uri = Uri.parse(url);
            } else if (videoFileInfo.uri != null) {
                encodedUrl = Uri.encode(url, "UTF-8");
                uri = videoFileInfo.uri;
            } else {
                encodedUrl = Uri.encode(url, "UTF-8");
                uri = Uri.fromFile(new File(url));
            }
        } catch (Exception ex) {
            // If the check or encoding throws, encodedUrl can still be empty, and the method then
            // returns null.
            Crashlytics.logException(new Throwable("encoding issues "+encodedUrl,ex));
        }

        if (!TextUtils.isEmpty(encodedUrl)) {
            return createMediaSource(uri, null);
        } else {
            return null;
        }
    }


    public final MediaSource createMediaSource(Uri uri, String overrideExtension) {
        // The content type is inferred from the Uri, for example ".m3u8" gives HLS, ".mpd" gives
        // DASH, and a plain ".mp4" falls to the progressive case.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            // Any other type is logged and yields null, and setPlaylist skips that item.
            default: {
                Crashlytics.logException(new Throwable("Unsupported type: " + type));
                return null;
            }
        }
    }

    @NonNull
    public static ExoPlayer createExoPlayer(
            @Nullable DefaultTrackSelector.Parameters trackParameters,
            @NonNull Context applicationContext) {
        Handler mainHandler = new Handler();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Marks renderer index 2 as not disabled in a fresh parameter set.
        DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder(applicationContext);
        builder.setRendererDisabled(2, false);
        DefaultTrackSelector.Parameters disableSubtitleParameters = builder.build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(applicationContext, videoTrackSelectionFactory);
        if (trackParameters != null) {
            trackSelector.setParameters(trackParameters);
        }
        // Whichever setParameters call runs last takes effect, and here that is the builder's
        // parameter set.
        trackSelector.setParameters(disableSubtitleParameters);

        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(applicationContext);
        // Extension decoders are preferred when present, and the player may fall back to another
        // decoder if one fails to initialise.
        defaultRenderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        defaultRenderersFactory.setEnableDecoderFallback(true);

        // The seek forward and seek back increments are 10 000 ms each.
        return new ExoPlayer.Builder(applicationContext, defaultRenderersFactory)
                .setTrackSelector(trackSelector)
                .setSeekForwardIncrementMs(10000)
                .setSeekBackIncrementMs(10000)
                .build();


    }

    public final void detectAudioEffects(){
        try {
            // Scans every effect the device reports and raises a flag for each supported type; the
            // virtualizer UUID flag is set only when the descriptor matches that fixed UUID
            // exactly.
            for (AudioEffect.Descriptor effect : AudioEffect.queryEffects()) {

                //try to match 3d audio
                if (effect != null && effect.type != null && effect.type.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER)){
                    virtualizerSupported = true;
                    if (effect.uuid != null && effect.uuid.equals(UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b"))){
                        virtualizerUuidMatched = true;
                    }
                }else if (effect != null && effect.type != null && effect.type.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST)){
                    bassBoostSupported = true;
                } else if (effect != null && effect.type != null && effect.type.equals(AudioEffect.EFFECT_TYPE_EQUALIZER)){
                    equalizerSupported = true;
                }else if (effect != null && effect.type != null && effect.type.equals(AudioEffect.EFFECT_TYPE_PRESET_REVERB)){

                }
            }
        }catch (Exception ignored){}
    }

    /**
     * Fetches the session's effect objects from the shared singleton; if this throws, the fields
     * keep their earlier values.
     */
    public final void initEqualizer(final int audioSessionId) {
        try {
            equalizer = ExoEqualizerSingleton.getInstance(audioSessionId);
            bassBoost = ExoEqualizerSingleton.getBassboost(audioSessionId);
            virtualizer = ExoEqualizerSingleton.getVirtualizer(audioSessionId);
        }catch (Exception e){
        }

    }

    /**
     * The equalizer is toggled whenever it exists. Bass boost and the virtualizer are touched only
     * when detectAudioEffects has already flagged them as supported, and bass boost without
     * strength support is always turned off.
     */
    public final void setEffectsEnabled(boolean enable) {
        try {
            if (equalizer != null) { equalizer.setEnabled(enable);}

            if (bassBoost != null && bassBoostSupported) {
                if (bassBoost.getStrengthSupported()){
                    bassBoost.setEnabled(enable);
                }else{
                    bassBoost.setEnabled(false);
                }
            }

            if (virtualizer != null && virtualizerSupported ) {
                virtualizer.setEnabled(enable);
            }
        }catch (Exception e){
            Crashlytics.logException(new Throwable("Equalizer is not initialize",e));
        }
    }

    /**
     * These static helpers each forward to the matching instance method; the analytics listener
     * calls them with the enclosing instance.
     */
    public static Equalizer getEqualizer(MyExoPlayer myExoPlayer) {
        return myExoPlayer.equalizer;
    }

    public static void detectEffects(MyExoPlayer myExoPlayer) {
        myExoPlayer.detectAudioEffects();
    }

    public static void initEffects(MyExoPlayer myExoPlayer,int audioSessionId) {
        myExoPlayer.initEqualizer(audioSessionId);
    }

    public static void setEffectsEnabledFor(MyExoPlayer myExoPlayer, boolean enabled) {
        myExoPlayer.setEffectsEnabled(enabled);
    }

    public static void applyEqualizerSettingsFor(MyExoPlayer myExoPlayer) {
        myExoPlayer.applyEqualizerSettings();
    }

    // Applies the saved band levels, then bass boost and 3D effect for the current audio session
    public final void applyEqualizerSettings() {

        AppThemePrefrences.GetIntSharedPreference(context, "eqz_select_band");

        if (equalizer != null) {

            if (equalizerSupported){
                final short numberOfBands = equalizer.getNumberOfBands();
                // The saved values are offsets from the lowest band level. For example, with a
                // range of -1500..1500 mB a stored 1500 sets the band to 0 mB.
                final short lowerEqualizerBandLevel = equalizer.getBandLevelRange()[0];
                final short upperEqualizerBandLevel = equalizer.getBandLevelRange()[1];

                minBandLevel = lowerEqualizerBandLevel;

                // The saved array must hold at least numberOfBands entries, or the loop throws.
                final int[] newSettings = PlayerBaseApplication.getEqualizerSelectedCustomeValue();

                for (short band = 0; band < numberOfBands; band++) {

                    final int newValue = newSettings[band];

                    equalizer.setBandLevel(band, (short) (newValue + lowerEqualizerBandLevel));
                }
            }
        }

        //Lets apply Music bassboost effect
        if (audioSessionId != 0){
            applyBassBoost(audioSessionId);
        }

        //Lets apply 3d effect
        if (audioSessionId != 0){
            applyVirtualizer(audioSessionId);
        }

    }

    public final void applyVirtualizer( int audioSessionId) {
        try {

            if (virtualizer == null){
                // Creates a virtualizer with priority 10000 when none was obtained from the
                // singleton.
                virtualizer = new Virtualizer(10000, audioSessionId);
            }

            if (virtualizer.getStrengthSupported()){
                int progress = AppThemePrefrences.GetIntSharedPreference(context, AppThemePrefrences.MUSIC_VR_LAST_VALUE);

                // Clamps the saved strength: above 1000 becomes 999, zero or negative becomes 10,
                // and other values are kept, so 1500 gives 999, 0 gives 10 and 500 stays 500.
                if (progress > 0) {

                    if (progress > 1000){
                        progress = 999;
                    }

                    progress = (short) progress ;
                } else {
                    progress = 10;
                }

                if (!virtualizer.getEnabled()){
                    virtualizer.setEnabled(true);
                }

                // The strength is applied only after the effect is enabled.
                virtualizer.setStrength((short) progress);
            }else {
                // Without strength support, the effect is switched off and a minimal strength is
                // stored.
                virtualizer.setEnabled(false);
                virtualizer.setStrength((short) 10);
            }
        }catch (Exception e){
            // Any failure, such as effect creation on an unsupported device, shows an error toast
            // instead of throwing.
            Toasty.error(context, "Device is not supporting 3D effect.").show();
        }
    }


    public final void applyBassBoost( int audioSessionId) {
        try {

            if (bassBoost == null){
                // Same pattern as applyVirtualizer: build with priority 10000 if missing, then
                // apply the clamped saved strength.
                bassBoost = new BassBoost(10000,audioSessionId);
            }

            if (bassBoost.getStrengthSupported()){

                bassBoost.setEnabled(true);

                int progress = AppThemePrefrences.GetIntSharedPreference(context, AppThemePrefrences.MUSIC_BB_LAST_VALUE);

                // Same clamp as the virtualizer: values above 1000 become 999, non-positive values
                // become 10.
                if (progress > 0) {

                    if (progress > 1000){
                        progress = 999;
                    }
                    progress = (short) progress ;
                } else {
                    progress = 10;
                }

                if (!bassBoost.getEnabled()){
                    bassBoost.setEnabled(true);
                }

                bassBoost.setStrength((short) progress);
            }else {
                // Without strength support, the strength is zeroed and the effect disabled.
                bassBoost.setStrength((short) 0);
                bassBoost.setEnabled(false);
            }
        }catch (Exception e){
            Toasty.error(context, "Device is not supporting Bassboost.").show();
        }
    }
}
