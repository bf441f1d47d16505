/*
 * Drives an audio effects screen: five equalizer band bars, bass boost and virtualizer knobs, a
 * volume booster on a 0 to 400 scale that goes past the system maximum through a LoudnessEnhancer,
 * and a small player bar for the bound playback service. onCreateView inflates the layout.
 * onActivityCreated wires views, receivers and saved tags, then either reads the player from
 * MusicUtils.service or binds and waits for onServiceConnected; both paths end in setupEqualizer
 * and setupPresetList. The chosen preset is an int stored under "eqz_select_band".
 * onCreateOptionsMenu builds the on/off switch and then opens the requested panel.
 */
package com.ixrovel.music.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.ixrovel.CoroutineThread;
import com.ixrovel.R;
import com.ixrovel.equilizer.effect.ControlPanelEffect;
import com.ixrovel.equilizer.effect.SavedMusicEqzAsyncTask;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicEqualizer;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.DeleteClickListener;
import com.ixrovel.themelib.EqualizerModel;
import com.ixrovel.themelib.EqualizerSingleton;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.NewTagClickListener;
import com.ixrovel.themelib.NewTagModel;
import com.ixrovel.themelib.TagClickListener;
import com.ixrovel.themelib.TagModel;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.utils.AppUtils;
import com.sdsmdg.harjot.crollerTest.Croller;
import com.sdsmdg.harjot.crollerTest.OnCrollerChangeListener;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The fragment is itself the listener for the band bars (both progress changes and touches), for
 * preset and saved-tag clicks, for tag deletion and for the service connection, so those callbacks
 * are the overriding methods below rather than separate objects.
 */
@SuppressLint({})
public class AudioEqualizerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, TagClickListener, NewTagClickListener, DeleteClickListener, ServiceConnection, View.OnTouchListener {

    // Taken from the playback service when it holds one, otherwise from EqualizerSingleton for the
    // current session; see initBassBoost.
    public BassBoost bassBoost;

    // Knob position times 20, stored under MUSIC_BB_LAST_VALUE when a drag ends and passed to
    // SavedMusicEqzAsyncTask in onDestroy.
    public int bassBoostValue;
    // Set by checkSupportedEffects when the device lists a bass boost effect and never cleared; it
    // only decides whether the knob position is restored.
    public boolean bassBoostSupported;
    // Knob position times 20, stored under MUSIC_VR_LAST_VALUE when a drag ends and passed to
    // SavedMusicEqzAsyncTask in onDestroy.
    public int virtualizerValue;
    public Virtualizer virtualizer;
    public boolean virtualizerSupported;
    // True when a listed virtualizer carries the UUID compared in checkSupportedEffects; either
    // this flag or virtualizerSupported lets the knob be restored.
    public boolean virtualizerUuidMatched;
    // Booster position on the 0 to 400 scale, where 200 matches the stream's maximum index;
    // setVolume overwrites it with the whole-number position it applies.
    public float volumeLevel = 0f;
    // Replaced by syncVolume with 200 divided by the stream's maximum index.
    public float volumeStep = 6.66f;
    // Gate for the save dialog: set by a touch on a band bar, cleared after a tag is saved or a
    // list entry is applied.
    public Boolean saveEnabled = false;
    // Gate for the reset dialog: set by a band touch or an applied list entry, cleared once a
    // reset is confirmed.
    public Boolean refreshEnabled = false;
    // Band bar ids from low to high; index i here pairs with bandFrequencies[i], with equalizer
    // band i in onProgressChanged and onTagClick, and with the i-th value returned by
    // getBandLevels.
    public int[] seekBarIds = new int[]{R.id.equalizer50Hz, R.id.equalizer130Hz, R.id.equalizer320Hz, R.id.equalizer800Hz, R.id.equalizer2kHz};
    // Last id handed to a saved tag. createSaveDialog increments it before use, so with nothing
    // stored the first saved tag gets 103; loadCustomTags raises it to the highest stored id.
    public int nextTagId = 102;
    public boolean equalizerSupported;
    public Equalizer equalizer;
    public int audioSessionId;
    // System preset names in preset-number order, rebuilt by initEqualizer; a preset's number is
    // its index here, which buildPresetTags and the preset paths rely on when they look a name up
    // by id.
    public ArrayList<String> presetNames = new ArrayList<>();
    public boolean presetReverbSupported;
    // Lower end of the equalizer's band range in millibels; every bar's progress is an offset
    // above it.
    public short minBandLevel;
    // Passed to Equalizer.getBand, which takes milliHertz: 60000 is 60 Hz and 14000000 is 14 kHz,
    // and getBand returns the band containing that frequency.
    public int[] bandFrequencies = new int[]{60000, 230000, 910000, 3600000, 14000000};
    // Timings in milliseconds for VibrationEffect.createWaveform, which start with an off period:
    // no delay, 10 on, 20 off, 10 on; repeat index -1 plays it once.
    public long[] vibrationPattern = {0, 10, 20, 10};
    public AudioManager audioManager;
    // Passed with audioSessionId to ControlPanelEffect when a knob is released at zero or a drag
    // starts from zero.
    public String packageName = "com.ixrovel.music";
    public RelativeLayout dismissLayout;
    public TextView oneFiftyText, twoHundredText, fiftyText, hundredText, maxText, twoFiftyText, threeHundredText, threeFiftyText, percentageText;
    public TextView customText;
    // Last value read by restorePanel: 0 opens the equalizer panel, anything else the volume
    // panel.
    public int panelMode =0;

    public Vibrator vibrator;

    public SeekBar volumeSeekBar;

    public ExoPlayer exoPlayer;
    // Copy of the EQ_ENABLED preference, where 0 means effects on and 1 means off; the knob
    // listeners switch an effect's enabled state only while it is 0.
    public int eqDisabledState = 0;
    // Set from the binder in onServiceConnected and also published as MusicUtils.service.
    public MediaPlaybackServiceMusic playbackService;

    public Croller volumeBooster;
    public RecyclerView equalizerRecyclerView ;
    public ImageView downArrow, volumeIcon;

    public RelativeLayout bottomSheet;
    // System presets followed by saved tags, as built in setupPresetList and handed to the
    // adapter.
    public List tagList;
    // Saved tags read by loadCustomTags; starts as an empty list and is swapped for the loaded
    // list when loading finishes.
    public List<NewTagModel> tagModels;
    // Token from the latest bindToService call; it is unbound before each rebind and in
    // onDestroyView.
    public MusicUtils.ServiceToken serviceToken;
    public MultipleTagItemAdapterEquilizer adapter;


    // Switch inside the options menu action view; it is null until onCreateOptionsMenu runs and
    // must be set before updateSwitchState is called.
    public SwitchCompat equalizerSwitch;
    public RelativeLayout equalizerButton;
    public RelativeLayout volumeButton;

    public LottieAnimationView lottieIcon;

    public RelativeLayout baseBottomView;
    public TextView songNameText;
    public ImageView playPauseButton, nextButton, prevButton;

    // True while the volume knob is being dragged; it lets programmatic changes of volumeSeekBar
    // still reach setVolume during a drag.
    public Boolean volumeTouched = false;

    public TextView equalizerLabel, volumeLabel,gain50HzText,gain130HzText,gain320HzText,gain800HzText,gain2kHzText,systemVolumeText,bassBoostText,virtualizationText;
    public LinearLayout volumeLayout, equalizerLayout;
    public ImageView saveButton, refreshButton , crossIcon;
    // Lets onDestroy unregister musicReceiver only when registerMusicReceiver has run.
    public Boolean receiverRegistered = false;
    // Title read from eqz_select_band_name in setupPresetList. onActivityCreated shows it on the
    // label, or Custom while it is still null, which is the case when the service was not yet
    // bound.
    public String selectedTagName;
    public RecyclerView tabRecyclerView;
    public LinearLayoutManager layoutManager;
    // Count of visible rows in the tab list minus one, used to pick a scroll offset after a preset
    // tap.
    public int visibleItemSpan;
    public View rootView ;

    public View disableView;

    // Created by registerVolumeReceiver and set back to null after onDestroyView unregisters it.
    public BroadcastReceiver volumeReceiver = null;
    // Booster effect on audioSessionId; created lazily, rebuilt on service connection and released
    // by releaseLoudnessEnhancer when the position drops to 200 or below while it is enabled.
    public LoudnessEnhancer loudnessEnhancer =null;

    // 101 is the "Custom" entry; values below it are system presets, above it saved tags
    public int selectedBand = 2;

    // Fragments need a public no-argument constructor so the framework can recreate them; both
    // factories below call it.
    public AudioEqualizerFragment() {

    }

    // With no arguments, openRequestedPanel falls back to the panel stored in preferences.
    public static AudioEqualizerFragment getInstance() {
        return new AudioEqualizerFragment();
    }

    // The name goes under fragment_name, which openRequestedPanel matches against VOLUME_BOOSTER
    // and EQUALIZER to pick the opening panel.
    public static AudioEqualizerFragment getInstance(String fragmentName) {
        AudioEqualizerFragment fragment = new AudioEqualizerFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", fragmentName);
        fragment.setArguments(args);
        return fragment;
    }

    // Refreshes the title from the bound service; with no service or no path it leaves the text as
    // it is, and any exception is logged through Crashlytics.
    private void updateSongName() {
        if (MusicUtils.service == null) {
            return;
        }
        try {
            String path = MusicUtils.service.getPath();
            if (path == null) {
                return;
            }
            if (MusicUtils.service.getAudioId() >= 0 || !path.toLowerCase().startsWith("http://")) {
                songNameText.setText(MusicUtils.service.getTrackName());
            }

        } catch (Exception e) {
            Crashlytics.logException(new Throwable("ISSUE in SLIDE PLAYER FRAGMENT ",e));
        }

    }


