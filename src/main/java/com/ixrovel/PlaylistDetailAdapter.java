/*
 * Backs a RecyclerView that lists one playlist's tracks under an optional header row, and leaves
 * rows of view types 1 and 2 to BaseAdRecyclerAdapter. Every adapter position goes through
 * getDataPosition, which skips the header slot and maps the rest through the base adapter into an
 * index of tracks. Item click handlers work out that index again at the moment of the click.
 * Header and item holders read and write shared adapter fields (the header's action views,
 * selectionEnabled, selectedItems, favouriteIds), so selection mode, favourites and the per-track
 * bottom sheet all act on the same state. Drag reordering comes in through onItemMove, which swaps
 * entries, renumbers their order and reports the data indexes to touchInvokeListener.
 */
package com.ixrovel;

import Edit.EditActivity;
import Edit.ImageSongListDataHolder;

import android.annotation.SuppressLint;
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
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.StaleDataException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.activity.CommonMyMediaHeader;
import com.ixrovel.activity.LongPressPlaylistListener;
import com.ixrovel.activity.NewPlaylistDetailActivity;
import com.ixrovel.adapter.TrackAdapter;
import com.ixrovel.helper.EditItemTouchHelperCallback;
import com.ixrovel.helper.OnStartDragListener;
import com.ixrovel.intrface.InvokeLongPressListener;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.intrface.RecyclerItemMenuListener;
import com.ixrovel.music.DeleteItems;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.callbacklisteners.PlayTrackListener;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.themelib.BaseAdRecyclerAdapter;
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RoundRectCornerImageView;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import imagedb.ImageModal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.MissingFormatArgumentException;

/**
 * Implements EditItemTouchHelperCallback.Listener so the item touch helper can forward drag moves
 * to onItemMove. Rows of types 1 and 2 come from the base class, the header from TYPE_HEADER, and
 * track rows from view type 101.
 */
