/*
 * Shows a song list in a RecyclerView with a header row at adapter position 0 and song rows, plus
 * native or in-app ad rows at positions set by AD_DISPLAY_FREQUENCY; toAdjustedPosition and
 * getItemPositionForScrolling convert between adapter and list positions. Each bind pass stores
 * the bound list in songs, and the click handlers, bottom sheet actions and selection helpers then
 * read songs by data position. The per-row menu opens a bottom sheet whose actions either call
 * MusicUtils directly or start other activities with request codes the host handles. Selection is
 * kept in selectedItems (positions from the host) and mirrored into selectedIds and selectedSongs.
 * Header layout follows the flags selectionMode, actionMode, hidden and hideSelectMenu, which are
 * read when holders are built and again on each bind.
 */
package com.ixrovel.adapter;

import Edit.EditActivity;
import Edit.ImageSongListDataHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.CharArrayBuffer;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixrovel.CoroutineThread;
import com.ixrovel.activity.AddSongPlaylistActivity;
import com.ixrovel.intrface.PlayStatusListener;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.intrface.RecyclerItemMenuListener;
import com.ixrovel.intrface.SuggestedListener;
import com.ixrovel.model.CommonMediaHeader;
import com.ixrovel.music.DeleteItems;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.PlayAllActivity;
import com.ixrovel.music.callbacklisteners.PlayTrackListener;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.LongPressListener;
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.RoundRectCornerImageView;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import imagedb.ImageModal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.id3.ID3v22Tag;

import query.QueryType;

/**
 * Extends CursorRecyclerAdapter, from which mContext, AD_DISPLAY_FREQUENCY, the ad flags,
 * swapCursor and getListCount come. It implements PlayStatusListener so a successful play-all can
 * open the play-all screen.
 */
public class TrackAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> implements PlayStatusListener {

    /**
     * Gets taps on song rows and the bottom sheet Play action, always as a data position (an index
     * into songs), never as an adapter position.
     */
    public RecyclerItemClickListener itemClickListener;
    /**
     * When true, song rows show the favourite heart for ids found in favouriteIds; when false the
     * heart's visibility is left as inflated.
     */
    public Boolean showItemCheck;
    public final RequestOptions glideOptions;
    public View addMoreView, removeView;
    /**
     * Playlist shown by this list. It is passed to the remove-from-playlist calls, and values
     * above 1 reveal the Remove action in the bottom sheet.
     */
    public long playlistId;
    /**
     * When non-null, position 0 binds as the detail header (view type 0) instead of the all-songs
     * header (view type 3).
     */
    public CommonMediaHeader headerData;
    /**
     * Must be zero or more for any row to show the favourite heart.
     */
    public int selectedPosition;
    /**
     * Raw list of favourite song ids, filled by loadFavourites and edited by the favourite
     * actions. Because it is raw, callers pass a boxed Long so that contains and remove compare by
     * value and remove(Object) runs, not remove(int index).
     */
    public ArrayList favouriteIds;
    public QueryType queryType;
    public Activity activity;
    public boolean playlistMode;
    public LongPressListener longPressListener;
    public RecyclerItemMenuListener menuListener;
    public boolean showUnmixBadge = true;
    public boolean hideAddButtons = false;
    public boolean selectionMode = false;
    public boolean hideSelectMenu = false;
    /**
     * Hides the all-songs header entirely and turns off long-press on rows. It is read when
     * holders are created, so it must be set before the list first inflates.
     */
    public boolean hidden = false;
    /**
     * Id of the song whose menu was opened last. The menu button stores it after showBottomSheet
     * returns, and the delete and ringtone actions read it later when their buttons are tapped.
     */
    public long lastSongId = 0;
    /**
     * Map from audio id to ImageModal. A non-null image URI there overrides the album art for that
     * song in loadAlbumArt.
     */
    public HashMap imageModalMap;
    public SongsPlayAllClickListner songsPlayAllListener;
    /**
     * Row backgrounds for selected and unselected songs. They are resolved once in the constructor
     * from the night and gradient theme settings.
     */
    public Drawable selectedBackground, unselectedBackground;
    public AddMoreClickListener addMoreListener;
    public RecentlyPlayedViewAllClickListner recentlyPlayedListener;
    public MusicUtils.UpdatePlaylistListener playlistUpdateListener;
    public NotifyPlaylistData playlistNotifier;
    public final PlayTrackListener playTrackListener;
    @Nullable
    public List<MusicSongsList> songs = null;
    /**
     * Values above 3 pick the playlist-style detail header layout for playlist queries; the
     * default of 6 does so.
     */
    public int headerStyle = 6;
    public String currentTitle;
    public String allSongsTitle = "";
    /**
     * Reused for every row's artist text so binding does not allocate a builder per row; it is
     * emptied at the start of each use.
     */
    public final StringBuilder artistBuilder = new StringBuilder();
    public CheckBox selectAllCheckBox;
    /**
     * Position-to-checked map supplied by the host. selectedIds is rebuilt from it in
     * setSelection, and confirmRemoveSongs reads it directly.
     */
    public SparseBooleanArray selectedItems;
    /**
     * Ids of checked songs. Row highlight and the select-all state are computed from ids rather
     * than positions, so a highlight stays with its song when the list changes order.
     */
    public List<Long> selectedIds = new ArrayList<>();
    public List<MusicSongsList> selectedSongs = new ArrayList<>();
    public boolean showSelectedCheckBoxes = false;
    public boolean actionMode = false;
    public SuggestedListener suggestedListener;
    public Boolean premiumFlag = true;
    public Boolean adFlag = false;
    public OnSelectAllListener selectAllListener;
    /**
     * The one bottom sheet currently or last shown. dialogDismiss closes it, and the trim and edit
     * paths read its context, so those actions expect the sheet to have been opened first.
     */
    public BottomSheetDialog bottomSheet = null;
    /**
     * Cached result of updateSelectAllState, bound into the header's select-all checkbox.
     */
    public boolean allSelected = false;
    /**
     * Stores the listeners and theme backgrounds. activity must be assigned before
     * getSelectedItemBg and getUnSelectedItemBg run, because both read it.
     */
    public TrackAdapter(PlayTrackListener onSongSelectedListener, RecyclerItemClickListener longPressItemClickListener, Activity activity, List<Object> cursor, RecyclerItemMenuListener moreMenuListener, LongPressListener longPressListener, QueryType queryType, boolean isPlaylistMode, NotifyPlaylistData playlistNotifier, Boolean showItemCheck) {
        super(true, cursor, activity, false);
        Log.d("hii_adapter", "TrackAdapter: 1");
        itemClickListener = longPressItemClickListener;
        this.queryType = queryType;
        this.menuListener = moreMenuListener;
        playTrackListener = onSongSelectedListener;
        this.activity = activity;
        // Text used for the all-songs menu label in selection mode.
        this.allSongsTitle = activity.getString(com.ixrovel.themelib.R.string.all__songs);

        // Shared Glide options: the music placeholder shows while loading and on error, and Glide
        // picks the disk cache strategy.
        glideOptions = new RequestOptions()
                .placeholder(com.ixrovel.themelib.R.drawable.music_place_holder)
                .error(com.ixrovel.themelib.R.drawable.music_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        this.longPressListener = longPressListener;
        // Runs after activity is set above, since the theme checks need a context.
        getSelectedItemBg();
        getUnSelectedItemBg();
        this.playlistMode = isPlaylistMode;
        this.playlistNotifier = playlistNotifier;
        this.showItemCheck = showItemCheck;
    }

    /**
     * Same as the first constructor, but it also stores suggestedListener and premiumFlag. The
     * first constructor leaves these at null and true.
     */
    public TrackAdapter(PlayTrackListener onSongSelectedListener, RecyclerItemClickListener longPressItemClickListener, Activity activity, List<Object> cursor, RecyclerItemMenuListener moreMenuListener, LongPressListener longPressListener, QueryType queryType, boolean isPlaylistMode, NotifyPlaylistData playlistNotifierData, Boolean showItemCheck, SuggestedListener suggestedListener, Boolean premiumFlag) {
        super(true, cursor, activity, false);
        Log.d("hii_adapter", "TrackAdapter: 2");
        itemClickListener = longPressItemClickListener;
        this.queryType = queryType;
        this.menuListener = moreMenuListener;
        playTrackListener = onSongSelectedListener;
        this.activity = activity;
        this.allSongsTitle = activity.getString(com.ixrovel.themelib.R.string.all__songs);
        glideOptions = new RequestOptions()
                .placeholder(com.ixrovel.themelib.R.drawable.music_place_holder)
                .error(com.ixrovel.themelib.R.drawable.music_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        this.longPressListener = longPressListener;
        getSelectedItemBg();
        getUnSelectedItemBg();
        this.playlistMode = isPlaylistMode;
        this.playlistNotifier = playlistNotifierData;
        this.showItemCheck = showItemCheck;
        this.premiumFlag = premiumFlag;
        this.suggestedListener = suggestedListener;
    }

    /**
     * In day mode the background is transparent, or a gradient border when gradient mode is on. In
     * night mode it is the bordered drawable.
     */
    private void getSelectedItemBg() {
        if (!ThemeUtils.checkNightMode(activity)) {
            selectedBackground = activity.getResources().getDrawable(com.ixrovel.R.drawable.transparent);
            if (ThemeUtils.checkGradientMode(activity)) {
                selectedBackground = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
            }
        } else {
            selectedBackground = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_g);
        }
    }

    /**
     * In day mode the background is transparent in both branches. In night mode it is the same
     * bordered drawable used for selected rows, so there selected and unselected rows share one
     * background and only the checkbox tells them apart.
     */
    private void getUnSelectedItemBg() {
        if (!ThemeUtils.checkNightMode(activity)) {
            unselectedBackground = activity.getResources().getDrawable(com.ixrovel.R.drawable.transparent);
            if (ThemeUtils.checkGradientMode(activity)) {
                unselectedBackground = activity.getResources().getDrawable(com.ixrovel.R.drawable.transparent);
            }
        } else {
            unselectedBackground = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_g);
        }
    }