    // Registered on the activity by registerMusicReceiver and removed in onDestroy; metachanged
    // refreshes the title and the play icon, playstatechanged only the icon.
    public BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.android.music.metachanged")) {
                updateSongName();
                updatePlayPauseIcon();
            } else if (action.equals("com.android.music.playstatechanged")) {
                updatePlayPauseIcon();
            }
        }
    };



    // Walks the effects the device reports and turns on the matching support flags. Flags are
    // never turned off here, and if the query throws they keep whatever values they had.
    private void checkSupportedEffects() {
        try {
            for (AudioEffect.Descriptor effect : AudioEffect.queryEffects()) {
                // Determine if the effect is supported.
                if (effect.type.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER)) {
                    virtualizerSupported = true;
                    // Check if the effect UUID matches the hardcoded virtualizer UUID.
                    if (effect.uuid.equals(UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b"))) {
                        virtualizerUuidMatched = true;
                    }
                } else if (effect.type.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST)) {
                    bassBoostSupported = true;
                } else if (effect.type.equals(AudioEffect.EFFECT_TYPE_EQUALIZER)) {
                    equalizerSupported = true;
                } else if (effect.type.equals(AudioEffect.EFFECT_TYPE_PRESET_REVERB)) {
                    presetReverbSupported = true;
                }
            }
        } catch (Exception e) {

        }

    }


    // Calls ThemeUtils.setLanguage on the context before any view is inflated in onCreateView.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.setLanguage(requireContext());

    }

    // Needs the view fields filled by initViews; if one is null this throws, and onActivityCreated
    // catches it and skips its later steps.
    private void setClickListeners() {

        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheet.getVisibility() ==  View.VISIBLE) {
                    bottomSheet.setVisibility(View.GONE);
                }

            }
        });

        // Each preset label applies the level first, then moves the bar and knob. The bar move
        // reaches SeekBarListener with fromUser false, so setVolume is not repeated unless a knob
        // drag is in progress.
        fiftyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(50);
                setVolumeProgress(50);
                highlightVolumeButton(v);
            }
        });

        hundredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(100);
                setVolumeProgress(100);
                highlightVolumeButton(v);
            }
        });
        oneFiftyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(150);
                setVolumeProgress(150);
                highlightVolumeButton(v);
            }
        });
        twoHundredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(200);
                setVolumeProgress(200);
                highlightVolumeButton(v);
            }
        });
        twoFiftyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(250);
                setVolumeProgress(250);
                highlightVolumeButton(v);
            }
        });
        threeHundredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(300);
                setVolumeProgress(300);
                highlightVolumeButton(v);
            }
        });
        threeFiftyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(350);
                setVolumeProgress(350);
                highlightVolumeButton(v);
            }
        });
        maxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(400);
                setVolumeProgress(400);
                highlightVolumeButton(v);
            }
        });

        // Muting sets the bar to 0, then setVolume(0) works out ((0 / 2) * max) / 100 = 0 for the
        // stream and releases the booster effect.
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeSeekBar != null) {
                    volumeIcon.setImageResource(R.drawable.ic_silentvolume);
                    volumeSeekBar.setProgress(0);
                    setVolume(0);
                }

            }
        });


        downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toggleBottomSheet();
            }
        });

        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });

        // The reset dialog opens only after a band touch or an applied list entry has set
        // refreshEnabled, and only while a context exists.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    if (refreshEnabled)
                    {
                        createResetDialog(getContext()).show();
                    }
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save dialog opens only after a band bar has been touched since the last save
                // or list pick.
                if (saveEnabled)
                {
                    createSaveDialog(getContext()).show();
                }

            }
        });


        customText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();

            }
        });

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVolumePanel();

            }
        });
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEqualizerPanel();

            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        // Without a bound service the tap rebinds instead of skipping; onServiceConnected then
        // finishes the setup, and the tap itself is not replayed.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MusicUtils.service!=null){
                    MusicUtils.service.next(true);
                }else {
                    MusicUtils.unbindFromService(serviceToken);
                    serviceToken = MusicUtils.bindToService(getActivity(), AudioEqualizerFragment.this, true);
                }
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MusicUtils.service!=null){
                    MusicUtils.service.prev();
                }else {
                    MusicUtils.unbindFromService(serviceToken);
                    serviceToken = MusicUtils.bindToService(getActivity(), AudioEqualizerFragment.this, true);
                }
            }
        });
    }


    // Flips service playback and the Lottie animation together, refreshes the title, then
    // updatePlayPauseIcon sets the button image from the new state. If the service or the
    // animation view is missing, it rebinds instead; exceptions are only logged.
    private void togglePlayPause() {
        try {

            if (MusicUtils.service != null && lottieIcon != null) {

                if(MusicUtils.service.isPlaying()) {
                    MusicUtils.service.pause();
                    lottieIcon.pauseAnimation();

                    if (songNameText != null && MusicUtils.service.getTrackName() != null) {
                        songNameText.setText(MusicUtils.service.getTrackName());
                    }

                }
                else {
                    MusicUtils.service.play();
                    lottieIcon.playAnimation();

                    if (songNameText != null && MusicUtils.service.getTrackName() != null) {
                        songNameText.setText(MusicUtils.service.getTrackName());
                    }
                }
                updatePlayPauseIcon();

            } else {
                MusicUtils.unbindFromService(serviceToken);
                serviceToken = MusicUtils.bindToService(getActivity(), this, true);
            }
        } catch (Exception ex) {
            Log.d("Exception ", ex.toString());
        }
    }


    // rootView must already be inflated by onCreateView. If inflation failed it is null, the first
    // findViewById throws, and onActivityCreated shows the equalizer as not supported.
    private void initViews() {

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        dismissLayout = rootView.findViewById(R.id.dismiss_bottomsheet_mainclick);
        bassBoostText = rootView.findViewById(R.id.bassboost_text);
        virtualizationText = rootView.findViewById(R.id.virtualization_text);
        lottieIcon = rootView.findViewById(R.id.lottie_icon);
        refreshButton = rootView.findViewById(R.id.refresh_eq);
        saveButton = rootView.findViewById(R.id.save_button);
        crossIcon =  rootView.findViewById(R.id.crossIcon);
        volumeBooster = rootView.findViewById(R.id.volumebooster);
        equalizerRecyclerView = rootView.findViewById(R.id.eq_recyclerview_list);
        downArrow = rootView.findViewById(R.id.ic_down_arrow);
        bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        customText = rootView.findViewById(R.id.custom_text);
        volumeSeekBar = rootView.findViewById(R.id.seekBar_volumebooster);
        percentageText = rootView.findViewById(R.id.percentageText);
        equalizerLabel = rootView.findViewById(R.id.textequilizer);
        volumeLabel = rootView.findViewById(R.id.textvolume);
        volumeLayout = rootView.findViewById(R.id.volume_layout);
        equalizerLayout = rootView.findViewById(R.id.equilizer_layout);
        equalizerButton = rootView.findViewById(R.id.equilizer_button);
        volumeButton = rootView.findViewById(R.id.volume_button);
        songNameText = rootView.findViewById(R.id.songname_equilizer);
        baseBottomView = rootView.findViewById(R.id.base_bottom_view);
        playPauseButton = rootView.findViewById(R.id.play_pause_button);
        nextButton = rootView.findViewById(R.id.next_button);
        prevButton = rootView.findViewById(R.id.prev_button);
        volumeIcon = rootView.findViewById(R.id.volume_icon_eq);
        fiftyText =  rootView.findViewById(R.id.fifty);
        hundredText =  rootView.findViewById(R.id.hundred);
        oneFiftyText =  rootView.findViewById(R.id.onefifity);
        twoHundredText =  rootView.findViewById(R.id.twohundred);
        twoFiftyText =  rootView.findViewById(R.id.two_hundred_fifity);
        threeHundredText =  rootView.findViewById(R.id.three_hundred);
        threeFiftyText =  rootView.findViewById(R.id.three_hundred_fifty);
        maxText =  rootView.findViewById(R.id.max);
        gain50HzText = rootView.findViewById(R.id.text50HzGain);
        gain130HzText = rootView.findViewById(R.id.text130HzGain);
        gain320HzText = rootView.findViewById(R.id.text320HzGain);
        gain800HzText = rootView.findViewById(R.id.text800HzGain);
        gain2kHzText = rootView.findViewById(R.id.text2kHzGain);
        systemVolumeText = rootView.findViewById(R.id.system_vol_text);


    }


    // Steps run in a fixed order inside one try: views, listeners and receivers first, then the
    // volume booster, with syncVolume after it replacing its volume values. eqDisabledState is
    // read before initEqualizerControls because the knob listeners test it. The first failing step
    // skips all later ones and shows a not-supported toast.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("help21","onActivityCreated : ");
        try {
            setHasOptionsMenu(true);
            initViews();
            setClickListeners();
            registerMusicReceiver();
            initVolumeBooster();
            syncVolume();
            registerVolumeReceiver();
            if (getContext() != null){
                loadCustomTags(getContext());
            }

            tintIcon(true,saveButton);
            tintIcon(true,refreshButton);
            eqDisabledState = AppThemePrefrences.GetIntSharedPreference(getActivity().getApplicationContext(), "EQ_ENABLED");
            initEqualizerControls();
            // With no service yet, setup waits for onServiceConnected; otherwise it runs now with
            // the service's player, before the label below reads selectedTagName.
            if (MusicUtils.service == null) {
                serviceToken = MusicUtils.bindToService(getActivity(), this, true);
            } else {
                exoPlayer = MusicUtils.service.getPlayer();
                setupEqualizer(exoPlayer);
            }
            if (customText!=null) {
                if (selectedTagName==null) {
                    customText.setText("Custom");
                } else {
                    customText.setText(selectedTagName);
                }
            }

        } catch (Exception ex) {
            Log.d("help3","error in starting equaliser "+ex);
            if(ThemeUtils.getActivityIsAlive(getActivity())) {
                Toasty.error(getActivity(), "Equalizer not supported ...", Toast.LENGTH_SHORT).show();
            }

        }
        // These run even when setup above failed.
        AppUtils.logScreenView(getActivity(),"EQUALIZER");
        setHasOptionsMenu(true);
        updatePlayPauseIcon();

    }



    // Hides the volume panel, slides the equalizer panel in if it was hidden, swaps the button
    // styles and stores 0 under EQ_OR_VOLUME_BOOSTER for restorePanel. updateSwitchState then
    // shows the switch and applies the stored on/off state.
    public final void showEqualizerPanel() {

        if (equalizerLayout != null && volumeLabel!= null && equalizerLabel != null && equalizerButton!= null && volumeButton !=null) {
            if (volumeLayout.getVisibility() == View.VISIBLE) {
                volumeLayout.setVisibility(View.GONE);
            }
            volumeButton.setBackground(getResources().getDrawable(R.drawable.rectangle_border_rounded_equilizer_unselected));
            volumeLabel.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.textcolorunselected));
            volumeLabel.setTextSize(14);
            if (equalizerLayout.getVisibility() == View.GONE) {
                equalizerLayout.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    equalizerLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), com.ixrovel.themelib.R.anim.slide_in_right));
                }
            }
            equalizerButton.setBackground(getResources().getDrawable(R.drawable.rectangle_border_rounded_equilizer));
            equalizerLabel.setTextColor(getResources().getColor(R.color.bgcolor));
            equalizerLabel.setTextSize(16);
            AppThemePrefrences.SetIntSharedPreference(getActivity().getApplicationContext(), "EQ_OR_VOLUME_BOOSTER", 0);

        }

        updateSwitchState();
    }



    // Mirror of showEqualizerPanel: slides the volume panel in if it was hidden, hides the
    // equalizer panel, swaps the button styles and stores 1 under EQ_OR_VOLUME_BOOSTER.
    public final void showVolumePanel() {

        if (volumeLayout != null && equalizerLayout!= null && equalizerLabel != null && volumeLabel!= null) {

            if (volumeLayout.getVisibility() == View.GONE) {
                volumeLayout.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    volumeLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), com.ixrovel.themelib.R.anim.slide_in_right));
                }
            }
            volumeButton.setBackground(getResources().getDrawable(R.drawable.rectangle_border_rounded_equilizer));
            volumeLabel.setTextColor(getResources().getColor(R.color.bgcolor));
            volumeLabel.setTextSize(16);
            if (equalizerLayout.getVisibility() == View.VISIBLE) {
                equalizerLayout.setVisibility(View.GONE);
            }
            equalizerButton.setBackground(getResources().getDrawable(R.drawable.rectangle_border_rounded_equilizer_unselected));
            equalizerLabel.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.textcolorunselected));
            equalizerLabel.setTextSize(14);
            AppThemePrefrences.SetIntSharedPreference(getActivity().getApplicationContext(), "EQ_OR_VOLUME_BOOSTER", 1);

        }

        updateSwitchState();
    }


    // Applies system preset number tag.id, reads each band back as an offset from the range
    // minimum and stores it through saveBandLevel. Band i is taken by index, not looked up by
    // frequency. Example: a range of -1500 to 1500 and a band at 300 gives a bar maximum of 3000
    // and progress 1800.
    @Override
    public void onTagClick(TagModel tag, int index) {


        try {


            equalizer.usePreset(Short.parseShort(tag.id));

            short bands = equalizer.getNumberOfBands();

            short[] bandLevelRange = equalizer.getBandLevelRange();
            final short minEqualizer = bandLevelRange[0];
            short maxEqualizer = bandLevelRange[1];
            minBandLevel = minEqualizer;
            AppThemePrefrences.SetSharedPreference(getActivity(), "equilizer_selected_reverb", presetNames.get(Integer.parseInt(tag.id)));
            AppThemePrefrences.SetIntSharedPreference(getActivity(),"eqz_select_band", Integer.parseInt(tag.id));
            for (int i = 0; i < bands; i++) {
                final short equalizerBandIndex = (short) i;
                VerticalSeekBar seekBar = rootView.findViewById(seekBarIds[i]);
                seekBar.setMax(maxEqualizer - minEqualizer);
                // The listener from initEqualizerControls is already on the bar, so this
                // setProgress calls onProgressChanged with fromUser false when the value changes;
                // that writes the same level back without switching to Custom.
                seekBar.setProgress(equalizer.getBandLevel(equalizerBandIndex) - minEqualizer);
                seekBar.setOnSeekBarChangeListener(this);
                saveBandLevel(seekBarIds[i], (equalizer.getBandLevel(equalizerBandIndex) - minEqualizer));


            }

            // If tabRecyclerView is null, layoutManager keeps its earlier value, which may be
            // null; the exception then lands in the catch below after the bars are already set.
            if (tabRecyclerView != null) {
                layoutManager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
            }

            visibleItemSpan = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
            int middleItemNumber = visibleItemSpan / 2;
            // Scrolls two rows past the tapped entry and offsets by half the visible span.
            tabRecyclerView.smoothScrollToPosition(index+2);
            tabRecyclerView.setScrollY(middleItemNumber +2);
        } catch (Exception exception) {
            Log.d("equalizer_tag", "onTagClick: "+exception);
        }


    }

    // The title is stored under eqz_select_band_name so setupPresetList can mark it as selected
    // when the list is rebuilt.
    @Override
    public void newOnTagClick(NewTagModel tagModel, int index) {

        applyTag(tagModel, index);
        AppThemePrefrences.SetSharedPreference(getContext(), "eqz_select_band_name", tagModel.title);
    }

    // Deleting a saved tag moves the selection to Custom.
    @Override
    public void onDeleteClicked() {
        selectCustomPreset();
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be MediaPlaybackServiceMusic.MyBinder; the service is also published in
        // MusicUtils.service so the other methods here can reach it.
        playbackService = ((MediaPlaybackServiceMusic.MyBinder) service).getService();
        MusicUtils.service = playbackService;
        MusicUtils.resetPlaybackState();
        exoPlayer = playbackService.getPlayer();
        setupEqualizer(exoPlayer);
        // The volume booster was made before the service's session was known: move it there.
        if (loudnessEnhancer != null) loudnessEnhancer.release();
        loudnessEnhancer = createLoudnessEnhancer();
    }

    // Nothing is cleared here, so MusicUtils.service and playbackService keep the last service
    // object.
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onBindingDied(ComponentName name) {

    }


    // Sets audioSessionId from the player, which createLoudnessEnhancer also uses, then gets the
    // equalizer, bass boost and virtualizer for that session and rebuilds presetNames. Clearing
    // first keeps repeated calls from listing names twice. If exoPlayer is null the first line
    // throws and nothing else changes.
    public final void initEqualizer()
    {
        try {
            audioSessionId = exoPlayer.getAudioSessionId();
            equalizer = EqualizerSingleton.getInstance(audioSessionId);
            initBassBoost();
            initVirtualizer();
            presetNames.clear();
            short numberOfPresets = equalizer.getNumberOfPresets();
            short index;
            for (index = 0; index < numberOfPresets; index++) {
                String presetName = equalizer.getPresetName(index);
                presetNames.add(presetName);
            }
        } catch (Exception ignored) {
        }
    }

    // Prefers the service's virtualizer; the strength comes from MUSIC_VR_LAST_VALUE when it is
    // above 0, otherwise 10. It does not change the enabled state; the knob listener and
    // setEffectsEnabled do that.
    public final void initVirtualizer() {

        try {

            if (MusicUtils.service != null && MusicUtils.service.virtualizer != null) {
                virtualizer = MusicUtils.service.virtualizer;
            } else {
                virtualizer = EqualizerSingleton.getVirtualizer(exoPlayer.getAudioSessionId());
            }

            int vrLastValue = AppThemePrefrences.GetIntSharedPreference(getActivity(), AppThemePrefrences.MUSIC_VR_LAST_VALUE);
            if (vrLastValue > 0) {
                virtualizer.setStrength((short) vrLastValue);
            } else {
                virtualizer.setStrength((short) 10);
            }
        } catch (Exception ex) {
        }

    }

    // Takes the service's bass boost when it has one. The effect is enabled only when the device
    // reports the strength as adjustable; otherwise it is switched off and no strength is set.
    public final void initBassBoost()
    {
        try {

            if (MusicUtils.service != null && MusicUtils.service.bassBoost != null) {
                bassBoost = MusicUtils.service.bassBoost;
            } else {
                bassBoost = EqualizerSingleton.getBassboost(exoPlayer.getAudioSessionId());
            }

            int bbLastValue = AppThemePrefrences.GetIntSharedPreference(getActivity(), AppThemePrefrences.MUSIC_BB_LAST_VALUE);
            if (bassBoost.getStrengthSupported()) {
                bassBoost.setEnabled(true);
                if (bbLastValue > 0) {
                    bassBoost.setStrength((short) bbLastValue);
                } else {
                    bassBoost.setStrength((short) 10);
                }

            } else {
                bassBoost.setEnabled(false);
            }
        } catch (Exception ex) {
        }

    }

    // Turns the booster position into a LoudnessEnhancer target gain in millibels, 2000 *
    // log10(volume / 200). Position 400 gives 2000 * log10(2) = 602 mB, 300 gives 352 and 250
    // gives 194. setVolume calls it only above 200, where the result is positive; a position of 0
    // or less does nothing.
    public void applyLoudnessGain(final float volume) {
        if (volume > 0) {


            final int volumeLevel = (int)Math.round(2000 * StrictMath.log10((volume / 2)/100));

            if(loudnessEnhancer ==null) {
                loudnessEnhancer = createLoudnessEnhancer();
            }
            // The effect is switched off while the gain changes and on again afterwards; if either
            // call throws, it is left off.
            if (loudnessEnhancer != null) {
                try {
                    loudnessEnhancer.setEnabled(false);
                    loudnessEnhancer.setTargetGain(volumeLevel);
                    loudnessEnhancer.setEnabled(true);
                } catch (Exception e) {
                    loudnessEnhancer.setEnabled(false);
                    e.printStackTrace();
                }
            }
        }
    }

    // Consumes both volume keys, returning true for press and release alike, and moves the booster
    // by one volumeStep on each press. With a maximum index of 15 the step is about 13.33, so from
    // 200 one press up gives 213.33, shown and applied as 213. Going down clamps at 0. Without
    // audioManager the key is still consumed but nothing moves.
    public Boolean handleVolumeKey(int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (audioManager != null) {
                    if (volumeLevel <= 400) {
                        volumeLevel = volumeLevel + volumeStep;
                    }
                    setVolumeProgress((int) volumeLevel);
                    setVolume((int) volumeLevel);
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (audioManager != null) {
                    volumeLevel = volumeLevel - volumeStep;
                    if (volumeLevel <= 0) {
                        volumeLevel = 0;
                    }
                    setVolumeProgress((int) volumeLevel);
                    setVolume((int) volumeLevel);

                }
            }
            return true;
        }
        return false;
    }


    // Flips the preset sheet between visible and gone; does nothing before initViews has found it.
    public void toggleBottomSheet() {

        if (bottomSheet != null) {
            if (bottomSheet.getVisibility() == View.VISIBLE) {
                bottomSheet.setVisibility(View.GONE);
            }else {
                bottomSheet.setVisibility(View.VISIBLE);
            }

        }
    }


    // Resetting is handed to the adapter's selectDefaultTag; with no adapter yet it does nothing.
    private void resetEqualizer() {


        if (adapter != null) {
            adapter.selectDefaultTag();
        }
    }


    // Switches the selection to Custom (101): label, stored band, tab list scrolled to the start,
    // and the adapter's selected title set to the title of the list's first entry. A null
    // tabRecyclerView or adapter stops the remaining steps at that point; the steps before it have
    // already taken effect.
    private void selectCustomPreset() {
        try {

            selectedBand = 101;
            setPresetName("Custom");
            AppThemePrefrences.SetIntSharedPreference(getContext(), "eqz_select_band", selectedBand);
            tabRecyclerView.scrollToPosition(0);
            adapter.updateSelectedTitle(((NewTagModel) adapter.tagList.get(0)).title);
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }


    // Acts only while the volume panel is hidden, so calls made with the volume panel open change
    // no effect. Each effect is null-checked, and a failure from one skips those after it.
    public final void setEffectsEnabled(boolean isChecked) {
        try {
            if (volumeLayout.getVisibility() == View.GONE) {

                if (equalizer != null) {
                    equalizer.setEnabled(isChecked);
                }

                if (bassBoost != null) {
                    bassBoost.setEnabled(isChecked);
                }
                if (virtualizer != null) {
                    virtualizer.setEnabled(isChecked);
                }
            }
        } catch (Exception ignored) {
        }


    }

    // Nothing happens while equalizer is null, so the switch can move without any effect or stored
    // state changing. On stores 0 under EQ_ENABLED and hides disableView; off stores 1, only while
    // the activity is alive, and shows disableView over the controls.
    public final void onEqualizerSwitchChanged(boolean isChecked) {
        if (isChecked) {

            if (equalizer != null) {
                setEffectsEnabled(true);
                equalizerSwitch.setTextOn("ON");
                NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(),"BTN_Sidemenu_Equalizer_Enable");
                applyEnabledColors();
                rootView.findViewById(R.id.disableView).setVisibility(View.GONE);
                eqDisabledState = 0;
                AppThemePrefrences.SetIntSharedPreference(getActivity().getApplicationContext(), "EQ_ENABLED", 0);
            }

        } else {

            if (equalizer != null) {
                setEffectsEnabled(false);
                equalizerSwitch.setTextOff("OFF");
                applyDisabledColors();
                NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(),"BTN_Sidemenu_Equalizer_Disable");
                eqDisabledState=1;
                rootView.findViewById(R.id.disableView).setVisibility(View.VISIBLE);
                if (ThemeUtils.getActivityIsAlive(getActivity())) {
                    AppThemePrefrences.SetIntSharedPreference(getActivity().getApplicationContext(), "EQ_ENABLED", 1);
                }
            }


        }

    }

    // Greys the labels and icons of both panels and the player bar; it is guarded by an alive
    // check and a catch, unlike applyEnabledColors, which throws if a view is null.
    public final void applyDisabledColors() {
        try {
            if (getActivity() != null && ThemeUtils.getActivityIsAlive(getActivity())) {
                systemVolumeText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                fiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                hundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                oneFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                twoHundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                twoFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                threeHundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                threeFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                maxText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                virtualizationText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                bassBoostText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                gain50HzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                gain130HzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                gain320HzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                gain800HzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                gain2kHzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                customText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));

                int newColor = getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext);
                saveButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                refreshButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                downArrow.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                prevButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                nextButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                playPauseButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                songNameText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                equalizerLabel.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
                volumeLabel.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.disableequilizertext));
            }

        } catch (Exception ignored) {
        }

    }

    // Restores the normal text and icon colour on the same views that applyDisabledColors greys.
    public final void applyEnabledColors() {
        systemVolumeText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        fiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        hundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        oneFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        twoHundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        twoFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        threeHundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        threeFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        maxText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        virtualizationText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        bassBoostText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        gain50HzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        gain130HzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        gain320HzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        gain800HzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        gain2kHzText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        customText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));


        int newColor = getResources().getColor(com.ixrovel.themelib.R.color.equilizertext);
        saveButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
        refreshButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
        downArrow.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
        prevButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
        nextButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
        playPauseButton.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
        songNameText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        equalizerLabel.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
        volumeLabel.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
    }

    // Builds, but does not show, a rounded white dialog; the caller shows it. Reset returns the
    // list to the adapter's default tag, dims the refresh icon and clears refreshEnabled, so
    // another reset needs a new change first.
    public Dialog createResetDialog(Context context) {

        final Dialog dialog = new Dialog(context, com.ixrovel.themelib.R.style.BootomSheetDialogTheme);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rounded_corner_reset_dialog);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.alert_box);

        linearLayout.setBackgroundColor(Color.WHITE);

        // The GradientDrawable replaces the plain white background set just before and gives the
        // box its 40 px corners.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(40);
        shape.setCornerRadius(40);
        linearLayout.setBackground(shape);

        int padding = 20;
        linearLayout.setPadding(padding, padding, padding, padding);

        TextView dismissButton = (TextView) dialog.findViewById(R.id.dismiss_button);
        TextView resetButton = dialog.findViewById(R.id.reset_btn);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetEqualizer();
                tintIcon(true, AudioEqualizerFragment.this.refreshButton);
                dialog.dismiss();
                AudioEqualizerFragment.this.refreshEnabled = false;
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss(); // Dismiss the dialog when the dismiss_button is clicked
            }
        });
        return dialog;

    }
    // Builds, but does not show, the dialog that names and stores the current bar offsets as a new
    // saved tag.
    public Dialog createSaveDialog(Context context) {

        final Dialog dialog = new Dialog(context, com.ixrovel.themelib.R.style.BootomSheetDialogTheme);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rounded_corner_alert_box_equilizer);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.alert_box);

        linearLayout.setBackgroundColor(Color.WHITE);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(40);
        linearLayout.setBackground(shape);

        int padding = 20;
        linearLayout.setPadding(padding, padding, padding, padding);

        ImageView dismissButton = (ImageView) dialog.findViewById(R.id.dismiss_button);
        EditText userInputEditText = dialog.findViewById(R.id.user_input);
        TextView saveTagButton = dialog.findViewById(R.id.save_btn);

        // The watcher only restyles the save button for empty and non-empty input; the empty check
        // is done again on click.
        userInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    saveTagButton.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_equilizer_save));
                    saveTagButton.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizertext));
                } else {
                    saveTagButton.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_equilizer_save_colored));
                    saveTagButton.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        saveTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens for an empty name or while the adapter is missing, and the
                // dialog stays open.
                String tagName = userInputEditText.getText().toString();
                if (adapter != null && !tagName.isEmpty()) {
                    dialog.dismiss();
                    tintIcon(false, saveButton);
                    // The id is incremented before use: with nextTagId at 105 after loading, the
                    // new tag gets 106, one past the highest stored id.
                    nextTagId = nextTagId + 1;
                    NewTagModel newTagModel = new NewTagModel();
                    newTagModel.title = tagName;
                    newTagModel.id = String.valueOf(nextTagId);

                    newTagModel.equalizerModel = new EqualizerModel();
                    // Copies the five current bar offsets from MusicEqualizer's model; if there is
                    // none, the tag keeps a fresh EqualizerModel's values.
                    if(MusicEqualizer.fetchEqualizerModel()!=null) {
                        newTagModel.equalizerModel.equalizer3600Hz = MusicEqualizer.fetchEqualizerModel().equalizer3600Hz;
                        newTagModel.equalizerModel.equalizer60Hz = MusicEqualizer.fetchEqualizerModel().equalizer60Hz;
                        newTagModel.equalizerModel.equalizer230Hz = MusicEqualizer.fetchEqualizerModel().equalizer230Hz;
                        newTagModel.equalizerModel.equalizer910Hz = MusicEqualizer.fetchEqualizerModel().equalizer910Hz;
                        newTagModel.equalizerModel.equalizer14000Hz = MusicEqualizer.fetchEqualizerModel().equalizer14000Hz;
                    }
                    // The tag is appended to adapter.tagList and tagModels is left as it is;
                    // loadCustomTags reads it back from storage on the next load.
                    adapter.tagList.add(newTagModel);
                    adapter.updateSelectedTitle(((NewTagModel) adapter.tagList.get(adapter.tagList.size() - 1)).title);

                    adapter.notifyDataSetChanged();
                    saveCustomTag(newTagModel);
                    setPresetName(tagName);
                    // Ends with the save icon dimmed and saveEnabled cleared below, so another
                    // save needs a new band touch.
                    tintIcon(true, saveButton);

                    saveEnabled = false;


                }
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss(); // Dismiss the dialog when the dismiss_button is clicked
            }
        });
        return dialog;

    }

    // Stores the tag in the MyPrefCustomTags file under tag_ followed by its id, as Base64 text
    // from serializeTag. If serializing fails, putString gets null, which SharedPreferences treats
    // as removing the key.
    public final void saveCustomTag(NewTagModel model) {
        try {
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        SharedPreferences prefs = getContext().getSharedPreferences("MyPrefCustomTags", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        String encodedTag = serializeTag(model);
                        editor.putString("tag_" + model.id, encodedTag);
                        editor.apply();
                    }

                    @Override
                    public void onPostExecute() {

                    }
                }.execute();

        } catch (Exception ignored) {
        }
    }

    // Loaded tags are sorted by numeric id, so with stored keys tag_105 and tag_103 the list
    // becomes 103, 105 and loadedLastId ends at 105. A failure on one entry, such as a value that
    // is not a string, is caught and the loop goes on to the next key; an entry that decodes to
    // null is skipped.
    public void loadCustomTags(Context context) {
        // The stored tags are read into a fresh list, which replaces tagModels once loading ends.
        if (tagModels==null) {
            tagModels = new ArrayList<>();
        }
        new CoroutineThread() {
            final List<NewTagModel> loaded = new ArrayList<>();
            // Starts from nextTagId so that with nothing stored the Math.max in onPostExecute
            // keeps 102.
            int loadedLastId = nextTagId;

            @Override
            public void doInBackground() {
                SharedPreferences prefs = context.getSharedPreferences("MyPrefCustomTags", Context.MODE_PRIVATE);
                Map<String, ?> map = prefs.getAll();
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    try {
                        String key = entry.getKey();
                        if (key.startsWith("tag_")) {
                            String encodedTag = (String) entry.getValue();

                            NewTagModel model = deserializeTag(encodedTag);

                            if (model != null) {
                                loaded.add(model);
                            }
                            // The sort runs after each tag_ key is handled, which keeps the
                            // highest id at the end of the list at every step.
                            Collections.sort(loaded, new Comparator<NewTagModel>() {
                                @Override
                                public int compare(NewTagModel o1, NewTagModel o2) {
                                    return Integer.compare(Integer.parseInt(o1.id), Integer.parseInt(o2.id));
                                }
                            });
                            if (!loaded.isEmpty()) {
                                loadedLastId = Integer.parseInt(loaded.get(loaded.size()-1).id);
                            }
                        }
                    } catch (Throwable ignored) {

                    }

                }
            }

            @Override
            public void onPostExecute() {
                List<NewTagModel> previous = tagModels;
                tagModels = loaded;
                // Math.max keeps an id already handed out by a save made before loading finished
                // from being reused.
                nextTagId = Math.max(nextTagId, loadedLastId);
                // If the adapter already exists, its previous saved tags are replaced by the
                // loaded ones. Otherwise setupPresetList adds them when it creates the adapter.
                if (adapter != null) {
                    // removeAll drops the entries of the old tagModels list before the new ones
                    // are added, so a reload does not list a tag twice; matching uses
                    // NewTagModel's equals.
                    adapter.tagList.removeAll(previous);
                    adapter.tagList.addAll(tagModels);

                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    // Java-serializes the tag and returns it as Base64 text, or null on any exception, for example
    // when the tag or a field it holds cannot be serialized.
    public final String serializeTag(NewTagModel model) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(model);
            // Closing the object stream first flushes its buffered data into the byte array;
            // reading the bytes before that could miss the tail.
            objectOutputStream.close();
            byteArrayOutputStream.close();

            byte[] serializedObjectBytes = byteArrayOutputStream.toByteArray();
            String serializedObjectBase64 = Base64.getEncoder().encodeToString(serializedObjectBytes);
            return serializedObjectBase64;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    // Reverses serializeTag. Only I/O and class errors are caught here and give null; malformed
    // Base64 makes decode throw IllegalArgumentException and a different object type throws
    // ClassCastException, and loadCustomTags catches both per entry.
    public final NewTagModel deserializeTag(String s) {
        try {
            byte[] serializedObjectsBytes = Base64.getDecoder().decode(s);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(serializedObjectsBytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            NewTagModel deserializedObject = (NewTagModel) objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();

            return deserializedObject;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Returns the five stored bar offsets in low-to-high order, matching seekBarIds; a null model
    // gives whatever a new EqualizerModel holds.
    public int[] getBandLevels(EqualizerModel model) {
        if (model == null) {
            model = new EqualizerModel();
        }
        return new int[]{model.equalizer60Hz, model.equalizer230Hz, model.equalizer910Hz, model.equalizer3600Hz, model.equalizer14000Hz};
    }

    // One tag per system preset with ids "0", "1" and so on, titled from presetNames; only the
    // preset whose number equals selectedBand is marked selected. A null presetNames gives null.
    public final List buildPresetTags() {
        if (presetNames != null) {
            ArrayList<NewTagModel> list = new ArrayList<>();
            for (int i = 0; i < presetNames.size(); i++) {
                NewTagModel model = new NewTagModel();
                model.id = "" + i;
                model.title = presetNames.get(i);
                if (selectedBand == i) {
                    model.selected = true;
                }
                list.add(model);
            }
            return list;
        }
        return null;
    }

    // Writes a bar offset into MusicEqualizer's shared model, one field per bar: the 50Hz bar
    // fills equalizer60Hz, 130Hz fills equalizer230Hz, 320Hz fills equalizer910Hz, 800Hz fills
    // equalizer3600Hz and 2kHz fills equalizer14000Hz, the same order as bandFrequencies. An
    // unknown id or a missing model changes nothing.
    private void saveBandLevel(int seekBarId, int level) {
        if (MusicEqualizer.fetchEqualizerModel() != null) {
            if (seekBarId == R.id.equalizer50Hz) {
                MusicEqualizer.fetchEqualizerModel().equalizer60Hz = level;
            } else if (seekBarId == R.id.equalizer130Hz) {
                MusicEqualizer.fetchEqualizerModel().equalizer230Hz = level;
            } else if (seekBarId == R.id.equalizer320Hz) {
                MusicEqualizer.fetchEqualizerModel().equalizer910Hz = level;
            } else if (seekBarId == R.id.equalizer800Hz) {
                MusicEqualizer.fetchEqualizerModel().equalizer3600Hz = level;
            } else if (seekBarId == R.id.equalizer2kHz) {
                MusicEqualizer.fetchEqualizerModel().equalizer14000Hz = level;
            }
        }
    }

    // Re-creates the effects for the player's session, then restores the stored selection: 101
    // uses MusicEqualizer.getSelectedCustomValues, a higher id uses the matching saved tag, and
    // anything lower is applied as a system preset. It ends with setupPresetList, which rebuilds
    // the adapter.
    public final void setupEqualizer(ExoPlayer player) {
        exoPlayer = player;
        initEqualizer();
        int band = AppThemePrefrences.GetIntSharedPreference(getActivity(), "eqz_select_band");
        selectedBand = band;
        int index = 0;
        if (band >= 101) {
            if (equalizer != null) {
                short[] bandLevelRange = equalizer.getBandLevelRange();
                short minEqualizer = bandLevelRange[0];
                short maxEqualizer = bandLevelRange[1];
                minBandLevel = minEqualizer;
                short bands = equalizer.getNumberOfBands();
                int[] levels;
                if (selectedBand == 101) {
                    levels = MusicEqualizer.getSelectedCustomValues();
                } else {
                    EqualizerModel model = null;
                    // The loop keeps the last tag whose id matches; if none does, or tagModels has
                    // not been loaded yet, getBandLevels falls back to a new EqualizerModel.
                    if (tagModels != null) {
                        for (int i = 0; i <= tagModels.size() - 1; i++) {
                            if (tagModels.get(i).id.equals("" + selectedBand)) {
                                model = tagModels.get(i).equalizerModel;
                            }
                        }
                    }
                    levels = getBandLevels(model);
                }
                // Stored values are already bar offsets, so they go straight to setProgress, and
                // the bar listener then sends minBandLevel plus the offset to the equalizer: a
                // stored 2000 with a minimum of -1500 sets 500 mB. A failing band is skipped on
                // its own.
                for (; index < bands; index++) {
                    try {
                        VerticalSeekBar seekBar = rootView.findViewById(seekBarIds[index]);
                        seekBar.setMax(maxEqualizer - minEqualizer);
                        seekBar.setProgress(levels[index]);
                        seekBar.setOnSeekBarChangeListener(this);
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            try {
                if (equalizer != null) {
                    equalizer.usePreset((short) band);
                    short[] bandLevelRange = equalizer.getBandLevelRange();
                    short minEqualizer = bandLevelRange[0];
                    short maxEqualizer = bandLevelRange[1];
                    minBandLevel = minEqualizer;
                    short bands = equalizer.getNumberOfBands();
                    for (; index < bands; index++) {
                        // Each band is found by frequency rather than by index, so each bar maps
                        // to whichever equalizer band contains its frequency.
                        short equalizerBandIndex = equalizer.getBand(bandFrequencies[index]);
                        VerticalSeekBar seekBar = rootView.findViewById(seekBarIds[index]);
                        seekBar.setMax(maxEqualizer - minEqualizer);
                        int progress = equalizer.getBandLevel(equalizerBandIndex) - minEqualizer;
                        // An offset of 0, the very bottom of the range, is drawn as 30 instead;
                        // the real offset is still what saveBandLevel stores below.
                        if (progress == 0) {
                            progress = 30;
                        }
                        // The listener is detached while the progress is set, so the displayed
                        // value, possibly the substitute 30, is not written back to the equalizer.
                        seekBar.setOnSeekBarChangeListener(null);
                        seekBar.setProgress(progress);
                        seekBar.setOnSeekBarChangeListener(this);
                        saveBandLevel(seekBarIds[index], equalizer.getBandLevel(equalizerBandIndex) - minEqualizer);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        setupPresetList();
    }

    // Shared handler for list taps: ids of 101 and above load stored offsets onto the bars, lower
    // ids apply that system preset as onTagClick does. Either way the label takes the tag's title,
    // save is dimmed and disabled, and refresh is brightened and enabled.
    public final void applyTag(NewTagModel tagModel, int index) {
        int tagId = Integer.parseInt(tagModel.id);
        setPresetName(tagModel.title);
        saveEnabled = false;
        refreshEnabled = true;
        tintIcon(true, saveButton);
        tintIcon(false, refreshButton);
        int bandIndex = 0;
        // The id is stored as the selection only while an equalizer exists; without one the bars
        // and the stored selection stay unchanged.
        if (tagId >= 101) {
            if (equalizer != null) {
                AppThemePrefrences.SetIntSharedPreference(getContext(), "eqz_select_band", tagId);
                short[] bandLevelRange = equalizer.getBandLevelRange();
                short minEqualizer = bandLevelRange[0];
                short maxEqualizer = bandLevelRange[1];
                minBandLevel = minEqualizer;
                short bands = equalizer.getNumberOfBands();
                // 101 reads MusicEqualizer.getSelectedCustomValues; higher ids read the tag's own
                // model.
                int[] levels = tagId == 101 ? MusicEqualizer.getSelectedCustomValues() : getBandLevels(tagModel.equalizerModel);
                for (; bandIndex < bands; bandIndex++) {
                    try {
                        VerticalSeekBar seekBar = rootView.findViewById(seekBarIds[bandIndex]);
                        seekBar.setMax(maxEqualizer - minEqualizer);
                        seekBar.setProgress(levels[bandIndex]);
                        seekBar.setOnSeekBarChangeListener(this);
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            try {
                equalizer.usePreset(Short.parseShort(tagModel.id));
                short bands = equalizer.getNumberOfBands();
                short[] bandLevelRange = equalizer.getBandLevelRange();
                final short minEqualizer = bandLevelRange[0];
                minBandLevel = minEqualizer;
                AppThemePrefrences.SetSharedPreference(getActivity(), "equilizer_selected_reverb", presetNames.get(Integer.parseInt(tagModel.id)));
                AppThemePrefrences.SetIntSharedPreference(getActivity(), "eqz_select_band", Integer.parseInt(tagModel.id));
                for (int i = 0; i < bands; i++) {
                    final short equalizerBandIndex = (short) i;
                    VerticalSeekBar seekBar = rootView.findViewById(seekBarIds[i]);
                    seekBar.setMax(bandLevelRange[1] - bandLevelRange[0]);
                    seekBar.setProgress(equalizer.getBandLevel(equalizerBandIndex) - minEqualizer);
                    seekBar.setOnSeekBarChangeListener(this);
                    saveBandLevel(seekBarIds[i], equalizer.getBandLevel(equalizerBandIndex) - minEqualizer);
                }
                if (tabRecyclerView != null) {
                    layoutManager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
                }
                visibleItemSpan = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                int middleItemNumber = visibleItemSpan / 2;
                tabRecyclerView.smoothScrollToPosition(index + 2);
                tabRecyclerView.setScrollY(middleItemNumber + 2);
            } catch (Exception exception) {
                Log.d("equalizer_tag", "onTagClick: " + exception);
            }
        }
    }

    // Attaches the band bars to this fragment for both progress and touch, finds the supported
    // effects, then wires the two knobs. Each knob maps its position p to strength p * 20, so
    // position 10 gives 200. Any exception, such as a missing view, stops the rest of the wiring.
    public final void initEqualizerControls() {
        try {
            tabRecyclerView = rootView.findViewById(R.id.tab_rv);
            VerticalSeekBar seekBar50Hz = rootView.findViewById(R.id.equalizer50Hz);
            seekBar50Hz.setOnSeekBarChangeListener(this);
            seekBar50Hz.setOnTouchListener(this);
            VerticalSeekBar seekBar130Hz = rootView.findViewById(R.id.equalizer130Hz);
            seekBar130Hz.setOnSeekBarChangeListener(this);
            seekBar130Hz.setOnTouchListener(this);
            VerticalSeekBar seekBar320Hz = rootView.findViewById(R.id.equalizer320Hz);
            seekBar320Hz.setOnSeekBarChangeListener(this);
            seekBar320Hz.setOnTouchListener(this);
            VerticalSeekBar seekBar800Hz = rootView.findViewById(R.id.equalizer800Hz);
            seekBar800Hz.setOnSeekBarChangeListener(this);
            seekBar800Hz.setOnTouchListener(this);
            VerticalSeekBar seekBar2kHz = rootView.findViewById(R.id.equalizer2kHz);
            seekBar2kHz.setOnSeekBarChangeListener(this);
            seekBar2kHz.setOnTouchListener(this);
            checkSupportedEffects();
            Croller virtualizerCroller = rootView.findViewById(R.id.vertualize);
            virtualizerCroller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
                // lastProgress starts from volumeSeekBar's position and afterwards tracks this
                // knob's strength.
                int lastProgress = volumeSeekBar.getProgress();

                @Override
                public void onStopTrackingTouch(Croller croller) {
                    // Only the release stores the value; dragging changes the live effect but not
                    // MUSIC_VR_LAST_VALUE.
                    virtualizerValue = croller.getProgress() * 20;
                    AppThemePrefrences.SetIntSharedPreference(getContext(), AppThemePrefrences.MUSIC_VR_LAST_VALUE, virtualizerValue);
                    // Releasing at 0 here and starting a drag from 0 below toggle the virt_enabled
                    // parameter through ControlPanelEffect for this session.
                    if (croller.getProgress() == 0) {
                        ControlPanelEffect.setParameterBoolean(getActivity(), packageName, audioSessionId, ControlPanelEffect.Key.virt_enabled, false);
                    }
                }

                @Override
                public void onStartTrackingTouch(Croller croller) {
                    if (croller.getProgress() == 0) {
                        ControlPanelEffect.setParameterBoolean(getActivity(), packageName, audioSessionId, ControlPanelEffect.Key.virt_enabled, true);
                    }
                }

                @Override
                public void onProgressChanged(Croller croller, int progress) {
                    // Above position 2 the knob is drawn in the first colour set, at 2 or below in
                    // the second.
                    if (progress > 2) {
                        virtualizerCroller.setBackCircleColor(Color.parseColor("#A7A7A7"));
                        virtualizerCroller.setMainCircleColor(Color.parseColor("#A7A7A7"));
                        virtualizerCroller.setCenterCircleColor(Color.parseColor("#A7A7A7"));
                    } else {
                        virtualizerCroller.setBackCircleColor(Color.parseColor("#555555"));
                        virtualizerCroller.setMainCircleColor(Color.parseColor("#555555"));
                        virtualizerCroller.setCenterCircleColor(Color.parseColor("#555555"));
                    }
                    int strength = progress * 20;
                    try {
                        if (virtualizer != null) {
                            // While the switch is off (eqDisabledState 1) the strength still
                            // changes but the enabled state is left alone; while on, a strength of
                            // 0 disables the effect.
                            if (eqDisabledState == 0) {
                                virtualizer.setEnabled(strength > 0);
                            }
                            virtualizer.setStrength((short) strength);
                        }
                    } catch (Exception e) {
                        Log.e("Error in V", e.toString());
                    }
                    // Strength moves in steps of 20, so after the first callback any change of
                    // knob position passes the threshold of 2 and vibrates; below API 26 a plain
                    // 50 ms vibration is used.
                    if (Math.abs(strength - lastProgress) >= 2) {
                        if (vibrator != null && vibrator.hasVibrator()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                VibrationEffect vibe = VibrationEffect.createWaveform(vibrationPattern, -1);
                                vibrator.vibrate(vibe);
                            } else {
                                vibrator.vibrate(50);
                            }
                        }
                    }
                    lastProgress = strength;
                }
            });
            // Restores the knob from the stored strength divided by 20, so 200 becomes position
            // 10; skipped when the device lists no virtualizer.
            if (virtualizerSupported || virtualizerUuidMatched) {
                virtualizerValue = AppThemePrefrences.GetIntSharedPreference(getContext(), AppThemePrefrences.MUSIC_VR_LAST_VALUE);
                virtualizerCroller.setProgress(virtualizerValue / 20);
            }
            Croller bassBoostCroller = rootView.findViewById(R.id.bassboost);
            // Same restore for bass boost, from MUSIC_BB_LAST_VALUE divided by 20.
            if (bassBoostSupported) {
                bassBoostValue = AppThemePrefrences.GetIntSharedPreference(getActivity(), AppThemePrefrences.MUSIC_BB_LAST_VALUE);
                int progress = bassBoostValue / 20;
                if (bassBoostCroller != null) {
                    bassBoostCroller.setProgress(progress);
                }
            }
            bassBoostCroller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
                int lastProgress = volumeSeekBar.getProgress();

                @Override
                public void onStopTrackingTouch(Croller croller) {
                    // Releasing at 0 here and starting a drag from 0 below toggle the bb_enabled
                    // parameter; the strength is stored only on release.
                    if (croller.getProgress() == 0) {
                        ControlPanelEffect.setParameterBoolean(getActivity(), packageName, audioSessionId, ControlPanelEffect.Key.bb_enabled, false);
                    }
                    bassBoostValue = croller.getProgress() * 20;
                    AppThemePrefrences.SetIntSharedPreference(getActivity(), AppThemePrefrences.MUSIC_BB_LAST_VALUE, bassBoostValue);
                }

                @Override
                public void onStartTrackingTouch(Croller croller) {
                    if (croller.getProgress() == 0) {
                        ControlPanelEffect.setParameterBoolean(getActivity(), packageName, audioSessionId, ControlPanelEffect.Key.bb_enabled, true);
                    }
                }

                @Override
                public void onProgressChanged(Croller croller, int progress) {
                    if (progress > 2) {
                        bassBoostCroller.setBackCircleColor(Color.parseColor("#A7A7A7"));
                        bassBoostCroller.setMainCircleColor(Color.parseColor("#A7A7A7"));
                        bassBoostCroller.setCenterCircleColor(Color.parseColor("#A7A7A7"));
                    } else {
                        bassBoostCroller.setBackCircleColor(Color.parseColor("#555555"));
                        bassBoostCroller.setMainCircleColor(Color.parseColor("#555555"));
                        bassBoostCroller.setCenterCircleColor(Color.parseColor("#555555"));
                    }
                    int strength = progress * 20;
                    try {
                        if (bassBoost != null) {
                            if (eqDisabledState == 0) {
                                // As with the virtualizer, the enabled state follows the strength
                                // only while the switch is on.
                                bassBoost.setEnabled(strength > 0);
                            }
                            bassBoost.setStrength((short) strength);
                        }
                    } catch (Exception e) {
                        Log.e("Error in E", e.toString());
                    }
                    if (Math.abs(strength - lastProgress) >= 2) {
                        if (vibrator != null && vibrator.hasVibrator()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                VibrationEffect vibe = VibrationEffect.createWaveform(vibrationPattern, -1);
                                vibrator.vibrate(vibe);
                            } else {
                                vibrator.vibrate(50);
                            }
                        }
                    }
                    lastProgress = strength;
                }
            });
        } catch (Exception e) {
            Log.e("ERROR BASS", e.toString());
        }
    }

    // Reapplies the selected system preset to the bars, then rebuilds the list: preset tags first,
    // saved tags after, with the title under eqz_select_band_name marked. The two parts sit in
    // separate try blocks, so a failure in the preset part still lets the list be built.
    public final void setupPresetList() {
        try {
            // Custom (101) keeps the user's band levels instead of a system preset
            if (selectedBand != 101 && equalizer != null) {
                equalizer.usePreset((short) selectedBand);
                short bands = equalizer.getNumberOfBands();
                short[] bandLevelRange = equalizer.getBandLevelRange();
                short minEqualizer = bandLevelRange[0];
                minBandLevel = minEqualizer;
                AppThemePrefrences.SetSharedPreference(getActivity(), "equilizer_selected_reverb", presetNames.get(selectedBand));
                AppThemePrefrences.SetIntSharedPreference(getActivity(), "eqz_select_band", selectedBand);
                for (int i = 0; i < bands; i++) {
                    try {
                        short equalizerBandIndex = equalizer.getBand(bandFrequencies[i]);
                        VerticalSeekBar seekBar = rootView.findViewById(seekBarIds[i]);
                        seekBar.setMax(bandLevelRange[1] - bandLevelRange[0]);
                        int progress = equalizer.getBandLevel(equalizerBandIndex) - minEqualizer;
                        // As in setupEqualizer, a bottom-of-range offset is drawn as 30 while the
                        // real offset is stored.
                        if (progress == 0) {
                            progress = 30;
                        }
                        seekBar.setOnSeekBarChangeListener(null);
                        seekBar.setProgress(progress);
                        seekBar.setOnSeekBarChangeListener(this);
                        saveBandLevel(seekBarIds[i], equalizer.getBandLevel(equalizerBandIndex) - minEqualizer);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Exception ", e.toString());
        }
        try {
            tabRecyclerView.setVisibility(View.VISIBLE);
            tabRecyclerView.setHasFixedSize(true);
            // buildPresetTags returns a new list on each call, so adding tagModels to it leaves
            // tagModels itself unchanged.
            tagList = buildPresetTags();
            if (tagModels != null) {
                tagList.addAll(tagModels);
            }
            selectedTagName = AppThemePrefrences.GetSharedPreference(getContext(), "eqz_select_band_name");
            // A new adapter replaces any earlier one on each call, so a reconnect that runs
            // setupEqualizer again rebuilds the whole list.
            adapter = new MultipleTagItemAdapterEquilizer(getActivity(), this, this, tagList, MultipleTagItemAdapterEquilizer.FROM_INPUT.FROM_EQUALIZER);
            adapter.updateSelectedTitle(selectedTagName);
            equalizerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            equalizerRecyclerView.setAdapter(adapter);
        } catch (Exception e) {
            Log.d("Exception e", e.toString());
        }
    }

    // Shows the pause image and runs the animation while the service reports playing; with no
    // service, or while paused, it shows the play image and pauses the animation.
    private void updatePlayPauseIcon() {
        if (playPauseButton != null && lottieIcon != null ) {
            if (MusicUtils.service != null && MusicUtils.service.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.ic_pauseicon_carmode);

                lottieIcon.playAnimation();

            } else {
                playPauseButton.setImageResource(R.drawable.ic_playicon_carmode);

                lottieIcon.pauseAnimation();

            }
        }
    }
    // true dims the icon with the white_transparent colour and false makes it plain white; the
    // filter is set on the icon's current drawable, and a null icon is ignored.
    public final void tintIcon(Boolean dimmed, ImageView icon){
        int newColor;
        if (dimmed) {
            newColor = getResources().getColor(R.color.white_transparent);
        } else {
            newColor = getResources().getColor(R.color.white);
        }

        if (icon != null) {
            Drawable drawable = icon.getDrawable();
            drawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));
            icon.setImageDrawable(drawable);

        }
    }
    // Resets all eight labels to white, then marks the one whose value matches exactly; the
    // comparison is on a float, so a position such as 149 or 213 marks none.
    public final void highlightVolumeLabel(float Value) {

        fiftyText.setTextColor(getResources().getColor(R.color.white));
        hundredText.setTextColor(getResources().getColor(R.color.white));
        oneFiftyText.setTextColor(getResources().getColor(R.color.white));
        twoHundredText.setTextColor(getResources().getColor(R.color.white));
        twoFiftyText.setTextColor(getResources().getColor(R.color.white));
        threeHundredText.setTextColor(getResources().getColor(R.color.white));
        threeFiftyText.setTextColor(getResources().getColor(R.color.white));
        maxText.setTextColor(getResources().getColor(R.color.white));

        if (Value == 50) {
            fiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (Value == 100) {
            hundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (Value == 150) {
            oneFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (Value == 200) {
            twoHundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (Value == 250) {
            twoFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (Value == 300) {
            threeHundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (Value == 350) {
            threeFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (Value == 400) {
            maxText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        }

    }
    // An empty name leaves the label as it is; a null name throws and is swallowed.
    public final void setPresetName(String editText) {
        try {

            if (!editText.isEmpty()) {
                customText.setText(editText);
            }
        } catch (Exception ignored) {
        }
    }
    // Moves both the bar and the knob, and does nothing unless both exist; it does not change the
    // stream volume itself.
    public final void setVolumeProgress(int progress) {
        if (volumeSeekBar != null && volumeBooster != null) {
            volumeSeekBar.setProgress(progress);
            volumeBooster.setProgress(progress);
        }
    }
    // Needs volumeSeekBar and volumeBooster from initViews; it creates audioManager on first use,
    // which setVolume and handleVolumeKey check for before acting.
    public final void syncVolume() {

        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // volumeStep is 200 divided by the stream's maximum index, and volumeLevel is the current
        // index scaled by it. With a maximum of 15, the step is about 13.33, and an index of 15
        // reads as 200 on the 0 to 400 bar.
        volumeStep = 200.0f / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * volumeStep;
        volumeSeekBar.setProgress((int) volumeLevel);
        volumeBooster.setProgress((int) volumeLevel);
    }


    // Same reset-and-mark as highlightVolumeLabel, but chooses the label by the tapped view's id
    // instead of by value.
    public final void highlightVolumeButton(View view) {
        fiftyText.setTextColor(getResources().getColor(R.color.white));
        hundredText.setTextColor(getResources().getColor(R.color.white));
        oneFiftyText.setTextColor(getResources().getColor(R.color.white));
        twoHundredText.setTextColor(getResources().getColor(R.color.white));
        twoFiftyText.setTextColor(getResources().getColor(R.color.white));
        threeHundredText.setTextColor(getResources().getColor(R.color.white));
        threeFiftyText.setTextColor(getResources().getColor(R.color.white));
        maxText.setTextColor(getResources().getColor(R.color.white));

        if (R.id.fifty == view.getId()) {
            fiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (R.id.hundred == view.getId()) {
            hundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (R.id.onefifity == view.getId()) {
            oneFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (R.id.twohundred == view.getId()) {
            twoHundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (R.id.two_hundred_fifity == view.getId()) {
            twoFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (R.id.three_hundred == view.getId()) {
            threeHundredText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (R.id.three_hundred_fifty == view.getId()) {
            threeFiftyText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        } else if (R.id.max == view.getId()) {
            maxText.setTextColor(getResources().getColor(com.ixrovel.themelib.R.color.equilizerindicator));
        }

    }

    // Up to 200 the system stream volume is used; above that the loudness enhancer adds gain
    public final void setVolume(int progress) {
        try {
            // volumeLevel takes the requested position even when no audioManager exists yet or the
            // stream cannot be set.
            volumeLevel = progress;
            if (audioManager != null) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                if (progress > 200) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,maxVolume, 0);
                    applyLoudnessGain(volumeLevel);

                } else {
                    // Integer steps: position 150 with a maximum of 15 gives ((150 / 2) * 15) /
                    // 100 = 1125 / 100 = 11, and 199 gives (99 * 15) / 100 = 14. Flags 0 change
                    // the level without showing the system volume UI.
                    int volume = ((progress/2) * maxVolume) / 100;
                    if (volume > -1 && volume <= maxVolume) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                        // Dropping to 200 or below releases the booster so its gain no longer adds
                        // to the stream.
                        releaseLoudnessEnhancer();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
    // Releases and clears the effect only when it is enabled; a disabled one stays in the field
    // and is reused by applyLoudnessGain.
    public final void releaseLoudnessEnhancer() {
        if (loudnessEnhancer != null) {
            if (loudnessEnhancer.getEnabled()) {
                loudnessEnhancer.setEnabled(false);
                loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
        }
    }

    // Builds an enhancer for the current audioSessionId and returns null if construction throws;
    // applyLoudnessGain checks for null before using it.
    public final LoudnessEnhancer createLoudnessEnhancer() {
        LoudnessEnhancer eq = null;
        try {
            eq = new LoudnessEnhancer(audioSessionId);
        } catch (Exception ignored) {
        }
        return eq;
    }
    // Sets the 0 to 400 range of the volume bar, creates the booster effect if none exists, sets
    // the speaker icon from the current stream index and attaches the knob and bar listeners. The
    // volume values it computes are replaced by syncVolume, which onActivityCreated calls next.
    public final void initVolumeBooster() {

        try {
            volumeStep = 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2.0f;
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * volumeStep;
        }catch (Exception e){

        }
        // Takes the session from the service's player when one is bound; otherwise audioSessionId
        // keeps its current value.
        if (MusicUtils.service != null && MusicUtils.service.getPlayer() != null) {
            audioSessionId = MusicUtils.service.getPlayer().getAudioSessionId();
        }
        if(loudnessEnhancer ==null) {
            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
        }


        volumeSeekBar.setMax(400);
        AudioManager audio_service = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        int volume = audio_service.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A stream index below 1 shows the muted icon.
        if (volume < 1) {

            volumeIcon.setImageResource(R.drawable.ic_silentvolume);
        } else {

            volumeIcon.setImageResource(R.drawable.ic_volume);
        }

        volumeSeekBar.setProgress(volume);

        volumeBooster.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            int lastProgress = volumeSeekBar.getProgress();

            @Override
            public void onProgressChanged(Croller croller, int progress) {
                // volumeTouched follows the knob's own isTouched flag, so the bar change below
                // reaches setVolume through SeekBarListener while the knob is being dragged.
                volumeTouched = volumeBooster.isTouched;
                if (volumeSeekBar != null) {
                    volumeSeekBar.setProgress(progress);
                }

                if (progress > 2) {
                    volumeBooster.setBackCircleColor(Color.parseColor("#A7A7A7"));
                    volumeBooster.setMainCircleColor(Color.parseColor("#A7A7A7"));
                    volumeBooster.setCenterCircleColor(Color.parseColor("#A7A7A7"));
                } else {
                    volumeBooster.setBackCircleColor(Color.parseColor("#555555"));
                    volumeBooster.setMainCircleColor(Color.parseColor("#555555"));
                    volumeBooster.setCenterCircleColor(Color.parseColor("#555555"));
                }

                // Vibrates when the knob has moved by 2 or more since the last callback.
                if (Math.abs(progress - lastProgress) >= 2) {

                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            VibrationEffect vibe = VibrationEffect.createWaveform(vibrationPattern, -1);
                            vibrator.vibrate(vibe);
                        } else {
                            //Deprecated in API 26
                            vibrator.vibrate(50);
                        }
                    }
                }
                lastProgress = progress;
            }

            @Override
            public void onStopTrackingTouch(Croller croller) {
                // Both flags are cleared at the end of a drag so later programmatic bar moves do
                // not change the stream.
                volumeTouched = false;
                volumeBooster.isTouched = false;
            }

            @Override
            public void onStartTrackingTouch(Croller croller)
            {
                volumeTouched = true;
            }
        });

        // The bar listener is the one that applies the volume, for both direct bar moves and knob
        // drags.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarListener());

    }

    // Routes the hardware volume keys to the music stream for the host activity and inflates the
    // layout. On failure rootView stays null and is returned, and initViews then fails in
    // onActivityCreated.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("help21","onCreateView");

        try {
            setHasOptionsMenu(true);
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            rootView = inflater.inflate(R.layout.fragment_equalizer,
                    container, false);
            disableView = rootView.findViewById(R.id.disableView);
            // A clickable view takes taps itself, so while disableView is shown the controls under
            // it get none.
            disableView.setClickable(true);
        }
        catch (Exception ex){
            Log.d("help3",""+ex);
        }
        return rootView;
    }

    // A touch on a band bar, before the bar handles it, switches to Custom and enables saving and
    // resetting; returning false lets the bar still process the touch.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        selectCustomPreset();
        saveEnabled = true;
        refreshEnabled = true;
        tintIcon(false,saveButton);
        tintIcon(false,refreshButton);
        return false;
    }

    // Ignored until an equalizer exists. Bar i drives band i by index. The offset is also stored
    // through saveBandLevel, and only a change made by the user switches the selection to Custom.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (equalizer == null) {
            return;
        }
        Log.e("From User ", "" + fromUser);
        seekBar.getId();
        // Progress is an offset from the bottom of the band range, so the level sent is
        // minBandLevel + progress in millibels. For a range of -1500 to 1500, progress 1500 sets 0
        // mB.
        if (seekBar.getId() == R.id.equalizer50Hz) {
            try {
                equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }
        if (seekBar.getId() == R.id.equalizer130Hz) {
            try {
                equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }
        if (seekBar.getId() == R.id.equalizer320Hz) {
            try {
                equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }
        if (seekBar.getId() == R.id.equalizer800Hz) {
            try {
                equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }
        if (seekBar.getId() == R.id.equalizer2kHz) {
            try {
                equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }
        saveBandLevel(seekBar.getId(), progress);
        if (fromUser) {
            selectCustomPreset();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // Listener of the 0 to 400 volume bar. On each change while attached it updates the percentage
    // text, so 250 shows "250%", the icon, the highlighted label and the knob, but it changes the
    // stream only for a user move or while the knob is dragged.
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            if (getContext() != null) {
                volumeLevel = progress;
                if (percentageText!= null) {
                    percentageText.setText(progress + "%");
                }
                if (volumeLevel < 1) {

                    volumeIcon.setImageResource(R.drawable.ic_silentvolume);
                } else {

                    volumeIcon.setImageResource(R.drawable.ic_volume);
                }
                highlightVolumeLabel(volumeLevel);
                if (volumeBooster != null) {
                    volumeBooster.setProgress((int) volumeLevel);
                }
                // Programmatic moves from setVolumeProgress or syncVolume stop here, so they never
                // apply the volume a second time.
                if (fromUser || volumeTouched) {
                    setVolume(progress);
                }
            }
        }


        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {

        }
    }


    // Listens on the activity for the playstatechanged and metachanged broadcasts;
    // receiverRegistered then lets onDestroy unregister it once.
    public final void registerMusicReceiver(){
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.music.playstatechanged");
        filter.addAction("com.android.music.metachanged");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(musicReceiver, new IntentFilter(filter), Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(musicReceiver, new IntentFilter(filter));
        }
        receiverRegistered = true;
    }

    // Swallows the system volume-change broadcasts while this screen is shown
    public final void registerVolumeReceiver() {
        // Only the two volume-change actions reach abortBroadcast; any other action is ignored.
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && (action.equals("android.media.VOLUME_CHANGED_ACTION")
                        || action.equals("android.media.VOLUME_CHANGED_NOTIFICATION"))) {
                    abortBroadcast();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction("android.media.VOLUME_CHANGED_NOTIFICATION");
        // Registered on the fragment's context; onDestroyView unregisters it and clears the field.
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().registerReceiver(volumeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(volumeReceiver, filter);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    // Removes the volume receiver and unbinds the service token; the music receiver stays until
    // onDestroy.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getContext() != null && volumeReceiver != null) {
            getContext().unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
        MusicUtils.unbindFromService(serviceToken);

    }

    // Hands the last bass boost and virtualizer strengths to SavedMusicEqzAsyncTask, then
    // unregisters the music receiver from the activity if registerMusicReceiver ran.
    @Override
    public void onDestroy() {
        super.onDestroy();
        new SavedMusicEqzAsyncTask(getContext(), bassBoostValue, virtualizerValue).execute();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(musicReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // With the volume panel shown, the switch is hidden and the controls look enabled whatever the
    // stored state. With it hidden, the switch, the overlay, the effects and the colours all
    // follow eqDisabledState.
    public final void updateSwitchState(){

        if (volumeLayout.getVisibility() == View.VISIBLE) {
            Log.d("help2","volume_layout and switch: visible");
            equalizerSwitch.setVisibility(View.GONE);

            applyEnabledColors();
            rootView.findViewById(R.id.disableView).setVisibility(View.GONE);
        }
        else if (volumeLayout.getVisibility() == View.GONE) {
            Log.d("help2","equaliser and switch : visible ");
            equalizerSwitch.setVisibility(View.VISIBLE);
            if (eqDisabledState !=0) {
                // Once the listener from onCreateOptionsMenu is attached, setChecked calls
                // onEqualizerSwitchChanged when the state actually changes, which stores the same
                // value again.
                equalizerSwitch.setChecked(false);
                rootView.findViewById(R.id.disableView).setVisibility(View.VISIBLE);
                setEffectsEnabled(false);
                applyDisabledColors();
            }
            else
            {
                equalizerSwitch.setChecked(true);
                setEffectsEnabled(true);
                applyEnabledColors();
                rootView.findViewById(R.id.disableView).setVisibility(View.GONE);

            }
        }


    }
    // With nothing stored the preference read defaults to 0, which opens the equalizer panel.
    public final void restorePanel() {
        panelMode = AppThemePrefrences.GetIntSharedPreference(getActivity().getApplicationContext(), "EQ_OR_VOLUME_BOOSTER",0);
        if( panelMode == 0) {
            showEqualizerPanel();
        }
        else  {
            showVolumePanel();
        }
    }


    // An argument name other than the two known ones leaves the panels as they are; only a
    // fragment created without arguments falls back to restorePanel.
    public final void openRequestedPanel() {
        Bundle args = getArguments();
        if (args != null) {
            String fragmentName = getArguments().getString("fragment_name");
            if ("VOLUME_BOOSTER".equals(fragmentName)) {
                Log.d("help21","perform volume layout");
                showVolumePanel();
            } else if ("EQUALIZER".equals(fragmentName)) {
                Log.d("help","perform equalizer layout");
                showEqualizerPanel();
            }

        } else {
            restorePanel();

        }
    }

    // Reads EQ_ENABLED before updateSwitchState so the switch starts from the stored state, and
    // attaches the change listener only afterwards, so setting that first state does not run
    // onEqualizerSwitchChanged. The requested panel is opened last, once the switch exists.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d("help21","onCreateOptionsMenu : ");

        inflater.inflate(com.ixrovel.themelib.R.menu.switch_menu, menu);
        final MenuItem itemSwitch = menu.findItem(com.ixrovel.themelib.R.id.switchOnOffItem);
        itemSwitch.setActionView(com.ixrovel.themelib.R.layout.switch_layout_new);

        Log.d("help21","onCreateOptionsMenu : volume gone ");
        eqDisabledState = AppThemePrefrences.GetIntSharedPreference(getActivity().getApplicationContext(), "EQ_ENABLED");

        equalizerSwitch = (SwitchCompat) itemSwitch.getActionView().findViewById(com.ixrovel.themelib.R.id.switchOnOff);
        equalizerSwitch.setText("");
        updateSwitchState();
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onEqualizerSwitchChanged(isChecked);

            }
        });

        openRequestedPanel();

    }


}