public class PlaylistDetailAdapter extends BaseAdRecyclerAdapter<MediaPlaylistDbModelMigrated, RecyclerView.ViewHolder>
        implements EditItemTouchHelperCallback.Listener
{
    /**
     * View type that getItemViewType returns for adapter position 0 while header is set. Track
     * rows use 101, and types 1 and 2 are passed through from the base adapter.
     */
    private static final int TYPE_HEADER = 100;

    /**
     * Playlist entries, each cast to MediaPlaylistDbModelMigrated when read. The list is indexed
     * by data index, not adapter position. Favourite removal, drag swaps and renumbering change it
     * in place.
     */
    public ArrayList tracks;
    /**
     * Song objects read by position in openEditor (cast to MusicSongsList), playNext and
     * addToQueue, and handed whole to playall. Those callers pass the same data index they use for
     * tracks, so both lists must hold the same songs in the same order.
     */
    public List songs;
    public Context context;

    /**
     * Starts playback of the whole songs list from the header's play-all and shuffle controls.
     */
    public PlayTrackListener playTrackListener;

    public Activity activity;

    /**
     * Receives the data index when a row is tapped outside selection mode, and when Play is chosen
     * in the bottom sheet.
     */
    public RecyclerItemClickListener itemClickListener;

    /**
     * Receives a track model before add-to-playlist and before delete, and when
     * remove-from-playlist is chosen in the sheet.
     */
    public TrackAdapter.NotifyPlaylistData notifyListener;
    /**
     * Not set by the constructor. Both the header's add-more tap and the bulk-removal dialog skip
     * their call while it is null.
     */
    public TrackAdapter.AddMoreClickListener addMoreListener;

    /**
     * Gets long presses, taps in selection mode and check box changes, each with the data index
     * and song id.
     */
    public LongPressPlaylistListener longPressListener;

    /**
     * dragListener starts and stops drags from the row's drag handle. touchInvokeListener is told
     * the data indexes after each move.
     */
    public OnStartDragListener dragListener;
    public ItemTouchInvokeListener touchInvokeListener;

    /**
     * Holds the last sheet opened by showTrackBottomSheet. A second menu tap closes it, and
     * dialogDismiss can close it from any sheet action.
     */
    public BottomSheetDialog bottomSheet = null;

    public String playlistKey;
    /**
     * isSelectionMode treats either selectionMode or selectionEnabled as selection mode, but only
     * selectionEnabled is changed in this class. checkBoxVisible is written by
     * showSelectedCheckBox and read in bindItem.
     */
    public boolean selectionMode = false;
    public boolean checkBoxVisible = false;

    /**
     * A boxed Boolean: bindItem checks it for null before unboxing, and isSelectionMode uses
     * Boolean.TRUE.equals so that null counts as false.
     */
    public Boolean selectionEnabled = false;

    /**
     * Row backgrounds that bindItem picks by whether the row's data index is a key in
     * selectedItems.
     */
    public Drawable selectedItemBg;
    public Drawable unselectedItemBg;

    /**
     * These header-row views are assigned inside ViewHolderHeader's constructor, not by the
     * adapter. They stay null until a header holder has been created, and each newer header holder
     * overwrites them.
     */
    public TextView removeText;
    public View removeContainer;
    public View addMoreView;
    public View playAllContainer;
    public LinearLayout checkShareContainer;
    public ImageView addToAnotherImage;
    public ImageView shareImage;

    public ImageView checkBoxImage;
    /**
     * Selection keyed by data index, set from outside through setSelectedItems. bindItem checks an
     * int index with containsKey, which boxes it to Integer, and empties the map whenever it binds
     * a row outside selection mode.
     */
    public HashMap selectedItems;

    /**
     * Song ids of favourites, replaced by refreshFavourites. A primitive long passed to contains
     * or remove is boxed to Long, so the Object overloads run and the id is never taken as a list
     * index.
     */
    public ArrayList favouriteIds;

    /**
     * When non-null, adapter position 0 is the header and every other position is shifted down by
     * one before reaching the base adapter. bindHeader shows its itemCount and headerTitle.
     */
    public CommonMyMediaHeader header;

    /**
     * Maps song id to ImageModal. loadAlbumArt looks here first for custom artwork; refreshImages
     * replaces the map.
     */
    public HashMap imageModals;

    /**
     * Gets the song id with code 2 when setRingtone finds that the write-settings permission is
     * missing.
     */
    public RecyclerItemMenuListener menuListener;
    /**
     * Gets codes 1, 2 and 3 from the header's check box, add-to-another and share icons.
     */
    public InvokeLongPressListener longPressInvoker;
    /**
     * State of the header check box. Taps on it toggle the state, and a completed bulk removal
     * sets it back to false.
     */
    public boolean headerChecked = false;

    /**
     * Stores the collaborators. header may be null, in which case no header row exists and
     * positions go straight to the base adapter.
     */
    public PlaylistDetailAdapter(
            Context context,
            Activity activity,
            ArrayList<MediaPlaylistDbModelMigrated> tracks,
            List<Object> songs,
            PlayTrackListener playTrackListener,
            RecyclerItemClickListener itemClickListener,
            TrackAdapter.NotifyPlaylistData notifyPlaylistData,
            LongPressPlaylistListener longPressPlaylistListener,
            String playlistKey,
            CommonMyMediaHeader header,
            RecyclerItemMenuListener menuListener,
            OnStartDragListener dragListener,
            ItemTouchInvokeListener touchInvokeListener,
            InvokeLongPressListener longPressInvoker
    )
    {
        // The base adapter is given the same list reference that is kept in the tracks field.
        super(tracks, context, true, false, false, false, false);
        this.context = context;
        this.playlistKey = playlistKey;
        this.tracks = tracks;
        this.songs = songs;
        this.playTrackListener = playTrackListener;
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.notifyListener = notifyPlaylistData;
        this.longPressListener = longPressPlaylistListener;
        this.header = header;
        this.menuListener = menuListener;
        this.dragListener = dragListener;
        this.touchInvokeListener = touchInvokeListener;
        this.longPressInvoker = longPressInvoker;

        // These run last because both helpers read activity, which has to be assigned first.
        getSelectedItemBg();
        getUnSelectedItemBg();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Base-adapter hook for item rows. It builds the same ItemViewHolder that
        // onCreateViewHolder returns for type 101.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.track_list_item_search_playlist, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type comes from getItemViewType, so it already includes the header shift.
        int viewType = getItemViewType(position);

        if (viewType == TYPE_HEADER) {
            bindHeader((ViewHolderHeader) holder);
            return;
        }

        // View types 1 and 2 are bound by the base adapter
        if (viewType == 1 ||
                viewType == 2) {

            // The base adapter gets the position with the header slot removed, the same shift
            // getItemViewType applied when it found this type.
            super.onBindViewHolder(
                    holder,
                    header != null ? position - 1 : position
            );
            return;
        }

        // Maps the adapter position through the header offset and the base mapping. A negative or
        // out-of-range index means there is no track behind the row, and the row is left unbound.
        int actualPos = getDataPosition(position);

        if (actualPos < 0 || actualPos >= tracks.size()) return;

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        bindItem(viewHolder, actualPos, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creates holders by the value from getItemViewType: 100 gets the header layout, 1 and 2
        // go to the base adapter, and anything else gets a track row.
        if (viewType == TYPE_HEADER) {

            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_playlist_detail_header, parent, false);

            return new ViewHolderHeader(headerView);
        }

        // View types 1 and 2 are created by the base adapter
        if (viewType == 1 ||
                viewType == 2) {
            return super.onCreateViewHolder(parent, viewType);
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.track_list_item_search_playlist, parent, false);

        return new ItemViewHolder(itemView);
    }



    /**
     * Alias of getDataPosition used by the drag code.
     */
    private int toDataIndex(int adapterPos) {
        return getDataPosition(adapterPos);
    }

    @Override
    public int getItemCount() {
        // One slot is added to the base count for the header, matching the one-position shift in
        // getDataPosition, getItemViewType and onBindViewHolder.
        int count = super.getItemCount();
        return header != null ? count + 1 : count;
    }

    /**
     * Holds one track row and wires its listeners once, when the holder is created. Each listener
     * works out the data index from getAdapterPosition when it fires, because the holder can later
     * be rebound to another track or moved by a drag.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView artistText;
        public TextView durationText;

        public RoundRectCornerImageView albumArt;

        public ImageView menuButton;

        public CheckBox checkBox;
        public CharArrayBuffer charBuffer;
        public char[] charArray;
        public ImageView favouriteIcon;

        public ImageView dragHandle;

        public ItemViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.line1);
            artistText = view.findViewById(R.id.line2);
            durationText = view.findViewById(R.id.duration);
            albumArt = view.findViewById(R.id.image);
            menuButton = view.findViewById(R.id.menu);
            checkBox = view.findViewById(R.id.item_check_view);
            charBuffer = new CharArrayBuffer(100);
            charArray = new char[100 * 2];
            favouriteIcon = view.findViewById(R.id.favicon);
            dragHandle = view.findViewById(R.id.dragImage_v);

            // Tapping the heart opens a custom confirmation dialog before the track is removed
            // from favourites.
            favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Returns early when the activity is no longer alive, so no dialog is built on
                    // it.
                    if(!ThemeUtils.getActivityIsAlive(activity)) {
                        return;
                    }

                    LayoutInflater li = LayoutInflater.from(activity);
                    View layout = li.inflate(R.layout.remove_from_like, null);

                    final TextView positive_btn = layout.findViewById(R.id.positive_button);
                    TextView negative_btn = layout.findViewById(R.id.negative_button);
                    final TextView textView = layout.findViewById(R.id.title);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(layout);
                    builder.setCancelable(true);
                    // show() builds the dialog, displays it and returns it, which lets the button
                    // handlers below dismiss it.
                    final Dialog dialog = builder.show();
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawableResource(R.drawable.new_unlike_background);

                    positive_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog!=null){
                                dialog.dismiss();
                            }

                            // The index is read at tap time. A header slot (-1) or an index beyond
                            // tracks fails the check below, and the removal is skipped.
                            int currentPosition = getDataPosition(getOuter(),getAdapterPosition());

                            if (currentPosition >= 0 && currentPosition < tracks.size()){

                                try {
                                    long mSongId = ((MediaPlaylistDbModelMigrated) tracks.get(currentPosition)).songId;

                                    // The icon is hidden before the membership check, so it is
                                    // hidden even when the id was not in favouriteIds.
                                    favouriteIcon.setVisibility(View.GONE);

                                    // Acts only while the id is still a favourite, so confirming
                                    // twice for the same song changes the list once.
                                    if (favouriteIds.contains(mSongId)) {
                                        favouriteIds.remove(mSongId);

                                        //IF IN FAV_PLAYLIST, UPDATE HEADER COUNT
                                        if(playlistKey.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")){
                                            header.itemCount = favouriteIds.size();
                                            notifyItemChanged(0);
                                        }

                                        // When the last favourite is removed in the favourites
                                        // playlist, showContent is called on the detail activity.
                                        if(favouriteIds.size() == 0){
                                            if(activity instanceof NewPlaylistDetailActivity && playlistKey.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")){
                                                ((NewPlaylistDetailActivity)activity).showContent();
                                            }
                                        }

                                        // Stores the removal through MusicUtils, using the
                                        // application context held by SleepTimerUtils.
                                        MusicUtils.removeFromFavourites(SleepTimerUtils.appContext, mSongId);

                                        // In the favourites playlist the row itself goes away: the
                                        // entry is removed from tracks, and the removal and the
                                        // shift of later rows are announced. In other playlists
                                        // the row is only redrawn.
                                        if(playlistKey.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")){
                                            tracks.remove(currentPosition);
                                            getOuter().notifyItemRemoved(getAdapterPosition());
                                            getOuter().notifyItemRangeChanged(getAdapterPosition(),tracks.size());
                                        }else{
                                            getOuter().notifyItemChanged(getAdapterPosition());
                                        }


                                    }

                                }catch(Exception ex){
                                    // Failures are logged instead of thrown, so the service
                                    // refresh below still runs.
                                    Crashlytics.logException(new Throwable("Cursor Index issue in Track",ex));
                                }
                            }

                            // Refresh favourites in the playback service if it is running
                            MediaPlaybackServiceMusic mTargetService = MusicUtils.service;
                            // The refresh sits outside the removal branch, so it is sent after
                            // every confirmation, whether or not an id was removed.
                            if (mTargetService != null && mTargetService.isRunning) {
                                Intent serviceIntent = new Intent(context, MediaPlaybackServiceMusic.class);
                                serviceIntent.setAction("cmdfav_refresh");
                                context.startService(serviceIntent);
                            }
                        }
                    });

                    // Cancel only closes the dialog. setCancelable(true) also lets back or an
                    // outside tap close it.
                    negative_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(dialog!=null){
                                dialog.dismiss();
                            }

                        }
                    });

                }
            });


            // A long press enters selection mode by switching the header views, then hands the
            // data index and song id to longPressListener. It acts only once removeContainer and
            // addMoreView exist, which means a header holder has been created.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int currentPosition = getDataPosition(getOuter(),getAdapterPosition());
                    if (longPressListener != null && removeContainer != null && addMoreView != null) {
                        if (currentPosition < 0 || currentPosition >= tracks.size()){
                            // Returning true still consumes the long press on an invalid index, so
                            // no click follows it.
                            return true;
                        }

                        selectionEnabled = true;
                        // playAllContainer and checkShareContainer are not null-checked here. They
                        // are assigned in the same ViewHolderHeader constructor as removeContainer
                        // and addMoreView.
                        playAllContainer.setVisibility(View.GONE);
                        checkShareContainer.setVisibility(View.VISIBLE);
                        menuButton.setVisibility(View.GONE);
                        removeContainer.setVisibility(View.VISIBLE);
                        addMoreView.setVisibility(View.GONE);
                        getOuter().longPressListener.onLongPressListener(itemView, currentPosition, ((MediaPlaylistDbModelMigrated) getOuter().tracks.get(currentPosition)).songId);



                    }
                    return true;
                }
            });

            // A plain tap in selection mode goes to longPressListener.onClickListener with the
            // song id and index. Outside selection mode the index goes to itemClickListener; the
            // instanceof test also turns away null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int currentPosition = getDataPosition(getOuter(),getAdapterPosition());
                    if (currentPosition < 0 || currentPosition >= tracks.size())
                        return;
                    if (longPressListener != null && isSelectionMode(PlaylistDetailAdapter.this)) {

                        longPressListener.onClickListener(((MediaPlaylistDbModelMigrated) getOuter().tracks.get(currentPosition)).songId, currentPosition);


                    } else {
                        if (itemClickListener instanceof RecyclerItemClickListener) {
                            itemClickListener.onItemClickListener(currentPosition);
                        }
                    }
                }
            });

            // The menu opens the bottom sheet with both the data index and the current adapter
            // position, which the sheet needs to update or remove the row. An invalid index is
            // logged without a cause.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int currentPosition = getDataPosition(getOuter(),getAdapterPosition());
                    if (tracks != null && currentPosition >= 0 && currentPosition < tracks.size()) {
                        try {
                            showTrackBottomSheet(getOuter(),currentPosition, getAdapterPosition());
                        }catch(Exception ee){
                            Crashlytics.logException(new Throwable("Cursor Index issue in Track",ee));
                        }
                    } else {
                        Crashlytics.logException(new Throwable("Cursor Index issue in Track"));
                    }
                }
            });


            // Reports the check view's checked state, along with the data index and song id.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A CheckBox flips its state before its click listener runs, so isChecked()
                    // below already gives the new value.
                    int currentPosition = getDataPosition(getOuter(),getAdapterPosition());
                    if (longPressListener != null) {
                        if (currentPosition < 0 || currentPosition >= tracks.size()){
                            return;
                        }

                        getOuter().longPressListener.onCheckViewClicked(checkBox.isChecked(), currentPosition, ((MediaPlaylistDbModelMigrated) getOuter().tracks.get(currentPosition)).songId);

                    }
                }
            });

        }

        /**
         * Static accessor for a holder's heart icon.
         */
        public static ImageView getFavouriteIcon(ItemViewHolder instance)
        {
            return instance.favouriteIcon;
        }


        /**
         * Gives the anonymous listeners the enclosing adapter for static helper calls and change
         * notifications.
         */
        final PlaylistDetailAdapter getOuter() {
            return PlaylistDetailAdapter.this;
        }
    }

    /**
     * Compares the installed version code of appPackage with VERSION_CODE. It returns 0 when the
     * installed code is higher, 1 when it is equal or lower, and 2 when the package is not
     * installed. For example, with VERSION_CODE 5, an installed code of 6 gives 0 and 5 gives 1.
     */
    private int getAppVersionStatus(String appPackage, PackageManager pm, int VERSION_CODE) {
        try {
            PackageInfo pinfo = pm.getPackageInfo(String.valueOf(appPackage), 0);
            if (pinfo.versionCode > VERSION_CODE) {
                return 0;
            } else if (pinfo.versionCode <= VERSION_CODE) {
                return 1;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reached when the package is missing, because NameNotFoundException is swallowed above.
        return 2;
    }

    /**
     * Opens the per-track action sheet. actualPos indexes tracks and songs, and uiPos is the
     * adapter position used for change notifications. Every handler below captures both values as
     * they were when the sheet opened.
     */
    public final void showTrackBottomSheet(int actualPos, int uiPos) {

        // A call while the sheet is showing only closes it, so the menu button toggles the sheet.
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
            return;
        }

        View view = activity.getLayoutInflater().inflate(R.layout.track_bottom_sheet_music, null);
        // A new sheet is built on each open and replaces the one in the field.
        bottomSheet = new BottomSheetDialog(activity, com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
        bottomSheet.setContentView(view);

        bottomSheet.show();
        bottomSheet.setCanceledOnTouchOutside(true);
        // The handlers below use these views without null checks, except removefromPlaylist's
        // visibility, so the layout must contain each of them.
        View addlist = bottomSheet.findViewById(R.id.action_addtolist);
        View bottomShareButton = bottomSheet.findViewById(R.id.action_share);
        View addqueButton = bottomSheet.findViewById(R.id.action_addtoque);
        View addPlayButton = bottomSheet.findViewById(R.id.action_play);
        View ringtoneButton = bottomSheet.findViewById(R.id.action_ringtone);
        TextView songname = bottomSheet.findViewById(R.id.song_name);
        View deleteButton = bottomSheet.findViewById(R.id.action_delete);
        View trimButton = bottomSheet.findViewById(R.id.trim);
        View removefromPlaylist = bottomSheet.findViewById(R.id.action_remove);
        if (removefromPlaylist != null)
            removefromPlaylist.setVisibility(View.VISIBLE);
        View playNext = bottomSheet.findViewById(R.id.action_play_next);
        LinearLayout favourites = bottomSheet.findViewById(R.id.action_favourites);
        TextView fav_remove = bottomSheet.findViewById(R.id.fav_remove_fav);
        View edit = bottomSheet.findViewById(R.id.edit);

        // The title is only filled for a valid index. The handlers below still index tracks with
        // actualPos.
        if (tracks != null && actualPos >= 0 && actualPos < tracks.size()) {
            songname.setText(((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).trackName);
        }

        addlist.setVisibility(View.GONE);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(actualPos);
                dialogDismiss();
            }
        });

        // Labels the favourite row by its current state. Any exception here leaves the label as
        // the layout set it.
        try {
            if (favouriteIds != null && favouriteIds.contains(((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).songId)) {
                fav_remove.setText(context.getString(R.string.remove_from_favourite));
            } else {
                fav_remove.setText(context.getString(com.ixrovel.themelib.R.string.add_to_favourite));
            }
        } catch (Exception exception) {
        }
        // Toggles favourite state for the track. Removing mirrors the heart dialog (header count,
        // empty state, row removal in the favourites playlist); adding appends the id and shows a
        // toast. In both cases a model tagged with the favourites playlist key is passed to
        // MusicUtils.toggleFavourite.
        favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actualPos < 0 || actualPos >= tracks.size())
                    return;


                        try {
                            String _trackName = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).trackName;
                            long songId = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).songId;
                            long id = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).albumId;
                            String artistName = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).artistName;

                            String path = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).path;
                            // A null or "<unknown>" artist is stored as "Unknown" in the favourite
                            // model.
                            if (artistName == null || artistName.equals("<unknown>"))
                                artistName = "Unknown";
                            if (favouriteIds.contains(songId)) {
                                favouriteIds.remove(songId);

                                //IF IN FAV_PLAYLIST, UPDATE HEADER COUNT
                                if(playlistKey.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")){
                                    header.itemCount = favouriteIds.size();
                                    notifyItemChanged(0);
                                }

                                if(favouriteIds.size() == 0){
                                    if(activity instanceof NewPlaylistDetailActivity && playlistKey.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")){
                                        ((NewPlaylistDetailActivity)activity).showContent();
                                    }
                                }
                                // The row leaves the list only in the favourites playlist.
                                // Notifications use uiPos as it was when the sheet opened.
                                if(playlistKey.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")){
                                    tracks.remove(actualPos);
                                    notifyItemRemoved(uiPos);
                                    notifyItemRangeChanged(uiPos,tracks.size());
                                }
                            } else {
                                favouriteIds.add(songId);
                                notifyItemRangeChanged(uiPos,tracks.size());
                                Toast.makeText(context, "Added To Favourite", Toast.LENGTH_SHORT).show();
                            }
                            // Runs in both branches, redrawing the row at uiPos.
                            notifyItemChanged(uiPos);

                            // Arguments are song id, album id, artist, track name, path and the
                            // favourites playlist key.
                            MediaPlaylistDbModelMigrated favourite = new MediaPlaylistDbModelMigrated(songId, id, artistName, _trackName, path, "00_com.ixrovel.music.favorite.playlist_98_97");
                            MusicUtils.toggleFavourite(context, favourite, true);

                        } catch (Exception ignored) {

                            Crashlytics.logException(new Throwable("Add action fatal issue",ignored));

                        }



                dialogDismiss();
            }
        });


        // Play starts from actualPos through itemClickListener, the same path as tapping the row.
        // An empty list shows an error toast instead.
        addPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracks != null && tracks.size() > 0) {
                    itemClickListener.onItemClickListener(actualPos);

                }else{

                    Toasty.error(context,"Playlist have no song.").show();

                }
                dialogDismiss();
            }
        });

        // The sheet stays open here. openVideoToMp3Trim closes it only when the track is handed
        // off.
        trimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideoToMp3Trim(actualPos);
            }
        });

        addlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddToPlaylist(actualPos);
            }
        });

        bottomShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that the list is non-empty, then shares the file at the track's
                // path.
                if (tracks != null && tracks.size() > 0)
                    shareTrack(((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).path);

            }
        });

        addqueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addToQueue(actualPos);

            }
        });

        playNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNext(actualPos);
            }
        });

        ringtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the ringtone by song id and then closes the sheet, whether or not the
                // ringtone was set.
                setRingtoneAndDismiss(((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).songId);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The track is reported to notifyListener before deletion starts. When
                // MusicUtils.isAtLeastR() is true, deleteSongs runs and the sheet closes here.
                // Otherwise the DeleteItems screen is launched, and launchDeleteDialog closes the
                // sheet itself.
                if (notifyListener != null)
                    notifyListener.updateplaylist((MediaPlaylistDbModelMigrated) tracks.get(actualPos));
                if (MusicUtils.isAtLeastR()) {
                    deleteSongs(actualPos);
                    dialogDismiss();
                } else {
                    launchDeleteDialog(null, actualPos);
                }
            }
        });

        // Removal from this playlist is left to notifyListener; the adapter only closes the sheet.
        removefromPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notifyListener != null) {
                    notifyListener.removeSongFromPlaylist((MediaPlaylistDbModelMigrated) tracks.get(actualPos));
                }
                dialogDismiss();
            }
        });
    }

    /**
     * Builds a one-element id array from the track at pos and passes it to
     * MusicUtils.deleteTracks, on API 30 (R) or higher only. A null or empty list does nothing.
     */
    public final void deleteSongs(int pos) {
        if (tracks != null && tracks.size() > 0) {
            long songid = ((MediaPlaylistDbModelMigrated) tracks.get(pos)).songId;
            long list[] = new long[1];
            list[0] = songid;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                MusicUtils.deleteTracks(context, list);
        }
    }

    /**
     * Starts DeleteItems for result with request code 1312, passing a description and a
     * one-element "items" array holding the song id. The description format depends on whether
     * external storage is removable, with the track name substituted into it. The sheet is closed
     * after a normal start and after either handled exception.
     */
    public final void launchDeleteDialog(Cursor track, int actualPos) {
        long trackId = 0;
        String deletetrackName = "";
        try {
            deletetrackName = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).trackName;
            trackId = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).songId;
            long list[] = new long[1];
            list[0] = trackId;
            Bundle b = new Bundle();
            String descFormat;
            try {
                if (Environment.isExternalStorageRemovable()) {
                    descFormat = activity.getString(com.ixrovel.themelib.R.string.delete_song_desc);
                } else {
                    descFormat = activity.getString(com.ixrovel.themelib.R.string.delete_song_desc_nosdcard);
                }
                String desc = String.format(descFormat, deletetrackName);
                b.putString("description", desc);
            } catch (MissingFormatArgumentException ex) {
                // Ingore the exception, a have a default delete message which doesn't need any arguments
                b.putString("description", "Song will be permanently deleted from USB storage.");
            }
            // The id array goes in under "items" on both the formatted and the fallback path.
            b.putLongArray("items", list);

            Intent intent = new Intent();
            intent.setClass(activity, DeleteItems.class);
            intent.putExtras(b);

            activity.startActivityForResult(intent, 1312);
        } catch (CursorIndexOutOfBoundsException ex) {
            Toasty.warning(activity, "Error in file deletion.", Toast.LENGTH_SHORT).show();
        } catch (StaleDataException ex) {
            Toasty.warning(activity, "Error in file deletion.", Toast.LENGTH_SHORT).show();
        }
        dialogDismiss();
    }


    /**
     * Setting a ringtone needs the write-settings grant. Without it, menuListener gets the id with
     * code 2, the settings dialog is shown, and false is returned. With it, MusicUtils.setRingtone
     * runs and true is returned.
     */
    public final boolean setRingtone(final Activity context, final long id) {
        if (!Settings.System.canWrite(context)) {
            menuListener.onMenuItemClickListener(id, 2);
            showWriteSettingsDialog(context);
            return false;
        }
        MusicUtils.setRingtone(context, id);
        return true;
    }

    /**
     * Allow opens the system write-settings screen for this package with request code 543, and
     * shows a warning toast if no activity handles it. Cancel shows the inconvenience string as a
     * short toast.
     */
    private void showWriteSettingsDialog(Activity context) {
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .content(com.ixrovel.themelib.R.string.write_permisson_dialog_content)
                .positiveText(com.ixrovel.themelib.R.string.allow)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive((dialog, which) -> {
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivityForResult(intent, 543);
                    } catch (ActivityNotFoundException e) {
                        Toasty.warning(context, "Something went wrong").show();
                    }
                })
                .onNegative((dialog, which) -> Toast.makeText(context.getApplicationContext(), context.getResources().getString(com.ixrovel.themelib.R.string.inconvenience), Toast.LENGTH_SHORT).show()).show();


    }



    /**
     * Reads the MusicSongsList at position from songs in the CoroutineThread's doInBackground.
     * onPostExecute then starts EditActivity for result (request code 300) with album id, audio
     * id, file path, title, album and artist. position is a tracks index used on songs, so the two
     * lists must stay aligned.
     */
    public final void openEditor(final int position) {
        new CoroutineThread() {
            MusicSongsList song = null;
            @Override
            public void doInBackground() {
                if (position >= 0 && position < songs.size())
                   song = (MusicSongsList) songs.get(position);
            }

            @Override
            public void onPostExecute() {
                Intent intent = new Intent(activity, EditActivity.class);
                intent.putExtra("FROM", "TRACK_FRAGMENT");
                intent.putExtra("ALBUMID", song.getAlbumId());
                intent.putExtra("AUDIOID", song.getId());
                intent.putExtra("FILEPATH", song.getFilePath());
                intent.putExtra("EDITTITLE", song.getTitle());
                intent.putExtra("EDITALBUM", song.getAlbum());
                intent.putExtra("EDITARTIST", song.getArtist());
                activity.startActivityForResult(intent, 300);
            }
        }.execute();


    }

    /**
     * Does nothing when no sheet has been opened or the last one is already closed.
     */
    private void dialogDismiss() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Returns the units digit without sign; for example, -27 gives 7. For Integer.MIN_VALUE,
     * Math.abs stays negative and the result is -8.
     */
    public int lastDigit(int n) {
        return Math.abs(n) % 10;
    }



    /**
     * With a header, position 0 gives -1 and position p gives the base adapter's mapping of p - 1.
     * Without a header, p goes to the base mapping unchanged. Callers treat a negative result, or
     * one at or past tracks.size(), as no track.
     */
    public final int getDataPosition(int adapterPos) {
        if (adapterPos == 0 && header != null) return -1;
        return super.getActualItemPosition(header != null ? adapterPos - 1 : adapterPos);
    }

    /**
     * Unlike exitSelectionMode, this uses the header views without null checks, so a header holder
     * must already exist. The full rebind makes bindItem hide menus and drag handles and show the
     * check boxes.
     */
    public void enterSelectionMode() {
        selectionEnabled = true;
        playAllContainer.setVisibility(View.GONE);
        checkShareContainer.setVisibility(View.VISIBLE);
        removeContainer.setVisibility(View.VISIBLE);
        addMoreView.setVisibility(View.GONE);
        if (checkBoxImage != null)
            checkBoxImage.setImageResource(R.drawable.rectangle_border_select);
        showSelectedCheckBox(true);
        notifyDataSetChanged();
    }

    /**
     * Play-all and add-more come back only when both views exist. Because selectionEnabled is now
     * false, the rebind also makes bindItem empty selectedItems.
     */
    public void exitSelectionMode() {
        selectionEnabled = false;
        if (removeContainer != null && removeContainer.getVisibility() == View.VISIBLE)
            removeContainer.setVisibility(View.GONE);
        if (checkShareContainer != null)
            checkShareContainer.setVisibility(View.GONE);
        if (addMoreView != null) {
            if (playAllContainer != null) {
                playAllContainer.setVisibility(View.VISIBLE);
                addMoreView.setVisibility(View.VISIBLE);
            }
        }
        showSelectedCheckBox(false);
        notifyDataSetChanged();
    }

    /**
     * Copies the track's ids, names and path into a new model with an empty playlist key and gives
     * it to notifyListener. Then it starts AddToPlayListActivity for result (request code 1) with
     * the track name under "NAME".
     */
    public final void openAddToPlaylist(final int actualPos) {
        long id = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).songId;
        long albumid = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).albumId;
        String trackName = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).trackName;
        String artist = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).artistName;
        String data = ((MediaPlaylistDbModelMigrated) tracks.get(actualPos)).path;
        MediaPlaylistDbModelMigrated newPlaylistSong = new MediaPlaylistDbModelMigrated(id, albumid, artist, trackName, data, "");
        if (notifyListener != null)
            notifyListener.updateplaylist(newPlaylistSong);
        Intent newIntent = new Intent(activity, AddToPlayListActivity.class);
        newIntent.putExtra("NAME", trackName);
        activity.startActivityForResult(newIntent, 1);

    }

    /**
     * Only records the flag; rows pick it up the next time they are bound.
     */
    public void showSelectedCheckBox(boolean show) {
        checkBoxVisible = show;
    }

    /**
     * Either flag counts. A null selectionEnabled is read as false instead of failing on unboxing.
     */
    public static boolean isSelectionMode(PlaylistDetailAdapter instance)
    {
        return instance.selectionMode || Boolean.TRUE.equals(instance.selectionEnabled);
    }

    public static OnStartDragListener getDragListener(PlaylistDetailAdapter instance)
    {
        return instance.dragListener;
    }


    /**
     * Selected rows get the transparent drawable.
     */
    private void getSelectedItemBg() {
        selectedItemBg = activity.getResources().getDrawable(R.drawable.transparent);
    }

    /**
     * Outside night mode, unselected rows also get the transparent drawable. In night mode the
     * field stays null, so bindItem gives those rows a null background.
     */
    private void getUnSelectedItemBg() {
        if (!ThemeUtils.checkNightMode(activity))
            unselectedItemBg = activity.getResources().getDrawable(R.drawable.transparent);
    }

    public static HashMap getSelectedItems(PlaylistDetailAdapter instance)
    {
        return instance.selectedItems;
    }

    /**
     * This and the static methods after it, up to getAppVersionStatus, pass their arguments
     * unchanged to the instance method they wrap.
     */
    public static void openAddToPlaylist(PlaylistDetailAdapter instance, int add_to)
    {
        instance.openAddToPlaylist(add_to);
    }

    public static void playNext(PlaylistDetailAdapter instance,int play)
    {
        instance.playNext(play);
    }

    public static void addToQueue(PlaylistDetailAdapter instance, int add_to)
    {
        instance.addToQueue(add_to);
    }

    public static void showTrackBottomSheet(PlaylistDetailAdapter instance, int currentPosition, int adapterPosition)
    {
        instance.showTrackBottomSheet(currentPosition,adapterPosition);
    }

    public static void deleteSongs(PlaylistDetailAdapter instance, int currentPosition)
    {
        instance.deleteSongs(currentPosition);
    }

    public static void launchDeleteDialog(PlaylistDetailAdapter instance, Cursor cursor,int currentPosition)
    {
        instance.launchDeleteDialog(cursor,currentPosition);
    }

    public static void dismissBottomSheet(PlaylistDetailAdapter instance)
    {
        instance.dialogDismiss();
    }

    public static void openEditor(PlaylistDetailAdapter instance, int pos)
    {
        instance.openEditor(pos);
    }

    public static int getDataPosition(PlaylistDetailAdapter instance, int currentPosition)
    {
        return instance.getDataPosition(currentPosition);
    }



    public static int getAppVersionStatus(PlaylistDetailAdapter instance, String defaultAppPackageName, PackageManager packageManager, int VERSION_CODE)
    {
        return instance.getAppVersionStatus(defaultAppPackageName,packageManager,VERSION_CODE);
    }

    /**
     * Sets the row's check box from whether its data index is in selectedItems.
     */
    private void setCheckItem(boolean containsKey, final CheckBox checkBox) {
        if (containsKey) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * Failures are logged together with the path and shown in a long toast that includes the
     * exception text.
     */
    private void shareTrack(String path) {

        try {
            AppUtils.shareSong(activity, path);
        } catch (Exception e) {

            Crashlytics.logException(new Throwable(" Issue in share - " + path , e));
            Toast.makeText(activity, "Error ! sending failed " + e.toString(), Toast.LENGTH_LONG).show();

        }
    }

    public static void setRingtoneFromTrack(PlaylistDetailAdapter instance, long id)
    {
        instance.setRingtoneAndDismiss(id);
    }

    /**
     * The result of setRingtone is not used; the sheet closes in both outcomes.
     */
    public final void setRingtoneAndDismiss(long id) {
        setRingtone(activity, id);
        dialogDismiss();
    }

    public static void shareTrack(PlaylistDetailAdapter instance, String path)
    {
        instance.shareTrack(path);
    }

    public static void openVideoToMp3Trim(PlaylistDetailAdapter instance, int pos)
    {
        instance.openVideoToMp3Trim(pos);
    }

    /**
     * Fills the header from header and context. If either is null, the row shows "0", the raw
     * playlist key as its name, and album art for id 0.
     */
    public final void bindHeader(final ViewHolderHeader holder) {
        if (header != null && context != null) {
            // The count text is itemCount, a space and the localized songs word, so an itemCount
            // of 12 reads as 12 followed by that word.
            holder.songCountText.setText(String.valueOf(header.itemCount) + " " + context.getString(com.ixrovel.themelib.R.string.songs));
            if (removeText != null && selectedItems != null)
                removeText.setText(context.getResources().getString(com.ixrovel.themelib.R.string.remove) + " " + selectedItems.size());

            // Leave selection mode when the playlist is empty
            if(tracks != null && tracks.size() <= 0){
                resetHeaderState();
            }

            // size is one less than the track count. With 5 tracks, 5 selected gives 4 < 5 and the
            // filled icon; 4 or fewer selected gives 4 >= count and keeps the empty border.
            if (selectedItems != null && tracks != null && checkBoxImage != null) {
                int size = tracks.size() - 1;
                if (size >= selectedItems.size())
                    checkBoxImage.setImageResource(R.drawable.rectangle_border_select);
                else
                    checkBoxImage.setImageResource(R.drawable.ic_selectedicon);

            }


            // Set header icon and title
            if (playlistKey.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")) {

                holder.playlistImage.setImageResource(R.drawable.playlist_favorite_icon);
                holder.nameText.setText(context.getResources().getString(com.ixrovel.themelib.R.string.favourites));

            } else {
                // Other playlists show their stored image path, when one exists, and the header
                // title.
                loadPlaylistArt(MusicUtils.getPlaylistImagePath(context, playlistKey),holder);
                holder.nameText.setText(header.headerTitle);

            }

        } else {
            holder.songCountText.setText("0");
            holder.nameText.setText(playlistKey);
            loadHeaderArt(holder, 0);

        }

    }

    /**
     * Binds one track row from tracks at actualPos. uiPos is only passed on to loadAlbumArt.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindItem(final ItemViewHolder itemViewHolder, final int actualPos, final int uiPos) {
        MediaPlaylistDbModelMigrated oldItem = (MediaPlaylistDbModelMigrated) tracks.get(actualPos);
        itemViewHolder.titleText.setText(oldItem.trackName);
        itemViewHolder.artistText.setText(oldItem.artistName);

        // In selection mode the menu is hidden and the drag handle is made INVISIBLE, so it still
        // takes up its space. Outside selection mode the selection map is emptied on every bind.
        if (selectionEnabled != null && selectionEnabled) {
            itemViewHolder.menuButton.setVisibility(View.GONE);
            itemViewHolder.dragHandle.setVisibility(View.INVISIBLE);
        }else{
            if(selectedItems != null){
                selectedItems.clear();
            }
            itemViewHolder.menuButton.setVisibility(View.VISIBLE);
            itemViewHolder.dragHandle.setVisibility(View.VISIBLE);
        }


        if (favouriteIds!=null && favouriteIds.contains(oldItem.songId)) {
            if (itemViewHolder.favouriteIcon != null) {
                itemViewHolder.favouriteIcon.setVisibility(View.GONE);
            }
        } else {
            if (itemViewHolder.favouriteIcon != null) {
                itemViewHolder.favouriteIcon.setVisibility(View.GONE);
            }
        }

        loadAlbumArt(oldItem.albumId, oldItem.songId, itemViewHolder, uiPos);

        // Visibility is only written when it differs from checkBoxVisible.
        if (itemViewHolder.checkBox != null) {
            if (checkBoxVisible) {
                if (itemViewHolder.checkBox.getVisibility() == View.GONE)
                    itemViewHolder.checkBox.setVisibility(View.VISIBLE);
            } else if (itemViewHolder.checkBox.getVisibility() == View.VISIBLE) {
                itemViewHolder.checkBox.setVisibility(View.GONE);
            }

        }
        // Selection is matched by data index, so after a drag a checked mark stays with the index,
        // not with the song that moved.
        if (selectedItems != null && itemViewHolder.itemView != null) {
            boolean containKey = selectedItems.containsKey(actualPos);
            setCheckItem(containKey, itemViewHolder.checkBox);
            if (selectedItems.containsKey(actualPos)) {
                itemViewHolder.itemView.setBackground(selectedItemBg);
            } else
                itemViewHolder.itemView.setBackground(unselectedItemBg);
        }

        // The handle starts a drag on ACTION_DOWN and ends it on ACTION_UP, but only while a drag
        // listener exists and selection mode is off. Returning false leaves the touch for the
        // view's other handlers.
        itemViewHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (dragListener != null && !isSelectionMode(PlaylistDetailAdapter.this)) {
                    if (MotionEventCompat.getActionMasked(motionEvent) ==
                            MotionEvent.ACTION_DOWN) {
                        // trigger drag when drag handle touched
                        dragListener.onStartDrag(itemViewHolder);
                    }

                    if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_UP) {
                        dragListener.onStopDrag(itemViewHolder);
                    }

                }
                return false;

            }
        });


    }

    /**
     * Move items in adapter
     *
     * @param fromPosition coming position
     * @param toPosition   going position
     */
    public void moveItem(int fromPosition, int toPosition) {
        // Both adapter positions are first turned into data indexes. A header slot or an
        // out-of-range index cancels the move with no notification.
        int fromIndex = toDataIndex(fromPosition);
        int toIndex = toDataIndex(toPosition);


        if (fromIndex < 0 || toIndex < 0 ||
                fromIndex >= tracks.size() ||
                toIndex >= tracks.size()) return;



        // Adjacent swaps shift the span by one. Moving index 0 to 2 swaps (0,1) and then (1,2), so
        // the item ends at 2 and the two items it passed move up to 0 and 1.
        if (fromIndex < toIndex) {
            for (int i = fromIndex; i < toIndex; i++) {
                Collections.swap(tracks, i, i + 1);
            }
        } else {
            for (int i = fromIndex; i > toIndex; i--) {
                Collections.swap(tracks, i, i - 1);
            }
        }



        // Order values are rewritten first. notifyItemMoved then takes the adapter positions, not
        // the data indexes.
        renumberTracks();
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Ignored until both tracks and touchInvokeListener exist. The indexes sent to itemMoving
        // are computed from the same adapter positions after the move.
        if (tracks == null || touchInvokeListener == null) return;

        moveItem(fromPosition, toPosition);

        touchInvokeListener.itemMoving(
                toDataIndex(fromPosition),
                toDataIndex(toPosition)
        );
    }

    /**
     * Sets each entry's order to its 1-based index, so the first track gets 1 and the last gets
     * tracks.size().
     */
    public final void renumberTracks() {
        if (tracks == null) return;

        for (int i = 0; i < tracks.size(); i++) {
            MediaPlaylistDbModelMigrated mediaData = (MediaPlaylistDbModelMigrated) tracks.get(i);
            mediaData.setOrder(i + 1);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, MediaPlaylistDbModelMigrated item, int position) {

    }

    /**
     * Same view reset as exitSelectionMode but without notifyDataSetChanged, because it runs from
     * bindHeader while rows are being bound.
     */
    public final void resetHeaderState(){
        selectionEnabled = false;
        if (removeContainer != null && removeContainer.getVisibility() == View.VISIBLE)
            removeContainer.setVisibility(View.GONE);
        if (checkShareContainer != null)
            checkShareContainer.setVisibility(View.GONE);
        if (addMoreView != null) {
            if (playAllContainer != null) {
                playAllContainer.setVisibility(View.VISIBLE);
                addMoreView.setVisibility(View.VISIBLE);
            }
        }

        showSelectedCheckBox(false);

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when header is set. Otherwise position 0 is an ordinary
        // row passed to the base adapter.
        if (position == 0 && header != null) return TYPE_HEADER;

        int adapterPos = header != null ? position - 1 : position;
        int superType = super.getItemViewType(adapterPos);

        // Types 1 and 2 are handled by the base adapter
        if (superType == 1)
            return 1;
        if (superType == 2)
            return 2;

        // Any other base type becomes a track row, which onCreateViewHolder and onBindViewHolder
        // handle as type 101.
        return 101;
    }

    /**
     * Wraps the song at position in a one-item list for MusicUtils.playNext, so position must be a
     * valid songs index. The sheet closes in both branches.
     */
    public final void playNext(int position) {

        if(songs != null && songs.size() > 0){
            ArrayList<Object> songslist = new ArrayList<>();
            songslist.add(songs.get(position));
            MusicUtils.playNext(activity, songslist);

        }else{

            Toasty.error(context,"Playlist have no song.").show();

        }
        dialogDismiss();
    }

    /**
     * Uses the ImageModal image for currentTrackId when it has one, and otherwise the album art
     * URI built from albumid. The image is loaded into the row with a placeholder and a 10%
     * thumbnail first.
     */
    public final void loadAlbumArt(long albumid, long currentTrackId, ItemViewHolder holder, int index) {
        Uri uri = null;
        // Custom images are keyed by song id, not album id, so tracks from one album can show
        // different art.
        if (imageModals != null && imageModals.containsKey(currentTrackId)) {
            if (((ImageModal) imageModals.get(currentTrackId)).getImage() != null)
                uri = Uri.parse(((ImageModal) imageModals.get(currentTrackId)).getImage());
            else
                uri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumid);
        } else {
            uri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumid);
        }
        lastDigit(index);
        if (uri != null) {
            if (context != null)
                Glide.with(context).load(uri).placeholder(com.ixrovel.themelib.Constants.MUSIC_PLACE_HOLDER).thumbnail(0.1f).into(holder.albumArt);
        } else
            holder.albumArt.setImageResource(0);
    }

    /**
     * Wraps the song at position in a one-item list for MusicUtils.addToQueue, so position must be
     * a valid songs index. The sheet closes in both branches.
     */
    public final void addToQueue(int position) {

        if(songs != null && songs.size() > 0){
            ArrayList<Object> songslist = new ArrayList<>();
            songslist.add(songs.get(position));
            MusicUtils.addToQueue(activity, songslist);

        }else{

            Toasty.error(context,"Playlist have no song.").show();

        }
        dialogDismiss();
    }

    /**
     * Loads the album art for albumId into the header's playlist image. On failure the placeholder
     * and background image are shown instead.
     */
    public final void loadHeaderArt(final ViewHolderHeader holder,long albumId) {

        Uri uri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId);

        try{

            // Loaded as a Bitmap into a SimpleTarget, so the callbacks below decide what each
            // header view shows.
            Glide.with(activity)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .load(uri)
                    .placeholder(com.ixrovel.themelib.R.drawable.music_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(new SimpleTarget<Bitmap>()
                    {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable)
                        {
                            super.onLoadFailed(errorDrawable);

                            holder.playlistImage.setImageResource(com.ixrovel.themelib.R.drawable.music_place_holder);
                            holder.backgroundImage.setVisibility(View.VISIBLE);

                            if(activity != null) {
                                holder.backgroundView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            holder.playlistImage.setImageBitmap(resource);
                            holder.backgroundImage.setVisibility(View.GONE);

                        }
                    });

        }catch (Exception ex)
        {
            holder.playlistImage.setImageResource(com.ixrovel.themelib.Constants.ALBUM_PLACE_HOLDER);

        }

    }
    public final void loadPlaylistArt(String path,ViewHolderHeader holder)
    {
        if (path != null && !path.isEmpty() && !path.equals("null")) {
            Uri uri_local = Uri.parse("file://" + path);
            Glide.with(activity).load(uri_local)
                        .error(com.ixrovel.themelib.Constants.PLAY_LIST)
                        .thumbnail(0.1f).into(holder.playlistImage);
        } else {

            holder.playlistImage.setImageResource(com.ixrovel.themelib.Constants.PLAY_LIST);

        }

        if(activity != null) {
            holder.backgroundView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Confirmation dialog for removing the selected songs. It draws a white panel with 40-pixel
     * rounded corners and 20-pixel padding, and its message includes the selection count.
     */
    public class RoundedCornerAlertBox extends android.app.Dialog {
        public RoundedCornerAlertBox(Context context) {
            super(context, com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rounded_corner_alert_box_new_remove);
            LinearLayout layout = findViewById(R.id.alert_box_remove);
            TextView alertMessage = findViewById(R.id.alert_message_playlist);
            int backgroundColor = Color.WHITE;
            layout.setBackgroundColor(backgroundColor);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(backgroundColor);
            drawable.setCornerRadius(40.0f);
            layout.setBackground(drawable);
            layout.setPadding(20, 20, 20, 20);

            if (getSelectedItems(PlaylistDetailAdapter.this) != null) {
                alertMessage.setText(getSelectedItems(PlaylistDetailAdapter.this).size() + "  Remove Song From Playlist");
            }

            findViewById(R.id.remove_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remove acts only when addMoreListener, the selection map and the header
                    // check box all exist. The map is emptied only after onRemoveSongs returns, so
                    // the listener still sees the selection; then the header box goes back to
                    // unchecked. The dialog closes either way.
                    if(addMoreListener != null && getSelectedItems(PlaylistDetailAdapter.this) != null && checkBoxImage != null) {
                        addMoreListener.onRemoveSongs();
                        getSelectedItems(PlaylistDetailAdapter.this).clear();
                        checkBoxImage.setImageResource(R.drawable.rectangle_border_select);
                        headerChecked = false;
                    }
                    dismiss();
                }
            });

            findViewById(R.id.not_now).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    /**
     * Builds the header row and publishes its action views into the adapter fields that
     * selection-mode code reads. Each new header holder replaces them.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView songCountText;
        public LinearLayout playAllButton;
        public LinearLayout shuffleText;
        public CircleImageView albumImage;
        public ImageView playlistImage;
        public View backgroundView;
        public ImageView backgroundImage;
        public View shuffleAllContainer;



        public ViewHolderHeader(View view) {
            super(view);
            removeText = view.findViewById(R.id.remove_text);
            nameText = view.findViewById(R.id.album_item_name);
            songCountText = view.findViewById(R.id.album_item_song);
            playAllButton = view.findViewById(R.id.playallbutton);
            shuffleText = view.findViewById(R.id.shuffle);
            albumImage = view.findViewById(R.id.albumimageView1);
            playAllContainer = view.findViewById(R.id.playallbutton_container);
            checkShareContainer = view.findViewById(R.id.check_share_addtoanother);
            backgroundView = view.findViewById(R.id.backgorund);
            shuffleAllContainer = view.findViewById(R.id.shuffleall_container);
            addMoreView = view.findViewById(R.id.add_more);
            removeContainer = view.findViewById(R.id.remove_container);
            addToAnotherImage = view.findViewById(R.id.add_to_another_playlist);
            shareImage = view.findViewById(R.id.shareimage);
            checkBoxImage = view.findViewById(R.id.check_box);
            playlistImage = view.findViewById(R.id.playlistImageview);
            backgroundImage = view.findViewById(R.id.background_image);

            if (addMoreView != null)
                addMoreView.setVisibility(View.VISIBLE);

            // Play all starts songs from index 0 without shuffle when tracks is non-empty.
            // Otherwise a toast asks the user to add songs.
            playAllContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playTrackListener != null && tracks != null && tracks.size() > 0)
                        playTrackListener.playall(songs, 0, false);
                    else
                        Toast.makeText(context, context.getString(R.string.please_add_songs_to_play), Toast.LENGTH_SHORT).show();
                }
            });

            // Shuffle calls playall with shuffle on, without the null and empty checks that play
            // all makes.
            shuffleAllContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playTrackListener.playall(songs, 0, true);
                }
            });

            addMoreView.setOnClickListener(v -> {
                if (addMoreListener != null)
                    addMoreListener.onAddMoreClick();
            });
            // The header check box flips its own icon and headerChecked, then sends code 1 to the
            // invoker. The add-to-another and share icons send 2 and 3.
            checkBoxImage.setOnClickListener(v -> {
                if (headerChecked) {
                    checkBoxImage.setImageResource(R.drawable.rectangle_border_select);
                    headerChecked = false;
                } else {
                    checkBoxImage.setImageResource(R.drawable.ic_selectedicon);
                    headerChecked = true;
                }
                if (longPressInvoker != null)
                    longPressInvoker.longpress(1);
            });
            addToAnotherImage.setOnClickListener(v -> {

                if (longPressInvoker != null)
                    longPressInvoker.longpress(2);
            });
            shareImage.setOnClickListener(v -> {
                if (longPressInvoker != null)
                    longPressInvoker.longpress(3);
            });
            // Remove opens the confirmation dialog and logs an analytics event with the
            // REMOVE_FROM_PLAYLIST_HEADER action.
            removeContainer.setOnClickListener(v -> {
                new RoundedCornerAlertBox(context).show();
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(SleepTimerUtils.appContext, "PLAYLIST_ITEM_CLICKS", "action", "REMOVE_FROM_PLAYLIST_HEADER");
            });
        }
    }

    /**
     * Adopts the holder's favourite id list only when it reports data. Otherwise the old list
     * stays and nothing is rebound.
     */
    public void refreshFavourites() {
        if (FavouritesSongListDataHolder.hasData()) {
            favouriteIds = FavouritesSongListDataHolder.getData();
            notifyDataSetChanged();
        }
    }

    /**
     * Adopts the holder's song-image map only when it reports data, then rebinds so loadAlbumArt
     * can use it.
     */
    public void refreshImages() {
        ImageSongListDataHolder.Companion companion = ImageSongListDataHolder.Companion;
        if (companion.hasData()) {
            imageModals = companion.getData();
            notifyDataSetChanged();
        }
    }

    /**
     * Replacing the header can add or remove position 0. The full rebind covers that shift in
     * every row.
     */
    public void setTracksWithHeader(ArrayList tracks,CommonMyMediaHeader header) {
        this.tracks = tracks;
        this.header = header;

        updateItems(tracks);
        notifyDataSetChanged();
    }

    public void setTracks(ArrayList tracks) {
        this.tracks = tracks;
        updateItems(tracks);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's map object, so clearing in bindItem and in the removal dialog is visible
     * to the caller, and the caller's changes are visible here.
     */
    public void setSelectedItems(HashMap selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * songs must be replaced together with tracks, or the indexes used by openEditor, playNext and
     * addToQueue will point at other songs.
     */
    public void setSongs(List songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }


    /**
     * Passes the track to a separate converter app for trimming when the installed copy's version
     * code is above the required one. Otherwise it shows a dialog that offers to install or update
     * that app.
     */
    public final void openVideoToMp3Trim(int pos) {

        try {
            String VIDEO_DOWNLOADER_PACKAGE_NAME = "mp3converter.videotomp3.ringtonemaker";
            int VERSION_CODE = 7;
            int status = getAppVersionStatus(VIDEO_DOWNLOADER_PACKAGE_NAME, activity.getPackageManager(), VERSION_CODE);

            switch (status)
            {
                case 0:
                    // Status 0: the track path goes in a one-item PATH_LIST, together with TASK
                    // and IS_AD_FREE, inside a BUNDLE extra on an implicit action intent, and the
                    // sheet closes.
                    String path = ((MediaPlaylistDbModelMigrated) tracks.get(pos)).path;
                    ArrayList<String> selectedPathList = new ArrayList<>();
                    selectedPathList.add(path);

                    Intent rocksMusicIntent = new Intent("com.ixrovel.videotomp3converter");
                    Bundle bundleRocksMusic = new Bundle();
                    bundleRocksMusic.putStringArrayList("PATH_LIST", selectedPathList);
                    bundleRocksMusic.putString("TASK", "TRIM_AUDIO");
                    bundleRocksMusic.putString("IS_AD_FREE", "NO");
                    rocksMusicIntent.putExtra("BUNDLE", bundleRocksMusic);
                    context.startActivity(rocksMusicIntent);
                    dialogDismiss();
                    break;

                // Statuses 1 and 2 share the dialog. For status 1 (installed but not newer than
                // required) the button is relabelled to update.
                case 1:
                case 2:

                    LayoutInflater li = LayoutInflater.from(context);

                    final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).create();
                    View view = li.inflate(com.ixrovel.themelib.R.layout.dialog_for_video_downloader, null);


                    Button downloadApp = view.findViewById(com.ixrovel.themelib.R.id.download_app);

                    if (status == 1) {
                        downloadApp.setText(com.ixrovel.themelib.R.string.update_button);

                    }

                    downloadApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The status is read again on tap. The store page opens and the dialog
                            // closes only while the app is still missing or outdated; a status of
                            // 0 leaves the dialog open.
                            int status = getAppVersionStatus(VIDEO_DOWNLOADER_PACKAGE_NAME, activity.getPackageManager(), VERSION_CODE);

                            if (status != 0) {
                                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=mp3converter.videotomp3.ringtonemaker"));
                                context.startActivity(browserIntent);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }

                        }
                    });

                    dialog.setView(view);

                    dialog.show();
                    break;

            }

        } catch (ActivityNotFoundException ae) {

            // Only ActivityNotFoundException is caught, such as when no app answers the action
            // intent, and it is logged as both a message and an exception.
            Crashlytics.log(ae.toString());
            Crashlytics.logException(ae);

        }
    }

}
