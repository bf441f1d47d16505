/*
 * Runs a video player screen that drives an embedded web player through YoutubePlayerController,
 * with a swipeable pager of playlist pages, playback controls, a playlist bottom sheet, favorites,
 * recent-play records and a blurred cover image. onCreate reads the intent extras and the playlist
 * from VideoDataHolder, builds the views, then loads the player page for the starting video. A
 * track change on the next, previous, playlist-item and swipe paths moves currentPosition, sets
 * videoId, hands it to PlayerUrls, reloads the player HTML, then refreshes the title, favorite
 * icon, cover and recent-play row. Player callbacks (onPlayerStatus, setDuration,
 * setPlaybackPosition) update the controls and ask the player for more timing data.
 */
package com.ixrovel.mytube.playlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.mytube.AppPlayerState;
import com.ixrovel.mytube.ImageUtils;
import com.ixrovel.mytube.PlaybackActions;
import com.ixrovel.mytube.PlayerUrls;
import com.ixrovel.mytube.R;
import com.ixrovel.mytube.AsyncTask.YoutubeListTask;
import com.ixrovel.mytube.adapter.PlaylistAdapter;
import com.ixrovel.mytube.listener.PlaylistCallbacks;
import com.ixrovel.mytube.favItemDatbase.FavVideoDataBase;
import com.ixrovel.mytube.ytubevideomodel.YtubeVideoItem;
import com.ixrovel.themelib.ConnectionUtils;
import com.ixrovel.themelib.NoConnectionNotifier;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.ExceptionLogger;

import e.b.b.b.a.c.i0;
import e.b.b.b.a.c.j0;

import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Activity that also receives playlist callbacks and player events; it passes itself as the
 * listener when it builds the controller, the list task and the playlist adapter.
 */