    // Returns 0 if the installed app is newer than inputVersion, 1 if it is not, 2 if it is not installed
    private int checkAppVersion(String packageName, PackageManager packageManager, int inputVersion) {

        try {
            // Flag 0 asks for no extra package data; only versionCode is read. Example with
            // inputVersion 7: installed version 8 gives 0, version 7 or lower gives 1, and a
            // missing package throws NameNotFoundException and gives 2.
            PackageInfo info = packageManager.getPackageInfo(String.valueOf(packageName), 0);
            int version = info.versionCode;
            if (version > inputVersion) {
                return 0;
            } else if (version <= inputVersion) {
                return 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return 2;
    }

    /**
     * Sets the checkbox to the given state; the bind code calls it for both selected and
     * unselected rows so recycled rows don't keep an old tick.
     */
    private void setCheckItem(boolean selectedPos, CheckBox cb) {
        if (selectedPos) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
    }

    /**
     * A share failure is logged with the file path and shown in a long toast that includes the
     * exception text.
     */
    private void shareTrack(String path) {
        try {
            AppUtils.shareSong(activity, path);
        } catch (Exception e) {
            Crashlytics.logException(new Throwable(" Issue in share - " + path, e));
            Toast.makeText(activity, "Error ! sending failed " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Without the write-settings permission, it tells menuListener (code 2, with lastSongId) and
     * asks MusicUtils to request that permission, then returns false. Otherwise it sets lastSongId
     * as ringtone and returns true.
     */
    private boolean setAsRingtone(Activity activity) {

        if (!Settings.System.canWrite(activity)) {
            menuListener.onMenuItemClickListener(lastSongId, 2);
            MusicUtils.requestWriteSettings(activity);
        } else {
            MusicUtils.setRingtone(activity, lastSongId);
            return true;
        }
        return false;
    }
    /**
     * Does nothing when no sheet was ever created or it is already hidden, so every action can
     * call it at the end.
     */
    private void dialogDismiss() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Builds a playlist row model from the song, gives it to playlistNotifier so the host has the
     * song, then opens the playlist picker with request code 1 and the title under NAME. Errors
     * are logged. The sheet is closed even for a null song.
     */
    public final void addToPlaylist(MusicSongsList song) {
        if (song != null) {
            try {
                currentTitle = song.getTitle();

                long id = (song.getId());
                long albumId = (song.getAlbumId());
                String artist = (song.getArtist());
                String data = (song.getFilePath());
                String unknown = "Unknown";
                // Both a null artist and the media store's "<unknown>" marker are stored as
                // "Unknown".
                if (artist == null || artist.equals("<unknown>")) {
                    artist = (unknown);
                }

                MediaPlaylistDbModelMigrated planList = new MediaPlaylistDbModelMigrated(id, albumId, artist, currentTitle, data, "");
                if (playlistNotifier != null) {
                    playlistNotifier.updateplaylist(planList);
                }
                Intent intent = new Intent(activity, AddToPlayListActivity.class);
                intent.putExtra("NAME", currentTitle);
                activity.startActivityForResult(intent, 1);
            } catch (Exception e) {
                Crashlytics.logException(new Throwable("Add action fatal issue", e));
            }
        }
        dialogDismiss();
    }

    /**
     * Wraps the one song in a list because MusicUtils.addToQueue takes a list, then closes the
     * sheet.
     */
    public final void addToQueue(MusicSongsList currentSong,int pos) {
        List<MusicSongsList> songsList = new ArrayList<>();
        songsList.add(currentSong);
        MusicUtils.addToQueue(activity, songsList);
        dialogDismiss();
    }

    /**
     * Works only in selection mode with a list. An empty list forces allSelected to false and
     * always rebinds. Otherwise allSelected is true only when every song id is in selectedIds, and
     * the adapter rebinds only if that value changed. Example: songs with ids 5 and 7 and
     * selectedIds [7, 5, 9] give true; selectedIds [5] gives false.
     */
    public void updateSelectAllState() {
        if (selectionMode && songs!=null){
            if (songs.isEmpty()){
                allSelected = false;
                notifyDataSetChanged();
                return;
            }
            // Stops at the first song whose id is missing from selectedIds, so one unchecked song
            // is enough to clear select-all.
            for (int i = 0; i < songs.size(); i++) {
                MusicSongsList currentSong = songs.get(i);
                if (!selectedIds.contains(currentSong.getId())) {
                    if (allSelected) {
                        allSelected = false;
                        notifyDataSetChanged();
                    }
                    return;
                }
            }
            if (!allSelected) {
                allSelected = true;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Queues the single song right after the current one through MusicUtils.playNext, then closes
     * the sheet.
     */
    public final void playNext(MusicSongsList currentSong) {
        List<MusicSongsList> songsList = new ArrayList<>();
        songsList.add(currentSong);
        MusicUtils.playNext(mContext, songsList);
        dialogDismiss();
    }

    /**
     * Acts as a toggle: if a sheet is already showing, the call only dismisses it. Otherwise it
     * builds a new sheet and wires each action to this song. position is the data index used by
     * Play, Remove and the ringtone fallback; clickedPosition is the adapter position redrawn
     * after a favourite toggle.
     */
    public final void showBottomSheet(MusicSongsList song, int position, int clickedPosition) {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        } else {
            View sheetView = activity.getLayoutInflater().inflate(com.ixrovel.themelib.R.layout.track_bottom_sheet_music, null);
            bottomSheet = new BottomSheetDialog(activity, com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
            bottomSheet.setContentView(sheetView);
            bottomSheet.show();
            // Set after show(); tapping outside the sheet closes it.
            bottomSheet.setCanceledOnTouchOutside(true);
            View addToList = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_addtolist);
            View share = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_share);
            View addtoQue = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_addtoque);
            View play = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_play);
            View setRingtone = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_ringtone);
            TextView defaultTitle = bottomSheet.findViewById(com.ixrovel.themelib.R.id.song_name);
            View delete = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_delete);
            View trim = bottomSheet.findViewById(com.ixrovel.themelib.R.id.trim);
            View edit = bottomSheet.findViewById(com.ixrovel.themelib.R.id.edit);
            View remove = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_remove);
            View playNext = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_play_next);

            View favourite = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_favourites);
            TextView tv_fav_remove_fav = bottomSheet.findViewById(com.ixrovel.themelib.R.id.fav_remove_fav);
            // The label follows whether the song is already a favourite. If the lookup throws, the
            // text from the layout stays.
            try {
                if (favouriteIds != null && favouriteIds.contains(song.getId())) {
                    tv_fav_remove_fav.setText(mContext.getString(com.ixrovel.themelib.R.string.remove_from_favourite));
                } else {
                    tv_fav_remove_fav.setText(mContext.getString(com.ixrovel.themelib.R.string.add_to_favourite));
                }
            }catch (Exception ignored){

            }

            // Remove is revealed only for playlists whose id is above 1; otherwise it keeps its
            // layout visibility.
            if (playlistId > 1) {
                remove.setVisibility(View.VISIBLE);
            }
            defaultTitle.setText(song.getTitle());
            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (song!=null){
                        try {
                            currentTitle = song.getTitle();
                            // Kept boxed so the raw favouriteIds list compares by value and
                            // remove(Object) is chosen instead of remove(int index).
                            Long id = (song.getId());
                            long albumId = (song.getAlbumId());
                            String artist = (song.getArtist());
                            String data = (song.getFilePath());

                            String unknown = "Unknown";
                            if (artist == null || artist.equals("<unknown>")) {
                                artist = (unknown);
                            }

                            // Created on first use, so a toggle works before loadFavourites has
                            // filled the list.
                            if (favouriteIds == null) {
                                favouriteIds = new ArrayList();
                            }
                            // The in-memory list is toggled and the row redrawn first, so the
                            // heart updates at once; then the change is saved through
                            // MusicUtils.toggleFavourite.
                            if (favouriteIds.contains(id)) {
                                favouriteIds.remove(id);
                            } else {
                                favouriteIds.add(id);
                            }
                            notifyItemChanged(clickedPosition);
                            // The last argument is a fixed favourites playlist key string;
                            // addToPlaylist builds the same model without it.
                            MediaPlaylistDbModelMigrated planList = new MediaPlaylistDbModelMigrated(id, albumId, artist, currentTitle, data, "00_com.ixrovel.music.favorite.playlist_98_97");
                            MusicUtils.toggleFavourite(mContext, planList, true);
                            if (playlistUpdateListener != null) {
                                playlistUpdateListener.onPlaylistUpdated();
                            }
                            // If the playback service is playing favourites, it is sent the
                            // cmdfav_refresh action so it picks up the changed membership.
                            MediaPlaybackServiceMusic mediaPlaybackService = MusicUtils.service;
                            if (mediaPlaybackService != null && mediaPlaybackService.playingFavourites) {
                                Intent mIntent = new Intent(mContext, MediaPlaybackServiceMusic.class);
                                mIntent.setAction("cmdfav_refresh");
                                mContext.startService(mIntent);
                            }
                        }
                        catch (Exception e)
                        {
                            Crashlytics.logException(new Throwable("Add action fatal issue", e));
                        }
                        dialogDismiss();
                    }
                }
            });
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (song != null) {
                        // Play goes through itemClickListener with the data position, the same
                        // path as tapping the row itself.
                        itemClickListener.onItemClickListener(position);
                    }
                    dialogDismiss();
                }
            });
            trim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // trimAudio closes the sheet itself, and only on the branch that starts the
                    // external app.
                    trimAudio(song);
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editSong(song);
                }
            });
            addToList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToPlaylist(song);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTrack(song.getFilePath());
                }
            });
            addtoQue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToQueue(song,clickedPosition);
                }
            });
            playNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playNext(song);
                }
            });
            setRingtone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtoneSong(song, position);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteSong already dismisses the sheet; this second call does nothing when
                    // the sheet is already closed.
                    deleteSong(song);
                    dialogDismiss();
                }
            });
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFromPlaylist(song, position);
                    dialogDismiss();
                }
            });
        }
    }

    /**
     * Stores the song id in lastSongId. If reading it throws, the data position is used as the id
     * value instead. A null song keeps the previous lastSongId.
     */
    public final void setRingtoneSong(MusicSongsList song, int position) {
        if (song != null) {
            try {
                lastSongId = (song.getId());
            } catch (Exception ignored) {
                lastSongId = position;
            }
        }
        setAsRingtone(activity);
        dialogDismiss();
    }

    /**
     * Opens DeleteItems with request code 908. It passes a one-element id array, a description
     * formatted with the title, and the count. The id comes from lastSongId, which the row's menu
     * button stored when the sheet was opened, not from the song argument.
     */
    public final void deleteSong(MusicSongsList song) {
        try {
            if (song == null) {
                Crashlytics.logException(new Throwable("list is null"));
                return;
            }
            currentTitle = song.getTitle();
            // The element is lastSongId narrowed to int before it is widened back into the long
            // array.
            long[] list = {(int) lastSongId};
            int len = list.length;
            Bundle b = new Bundle();
            String descFormat;
            // Chooses the message by whether the primary external storage is removable.
            if (Environment.isExternalStorageRemovable()) {
                descFormat = activity.getString(com.ixrovel.themelib.R.string.delete_song_desc);
            } else {
                descFormat = activity.getString(com.ixrovel.themelib.R.string.delete_song_desc_nosdcard);
            }
            String desc = String.format(descFormat, currentTitle);
            b.putString("description", desc);
            b.putLongArray("items", list);
            b.putInt("cur_len", len);
            Intent intent = new Intent();
            intent.setClass(activity, DeleteItems.class);
            intent.putExtras(b);
            activity.startActivityForResult(intent, 908);
        } catch (Exception ignored) {
            Toasty.warning(activity, "Error in file deletion.", Toast.LENGTH_SHORT).show();
        }
        dialogDismiss();
    }

    /**
     * doInBackground tries to read the file's tag with jaudiotagger. An Exception there posts a
     * RoundedCornerAlertBox and sets failed on the UI thread. When failed is still false,
     * onPostExecute opens EditActivity with request code 300 and passes the song's album id, audio
     * id, path, title, album and artist.
     */
    public final void editSong(MusicSongsList song) {
        new CoroutineThread() {

            private Boolean failed = false;
            private String filePath = null;
            private String title = null;

            @Override
            public void doInBackground() {
                try {
                    if (song != null) {
                        filePath = song.getFilePath();
                        File track = new File(filePath);
                        String title = song.getTitle();
                        // Reading throws for missing, unreadable or unsupported files, which is
                        // the case that shows the alert. An Error thrown here is caught further
                        // down without setting failed.
                        Tag tag = AudioFileIO.read(track).getTag();
                        if (tag == null) {
                            // A file with no tag gets a new empty ID3v2.2 tag so setField has
                            // something to write into.
                            tag = new ID3v22Tag();
                        }
                        tag.setField(FieldKey.TITLE, title);
                    }
                } catch (Exception ignored) {
                    // The dialog and the failed flag are set inside runOnUiThread because views
                    // can only be touched on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failed = true;
                            new RoundedCornerAlertBox(bottomSheet.getContext()).show();
                            dialogDismiss();
                        }
                    });

                } catch (Error ignored) {
                }
            }

            @Override
            public void onPostExecute() {
                if (!failed) {
                    String title = song.getTitle();
                    long albumId = song.getAlbumId();
                    long audioId = song.getId();
                    String filPath = song.getFilePath();
                    Intent intent = new Intent(activity, EditActivity.class);
                    intent.putExtra("ALBUMID", albumId);
                    intent.putExtra("FROM", "TRACK_FRAGMENT");
                    intent.putExtra("AUDIOID", audioId);
                    intent.putExtra("FILEPATH", filPath);
                    intent.putExtra("EDITTITLE", title);
                    intent.putExtra("EDITALBUM", song.getAlbum());
                    intent.putExtra("EDITARTIST", song.getArtist());
                    activity.startActivityForResult(intent, 300);
                    dialogDismiss();
                }
            }
        }.execute();
    }

    /**
     * Converts an adapter position into an index in songs: it takes the ad-adjusted position and
     * subtracts one for the header row at position 0. Without ads, adapter position 5 gives list
     * index 4. The header row is counted in both branches.
     */
    private final int toDataPosition(int i) {
        if (headerData != null) {
            return toAdjustedPosition(i) - 1;
        } else {
            return toAdjustedPosition(i) - 1;
        }
    }

    // Maps an adapter position to a list position, skipping the ad slots
    public int toAdjustedPosition(int pos) {
        // This branch applies when a native ad is loaded and the list has songs. posAd counts the
        // ad slots before pos. With AD_DISPLAY_FREQUENCY of 10 as an example, pos 23 gives posAd 2
        // and remainder 3, so the result is 23 - 2 - 1 = 20; pos 21 has remainder 1 and gives 21 -
        // 2 = 19.
        if (!disableAdFragment && addLoaded && songs != null && songs.size() > 0 && showBothAds) {
            int posAd = pos / AD_DISPLAY_FREQUENCY;
            // Remainders 0 and 1 come before this block's ad slot, so one fewer slot is subtracted
            // for them.
            if (pos % AD_DISPLAY_FREQUENCY == 0 || pos % AD_DISPLAY_FREQUENCY == 1) {
                int newPos = pos - posAd;
                // Results are clamped at 0.
                if (newPos >= 0) {
                    return newPos;
                } else return 0;
            } else {
                int newPos = pos - posAd - 1;
                if (newPos >= 0) {
                    return newPos;
                } else return 0;
            }
        } else if (!disableAdFragment && !addLoaded && appInfoData != null && showBothAds && songs != null && songs.size() > 0) {
            // Same arithmetic for the case with no loaded native ad but in-app ad data available
            // in appInfoData.
            int posAd = pos / AD_DISPLAY_FREQUENCY;
            if (pos % AD_DISPLAY_FREQUENCY == 0 || pos % AD_DISPLAY_FREQUENCY == 1) {
                int newPos = pos - posAd;
                if (newPos >= 0) { return newPos; }
                else return 0;
            } else {
                int newPos = pos - posAd - 1;
                if (newPos >= 0){
                    return newPos;
                }
                else return 0;
            }
        } else {
            // Without ad slots, adapter and list positions match before the header offset.
            return pos;
        }
    }

    /**
     * Adds one row for the header at position 0; the count is the same whether or not headerData
     * is set.
     */
    @Override
    public int getItemCount() {
        if (headerData != null) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount() + 1;
        }
    }

    // Maps a list position to an adapter position, counting the ad slots
    public int getItemPositionForScrolling(int i) {
        // Inverse of toAdjustedPosition for the same two ad cases. With AD_DISPLAY_FREQUENCY of 10
        // as an example, list index 20 gives posAd 2 and remainder 0, so the result is 22; index
        // 23 gives 23 + 2 - 1 = 24.
        if (!disableAdFragment && addLoaded && songs != null && songs.size() > 0 && showBothAds) {
            int posAd = i / AD_DISPLAY_FREQUENCY;
            if (i % AD_DISPLAY_FREQUENCY == 0 || i % AD_DISPLAY_FREQUENCY == 1) {
                int newPos = i + posAd;
                if (newPos >= 0) {
                    return newPos;
                } else return 0;
            } else {
                int newPos = i + posAd - 1;
                if (newPos >= 0) {
                    return newPos;
                } else return 0;
            }
        } else if (!disableAdFragment && !addLoaded && appInfoData != null && showBothAds && songs != null && songs.size() > 0) {
            int posAd = i / AD_DISPLAY_FREQUENCY;
            if (i % AD_DISPLAY_FREQUENCY == 0 || i % AD_DISPLAY_FREQUENCY == 1) {
                int newPos = i + posAd;
                if (newPos >= 0) {
                    return newPos;
                } else return 0;
            } else {
                int newPos = i + posAd - 1;
                if (newPos >= 0){
                    return newPos;
                }
                else return 0;
            }
        } else {
            return i;
        }
    }

    // View types: 0 detail header, 1 song, 2 native ad, 3 all tracks header, 4 home ad
    @Override
    public int getItemViewType(int position) {
        // pos is the remainder that marks an ad slot: 2 once a list has been bound, 1 before. With
        // a frequency of 10 as an example, adapter positions 2, 12, 22 are ad candidates after the
        // first bind.
        if (headerData != null) {
            int pos = 1;
            if (songs != null) {
                pos = 2;
            }

            // Position 0 is always a header: type 0 here for the detail header, type 3 in the else
            // branch for the all-songs header.
            if (position == 0) {
                Log.d("header_test", "0" + "TYPE_HEADER");
                return 0;
            } else if (position % AD_DISPLAY_FREQUENCY == pos) {
                // An ad slot becomes a native ad (2) when one is loaded, an in-app ad (4) when
                // appInfoData exists, and an ordinary song row otherwise.
                if (!disableAdFragment && addLoaded && songs != null && songs.size() > 0) {
                    Log.d("header_test", ("AD_TYPE " + position));
                    return 2;
                } else if (!disableAdFragment && appInfoData != null && songs != null && songs.size() > 0) {
                    Log.d("header_test", ("HOME_AD_TYPE " + position));
                    return 4;
                } else {
                    Log.d("header_test", ("TYPE_ITEM " + position));
                    return 1;
                }
            } else {
                Log.d("header_test", ("TYPE_ITEM else " + position));
                return 1;
            }
        } else {
            int pos = 1;
            if (songs != null) {
                pos = 2;
            }

            // Same layout of types without detail header data; only the header type differs.
            if (position == 0) {
                Log.d("header_test", "0" + " Al TYPE_HEADER");
                return 3;
            } else if (position % AD_DISPLAY_FREQUENCY == pos) {
                if (!disableAdFragment && addLoaded && songs != null && songs.size() > 0) {
                    return 2;
                } else if (!disableAdFragment && appInfoData != null && songs != null && songs.size() > 0) {
                    return 4;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * Holder for native ad rows. It registers the call-to-action, body and media views with
     * NativeAdView so the ads SDK can attach the ad content and handle clicks.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        public NativeAdView adView;
        public MediaView mediaView;
        public Button ctaButton;
        public TextView titleView, bodyView;

        public AdHolder(View view) {
            super(view);
            adView = view.findViewById(com.ixrovel.themelib.R.id.ad_view);
            mediaView = view.findViewById(com.ixrovel.themelib.R.id.native_ad_media);
            titleView = view.findViewById(com.ixrovel.themelib.R.id.native_ad_title);
            bodyView = view.findViewById(com.ixrovel.themelib.R.id.native_ad_body);
            ctaButton = view.findViewById(com.ixrovel.themelib.R.id.native_ad_call_to_action);
            adView.setCallToActionView(ctaButton);
            adView.setBodyView(bodyView);
            adView.setMediaView(mediaView);


        }
    }

    /**
     * Finds the first song, in list order, whose title starts with str, ignoring case, and returns
     * its adapter position for scrolling. Example: for "b" and titles ["apple", "Banana"], list
     * index 1 is converted through getItemPositionForScrolling. It returns 0 when there is no list
     * or no match.
     */
    public int getPositionForSection(String str) {
        if (songs != null) {
            for (int i = 0; i < songs.size(); i++) {
                if (songs.get(i).getTitle().toLowerCase().startsWith(str.toLowerCase())) {
                    return getItemPositionForScrolling(i);
                }
            }
        }
        return 0;
    }

    /**
     * Collects the upper-cased first character of each non-empty title, without duplicates:
     * "apple" and "Avocado" both give "A". The list follows HashSet iteration order, so callers
     * that want alphabetical order must sort it.
     */
    public List getUniqueStartingAlphabets() {
        Set<String> uniqueAlphabetsSet = new HashSet<>();

        if (songs != null) {
            for (int i = 0; i < songs.size(); i++) {
                String songTitle = songs.get(i).getTitle();

                if (songTitle != null && !songTitle.isEmpty()) {
                    // Extract the first character and convert it to uppercase
                    String firstAlphabet = songTitle.substring(0, 1).toUpperCase();
                    uniqueAlphabetsSet.add(firstAlphabet);
                }
            }
        }

        // Convert the Set to a List before returning
        return new ArrayList<>(uniqueAlphabetsSet);
    }

    @Nullable
    public final MusicSongsList getSongAt(int pos, List<Object> c) {
        if (pos < c.size()) {
            return (MusicSongsList) c.get(pos);
        }
        return null;
    }

    /**
     * Reads songs directly with no bounds or null check, so it needs a prior bind or updateData
     * and a valid index.
     */
    public MusicSongsList getSong(int pos) {
        return songs.get(pos);
    }

    /**
     * Shows the add-more button again and hides remove, undoing what a row long-press does to the
     * shared header views.
     */
    public void showAddMoreHeader() {
        if (removeView != null) {
            if (removeView.getVisibility() == View.VISIBLE)
                removeView.setVisibility(View.GONE);
        }
        if (addMoreView != null) {
            addMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing the text fires the header's TextWatcher, which forwards an empty query to
     * songsPlayAllListener.
     */
    public final void setSearchHint(RecyclerView.ViewHolder holder) {
        Log.d("media_header", "setHint");
        ((TrackAdapter.RecentAddedViewHolder) holder).searchView.setText("");
        ((TrackAdapter.RecentAddedViewHolder) holder).searchView.setHint(mContext.getString(com.ixrovel.themelib.R.string.search));

    }

    /**
     * Example: -47 gives 7, and 120 gives 0.
     */
    public int lastDigit(int n) {
        return Math.abs(n) % 10;
    }

    /**
     * Same behaviour as setSearchHint; it is used by the all-songs header branch of the bind.
     */
    public final void resetSearchHint(RecyclerView.ViewHolder holder) {
        Log.d("media_header", "setHint");
        ((TrackAdapter.RecentAddedViewHolder) holder).searchView.setText("");
        ((TrackAdapter.RecentAddedViewHolder) holder).searchView.setHint(mContext.getString(com.ixrovel.themelib.R.string.search));

    }

    /**
     * Holder for the all-songs header. The constructor reads the adapter's flags once to set
     * initial visibility and listeners, and onBindViewHolderCursor applies later flag changes on
     * each bind.
     */
    public class RecentAddedViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public TextView headerText;
        public TextView allSongsText;
        public EditText searchView;
        public LinearLayout searchLayout;
        public ImageView sortIcon;
        public ImageView shuffleAllIcon;
        public ImageView allSongsDropdown;
        public ImageView searchImage;
        public CheckBox selectAllCheck;
        public LinearLayout playAllLayout;
        public LinearLayout shuffleLayout;
        public LinearLayout buttonLayout;
        public LinearLayout allSongsMenu;
        public LinearLayout leftView;
        public Boolean searchCleared = false;
        public ImageView unmixBadge;
        public boolean unmixPremium = false;

        public RecentAddedViewHolder(View view) {

            super(view);
            rootView = view; // Assigning the root view
            // A hidden header returns before any view lookups, so its fields stay null; the bind
            // path checks hidden before touching them.
            if (hidden) {
                view.setVisibility(View.GONE);
                return;
            }
            shuffleLayout = view.findViewById(com.ixrovel.R.id.shuffle);
            playAllLayout = view.findViewById(com.ixrovel.R.id.playallbutton);
            buttonLayout = view.findViewById(com.ixrovel.R.id.buttonView);
            shuffleAllIcon = view.findViewById(com.ixrovel.R.id.shuffle_all_recent);
            selectAllCheck = view.findViewById(com.ixrovel.R.id.select_all_check_box);
            allSongsText = view.findViewById(com.ixrovel.R.id.all_songs_text);
            allSongsDropdown = view.findViewById(com.ixrovel.R.id.all_songs_dropdown);
            allSongsMenu = view.findViewById(com.ixrovel.R.id.all_songs_menu);
            headerText = (TextView) view.findViewById(com.ixrovel.R.id.myText);
            searchView = view.findViewById(com.ixrovel.R.id.SearchView);
            searchLayout = view.findViewById(com.ixrovel.R.id.SearchViewLayout);
            searchImage = view.findViewById(com.ixrovel.R.id.searchImage);
            leftView = view.findViewById(com.ixrovel.R.id.leftView);
            // Play and shuffle controls are removed inside the add-to-playlist screen and in
            // selection layouts; their listeners are attached only in the else branch.
            if (activity instanceof AddSongPlaylistActivity || selectionMode || hideSelectMenu) {
                shuffleAllIcon.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            } else {
                shuffleAllIcon.setOnClickListener(view1 -> {
                    if (songsPlayAllListener != null) {
                        songsPlayAllListener.onShuffleAllClick();
                    }
                });
                shuffleLayout.setOnClickListener(this::onShuffleClick);
                playAllLayout.setOnClickListener(this::onPlayAllClick);
            }
            sortIcon = view.findViewById(com.ixrovel.R.id.img_sort);
            unmixBadge = view.findViewById(com.ixrovel.R.id.unmix_premium);
            // Remote config decides whether the unmix badge is offered.
            unmixPremium = RemotConfigUtils.getUnMixRC(mContext);

            // The badge is shown when unmix is on, kept in the layout but invisible when it is
            // off, and removed entirely when showUnmixBadge is false.
            if (showUnmixBadge) {
                if (unmixPremium) {
                    unmixBadge.setVisibility(View.VISIBLE);
                } else {
                    unmixBadge.setVisibility(View.INVISIBLE);
                }
            } else {
                unmixBadge.setVisibility(View.GONE);
            }

            // Selection layout: the select-all checkbox, search field and optional all-songs menu
            // replace sort, with "select all" as the header text.
            if (selectionMode) {
                if (hideSelectMenu) allSongsMenu.setVisibility(View.GONE);
                else allSongsMenu.setVisibility(View.VISIBLE);
                selectAllCheck.setVisibility(View.VISIBLE);
                sortIcon.setVisibility(View.GONE);
                headerText.setText(com.ixrovel.themelib.R.string.select_all);
                searchLayout.setVisibility(View.VISIBLE);
                headerText.setTextSize(16);
            } else {
                allSongsMenu.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                sortIcon.setVisibility(View.VISIBLE);
                selectAllCheck.setVisibility(View.GONE);
            }

            // Passes the menu view itself so the listener can anchor a folder picker to it.
            allSongsMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    songsPlayAllListener.folderSelection(allSongsMenu);
                }
            });
            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable text) {
                    // Non-empty text swaps in the clear icon and hides leftView; empty text
                    // restores the search icon, hidden. Every change, including the clears from
                    // setSearchHint, is forwarded as a query.
                    if (!text.toString().isEmpty()) {
                        searchCleared = false;
                        leftView.setVisibility(View.GONE);
                        searchImage.setImageResource(com.ixrovel.themelib.R.drawable.cross_dark_ic);
                        searchImage.setVisibility(View.VISIBLE);
                    } else {
                        searchCleared = true;
                        leftView.setVisibility(View.VISIBLE);
                        searchImage.setImageResource(com.ixrovel.R.drawable.search_image);
                        searchImage.setVisibility(View.INVISIBLE);
                    }
                    songsPlayAllListener.onSearchQueryChanged(text.toString());
                }
            });

            searchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While text is present, the icon clears the query and the field; setText also
                    // re-enters the watcher. The icon is hidden afterwards in both cases.
                    if (!searchCleared) {
                        songsPlayAllListener.onSearchQueryChanged("");
                        searchView.setText("");
                    } else {
                        searchImage.setImageResource(com.ixrovel.R.drawable.search_image);
                    }
                    searchImage.setVisibility(View.INVISIBLE);
                }
            });

            sortIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (songsPlayAllListener != null) {
                        songsPlayAllListener.onSortClick();
                    }
                }
            });
            selectAllCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the inverse of the checkbox's state, read inside the click handler,
                    // to selectAllListener.
                    selectAllListener.onSelectAllChanged(!(selectAllCheck.isChecked()));
                }
            });

            unmixBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs an analytics event tagged with the screen name before forwarding the
                    // tap.
                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("screen_name", "track fragment");
                    FirebaseAnalytics.getInstance(mContext).logEvent("UNMIX_BUTTON_CLICK", eventBundle);
                    if (songsPlayAllListener != null) {
                        songsPlayAllListener.onUnmixClick();
                    }
                }
            });
        }


        /**
         * Shuffle asks the listener for play-all with shuffle on; onPlayAllClick below asks with
         * it off.
         */
        private void onShuffleClick(View view) {
            SongsPlayAllClickListner shuffleAllClickListner = songsPlayAllListener;
            if (shuffleAllClickListner != null) {
                shuffleAllClickListner.onPlayAllRequested(true);
            }
        }

        private void onPlayAllClick(View view) {
            SongsPlayAllClickListner playAllClickListner = songsPlayAllListener;
            if (playAllClickListner != null) {
                playAllClickListner.onPlayAllRequested(false);
            }
        }
    }

    /**
     * Detail header for an album or playlist. It reuses the parent's lookups and adds artwork,
     * song count and play controls. Its constructor writes the adapter-wide addMoreView and
     * removeView, so the last header created owns them.
     */
    public class ViewHolderHeader extends RecentAddedViewHolder {

        public LinearLayout playAllButton;
        public LinearLayout shuffleButton;
        public View backgroundView;
        public View shuffleAllContainer;
        public View playAllContainer;
        public TextView songCountView, albumNameView;
        public ImageView playlistImage, backgroundImage;
        public CircleImageView albumImage;
        public LinearLayout detailLayout;

        public ViewHolderHeader(View view) {
            super(view);
            albumNameView = view.findViewById(com.ixrovel.R.id.album_item_name);
            detailLayout = view.findViewById(com.ixrovel.R.id.detail_layout);
            songCountView = view.findViewById(com.ixrovel.R.id.album_item_song);
            playAllButton = view.findViewById(com.ixrovel.R.id.playallbutton);
            playAllContainer = view.findViewById(com.ixrovel.R.id.playallbutton_container);
            shuffleButton = view.findViewById(com.ixrovel.R.id.shuffle);
            backgroundView = view.findViewById(com.ixrovel.R.id.backgorund);
            shuffleAllContainer = view.findViewById(com.ixrovel.R.id.shuffleall_container);
            albumImage = view.findViewById(com.ixrovel.R.id.albumimageView1);
            playlistImage = view.findViewById(com.ixrovel.R.id.playlistImageview);
            addMoreView = view.findViewById(com.ixrovel.R.id.add_more);
            removeView = view.findViewById(com.ixrovel.R.id.remove);
            backgroundImage = view.findViewById(com.ixrovel.R.id.background_image);
            // Add-more starts visible; a row long-press hides it and showAddMoreHeader restores
            // it.
            if (addMoreView != null) {
                addMoreView.setVisibility(View.VISIBLE);
            }
            // removeView is looked up a second time; this remove_container view is the one that
            // gets the click listener below.
            removeView = view.findViewById(com.ixrovel.R.id.remove_container);
            // Volume is read once, when the holder is built. The play-all warning compares this
            // saved value, so a volume change after that is not seen until a new header is
            // created.
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (addMoreView != null) {
                addMoreView.setOnClickListener(view1 -> {
                    if (addMoreListener != null) {
                        addMoreListener.onAddMoreClick();
                    }
                });
            }
            if (removeView != null) {
                removeView.setOnClickListener(this::onRemoveClick);
            }

            if (playAllButton != null) {
                playAllButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (songs != null) {
                            // Play-all starts from index 0 with shuffle off, and warns when the
                            // saved music volume was below 3.
                            if (getPlayTrackListener() != null) {
                                getPlayTrackListener().playall(songs, 0, false);
                            }
                        }
                        if (volume < 3) {
                            Toasty.warning(activity, activity.getResources().getString(com.ixrovel.themelib.R.string.volume_msg)).show();
                        }
                    }
                });
            }

            if (playAllContainer != null) {
                playAllContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (songs != null) {
                            if (getPlayTrackListener() != null) {
                                getPlayTrackListener().playall(songs, 0, false);
                            }
                        }
                        if (volume < 3) {
                            Toasty.warning(activity, activity.getResources().getString(com.ixrovel.themelib.R.string.volume_msg)).show();
                        }
                    }
                });
            }

            if (shuffleButton != null) {
                shuffleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (songs != null) {
                            // Shuffle also starts from index 0, with the shuffle flag set.
                            getPlayTrackListener().playall(songs, 0, true);
                        }
                    }
                });
            }

            if (shuffleAllContainer != null) {
                shuffleAllContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (songs != null) {
                            getPlayTrackListener().playall(songs, 0, true);
                        }
                    }
                });
            }
        }

        /**
         * Opens the confirmation dialog; confirming runs confirmRemoveSongs on the current
         * selectedItems. A header-level analytics event is sent as well.
         */
        private void onRemoveClick(View view) {
            showRemoveDialog(activity);
            NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(mContext, "PLAYLIST_ITEM_CLICKS", "action", "REMOVE_FROM_PLAYLIST_HEADER");
        }
    }

    /**
     * Collects ids only for positions whose value is true. The array is sized to the map and then
     * cut to the real count. Example: {2: true, 4: false, 6: true} gives a 3-slot array, count 2,
     * trimmed to [id at 2, id at 6]. A positive result shows success, reloads data through
     * menuListener and tells addMoreListener.
     */
    public final void confirmRemoveSongs(MaterialDialog dialog, DialogAction dialogAction) {
        if (selectedItems != null && selectedItems.size() > 0) {
            long[] audioIds = new long[selectedItems.size()];
            int count = 0;
            for (int i = 0; i < selectedItems.size(); i++) {
                if (!selectedItems.valueAt(i)) continue;
                int pos = selectedItems.keyAt(i);
                audioIds[count++] = songs.get(pos).getId();
            }
            // Drops the unused slots left by false entries.
            audioIds = Arrays.copyOf(audioIds, count);

            int success = MusicUtils.removeSongsFromPlaylist(mContext, playlistId, audioIds);
            if (success > 0) {
                Toasty.success(activity, "Removed song from playlist successfully").show();
                menuListener.refreshCursorData();
                if (addMoreListener != null) {
                    addMoreListener.onRemoveSongs();
                }
            }
        } else {
            // An empty or missing selection shows an error toast and removes nothing.
            Toasty.error(activity, "No songs selected").show();
        }
    }

    /**
     * Removes one song by its id narrowed to int (0 if the id is null). Any result of 0 or more
     * shows success; the data refresh and rebind run whatever the result.
     */
    public final void removeFromPlaylist(MusicSongsList song, int position) {
        if (song != null) {
            Long id = (song.getId());
            int intId = 0;
            if (id != null) {
                intId = id.intValue();
            }
            int success = MusicUtils.removeSongFromPlaylist(activity, playlistId, intId);
            if (success > -1) {
                Toasty.success(activity, "Removed song from playlist successfully").show();
            }
            menuListener.refreshCursorData();
            notifyDataSetChanged();
        }
    }

    /**
     * Called for each holder with the current list. It first stores that list in songs, so the
     * click handlers use the latest data. ViewHolderHeader is tested before RecentAddedViewHolder
     * because it is a subclass and would otherwise match the broader branch.
     */
    @Override
    public void onBindViewHolderCursor(RecyclerView.ViewHolder holder, List list) {
        songs = ((List<MusicSongsList>) (List<?>) list);
        if (holder instanceof ViewHolderHeader) {
            Log.d("media_header", "ViewHolderHeader" + headerData.subtitle + " count" + headerData.duration);
            if (headerData != null) {
                ((ViewHolderHeader) holder).albumNameView.setText(headerData.subtitle);
            }

            if (headerData != null) {
                // Count text: more than 1 gives the plural string; 0 and 1 both use the singular.
                if (headerData.duration > 1) {
                    ((ViewHolderHeader) holder).songCountView.setText(headerData.duration + " " + mContext.getString(com.ixrovel.themelib.R.string.songs));
                } else {
                    ((ViewHolderHeader) holder).songCountView.setText(headerData.duration + " " + mContext.getString(com.ixrovel.themelib.R.string.song));
                }
            }
            // Selection layout for the detail header mirrors the all-songs header. hideSelectMenu
            // also hides the album detail block.
            if (selectionMode) {
                if (hideSelectMenu) {
                    ((TrackAdapter.ViewHolderHeader) holder).allSongsMenu.setVisibility(View.GONE);
                    ((TrackAdapter.ViewHolderHeader) holder).detailLayout.setVisibility(View.GONE);
                } else {
                    ((TrackAdapter.ViewHolderHeader) holder).allSongsMenu.setVisibility(View.VISIBLE);
                    ((TrackAdapter.ViewHolderHeader) holder).detailLayout.setVisibility(View.VISIBLE);
                    ((TrackAdapter.ViewHolderHeader) holder).searchView.setText("");
                }

                ((TrackAdapter.ViewHolderHeader) holder).sortIcon.setVisibility(View.GONE);
                ((TrackAdapter.ViewHolderHeader) holder).headerText.setText(mContext.getString(com.ixrovel.themelib.R.string.select_all));
                ((TrackAdapter.ViewHolderHeader) holder).searchLayout.setVisibility(View.VISIBLE);
                ((TrackAdapter.ViewHolderHeader) holder).headerText.setTextSize(16);
                ((TrackAdapter.ViewHolderHeader) holder).allSongsText.setText(allSongsTitle);
                ((TrackAdapter.ViewHolderHeader) holder).buttonLayout.setVisibility(View.GONE);
                ((TrackAdapter.ViewHolderHeader) holder).shuffleAllIcon.setVisibility(View.GONE);
                // An empty list hides the select-all checkbox and its label, since there is
                // nothing to select.
                if (songs.isEmpty()) {
                    ((TrackAdapter.ViewHolderHeader) holder).selectAllCheck.setVisibility(View.GONE);
                    ((TrackAdapter.ViewHolderHeader) holder).headerText.setVisibility(View.GONE);
                } else {
                    ((TrackAdapter.ViewHolderHeader) holder).selectAllCheck.setVisibility(View.VISIBLE);
                    ((TrackAdapter.ViewHolderHeader) holder).headerText.setVisibility(View.VISIBLE);
                    Log.d("hello_select_1", "" + selectionMode + "adapter" + allSelected);
                    ((TrackAdapter.ViewHolderHeader) holder).selectAllCheck.setChecked(allSelected);
                }
            } else {
                ((TrackAdapter.ViewHolderHeader) holder).detailLayout.setVisibility(View.VISIBLE);
                ((TrackAdapter.ViewHolderHeader) holder).allSongsMenu.setVisibility(View.GONE);
                ((TrackAdapter.ViewHolderHeader) holder).searchLayout.setVisibility(View.GONE);
                ((TrackAdapter.ViewHolderHeader) holder).shuffleAllIcon.setVisibility(View.VISIBLE);
                ((TrackAdapter.ViewHolderHeader) holder).sortIcon.setVisibility(View.VISIBLE);
                ((TrackAdapter.ViewHolderHeader) holder).buttonLayout.setVisibility(View.VISIBLE);
                ((TrackAdapter.ViewHolderHeader) holder).selectAllCheck.setVisibility(View.GONE);

                // Search text left over from selection mode is cleared after this bind pass. post
                // delays setText, and the watcher callback it fires, until after binding.
                if(!actionMode && !TextUtils.isEmpty(((RecentAddedViewHolder) holder).searchView.getText())) {
                    (((TrackAdapter.RecentAddedViewHolder) holder).searchView).post(() -> {
                        setSearchHint(holder);
                    });
                }
                // This header always uses the plural "songs" string, unlike the all-songs header
                // below.
                int size = getListCount();
                ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setVisibility(View.VISIBLE);
                ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setText(size + " " + mContext.getString(com.ixrovel.themelib.R.string.songs));
                ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setTextSize(16);

            }

            if (((ViewHolderHeader) holder).albumImage != null) {
                try {
                    // The two built-in lists get fixed icons; anything else loads contentUri
                    // through Glide with a 5% thumbnail. If the lookup throws, for example with no
                    // header data, the placeholder is used.
                    if (headerData.subtitle.equalsIgnoreCase("Recently Played")) {
                        ((ViewHolderHeader) holder).albumImage.setImageResource(com.ixrovel.R.drawable.recent_played_icon);
                    } else if (headerData.subtitle.equalsIgnoreCase("My Top Tracks")) {
                        ((ViewHolderHeader) holder).albumImage.setImageResource(com.ixrovel.R.drawable.top_track_cion);
                    } else {
                        Glide.with(activity).asBitmap().thumbnail(0.05f).apply(glideOptions).load(headerData.contentUri).into(((ViewHolderHeader) holder).albumImage);
                    }
                } catch (Exception ignored) {
                    ((ViewHolderHeader) holder).albumImage.setImageResource(com.ixrovel.themelib.R.drawable.music_place_holder);
                }
            }


            if (((ViewHolderHeader) holder).playlistImage != null) {
                try {
                    // On success the bitmap is shown, the fallback background image is hidden, and
                    // the header is tinted from the image's palette. On failure the placeholder is
                    // shown and the fallback background is made visible.
                    Glide.with(activity).asBitmap().thumbnail(.1f).load(headerData.contentUri).apply(glideOptions).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ((ViewHolderHeader) holder).playlistImage.setImageResource(Constants.MUSIC_PLACE_HOLDER);
                            ((ViewHolderHeader) holder).backgroundImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ((ViewHolderHeader) holder).playlistImage.setImageBitmap(resource);
                            ((ViewHolderHeader) holder).backgroundImage.setVisibility(View.GONE);
                            applyPaletteColor(resource, ((ViewHolderHeader) holder).backgroundView);
                        }

                    });
                } catch (Exception ignored) {
                    ((ViewHolderHeader) holder).playlistImage.setImageResource(Constants.ALBUM_PLACE_HOLDER);
                }
            }



            ((ViewHolderHeader) holder).unmixBadge.setVisibility(View.GONE);

         } else if (holder instanceof RecentAddedViewHolder) {
            // A hidden header is made GONE and given 0x0 layout params so it takes no space in the
            // list; its fields were never looked up.
            if (hidden) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return;
            }

            // Selection layout; the unmix badge is removed here as well.
            if (selectionMode) {
                if (hideSelectMenu) {
                    ((TrackAdapter.RecentAddedViewHolder) holder).allSongsMenu.setVisibility(View.GONE);
                } else {
                    ((TrackAdapter.RecentAddedViewHolder) holder).allSongsMenu.setVisibility(View.VISIBLE);
                }
                ((TrackAdapter.RecentAddedViewHolder) holder).sortIcon.setVisibility(View.GONE);
                ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setText(mContext.getString(com.ixrovel.themelib.R.string.select_all));
                ((TrackAdapter.RecentAddedViewHolder) holder).searchLayout.setVisibility(View.VISIBLE);
                ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setTextSize(16);
                ((TrackAdapter.RecentAddedViewHolder) holder).allSongsText.setText(allSongsTitle);
                ((TrackAdapter.RecentAddedViewHolder) holder).buttonLayout.setVisibility(View.GONE);
                ((TrackAdapter.RecentAddedViewHolder) holder).shuffleAllIcon.setVisibility(View.GONE);
                ((TrackAdapter.RecentAddedViewHolder) holder).unmixBadge.setVisibility(View.GONE);
                try {
                    // The null or empty check hides select-all when there is nothing to select;
                    // any exception leaves the header as it was.
                    if (songs == null || songs.isEmpty()) {
                        ((TrackAdapter.RecentAddedViewHolder) holder).selectAllCheck.setVisibility(View.GONE);
                        ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setVisibility(View.GONE);
                    } else {
                        ((TrackAdapter.RecentAddedViewHolder) holder).selectAllCheck.setVisibility(View.VISIBLE);
                        ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setVisibility(View.VISIBLE);
                        ((TrackAdapter.RecentAddedViewHolder) holder).selectAllCheck.setChecked(allSelected);
                    }
                }catch (Exception ignored){

                }
            } else {
                Log.d("hello_select", "else else");
                // The badge comes back only when it is allowed and remote config turned unmix on;
                // otherwise it keeps its current visibility.
                if (showUnmixBadge && ((TrackAdapter.RecentAddedViewHolder) holder).unmixPremium) {
                    ((TrackAdapter.RecentAddedViewHolder) holder).unmixBadge.setVisibility(View.VISIBLE);
                }
                ((TrackAdapter.RecentAddedViewHolder) holder).allSongsMenu.setVisibility(View.GONE);

                ((TrackAdapter.RecentAddedViewHolder) holder).searchLayout.setVisibility(View.GONE);
                // With hideAddButtons, shuffle, sort and the button row keep whatever visibility
                // they already had.
                if (!hideAddButtons) {
                    ((TrackAdapter.RecentAddedViewHolder) holder).shuffleAllIcon.setVisibility(View.VISIBLE);
                    ((TrackAdapter.RecentAddedViewHolder) holder).sortIcon.setVisibility(View.VISIBLE);
                    ((TrackAdapter.RecentAddedViewHolder) holder).buttonLayout.setVisibility(View.VISIBLE);
                }
                ((TrackAdapter.RecentAddedViewHolder) holder).selectAllCheck.setVisibility(View.GONE);
                ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setVisibility(View.VISIBLE);

                if(!actionMode && !TextUtils.isEmpty(((RecentAddedViewHolder) holder).searchView.getText())) {
                    ((RecentAddedViewHolder) holder).searchView.post(() -> {
                        resetSearchHint(holder);
                    });
                }
                // Example: 2 songs give "2 songs"; 1 or 0 give the singular string.
                int size = getListCount();
                ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setText(size + " " + mContext.getString(size > 1 ? com.ixrovel.themelib.R.string.songs : com.ixrovel.themelib.R.string.song));
                ((TrackAdapter.RecentAddedViewHolder) holder).headerText.setTextSize(16);

            }

        } else if (holder instanceof ViewHolder) {
            // Converts the holder's current adapter position to an index in the bound list;
            // getSongAt returns null past the end.
            int i = toDataPosition(holder.getAdapterPosition());
            MusicSongsList song = getSongAt(i, list);
            if (song != null) {
                if (list != null && list.size() > 0) {
                    try {
                        // The heart shows only when showItemCheck is on, favouriteIds is loaded,
                        // selectedPosition is 0 or more, and the id is a favourite; otherwise it
                        // is hidden.
                        if (showItemCheck) {
                            if (favouriteIds != null && selectedPosition >= 0) {
                                if (favouriteIds.contains(song.getId())) {
                                    if (((ViewHolder) holder).favIcon != null)
                                        ((ViewHolder) holder).favIcon.setVisibility(View.VISIBLE);
                                } else {
                                    if (((ViewHolder) holder).favIcon != null)
                                        ((ViewHolder) holder).favIcon.setVisibility(View.GONE);
                                }
                            } else {
                                if (((ViewHolder) holder).favIcon != null)
                                    ((ViewHolder) holder).favIcon.setVisibility(View.GONE);
                            }
                        }

                        String mArtistName;
                        String mTitleName = song.getTitle();
                        if (mTitleName != null) {
                            ((ViewHolder) holder).titleView.setText(mTitleName);
                        }

                        if (song.getDuration() != null) {
                            // Durations are in milliseconds and converted to whole seconds: 215400
                            // becomes 215. Anything under 1000 ms becomes 0 and shows as blank.
                            int duration = song.getDuration().intValue() / 1000;
                            if (duration == 0) {
                                ((ViewHolder) holder).durationView.setText("");
                            } else {
                                ((ViewHolder) holder).durationView.setText(MusicUtils.makeTimeString(activity, duration));
                            }
                        }

                        // The media store's "<unknown>" artist is shown as "Unknown". A throw
                        // here, such as from a null artist, skips the subtitle update and leaves
                        // the row's previous text.
                        try {
                            artistBuilder.delete(0, artistBuilder.length());
                            mArtistName = song.getArtist();
                            String unknown = "Unknown";
                            if (mArtistName.equals("<unknown>")) {
                                artistBuilder.append(unknown);
                            } else {
                                artistBuilder.append(mArtistName);
                            }
                            ((ViewHolder) holder).subtitleView.setVisibility(View.VISIBLE);
                            ((ViewHolder) holder).subtitleView.setText(artistBuilder.toString());
                        } catch (Throwable ignored) {
                        }

                        // Both ids are needed to choose the artwork URI; without them the art is
                        // left as it was.
                        if (song.getId() != null && song.getAlbumId() != null) {
                            long audioId = (song.getId());
                            long albumId = (song.getAlbumId());
                            Log.d("get_uri_audioID_", "onPostExecute: " + albumId);
                            loadAlbumArt(albumId, audioId, (ViewHolder) holder, i);
                        }

                        // Checkbox visibility follows showSelectedCheckBoxes and is changed only
                        // when it differs.
                        if (showSelectedCheckBoxes) {
                            if (((ViewHolder) holder).itemCheck.getVisibility() == View.GONE)
                                ((ViewHolder) holder).itemCheck.setVisibility(View.VISIBLE);
                        } else if (((ViewHolder) holder).itemCheck.getVisibility() == View.VISIBLE) {
                            ((ViewHolder) holder).itemCheck.setVisibility(View.GONE);
                        }
                        // Action mode hides the menu button, and with hideAddButtons the checkbox
                        // too; leaving action mode shows the menu again.
                        if(actionMode) {
                            if (hideAddButtons)
                                ((ViewHolder) holder).itemCheck.setVisibility(View.GONE);
                            ((ViewHolder) holder).menuButton.setVisibility(View.GONE);
                        }
                        else {
                            ((ViewHolder) holder).menuButton.setVisibility(View.VISIBLE);
                        }
                        // Highlight and checkbox state come from selectedIds in selection mode,
                        // and also outside it once the host has supplied selectedItems.
                        if (selectionMode) {
                            if (selectedIds.contains(song.getId())) {
                                ((ViewHolder) holder).itemView.setBackground(selectedBackground);
                                setCheckItem(true, ((ViewHolder) holder).itemCheck);
                            } else {
                                ((ViewHolder) holder).itemView.setBackground(unselectedBackground);
                                setCheckItem(false, ((ViewHolder) holder).itemCheck);
                            }

                        } else if (selectedItems != null) {
                            if (selectedIds.contains(song.getId())) {
                                ((ViewHolder) holder).itemView.setBackground(selectedBackground);
                                setCheckItem(true, ((ViewHolder) holder).itemCheck);
                            } else {
                                ((ViewHolder) holder).itemView.setBackground(unselectedBackground);
                                setCheckItem(false, ((ViewHolder) holder).itemCheck);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }

    /**
     * Type 0 builds the detail header, using the playlist layout when the query is PLAYLIST_DATA
     * and headerStyle is above 3. Type 3 builds the all-songs header, and type 2 an ad holder
     * unless the user is premium or ads are off. Every other type, including 4 and a type 2 that
     * falls through, gets a song ViewHolder with the selection or search row layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateItenViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder holder = null;
        if (i == 0) {
            if (queryType == QueryType.PLAYLIST_DATA && headerStyle > 3) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.R.layout.new_playlist_detail_header, viewGroup, false);
                holder = new ViewHolderHeader(v);
            } else {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.R.layout.detail_header_new, viewGroup, false);
                holder = new ViewHolderHeader(v);
            }
        } else if (i == 3) {
            Log.d("header_test", "ALL_TRACK");
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.R.layout.songs_header, viewGroup, false);
            holder = new RecentAddedViewHolder(v);
        } else if (i == 2 && !ThemeUtils.isPremiumUser() && !disableAdFragment) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.themelib.R.layout.common_native_ad, viewGroup, false);
            holder = new AdHolder(view);

        } else if (!selectionMode) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.R.layout.track_list_item_search, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.R.layout.add_song_playlist, viewGroup, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    /**
     * Opens the play-all screen with request code 1200 and a fade transition.
     */
    @Override
    public void onPlayAllSongsSuccessfully() {
        Intent intent = new Intent();
        intent.setClass(activity, PlayAllActivity.class);
        activity.startActivityForResult(intent, 1200);
        activity.overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
    }

    @Override
    public void onPlayAllSongsSuccessfully(int pos) {

    }

    /**
     * Rebuilds selectedIds and selectedSongs from the map, but only in selection mode; otherwise
     * both end up empty. Only true entries count, repeated ids are added once, and positions that
     * fail against songs are skipped. The select-all state is then recomputed.
     */
    public void setSelection(SparseBooleanArray selectedItems) {
        this.selectedItems = selectedItems;
        selectedIds.clear();
        selectedSongs.clear();
        if (selectionMode) {
            for (int i = 0; i < this.selectedItems.size(); i++) {
                int pos = this.selectedItems.keyAt(i);
                if (this.selectedItems.valueAt(i)) {
                    try {
                        Long id = (songs.get(pos).getId());
                        if (!selectedIds.contains(id)) {
                            selectedIds.add(id);
                            selectedSongs.add(songs.get(pos));
                        }

                    } catch (Exception ignored) {

                    }

                }
            }
            updateSelectAllState();
        }
    }

    /**
     * Holder for a song row. Each listener reads the adapter position when the tap happens rather
     * than at bind time, so it stays right after rows move.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public TextView durationView;
        public ImageView menuButton;
        public CheckBox itemCheck;
        public CharArrayBuffer titleBuffer;
        public char[] charBuffer;
        public RoundRectCornerImageView albumArt;
        public ImageView favIcon;
        public SimpleTarget<Bitmap> artTarget;

        public ViewHolder(View view) {

            super(view);
            titleView = view.findViewById(com.ixrovel.R.id.line1);
            subtitleView = view.findViewById(com.ixrovel.R.id.line2);
            durationView = view.findViewById(com.ixrovel.themelib.R.id.duration);
            albumArt = view.findViewById(com.ixrovel.themelib.R.id.image);
            menuButton = view.findViewById(com.ixrovel.R.id.menu);
            itemCheck = view.findViewById(com.ixrovel.R.id.item_check_view);
            titleBuffer = new CharArrayBuffer(100);
            charBuffer = new char[200];

            favIcon = view.findViewById(com.ixrovel.R.id.favicon);
            // Tapping the heart asks for confirmation before removing the song from favourites,
            // and only while the activity is alive.
            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThemeUtils.getActivityIsAlive(activity)) {

                        View mView = LayoutInflater.from(activity).inflate(com.ixrovel.R.layout.remove_from_like, null);
                        TextView positive_btn = (TextView) mView.findViewById(com.ixrovel.R.id.positive_button);
                        TextView negative_btn = (TextView) mView.findViewById(com.ixrovel.R.id.negative_button);
                        TextView heading = (TextView) mView.findViewById(com.ixrovel.themelib.R.id.title);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(mView);
                        builder.setCancelable(true);
                        final AlertDialog dialog = builder.show();
                        // Gives the dialog window its own background drawable from resources.
                        dialog.getWindow().setBackgroundDrawableResource(com.ixrovel.R.drawable.new_unlike_background);
                        positive_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The position is read after the dialog closes, since the row may
                                // have moved while the dialog was open.
                                int i = toDataPosition(ViewHolder.this.getAdapterPosition());

                                if (i < songs.size()) {
                                    try {
                                        Long id = (songs.get(i).getId());
                                        long audioId = id;
                                        // The heart is hidden at once. The id is removed from
                                        // favouriteIds and the saved favourites only if it was
                                        // there, and the service is told to refresh if it is
                                        // playing favourites.
                                        ViewHolder.this.favIcon.setVisibility(View.GONE);
                                        if (favouriteIds.contains(id)) {
                                            favouriteIds.remove(id);
                                            MusicUtils.removeFromFavourites(mContext, audioId);
                                            MediaPlaybackServiceMusic mediaPlaybackService = MusicUtils.service;
                                            if (mediaPlaybackService != null && mediaPlaybackService.playingFavourites) {
                                                Intent mIntent = new Intent(mContext, MediaPlaybackServiceMusic.class);
                                                mIntent.setAction("cmdfav_refresh");
                                                mContext.startService(mIntent);
                                            }
                                        }

                                        if (playlistUpdateListener != null) {
                                            playlistUpdateListener.onPlaylistUpdated();
                                        }
                                    } catch (Exception e) {
                                        Crashlytics.logException(new Throwable("Cursor Index issue in Track", e));
                                    }

                                } else {
                                    Crashlytics.logException(new Throwable("Cursor Index issue in Track"));
                                }
                            }
                        });
                        negative_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });

            // Long-press is attached only when the list is not hidden.
            if (!hidden) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longPressListener != null) {
                            // In action mode a long-press behaves like a tap that toggles the row.
                            // Otherwise it starts selection: the header swaps add-more for remove,
                            // the listener gets the view with both positions, and select-all is
                            // unchecked.
                            if (isActionMode()) {
                                longPressListener.onClickListener(toDataPosition(ViewHolder.this.getAdapterPosition()), ViewHolder.this.getAdapterPosition());
                            } else {
                                if (removeView != null) {
                                    removeView.setVisibility(View.VISIBLE);
                                }

                                if (addMoreView != null) {
                                    addMoreView.setVisibility(View.GONE);
                                }
                                longPressListener.onLongPressListener(view, toDataPosition(ViewHolder.this.getAdapterPosition()), ViewHolder.this.getAdapterPosition());
                                if(selectAllCheckBox!=null){
                                    selectAllCheckBox.setChecked(false);
                                }
                            }
                        }
                        // Returning true consumes the long-press, so no click follows it.
                        return true;
                    }
                });
            }
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // In action mode taps toggle selection; otherwise they play the row. The
                        // instanceof test is also false for a null listener.
                        if (longPressListener != null && isActionMode()) {
                            longPressListener.onClickListener(toDataPosition(ViewHolder.this.getAdapterPosition()), ViewHolder.this.getAdapterPosition());
                        } else if (itemClickListener instanceof RecyclerItemClickListener) {
                            itemClickListener.onItemClickListener(toDataPosition(ViewHolder.this.getAdapterPosition()));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            menuButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stale positions after a data change are logged and the sheet is not opened.
                    int clickedPosition = toDataPosition(ViewHolder.this.getAdapterPosition());
                    if (songs == null || clickedPosition >= songs.size()) {
                        Crashlytics.logException(new Throwable("Cursor Index issue in Track"));
                        return;
                    }

                    // Records TRACK in ThemeUtils.LAST_FRAGMENT before the sheet opens.
                    ThemeUtils.LAST_FRAGMENT = "TRACK";
                    try {
                        MusicSongsList Songs = songs.get(clickedPosition);
                        showBottomSheet(Songs, clickedPosition, ViewHolder.this.getAdapterPosition());
                        // Stored after the sheet opens; the delete and ringtone actions read it
                        // when their buttons are tapped later.
                        lastSongId = Songs.getId();
                    } catch (Exception e) {
                        Crashlytics.logException(new Throwable("Cursor Index issue in Track", e));
                    }
                }
            });
            itemCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longPressListener != null) {
                        // Sends the checkbox state after the tap, with both the data and adapter
                        // positions.
                        longPressListener.onCheckViewClicked(itemCheck.isChecked(), toDataPosition(ViewHolder.this.getAdapterPosition()), ViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }


    }

    /**
     * Uses the image's dark vibrant swatch, or black when the palette has none.
     */
    public final void applyPaletteColor(Bitmap resource, View backgroundView) {
        backgroundView.setBackgroundColor(Palette.from(resource).generate().getDarkVibrantColor(Color.BLACK));
    }

    private PlayTrackListener getPlayTrackListener() {
        return playTrackListener;
    }

    public interface RecentlyPlayedViewAllClickListner {
        void onRecentlyPlayedViewAll();

        void onViewAllClick();
    }

    /**
     * addToPlaylist calls updateplaylist with the model it built for the song being added.
     */
    public interface NotifyPlaylistData {
        void updateplaylist(MediaPlaylistDbModelMigrated list);

        void removeSongFromPlaylist(MediaPlaylistDbModelMigrated list);
    }

    /**
     * Callbacks for the all-songs header: play-all with or without shuffle, search text, sort,
     * unmix and the folder menu.
     */
    public interface SongsPlayAllClickListner {
        void onPlayAllRequested(Boolean isShuffleRequested);

        void onShuffleAllClick();

        void onSearchQueryChanged(String query);

        void onSortClick();

        void onUnmixClick();

        void folderSelection(View anchorView);
    }

    /**
     * data must not be null, because its fields are read for logging before the rebind.
     */
    public void setHeaderData(CommonMediaHeader data) {
        headerData = data;
        Log.d("media_header", "set " + headerData.subtitle + " count" + headerData.duration);
        notifyDataSetChanged();
    }

    /**
     * Row taps and long-presses read this through isActionMode; binding hides or shows the menu
     * button from it on the next bind.
     */
    public void setActionMode(boolean isActionMode) {
        this.actionMode = isActionMode;
    }

    private boolean isActionMode() {
        return actionMode;
    }

    /**
     * Replaces the map and recomputes select-all without rebuilding selectedIds, unlike
     * setSelection.
     */
    public void setSelectedSparseArray(SparseBooleanArray selectedItems) {
        this.selectedItems = selectedItems;
        updateSelectAllState();
    }

    /**
     * Also sets disableAdFragment, so ad slots drop out of the position mapping at once while
     * checkboxes show. Positions computed before the call no longer match after it.
     */
    public void showSelectedCheckBox(boolean checked) {
        showSelectedCheckBoxes = checked;
        this.disableAdFragment = checked;
    }
    /**
     * Gets the value sent by the header's select-all checkbox.
     */
    public interface OnSelectAllListener {
        void onSelectAllChanged(boolean isAllSelected);
    }

    /**
     * Passes the new list to the base adapter but returns the songs field from the last bind or
     * updateData, not the list that was replaced.
     */
    @Override
    public List swapCursor(List songList) {
        super.swapCursor(songList);
        return songs;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Replaces songs and rebinds. Each bind stores the base adapter's list back into songs, so
     * this value lasts only until the next bind.
     */
    public void updateData(List songList) {
        songs = songList;
        notifyDataSetChanged();
    }

    /**
     * onAddMoreClick comes from the header's add-more button; onRemoveSongs is called after a
     * successful bulk remove.
     */
    public interface AddMoreClickListener {
        void onAddMoreClick();

        void onRemoveSongs();
    }

    /**
     * Light-theme confirmation dialog. The positive button runs confirmRemoveSongs, and the
     * negative callback has no action of its own.
     */
    public final void showRemoveDialog(Activity activity) {
        new MaterialDialog.Builder(activity).title("Remove songs from playlist").theme(Theme.LIGHT)
                .content(com.ixrovel.themelib.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelib.R.string.remove)
                .negativeText(com.ixrovel.themelib.R.string.cancel).onPositive(this::confirmRemoveSongs)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();
    }

    /**
     * Checks the external converter app against version 7. If it is newer, it sends the song path,
     * task TRIM_AUDIO and an ad-free flag in a bundle to that app's intent action. Otherwise it
     * shows a download prompt, labelled as update when an older version is installed. Each path
     * logs an analytics event.
     */
    public final void trimAudio(MusicSongsList song) {
        try {
            String mp3Pkg = "mp3converter.videotomp3.ringtonemaker";
            int localVersion = 7;

            int version = checkAppVersion(mp3Pkg, activity.getPackageManager(), localVersion);

            if (version == 0 && song != null) {
                ArrayList<String> list = new ArrayList<>();
                list.add(song.getFilePath());
                Intent intent = new Intent("com.ixrovel.videotomp3converter");
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PATH_LIST", list);
                bundle.putString("TASK", "TRIM_AUDIO");
                bundle.putString("IS_AD_FREE", "NO");
                intent.putExtra("BUNDLE", bundle);
                mContext.startActivity(intent);
                dialogDismiss();
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(bottomSheet.getContext(), "BTN_RINGTONE_CUTTER", "FROM_THREE_DOTS", "BTN_CUTTER_USING");
            } else {
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(bottomSheet.getContext(), "BTN_RINGTONE_CUTTER", "FROM_THREE_DOTS", "BTN_CUTTER_DIALOG_SHOWN");
                LayoutInflater inflater = LayoutInflater.from(mContext);
                final AlertDialog alert = new AlertDialog.Builder(mContext).create();
                View view = inflater.inflate(com.ixrovel.themelib.R.layout.dialog_for_video_downloader, null);
                Button downLoadApp = view.findViewById(com.ixrovel.themelib.R.id.download_app);

                if (version == 1) {
                    downLoadApp.setText(com.ixrovel.themelib.R.string.update_button);
                }
                downLoadApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The version is checked again on tap; if a newer app was installed
                        // meanwhile, the button does nothing.
                        int ver = checkAppVersion("mp3converter.videotomp3.ringtonemaker", activity.getPackageManager(), 7);
                        if (ver != 0) {
                            // Opens the store listing for the converter package through
                            // ACTION_VIEW, then closes the prompt.
                            String url = "https://play.google.com/store/apps/details?id=" + "mp3converter.videotomp3.ringtonemaker";
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            mContext.startActivity(i);

                            if (alert.isShowing()) {
                                alert.dismiss();
                            }
                            NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(bottomSheet.getContext(), "BTN_RINGTONE_CUTTER", "FROM_THREE_DOTS", "BTN_CUTTER_DOWNLOAD_BUTTON_TAP");


                        }
                    }
                });
                alert.setView(view);
                alert.show();
            }
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught here; it is logged to crash reporting.
            Crashlytics.log(e.toString());
            Crashlytics.logException(e);
        }

    }

    /**
     * Takes the favourites list from FavouritesSongListDataHolder only when it has data, then
     * rebinds so the hearts match.
     */
    public void loadFavourites() {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    if (FavouritesSongListDataHolder.hasData()) {
                        favouriteIds = FavouritesSongListDataHolder.getData();
                    }
                }

                @Override
                public void onPostExecute() {
                    TrackAdapter.this.notifyDataSetChanged();
                }
            }.execute();
    }

    /**
     * Applies the cached image map and rebinds only when the holder has data; otherwise the
     * current map stays.
     */
    public void loadImageMap() {
        if (ImageSongListDataHolder.Companion.hasData()) {
            imageModalMap = ImageSongListDataHolder.Companion.getData();
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the custom image from imageModalMap for this audio id (boxed Long key) when there is
     * one; otherwise it uses the album art URI for albumId. The row's previous Glide target is
     * cleared first, so a late result for a recycled row cannot land on the wrong song.
     */
    public final void loadAlbumArt(long albumId, long audioId, final ViewHolder holder, int pos) {
        Uri songArtUri;

        if (imageModalMap != null && imageModalMap.containsKey(audioId)) {
            if (((ImageModal) imageModalMap.get(audioId)).getImage() != null) {
                songArtUri = Uri.parse(((ImageModal) imageModalMap.get(audioId)).getImage());
            } else {
                songArtUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId);
            }
        } else {
            songArtUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId);
        }

        lastDigit(pos);

        if (songArtUri != null && activity != null) {
            Log.d("get_uri_track", "uri: " + songArtUri);
            if (holder.artTarget != null) {
                Glide.with(activity).clear(holder.artTarget);
            }
            // Requests time out after 2000 ms. The returned target is kept on the holder so the
            // next bind can cancel it.
            holder.artTarget = Glide.with(activity).asBitmap().load(songArtUri).placeholder(Constants.MUSIC_PLACE_HOLDER).timeout(2000).into(new SimpleTarget<Bitmap>() {
                // A cleared request resets the row to the placeholder, so a recycled row never
                // keeps stale art.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    if (holder.albumArt != null) {
                        holder.albumArt.setImageResource(Constants.MUSIC_PLACE_HOLDER);
                    }
                }
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);

                    if (holder.albumArt != null) {
                        holder.albumArt.setImageResource(Constants.MUSIC_PLACE_HOLDER);
                    }

                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    // Bitmaps of 100 bytes or less are treated as empty and replaced by the
                    // placeholder; for example a 5x5 ARGB_8888 bitmap is exactly 100 bytes.
                    if (resource.getByteCount() > 100) {

                        if (holder.albumArt != null) {
                            holder.albumArt.setImageBitmap(resource);
                        }

                    } else {
                        if (holder.albumArt != null) {
                            holder.albumArt.setImageResource(Constants.MUSIC_PLACE_HOLDER);
                        }

                    }
                }
            });
        } else {
            if (holder.albumArt != null) {
                holder.albumArt.setImageResource(Constants.MUSIC_PLACE_HOLDER);
            }

        }
    }
    /**
     * Alert shown when editSong cannot read a file's tags. It is a black panel with 40 px rounded
     * corners and 20 px padding, white message and button text, and the button closes it.
     */
    public class RoundedCornerAlertBox extends Dialog {

        public RoundedCornerAlertBox(@NonNull Context context) {
            super(context, com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(com.ixrovel.R.layout.rounded_corner_alert_box);

            final LinearLayout alertBox = findViewById(com.ixrovel.R.id.alert_box);
            // The plain colour is replaced by the rounded drawable set just below.
            alertBox.setBackgroundColor(Color.BLACK);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.BLACK);
            drawable.setCornerRadius(40);
            alertBox.setBackground(drawable);

            int padding = 20;
            alertBox.setPadding(padding, padding, padding, padding);

            TextView alertMessage = findViewById(com.ixrovel.themelib.R.id.alert_message);
            alertMessage.setTextColor(Color.WHITE);

            TextView dismissButton = findViewById(com.ixrovel.themelib.R.id.dismiss_button);
            dismissButton.setTextColor(Color.WHITE);

            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}