public class NewYoutubePlayerScreen extends AppCompatActivity implements
        PlaylistCallbacks, PlayerEventListener {
    /**
     * Pager of PlayerPageFragment pages, one per playlist entry; in portrait the player view is
     * attached to the fragment of the page now shown.
     */
    ViewPager viewPager;



    /**
     * Created in onCreate before initViews and released in onDestroy; commands go through
     * sendCommand and each new video is loaded with loadDataWithBaseUrl.
     */
    private YoutubePlayerController youtubePlayer;
    private View nextButton;
    private ImageButton prevButton;

    private TextView currentTimeView;
    private TextView totalTimeView;
    /**
     * Typed as ProgressBar because it is looked up by a framework id; the seek listener is
     * attached only when it really is a SeekBar. Its range is 0..1000, a per-mille of the
     * duration.
     */
    private ProgressBar seekBar;
    private ImageButton shuffleButton;
    private ImageButton fullscreenButton;
    private ImageView playlistVideosButton;

    private ImageButton playPauseButton;
    /**
     * Match-parent parameters used when the player view has no parent and is first added to
     * fullScreenPlayerView.
     */
    WindowManager.LayoutParams layoutParams;
    RelativeLayout fullScreenPlayerView;
    /**
     * Id of the video now loaded; starts from the VID_ID extra and is replaced at each track
     * change. It is also the key into favoriteMap and the suffix of the shared text.
     */
    String videoId;

    /**
     * Taken from VideoDataHolder in onCreate; it may be null, so the playlist paths check it and
     * its size before indexing.
     */
    PlaylistData playlistData;

    RelativeLayout viewPagerControls;

    /**
     * Length reported through setDuration; it stays 0 until then, and while it is 0 the seek bar
     * and total time are left untouched.
     */
    private long duration;

    private ImageView screenHolder = null;
    private BottomSheetDialog bottomSheetDialog;
    PlaylistAdapter playlistAdapter;
    private TextView songNameView;
    private String songName;
    /**
     * Index into playlistData of the entry shown; starts from the POSITION extra and is shared by
     * the pager, the playlist adapter and the favorite and recent-play writes.
     */
    private int currentPosition;
    private boolean comingFromPlaylist = false;
    /**
     * Starts true because the first load begins playback; it drives togglePlayPause, the
     * current-time polling in setPlaybackPosition and whether controls hide on rotation.
     */
    private boolean isPlaying = true;
    private boolean shuffle = false;
    private boolean isFullScreen = false;
    /**
     * Flipped on each tap of the controller area in landscape.
     */
    private boolean controlsVisible = true;

    RelativeLayout controllerView;
    RelativeLayout bottomPaddingView;
    private LinearLayout controllerBottomRoot;
    View seekbarBottom;

    /**
     * Guard for onPageSelected: code that moves the pager itself clears it around setCurrentItem
     * so the listener does not load the same video a second time. A swipe by the user finds it
     * true and loads the new page.
     */
    private boolean pageChangeEnabled = true;


    /**
     * Video id to favorite flag; filled from the database by onFavVideosLoaded and flipped by the
     * favorite button. A missing key counts as not favorite.
     */
    HashMap<String, Boolean> favoriteMap = new HashMap<>();

    /**
     * Intent extra key for the cover image address.
     */
    public static String THUMBNAIL_URL = "THUMBNAIL_URL";
    private String thumbnailUrl;
    private BroadcastReceiver screenOffReceiver;

    /**
     * Intent extra key; when true, the favorite and recent-play paths take the history branch and
     * write nothing.
     */
    public static String COMING_FROM_HISTORY ="COMING_FROM_HISTORY";
    private boolean comingFromHistory = false;

    /**
     * Advances through playNext and marks playback as running, matching the pause icon that
     * playNext sets.
     */
    private View.OnClickListener nextClickListener = view -> {
        this.playNext();
        this.isPlaying = true;
    };
    /**
     * Acts only in landscape, since orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
     * The flag is flipped first; when it ends true the bars and system UI are hidden, when it ends
     * false they are shown.
     */
    private View.OnClickListener controllerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getResources().getConfiguration().orientation == 2) {
                controlsVisible = !controlsVisible;
                if (controlsVisible) {
                    hideSystemUi();
                    hideControls();
                } else {
                    showControls();
                }
            }
        }
    };
    private View.OnClickListener prevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network nothing changes; the early return also leaves the play/pause icon
            // as it was.
            if (!ConnectionUtils.isConnected(NewYoutubePlayerScreen.this)) {
                NoConnectionNotifier.show(NewYoutubePlayerScreen.this);
                return;
            }
            // In playlist mode 1 the step back is a player command instead of a local index
            // change.
            if (AppPlayerState.playlistMode == 1) {
                youtubePlayer.sendCommand(PlaybackActions.previousVideo());
            } else if (!comingFromPlaylist) {
                es.dmoral.toasty.Toasty.info(NewYoutubePlayerScreen.this, "No previous video", 0).show();
            } else if (playlistData != null && playlistData.getVideos().size() > 0) {
                // At index 0 only shuffle can move; otherwise a toast shows. Shuffle picks from
                // the whole list: 5 videos give randomIndex(4), an index from 0 to 4 that may
                // equal the current one.
                if (currentPosition > 0 || shuffle) {
                    if (shuffle) {
                        currentPosition = randomIndex(playlistData.getVideos().size() - 1);
                    } else {
                        currentPosition--;
                    }
                    if (youtubePlayer != null) {
                        // Cleared around setCurrentItem so onPageSelected does not load the video
                        // as well; this method loads it right below.
                        pageChangeEnabled = false;
                        viewPager.setCurrentItem(currentPosition);
                        pageChangeEnabled = true;
                        videoId = playlistData.getVideos().get(currentPosition).o();
                        PlayerUrls.setVideoId(videoId);
                        youtubePlayer.loadDataWithBaseUrl("https://www.youtube.com/player_api",
                                PlayerUrls.getPlayerHtml(), "text/html", null, null);
                        songNameView.setText(playlistData.getVideos().get(currentPosition).p().p());
                        bufferingProgress.setVisibility(View.VISIBLE);
                        updateFavIcon();
                        loadThumbnailFromItem();
                        recordRecentPlay();
                    }
                } else {
                    es.dmoral.toasty.Toasty.info(NewYoutubePlayerScreen.this, "No previous video", 0).show();
                }
            }
            // Reached by every branch that did not return, the toast ones included, so the icon
            // shows pause even when no video changed.
            isPlaying = true;
            playPauseButton.setImageResource(R.drawable.ic_new_pause);
        }
    };
    private ImageView favButton;

    private View.OnClickListener favClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isFavorite = false;
            // containsKey guards the unboxing of get, which would fail on a missing key.
            if (favoriteMap.containsKey(videoId) && favoriteMap.get(videoId)) {
                favoriteMap.put(videoId, false);
                isFavorite = false;
                favButton.setImageResource(R.drawable.fav_icon_white);
            } else {
                favoriteMap.put(videoId, true);
                isFavorite = true;
                favButton.setImageResource(R.drawable.fav_icon_red);
            }
            // Both branches follow the map and icon flip above; only the non-history branch builds
            // a record and writes it.
            if (comingFromHistory){
                // History items are only looked up here, nothing is stored
                YtubeVideoItem videoModel = HistoryDataHolder.getItems().get(currentPosition);
            }else {
                // Builds a full row from the current playlist entry, so an insert of a video not
                // yet stored carries title, channel, duration, thumbnails and view count along
                // with the flag.
                e.b.b.b.a.c.u videoItem = playlistData.getVideos().get(currentPosition);
                String videoId = videoItem.o();
                i0 snippet = videoItem.p();
                e.b.b.b.a.c.w thumbnailDetails = videoItem.n();
                j0 statistics = videoItem.r();
                String videoChannelTitle = snippet.n();
                String videoTitle = snippet.p();
                String videoDuration = thumbnailDetails.n();
                String highResThumbnail = snippet.o().n().n();
                String stThumbnail = snippet.o().n().n();
                String videoViewCount = statistics.n().toString();
                // timestamp and favTimeStamp both take the current time; for a row that already
                // exists updateFavorite sends only the flag and favTimeStamp.
                long timestamp = System.currentTimeMillis();
                YtubeVideoItem videoModel = new YtubeVideoItem();
                videoModel.videoId = videoId;
                videoModel.videoTitle = videoTitle;
                videoModel.videoChannelTitle = videoChannelTitle;
                videoModel.videoDuration = videoDuration;
                videoModel.highResThumbnail = highResThumbnail;
                videoModel.stThumbnail = stThumbnail;
                videoModel.videoViewCount = videoViewCount;
                videoModel.timestamp = timestamp;
                videoModel.isFavorite = isFavorite;
                videoModel.favTimeStamp = System.currentTimeMillis();

                // Without a network the map and icon keep the new state but the database is not
                // written.
                if (ConnectionUtils.isNetworkAvailable(NewYoutubePlayerScreen.this)) {
                    updateFavorite(videoModel);
                } else {
                    NoConnectionNotifier.show(NewYoutubePlayerScreen.this);
                }
            }
        }
    };

    private View.OnClickListener shuffleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shuffle is only offered for a non-empty playlist opened from a playlist; the button
            // tint shows the state, gray for off and red for on.
            if (playlistData == null || playlistData.getVideos().size() <= 0 || !comingFromPlaylist) {
                Toast.makeText(NewYoutubePlayerScreen.this, "Sorry! No more videos playlists", Toast.LENGTH_SHORT).show();
            } else if (shuffle) {
                shuffleButton.setColorFilter(ContextCompat.getColor(NewYoutubePlayerScreen.this.getApplicationContext(), R.color.material_gray_400));
                shuffle = false;
            } else {
                shuffleButton.setColorFilter(ContextCompat.getColor(NewYoutubePlayerScreen.this.getApplicationContext(), R.color.red));
                shuffle = true;
            }
        }
    };
    private View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles by requesting the opposite orientation; the layout changes happen in
            // onConfigurationChanged.
            if (getResources().getConfiguration().orientation == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };
    private View.OnClickListener playlistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same guard as shuffle, since the sheet lists playlistData.
            if (playlistData == null || playlistData.getVideos().size() <= 0 || !comingFromPlaylist) {
                Toast.makeText(NewYoutubePlayerScreen.this, "Sorry! No playlists", Toast.LENGTH_SHORT).show();
            } else {
                showPlaylistSheet(NewYoutubePlayerScreen.this);
            }
        }
    };
    /**
     * Reused by formatTime: the builder is cleared at each call and the Formatter writes into it,
     * so no new builder is made per update.
     */
    private StringBuilder timeBuilder = new StringBuilder();
    private Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
    /**
     * Five positional values read by the duration format strings; see formatTime.
     */
    private final Object[] timeArgs = new Object[5];
    private View.OnClickListener playPauseClickListener = view -> {
        togglePlayPause();
    };
    private ProgressBar bufferingProgress;
    /**
     * True from the first touch on the seek bar until the player reports state 1; while set,
     * setPlaybackPosition sends no new current-time requests.
     */
    private boolean isSeeking = false;
    /**
     * Last position reported by the player, in the same unit as duration.
     */
    private int playbackPosition;
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Maps the 0..1000 thumb back to a time: duration 200 and progress 250 give
            // 200*250/1000 = 50. Multiplying before dividing keeps the long arithmetic from losing
            // the fraction.
            if (NewYoutubePlayerScreen.this.duration > 0) {
                long newPosition = NewYoutubePlayerScreen.this.duration * seekBar.getProgress() / 1000L;
                youtubePlayer.sendCommand(PlaybackActions.seekTo(newPosition));
            }
        }
    };
    private ImageView shareButton;
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shares the remote-config share prefix followed by the video id as plain text.
            if (videoId != null) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, RemotConfigUtils.getShareUrl(NewYoutubePlayerScreen.this) + videoId);
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            } else {
                Toast.makeText(NewYoutubePlayerScreen.this, "somethings wrong", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Takes the cover from the thumbnail of the playlist entry at currentPosition, so playlistData
     * must be set and the index valid.
     */
    private void loadThumbnailFromItem() {
        thumbnailUrl = playlistData.getVideos().get(currentPosition).p().o().n().n();
        if (thumbnailUrl != null) {
            loadThumbnail();
        }
    }

    /**
     * Builds a thumbnail address from videoId in a fixed pattern when the intent gave no cover.
     */
    private void loadThumbnailFromVideoId() {
        if (videoId != null) {
            thumbnailUrl = "https://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg";
            loadThumbnail();
        }
    }

    /**
     * Blurs off the main thread through ImageUtils.processor; onPostExecute runs on the main
     * thread and sets the image, and a null result leaves the old one.
     */
    private void setScreenImage(Bitmap bitmap) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return ImageUtils.processor.blur(NewYoutubePlayerScreen.this, bitmap);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if (result != null) {
                    screenHolder.setImageBitmap(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Second blur of the same bitmap with the local stack blur; unlike setScreenImage it sets the
     * result even when it is null. Both tasks run on the thread pool, so the one that finishes
     * last decides the image.
     */
    private void setBlurredScreenImage(Bitmap bitmap) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return blurBitmapSafe(bitmap, 5.0f, 70);
            }

            @Override
            protected void onPostExecute(Bitmap blurred) {
                super.onPostExecute(blurred);
                screenHolder.setImageBitmap(blurred);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Pauses only when a player exists and isPlaying is set; every other case shows the pause icon
     * and sends play.
     */
    private void togglePlayPause() {
        if (youtubePlayer != null && isPlaying) {
            playPauseButton.setImageResource(R.drawable.ic_play_video);
            youtubePlayer.sendCommand(PlaybackActions.pauseVideo());
            isPlaying = false;
        } else {
            playPauseButton.setImageResource(R.drawable.ic_new_pause);
            youtubePlayer.sendCommand(PlaybackActions.playVideo());
            isPlaying = true;
        }
    }

    /**
     * Loads the cover as a bitmap with a tenth-size thumbnail first and a black placeholder; each
     * bitmap delivered starts both blur tasks.
     */
    private void loadThumbnail() {
        com.bumptech.glide.request.BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.placeholder(R.color.black);
        com.bumptech.glide.Glide.with(this).asBitmap().thumbnail(0.1f).load(thumbnailUrl).apply(requestOptions)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        setScreenImage(bitmap);
                        setBlurredScreenImage(bitmap);
                    }
                });
    }

    /**
     * Moves the one player view into the landscape container. A view may have only one parent, so
     * a different parent gives it up first; no parent means a first add with layoutParams; already
     * inside the container means nothing to do.
     */
    private void attachPlayerView() {
        if (youtubePlayer.getPlayerView() != null) {
            ViewGroup parent = (ViewGroup) youtubePlayer.getPlayerView().getParent();
            if (parent != null && parent != fullScreenPlayerView) {
                parent.removeView(youtubePlayer.getPlayerView());
                fullScreenPlayerView.addView(youtubePlayer.getPlayerView());
            } else if (parent == null) {
                fullScreenPlayerView.addView(youtubePlayer.getPlayerView(), layoutParams);
            }
        }
    }

    /**
     * Builds a new dialog each time, lists playlistData with the current index passed to the
     * adapter, scrolls to it and shows it. A BadTokenException from a window that is no longer
     * valid is logged and the sheet is not shown.
     */
    private void showPlaylistSheet(Activity activity) {
        RecyclerView recyclerView;
        try {
            View view = activity.getLayoutInflater().inflate(R.layout.bs_youtube_list, null);
            bottomSheetDialog = new BottomSheetDialog(activity);
            bottomSheetDialog.setContentView(view);

            bottomSheetDialog.setCanceledOnTouchOutside(true);

            View bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // Transparent host so the layout's own background shows through.
                bottomSheet.setBackgroundColor(0x00000000);
            }
            // Opened fully expanded; a peek height of 0 means a collapse takes the sheet straight
            // out of view.
            BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from(bottomSheet);
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBehavior.setPeekHeight(0);

            // The close button only dismisses when the dialog is still showing.
            bottomSheetDialog.findViewById(R.id.closebs).setOnClickListener(v -> {
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            });
            recyclerView = (RecyclerView) bottomSheetDialog.findViewById(R.id.rv_youtubeList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewYoutubePlayerScreen.this);
            if (recyclerView != null) {

                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setOnCreateContextMenuListener(this);
                recyclerView.setFilterTouchesWhenObscured(true);
                playlistAdapter = new PlaylistAdapter(NewYoutubePlayerScreen.this, playlistData, this,
                        this.currentPosition);
                recyclerView.setAdapter(playlistAdapter);
                if (playlistAdapter == null) {
                    es.dmoral.toasty.Toasty.warning(getApplicationContext(), "Queue is empty. Please play the song first.").show();
                    return;
                }
                if (ThemeUtils.isDarkTheme(NewYoutubePlayerScreen.this)) {
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.semi_transparent));
                }
            } else {

                return;
            }
        } catch (WindowManager.BadTokenException e) {
            ExceptionLogger.log(new Throwable("Bad token exception in BT"));
            return;
        }

        // Scrolling is best effort: any failure is swallowed and the sheet still opens. Offset 0
        // puts the current item at the top.
        try {
            if (playlistAdapter != null) {
                Objects.requireNonNull((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
            }
        } catch (Exception e3) {

        }
        try {
            if (bottomSheetDialog != null) {
                bottomSheetDialog.show();
            }
        } catch (WindowManager.BadTokenException e4) {
            ExceptionLogger.log(new Throwable("Bad token exception in BT"));
        }
    }

    /**
     * Stores a play in the shared database: an existing row only gets its recentPlayed time, a new
     * video is inserted as a full row marked not favorite. History entries take the branch that
     * writes nothing.
     */
    private void recordRecentPlay() {
        if (comingFromHistory){
            // History items are only looked up here, nothing is stored
            YtubeVideoItem videoModel = HistoryDataHolder.getItems().get(currentPosition);
        }else {
            String videoId = playlistData.getVideos().get(currentPosition).o();
            String videoChannelTitle = playlistData.getVideos().get(currentPosition).p().n();
            String videoTitle = playlistData.getVideos().get(currentPosition).p().p();
            String videoDuration = playlistData.getVideos().get(currentPosition).n().n();

            String highResThumbnail = playlistData.getVideos().get(currentPosition).p().o().n().n();
            String stThumbnail = playlistData.getVideos().get(currentPosition).p().o().n().n();
            String videoViewCount = playlistData.getVideos().get(currentPosition).r().n().toString();

            YtubeVideoItem videoModel = new YtubeVideoItem();
            videoModel.videoId = videoId;
            videoModel.videoTitle = videoTitle;
            videoModel.videoChannelTitle = videoChannelTitle;
            videoModel.videoDuration = videoDuration;
            videoModel.highResThumbnail = highResThumbnail;
            videoModel.stThumbnail = stThumbnail;
            videoModel.videoViewCount = videoViewCount;
            videoModel.timestamp = System.currentTimeMillis();
            videoModel.recentPlayed = videoModel.timestamp;
            videoModel.isFavorite = false;

            FavVideoDataBase dataBase = FavVideoDataBase.getInstance(NewYoutubePlayerScreen.this);
            // Lookup then update or insert, so each video id is stored once.
            boolean mVideoExist = dataBase.getVideoDao().isVideoExist(videoModel.videoId);
            if (mVideoExist) {
                dataBase.getVideoDao().updateRecentPlayed(videoModel.videoId, videoModel.recentPlayed);
            } else {
                dataBase.getVideoDao().insert(videoModel);
            }
        }
    }

    // Stack blur on a scaled copy of the bitmap
    private Bitmap blurBitmap(Bitmap bmp, float scale, int radius) {
        // Stack blur: each channel is averaged over a window of 2*radius+1 pixels with triangle
        // weights, first along rows into r, g and b, then down columns back into pix. Only the
        // height is multiplied by scale, so 320x180 with scale 5.0 becomes 320x900. Exceptions
        // return the input or the scaled copy instead of throwing; a radius below 1 returns null.
        int width;
        int scaledHeight;
        Bitmap scaledBitmap;
        try {
            width = bmp.getWidth();
            scaledHeight = Math.round(bmp.getHeight() * scale);
            scaledBitmap = bmp;
        } catch (Exception e) {
            return bmp;
        }
        try {
            scaledBitmap = Bitmap.createScaledBitmap(bmp, width, scaledHeight, false);
        } catch (Exception e) {
            return scaledBitmap;
        }
        try {
            // A mutable copy is needed because setPixels at the end writes into it.
            Bitmap bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);

            if (radius < 1) {
                return null;
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // pix holds ARGB ints row by row, so pixel (x, y) sits at y*w+x.
            int[] pix = new int[w * h];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);

            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            // div is the window length; radius 70 gives 141 slots.
            int div = radius + radius + 1;

            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];

            int[] vmin = new int[Math.max(w, h)];
            // divsum equals the sum of the triangle weights, (radius+1) squared; radius 70 gives
            // 71*71 = 5041.
            int divsum = (div + 1) >> 1;
            divsum *= divsum;

            // Lookup table for dividing a weighted sum by divsum. The largest sum is 255*divsum,
            // inside the 256*divsum entries, so every lookup stays in range.
            int[] dv = new int[256 * divsum];
            for (int i = 0; i < 256 * divsum; ++i) {
                dv[i] = i / divsum;
            }

            // Ring buffer of the div colors now in the window, each stored as red, green, blue.
            int[][] stack = new int[div][3];
            int stackpointer = 0;
            int stackstart;
            int[] sir;
            int rbs;
            // r1 is the peak weight; offset i gets r1-|i|, so radius 2 gives 1, 2, 3, 2, 1,
            // summing to 9 = 3*3.
            int r1 = radius + 1;

            int yi = 0;
            int yw = 0;
            for (int y = 0; y < h; y++) {
                int rinsum = 0, ginsum = 0, binsum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0;
                int rsum = 0, gsum = 0, bsum = 0;

                // Primes the window for a row: offsets left of 0 repeat the first pixel and
                // offsets past the end repeat the last, through min(wm, max(i, 0)).
                for (int i = -radius; i <= radius; i++) {
                    int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                    int[] tmp = stack[i + radius];
                    tmp[0] = (p & 0xff0000) >> 16;
                    tmp[1] = (p & 0x00ff00) >> 8;
                    tmp[2] = p & 0x0000ff;
                    rbs = r1 - Math.abs(i);
                    rsum += tmp[0] * rbs;
                    gsum += tmp[1] * rbs;
                    bsum += tmp[2] * rbs;
                    // insum totals the right half, which gains weight as the window moves; outsum
                    // totals the left half and the center, which lose weight.
                    if (i > 0) {
                        rinsum += tmp[0];
                        ginsum += tmp[1];
                        binsum += tmp[2];
                    } else {
                        routsum += tmp[0];
                        goutsum += tmp[1];
                        boutsum += tmp[2];
                    }
                }

                stackpointer = radius;
                for (int x = 0; x < w; x++) {
                    // Writes the blurred color for this pixel, then slides the window one step
                    // right.
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];

                    // Subtracting outsum lowers each left pixel's weight by one before the oldest
                    // leaves.
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;

                    // stackstart points to the slot of the pixel leaving the window; adding div
                    // keeps the index non-negative before the modulo.
                    stackstart = stackpointer - radius + div;
                    sir = stack[stackstart % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];

                    // vmin depends only on x, so it is filled on the first row and reused for the
                    // rest.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    // The pixel entering on the right, clamped to the last column, goes into the
                    // slot just freed.
                    int p = pix[yw + vmin[x]];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0x00ff00) >> 8;
                    sir[2] = p & 0x0000ff;

                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    // Adding insum raises each right pixel's weight by one, completing the shift
                    // of the triangle.
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;

                    // The new center moves from the in half to the out half.
                    stackpointer = (stackpointer + 1) % div;
                    sir = stack[stackpointer % div];

                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];

                    yi++;
                }
                yw += w;
            }

            // Same sliding window down each column, reading the row-pass results and writing into
            // pix.
            for (int x = 0; x < w; x++) {
                int rinsum = 0, ginsum = 0, binsum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0;
                int rsum = 0, gsum = 0, bsum = 0;

                // yp walks the offsets down the column; negative offsets clamp to row 0 through
                // max(0, yp).
                int yp = -radius * w;
                int currentY = 0;
                for (int i = -radius; i <= radius; i++) {
                    currentY = Math.max(0, yp) + x;
                    int[] tmp = stack[i + radius];
                    tmp[0] = r[currentY];
                    tmp[1] = g[currentY];
                    tmp[2] = b[currentY];
                    rbs = r1 - Math.abs(i);
                    rsum += r[currentY] * rbs;
                    gsum += g[currentY] * rbs;
                    bsum += b[currentY] * rbs;
                    if (i > 0) {
                        rinsum += tmp[0];
                        ginsum += tmp[1];
                        binsum += tmp[2];
                    } else {
                        routsum += tmp[0];
                        goutsum += tmp[1];
                        boutsum += tmp[2];
                    }
                    // yp advances only while i is below hm, so its largest value is hm*w and the
                    // sampled row stays inside the bitmap when the radius exceeds the height.
                    if (i < hm) {
                        yp += w;
                    }
                }
                yi = x;
                int stackpointer1 = radius;
                for (int y = 0; y < h; y++) {
                    // Preserve alpha channel
                    pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;

                    stackstart = stackpointer1 - radius + div;
                    sir = stack[stackstart % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x == 0) {
                        // vmin now holds the array offset of the row entering below, clamped to
                        // the last row; filled on column 0 and reused for the other columns.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }
                    int p = x + vmin[y];
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer1++;
                    stackpointer1 %= div;
                    sir = stack[stackpointer1];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi += w;
                }

            }


            // Writes into the mutable copy; the input bitmap is not changed.
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            return scaledBitmap;
        }


    }

    /**
     * Progress is a per-mille: position 30 of duration 120 gives 30/120*1000 = 250. Without a
     * known duration only the current time is shown.
     */
    private void updateTimeDisplay() {
        this.currentTimeView.setText(formatTime(playbackPosition));
        if (this.duration > 0) {
            this.totalTimeView.setText(formatTime(this.duration));
            this.seekBar.setProgress((int) ((((float) this.playbackPosition) / ((float) this.duration)) * 1000F));
        }
    }

    /**
     * Asks the pager's adapter for the item at the page now shown and casts it, so the adapter
     * must return PlayerPageFragment pages.
     */
    private PlayerPageFragment currentPageFragment() {
        int pos = viewPager.getCurrentItem();
        return ((PlayerPageFragment) viewPager.getAdapter().instantiateItem(viewPager, pos));
    }

    /**
     * Hides the navigation and status bars on API 21 and later; below that nothing changes.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    /**
     * Must run after onCreate has read the extras and built the controller, since it reads
     * comingFromPlaylist, songName, thumbnailUrl, currentPosition and playlistData and installs
     * listeners that use youtubePlayer.
     */
    private void initViews() {
        setContentView(R.layout.revamp_youtube_player_screen);
        shareButton = (ImageView) findViewById(R.id.img_share);
        viewPager = (ViewPager) findViewById(R.id.player_view_pager);
        viewPagerControls = (RelativeLayout) findViewById(R.id.view_pager_controlls);
        controllerView = (RelativeLayout) findViewById(R.id.controller_view);
        bufferingProgress = (ProgressBar) findViewById(R.id.player_buffer);
        fullScreenPlayerView = (RelativeLayout) findViewById(R.id.full_screen_player_view);
        favButton = (ImageView) findViewById(R.id.img_fav);
        favButton.setOnClickListener(favClickListener);
        controllerBottomRoot = (LinearLayout) findViewById(R.id.controller_bottom_root);
        totalTimeView = (TextView) findViewById(R.id.totaltime);
        currentTimeView = (TextView) findViewById(R.id.currenttime);
        seekBar = (ProgressBar) findViewById(android.R.id.progress);
        playPauseButton = (ImageButton) findViewById(R.id.pause);
        prevButton = (ImageButton) findViewById(R.id.prev);
        nextButton = (View) findViewById(R.id.next);
        screenHolder = (ImageView) findViewById(R.id.screen_holder);
        playlistVideosButton = (ImageView) findViewById(R.id.playlist_videos);
        bottomPaddingView = (RelativeLayout) findViewById(R.id.bottom_padding_view);
        seekbarBottom = (View) findViewById(R.id.seekbar_bottom);


        songNameView = (TextView) findViewById(R.id.yt_video_song_name);
        shuffleButton = (ImageButton) findViewById(R.id.shuffle);

        fullscreenButton = (ImageButton) findViewById(R.id.fullscreen);
        controllerView.setOnClickListener(this.controllerClickListener);
        playPauseButton.setOnClickListener(playPauseClickListener);
        nextButton.setOnClickListener(nextClickListener);
        prevButton.setOnClickListener(prevClickListener);
        shareButton.setOnClickListener(shareClickListener);

        // Favorite state is loaded and the button shown only for entries from a playlist;
        // otherwise the button is hidden.
        if (comingFromPlaylist) {
            loadFavoriteStates();
        } else {
            favButton.setVisibility(View.GONE);
        }

        playlistVideosButton.setOnClickListener(playlistClickListener);
        songNameView.setText(songName);
        bufferingProgress.setVisibility(View.VISIBLE);
        // When the intent gave a cover, the cover is read again from the playlist entry at
        // currentPosition, which needs playlistData; otherwise it is built from videoId.
        if (thumbnailUrl != null) {
            loadThumbnailFromItem();
        } else {
            loadThumbnailFromVideoId();
        }

        viewPager.setAdapter(new YoutubePagerAdapter(getSupportFragmentManager(),
                playlistData, thumbnailUrl, comingFromPlaylist));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection, programmatic ones included, detaches the player from the page
                // now current; state 1 in onPlayerStatus attaches it again in portrait.
                currentPageFragment().detachPlayer();
                // A swipe loads the new entry only for a valid index in a non-empty playlist. When
                // the guard is off, the else branch turns it back on, so one programmatic change
                // never blocks later swipes.
                if (pageChangeEnabled && position >= 0 && comingFromPlaylist && playlistData != null
                        && playlistData.getVideos().size() > 0 &&
                        position < playlistData.getVideos().size()) {
                    if (youtubePlayer != null) {
                        currentPosition = position;
                        videoId = playlistData.getVideos().get(currentPosition).o();
                        PlayerUrls.setVideoId(videoId);
                        youtubePlayer.loadDataWithBaseUrl("https://www.youtube.com/player_api",
                                PlayerUrls.getPlayerHtml(), "text/html", null, null);
                        songNameView.setText(playlistData.getVideos().get(currentPosition).p().p());
                        bufferingProgress.setVisibility(View.VISIBLE);
                        updateFavIcon();
                        loadThumbnailFromItem();
                        recordRecentPlay();
                    }
                } else {
                    pageChangeEnabled = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Programmatic page change below must not reload the video. setCurrentItem fires
        // onPageSelected, if at all, before it returns, so the flag is set again after it.
        pageChangeEnabled = false;
        viewPager.setCurrentItem(this.currentPosition);
        pageChangeEnabled = true;
        shuffleButton.setOnClickListener(shuffleClickListener);
        fullscreenButton.setOnClickListener(fullscreenClickListener);
        // 0..1000 matches the per-mille used by updateTimeDisplay and the seek listener.
        seekBar.setMax(1000);
        seekBar.setProgress(0);
        if (seekBar instanceof SeekBar) {
            ((SeekBar) seekBar).setOnSeekBarChangeListener(seekBarListener);
        }
    }

    /**
     * Hides only the bottom bar and clears the background, keeping the controller area so a tap
     * can bring the bar back.
     */
    private void hideControls() {
        controllerBottomRoot.setVisibility(View.INVISIBLE);
        controllerView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.transparent, null));
    }

    /**
     * Landscape gets a gradient over the video, portrait a solid background.
     */
    private void showControls() {
        controllerBottomRoot.setVisibility(View.VISIBLE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controllerView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.black_gradient, null));
        } else {
            controllerView.setBackgroundColor(getResources().getColor(R.color.yt_background_color));
        }
    }

    private void playNext() {
        if (AppPlayerState.playlistMode == 1) {
            youtubePlayer.sendCommand(PlaybackActions.nextVideo());
        } else if (!comingFromPlaylist) {
            es.dmoral.toasty.Toasty.info(this, "No next video", 0).show();
        } else if (playlistData != null && playlistData.getVideos().size() > 0) {

            // Next is allowed only before the last entry, with shuffle on or off: with 5 videos
            // the index can move up to 4, and at 4 the toast shows.
            if (currentPosition < playlistData.getVideos().size() - 1) {
                if (shuffle) {
                    currentPosition = randomIndex(playlistData.getVideos().size() - 1);
                } else {
                    currentPosition += 1;
                    if (currentPosition >= playlistData.getVideos().size()) {
                        currentPosition = 0;
                    }
                }
                if (youtubePlayer != null) {
                    pageChangeEnabled = false;
                    viewPager.setCurrentItem(currentPosition);
                    pageChangeEnabled = true;
                    videoId = playlistData.getVideos().get(currentPosition).o();
                    PlayerUrls.setVideoId(videoId);
                    youtubePlayer.loadDataWithBaseUrl("https://www.youtube.com/player_api",
                            PlayerUrls.getPlayerHtml(), "text/html", null, null);
                    songNameView.setText(playlistData.getVideos().get(currentPosition).p().p());
                    bufferingProgress.setVisibility(View.VISIBLE);
                    updateFavIcon();
                    loadThumbnailFromItem();
                    recordRecentPlay();
                }
            } else {
                es.dmoral.toasty.Toasty.info(this, "No next video", 0).show();
            }
        }
        // Set on every path, the toast ones included.
        playPauseButton.setImageResource(R.drawable.ic_new_pause);
    }

    // Random index between 0 and max
    private int randomIndex(int max) {
        // Math.random is in [0, 1), so the result runs from 0 to max inclusive: max 4 gives 0..4,
        // each about one time in five.
        return (int) (Math.random() * (max + 1));
    }

    /**
     * Pauses the player and shows the play icon when the screen turns off; isPlaying is not
     * changed here. Registered in onCreate and unregistered in onDestroy.
     */
    private void registerScreenOffReceiver() {
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                {
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        if (youtubePlayer != null && playPauseButton != null) {
                            youtubePlayer.sendCommand(PlaybackActions.pauseVideo());
                            playPauseButton.setImageResource(R.drawable.ic_play_video);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);
    }

    /**
     * Red for an entry set to true, white for false or missing.
     */
    private void updateFavIcon() {
        if (favoriteMap.containsKey(videoId) && favoriteMap.get(videoId)) {
            favButton.setImageResource(R.drawable.fav_icon_red);
        } else {
            favButton.setImageResource(R.drawable.fav_icon_white);
        }
    }

    /**
     * Shows the button and runs the list task on the thread pool with this activity as the
     * callback; results arrive in onFavVideosLoaded.
     */
    private void loadFavoriteStates() {
        favButton.setVisibility(View.VISIBLE);
        new YoutubeListTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onVideosUpdated() {

    }

    /**
     * Writes one favorite toggle: an existing row gets only the flag and its time, a new video is
     * inserted whole.
     */
    public void updateFavorite(YtubeVideoItem videoModel) {
        FavVideoDataBase dataBase = FavVideoDataBase.getInstance(NewYoutubePlayerScreen.this);
        boolean mVideoExist = dataBase.getVideoDao().isVideoExist(videoModel.videoId);
        if (mVideoExist) {
            dataBase.getVideoDao().updateFavorite(videoModel.videoId, videoModel.isFavorite, videoModel.favTimeStamp);
        } else {
            dataBase.getVideoDao().insert(videoModel);
        }
    }

    @Override
    public void onRecentVideosLoaded(List<YtubeVideoItem> favVideoList) {
    }

    /**
     * Serves assets through getResources, so both lookups give the same AssetManager.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public void onVideoSelected(int position, String videoId) {
    }

    /**
     * Marks each loaded id as favorite; ids missing from the list keep their entry. A null or
     * empty list changes nothing, not even the icon.
     */
    @Override
    public void onFavVideosLoaded(List<YtubeVideoItem> favVideoList) {
        if (favVideoList != null && favVideoList.size() > 0) {
            for (int i = 0; i < favVideoList.size(); i++) {
                favoriteMap.put(favVideoList.get(i).videoId, true);
            }
            updateFavIcon();
        }
    }

    /**
     * Called from the playlist sheet. An index past the end wraps to 0; the pager moves with its
     * listener guarded, the player is sent back to 0 and then given the new id. The sheet closes
     * at the end in every case.
     */
    @Override
    public void onPlaylistItemClick(int position) {
        this.currentPosition = position;
        if (playlistData != null && playlistData.getVideos().size() > 0) {
            if (this.currentPosition >= playlistData.getVideos().size()) {
                this.currentPosition = 0;
            }
            if (youtubePlayer != null) {
                pageChangeEnabled = false;
                viewPager.setCurrentItem(this.currentPosition);
                pageChangeEnabled = true;
                youtubePlayer.sendCommand(PlaybackActions.seekTo(0));
                videoId = playlistData.getVideos().get(this.currentPosition).o();
                PlayerUrls.setVideoId(videoId);
                youtubePlayer.loadDataWithBaseUrl("https://www.youtube.com/player_api",
                        PlayerUrls.getPlayerHtml(), "text/html", null, null);
            }
            // Title, cover and recent-play refresh run even without a player, as long as the title
            // view exists.
            if (songNameView != null) {
                songNameView.setText(playlistData.getVideos().get(this.currentPosition).p().p());
                bufferingProgress.setVisibility(View.VISIBLE);
                updateFavIcon();
                loadThumbnailFromItem();
                recordRecentPlay();
            }
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * On OutOfMemoryError a garbage collection is requested and the blur tried once more; a second
     * failure gives null, which setBlurredScreenImage then sets on screenHolder.
     */
    public Bitmap blurBitmapSafe(Bitmap bmp, float scale, int radius) {
        try {
            if (bmp == null) {
                return null;
            }
            return blurBitmap(bmp, scale, radius);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                if (bmp == null) {
                    return null;
                }
                return blurBitmap(bmp, scale, radius);
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }
    }

    /**
     * Called with the length reported by the player; it also asks the player for video info.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        if (youtubePlayer != null) {
            youtubePlayer.sendCommand(PlaybackActions.requestVideoInfo());
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back returns to portrait and shows the controls instead of leaving;
        // isFullScreen is cleared in onConfigurationChanged.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (controllerBottomRoot != null) {
                showControls();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the pager and moves the player into fullScreenPlayerView; while playing
        // the controls start hidden, while paused they stay over a gradient.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUi();
            this.isFullScreen = true;
            fullscreenButton.setImageResource(R.drawable.ic_exit_full_screen);
            bottomPaddingView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            viewPagerControls.setVisibility(View.GONE);
            fullScreenPlayerView.setVisibility(View.VISIBLE);
            attachPlayerView();
            seekbarBottom.setVisibility(View.GONE);
            if (isPlaying) {
                controlsVisible = false;
                hideControls();
            } else {
                controllerView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.black_gradient, null));
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the pager at currentPosition and puts the player back into the
            // current page, in its playing or paused form.
            seekbarBottom.setVisibility(View.VISIBLE);
            fullscreenButton.setImageResource(R.drawable.ic_fullscreen);
            bottomPaddingView.setVisibility(View.VISIBLE);
            isFullScreen = false;
            fullScreenPlayerView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(currentPosition);
            viewPagerControls.setVisibility(View.VISIBLE);
            controllerBottomRoot.setVisibility(View.VISIBLE);
            PlayerPageFragment playerPageFragment = currentPageFragment();
            if (isPlaying) {
                playerPageFragment.attachPlayer();
            } else {
                playerPageFragment.attachPausedPlayer();
            }
            controllerView.setBackgroundColor(getResources().getColor(R.color.yt_background_color));
        }
    }

    /**
     * Order matters: extras and playlistData first, then the controller with initialize, then
     * initViews, then the first load, since each later step reads what the earlier ones set.
     */
    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hideSystemUi();
        currentPosition = getIntent().getIntExtra("POSITION", 0);
        comingFromPlaylist = getIntent().getBooleanExtra("COMING_FROM_PLAYLIST", false);
        getIntent().getBooleanExtra("COMING_FROM_WEBVIEW", false);
        songName = getIntent().getStringExtra("SONG_NAME");
        thumbnailUrl = getIntent().getStringExtra(THUMBNAIL_URL);
        videoId = getIntent().getStringExtra("VID_ID");
        // Only an explicit extra changes the default false.
        if (getIntent().hasExtra(COMING_FROM_HISTORY)){
            comingFromHistory = getIntent().getBooleanExtra(COMING_FROM_HISTORY, false);
        }
        playlistData = VideoDataHolder.getData();
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        youtubePlayer = new YoutubePlayerController(this, this);
        youtubePlayer.initialize();
        initViews();
        // The id is set on PlayerUrls before getPlayerHtml is read, the same order used at each
        // later load.
        PlayerUrls.setVideoId(videoId);
        youtubePlayer.loadDataWithBaseUrl("https://www.youtube.com/player_api", PlayerUrls.getPlayerHtml(), "text/html", null, null);
        registerScreenOffReceiver();
    }

    /**
     * Releases the player and unregisters the screen-off receiver registered in onCreate.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (youtubePlayer != null) {
            Log.d("PlayerStatus", "onDestroy");
            youtubePlayer.release();
        }
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controls are shown again each time the screen returns to the foreground, once the views
        // exist.
        if (controllerBottomRoot != null) {
            showControls();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses whenever the activity leaves view and marks playback stopped, so the next tap on
        // play/pause sends play.
        if (youtubePlayer != null) {
            youtubePlayer.sendCommand(PlaybackActions.pauseVideo());
            playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_white);
            this.isPlaying = false;
        }
    }

    /**
     * Picks the long format from one hour up. The five arguments are hours, total minutes, minutes
     * within the hour, total seconds and seconds within the minute, and each format string picks
     * the ones it needs; 3725 gives 1, 62, 2, 3725, 5.
     */
    public String formatTime(long seconds) {
        String format = getString(seconds < 3600 ? R.string.durationformatshort : R.string.durationformatlong);
        timeBuilder.setLength(0);
        timeArgs[0] = seconds / 3600L;
        timeArgs[1] = seconds / 60L;
        timeArgs[2] = (seconds / 60L) % 60L;
        timeArgs[3] = seconds;
        timeArgs[4] = seconds % 60L;
        return timeFormatter.format(format, timeArgs).toString();
    }

    /**
     * One step of a polling loop: each reported position updates the display and, while playing
     * and not seeking, asks the player for the current time again. State 1 in onPlayerStatus
     * starts the loop.
     */
    public void setPlaybackPosition(int p) {
        this.playbackPosition = p;
        updateTimeDisplay();
        if (youtubePlayer != null && this.isPlaying && !this.isSeeking) {
            youtubePlayer.sendCommand(PlaybackActions.requestCurrentTime());
        }
    }

    public void onPlayerStatus(int state) {
        // State -1 gets a start command.
        if (state == -1) {
            if (youtubePlayer != null) {
                youtubePlayer.sendCommand(PlaybackActions.startVideo());
            }
        }
        // State 3 clears isPlaying, which also stops current-time polling until state 1 comes.
        if (state == 3) {
            isPlaying = false;
            Log.d("PlayerStatus", "Buffering");
            bufferingProgress.setVisibility(View.VISIBLE);
        }
        // State 1 ends a seek, hides the spinner, asks for the duration, moves the player into the
        // page in portrait or the full-screen container in landscape, and restarts polling.
        if (state == 1) {
            Log.d("PlayerStatus", "Playing");
            this.isSeeking = false;
            bufferingProgress.setVisibility(View.INVISIBLE);
            this.isPlaying = true;
            if (this.youtubePlayer != null) {
                this.youtubePlayer.sendCommand(PlaybackActions.requestDuration());
            }
            playPauseButton.setImageResource(R.drawable.ic_new_pause);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                currentPageFragment().attachPlayer();
            } else {
                attachPlayerView();
            }
            if (this.youtubePlayer != null) {
                this.youtubePlayer.sendCommand(PlaybackActions.requestCurrentTime());
            }
        } else if (state == 2) {
            // State 2 clears isPlaying, shows the play icon and, in portrait, detaches the player
            // from the page.
            this.isPlaying = false;
            bufferingProgress.setVisibility(View.INVISIBLE);
            playPauseButton.setImageResource(R.drawable.ic_play_video);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                currentPageFragment().detachPlayer();
            }
        } else if (state == 0) {
            // In playlist mode 1 the player is told to go to its next video. Otherwise the
            // position is reset and a non-empty playlist loads the next or a random entry,
            // wrapping from the last to 0, so 5 videos at index 4 go to 0.
            bufferingProgress.setVisibility(View.INVISIBLE);
            if (AppPlayerState.playlistMode == 1) {
                if (youtubePlayer != null) {
                    youtubePlayer.sendCommand(PlaybackActions.nextVideo());
                }
            } else {
                if (youtubePlayer != null) {
                    youtubePlayer.sendCommand(PlaybackActions.seekTo(0));
                }
                if (comingFromPlaylist) {
                    if (playlistData != null && playlistData.getVideos().size() > 0) {
                        if (shuffle) {
                            currentPosition = randomIndex(playlistData.getVideos().size() - 1);
                        } else {
                            currentPosition += 1;
                            if (currentPosition >= playlistData.getVideos().size()) {
                                currentPosition = 0;
                            }
                        }
                        if (youtubePlayer != null) {
                            pageChangeEnabled = false;
                            viewPager.setCurrentItem(currentPosition);
                            pageChangeEnabled = true;
                            videoId = playlistData.getVideos().get(currentPosition).o();
                            PlayerUrls.setVideoId(videoId);
                            youtubePlayer.loadDataWithBaseUrl("https://www.youtube.com/player_api",
                                    PlayerUrls.getPlayerHtml(), "text/html", null, null);
                            songNameView.setText(playlistData.getVideos().get(currentPosition).p().p());
                            bufferingProgress.setVisibility(View.VISIBLE);
                            updateFavIcon();
                            loadThumbnailFromItem();
                            recordRecentPlay();
                        }
                        // Returning skips the replay below, which runs only when no playlist entry
                        // was loaded.
                        return;
                    }
                }
                // Replay the current video
                youtubePlayer.loadDataWithBaseUrl("https://www.youtube.com/player_api", PlayerUrls.getPlayerHtml(), "text/html", null, null);
            }
        }
    }
}
