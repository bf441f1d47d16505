/*
 * Shows a mixed list of songs, videos and podcast episodes in a RecyclerView and forwards taps,
 * drag-handle touches, drags and swipes to a RecyclerItemListener. Each row's layout depends on
 * the runtime type of its list element: MusicSongsList, VideoFileInfo or PodcastEpisode. Play
 * state is read during binding from the static MusicUtils.service and
 * BackgroundPlayService.instance, so the highlighted row only changes when rows are rebound.
 * Public flags such as actionMode, showCheckBox, carMode and selectedItems are plain fields that
 * take effect at the next bind, so callers set them and then ask the adapter to redraw.
 */
package com.ixrovel.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.database.CharArrayBuffer;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvodor.player.services.BackgroundPlayService;
import com.ixrovel.CoroutineThread;
import com.ixrovel.R;
import com.ixrovel.helper.ItemTouchHelperAdapter;
import com.ixrovel.helper.ItemTouchHelperViewHolder;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.PodcastEpisode;
import com.ixrovel.themelib.RoundRectCornerImageView;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.List;

/**
 * Row data lives in items, which the superclass also receives as its list. onBindViewHolderCursor
 * reassigns items from the list the superclass passes in, so both point at the current data after
 * a swap.
 */
public class RecyclerListDragSwipeAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    public final RequestOptions requestOptions;
    public final RecyclerItemListener itemListener;
    /**
     * Raw list holding any mix of MusicSongsList, VideoFileInfo and PodcastEpisode elements.
     * Element types outside these three are bound with no changes, so a recycled row keeps its old
     * content.
     */
    public List items;
    /**
     * When true, a song row is highlighted by matching its index against the service's queue
     * position. When false, it is matched by audio id, and no row is matched while shuffleMode is
     * set.
     */
    public boolean useCurrentPosition = true;
    public boolean shuffleMode;
    public Drawable selectedItemBg, unSelectedItemBg;
    public Activity activity;
    public final StringBuilder stringBuilder = new StringBuilder();
    /**
     * Keyed by item index, not adapter position. SparseBooleanArray.get returns false for absent
     * keys, so rows with no entry count as unselected.
     */
    public SparseBooleanArray selectedItems;
    /**
     * checkBoxVisible picks the click wiring in song rows, and showCheckBox only toggles the
     * checkbox's visibility. The two are set together by showSelectedCheckBox.
     */
    public boolean actionMode = false, slideLayout = false, showCheckBox = false, checkBoxVisible = false, showPlayIndicator = false;
    public boolean carMode = false;
    /**
     * Index of the playing item, as last stored by updatePlayingPosition. Bind compares it with
     * each row's item index to choose between the play and pause icons.
     */
    public int playingPosition = 0;
    /**
     * Simple constructor: it loads both selection backgrounds from the current theme. It leaves
     * slideLayout, carMode and showPlayIndicator false and playingPosition at 0.
     */
    public RecyclerListDragSwipeAdapter(Activity activity, List<Object> cursor, RecyclerItemListener itemListener) {
        super(cursor, activity, false);
        this.itemListener = itemListener;
        this.activity = activity;
        this.slideLayout = false;
        this.items = cursor;
        requestOptions = new RequestOptions();
        getSelectedItemBg();
        getUnSelectedItemBg();
        // Glide options shared by every song row's album art: a placeholder while loading, RGB_565
        // decoding and center cropping.
        requestOptions.placeholder(Constants.MUSIC_PLACE_HOLDER).
                format(DecodeFormat.PREFER_RGB_565).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * Full constructor used for slide and car-mode lists. It reads the playing position at once
     * but does not call getSelectedItemBg or getUnSelectedItemBg, so the two backgrounds stay null
     * until those are called.
     */
    public RecyclerListDragSwipeAdapter(Activity activity, List<Object> cursor, RecyclerItemListener itemListener, Boolean slideMode, Boolean indicator, Boolean isCarMode) {
        super(cursor, activity, false);
        this.itemListener = itemListener;
        this.activity = activity;
        this.slideLayout = slideMode;
        this.items = cursor;
        this.showPlayIndicator = indicator;
        this.carMode = isCarMode;
        requestOptions = new RequestOptions();
        updatePlayingPosition();
        requestOptions.placeholder(Constants.MUSIC_PLACE_HOLDER).
                format(DecodeFormat.PREFER_RGB_565).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }


    private void setCheckItem(boolean isSelected, CheckBox checkBox) {
        if (isSelected)
            checkBox.setChecked(true);
        else checkBox.setChecked(false);

    }

    /**
     * True only when both the model and the music service exist and the model's id equals the
     * service's current audio id. Car mode uses this to decide whether the pause icon belongs on
     * this row.
     */
    public final Boolean isPlayingSong(MusicSongsList model) {
        if (model != null && MusicUtils.service != null) {
            return model.getId() == MusicUtils.service.getAudioId();
        }
        return false;

    }


    /**
     * Returns 0 both for a null list and an empty one, so callers need no null check of their own.
     */
    public int getSize() {
        if (items != null && items.size() > 0)
            return items.size();
        else
            return 0;
    }

    /**
     * One holder type serves all three layouts and all three item kinds. Views a layout lacks come
     * back null from findViewById, which is why song rows check playIcon before touching it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener {


        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView durationView;
        public final ImageView playIndicator;
        public final ImageView playIcon;
        public final ImageView dragImage;
        public final RoundRectCornerImageView albumArt;
        public final View foregroundView;
        public final CheckBox checkBox;
        public CharArrayBuffer charBuffer;
        public char[] charData;

        public ItemViewHolder(View itemLayout) {
            super(itemLayout);
            titleView = (TextView) itemLayout.findViewById(R.id.line1);
            subtitleView = (TextView) itemLayout.findViewById(R.id.line2);
            durationView = (TextView) itemLayout.findViewById(R.id.duration);
            playIndicator = (ImageView) itemLayout.findViewById(R.id.play_indicator);
            playIcon = (ImageView) itemLayout.findViewById(R.id.play_icon);
            dragImage = (ImageView) itemLayout.findViewById(R.id.dragImage);
            albumArt = itemLayout.findViewById(R.id.image);
            charBuffer = new CharArrayBuffer(100);
            charData = new char[200];
            foregroundView = itemLayout.findViewById(R.id.viewforground);
            checkBox = itemLayout.findViewById(R.id.item_check_view);
        }

        /**
         * Paired with onItemClear: one swaps in the selected background and the other restores the
         * unselected one. If the adapter was built without loading those drawables, the background
         * is set to null.
         */
        @Override
        public void onItemSelect() {
            itemView.setBackground(selectedItemBg);
        }

        @Override
        public void onItemClear() {
            itemView.setBackground(unSelectedItemBg);
        }

        @Override
        public void onClick(View v) {


        }

        /**
         * Used in checkbox mode, where the row and its checkbox both report the same item index
         * through onClickListener. It converts through getItemPosition, unlike the normal path,
         * which sends the raw adapter position to onItemClickListener.
         */
        public void setClickListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onClickListener(getItemPosition(getAdapterPosition()));
                    }
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onClickListener(getItemPosition(getAdapterPosition()));
                    }
                }
            });
        }

    }


    /**
     * Builds the album art URI on a CoroutineThread and hands it to Glide in onPostExecute. The
     * URI is the MusicUtils.albumArtUri base with the album id appended, so album 42 gives that
     * base followed by "/42".
     */
    public final void loadAlbumArt(long albumId, ItemViewHolder holder) {
        new CoroutineThread() {
            public Uri albumArtUri;

            @Override
            public void onPostExecute() {
                if (albumArtUri != null) {
                    Glide.with(activity)
                            .asBitmap()
                            .load(albumArtUri)
                            .apply(requestOptions)
                            .into(holder.albumArt);
                } else {
                    // Resource id 0 clears any bitmap left over from the row this holder showed
                    // before.
                    holder.albumArt.setImageResource(0);
                }
            }

            @Override
            public void doInBackground() {
                albumArtUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId);
            }
        }.execute();
    }

    /**
     * BackgroundPlayService takes precedence over MusicUtils.service. With neither running,
     * playingPosition keeps its previous value, which is 0 at first.
     */
    public void updatePlayingPosition() {
        if (BackgroundPlayService.instance != null) {
            playingPosition = BackgroundPlayService.instance.currentIndex;
        } else if (MusicUtils.service != null) {
            playingPosition = MusicUtils.service.getQueuePosition();
        }
    }

    /**
     * In day mode the gradient border is loaded, and gradient mode loads that same drawable again.
     * Night mode uses the other border drawable.
     */
    public final void getSelectedItemBg() {
        if (!ThemeUtils.checkNightMode(activity)) {
            selectedItemBg = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
            if (ThemeUtils.checkGradientMode(activity))
                selectedItemBg = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
        } else {
            selectedItemBg = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_g);
        }
    }

    /**
     * Matches getSelectedItemBg except in day gradient mode, where unselected rows become
     * transparent so the selected row stands out.
     */
    public final void getUnSelectedItemBg() {
        if (!ThemeUtils.checkNightMode(activity)) {
            unSelectedItemBg = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
            if (ThemeUtils.checkGradientMode(activity))
                unSelectedItemBg = activity.getResources().getDrawable(R.drawable.transparent);
        } else {
            unSelectedItemBg = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_g);
        }
    }

    @Override
    public void onBindViewHolderCursor(final RecyclerView.ViewHolder cursorHolder, List cursor) {


        // Only ItemViewHolder rows can be bound; any other holder is left untouched.
        if (!(cursorHolder instanceof ItemViewHolder)) {
            return;
        }
        this.items = cursor;
        final ItemViewHolder holder = (ItemViewHolder) cursorHolder;

        // The holder's adapter position is mapped through the superclass's getItemPosition. Every
        // later lookup into items and selectedItems uses this index, not the raw adapter position.
        int itemPosition = getItemPosition(cursorHolder.getAdapterPosition());

        int size = this.items != null ? this.items.size() : 0;

        if (items.get(itemPosition) instanceof MusicSongsList) {
            MusicSongsList model = (MusicSongsList) items.get(itemPosition);
            holder.titleView.setText(model.getTitle());

            try {
                // A null duration starts an asynchronous file read; a row that has one is
                // formatted right away. The durationView is cleared first so a recycled row
                // doesn't show the previous song's time meanwhile.
                if (model.getDuration() == null) {
                    holder.durationView.setText("");
                    Log.d("hii_asyn", "check here");
                    ThemeUtils.getMusicFileDurationAsync(model.getFilePath(), new ThemeUtils.OnDurationLoadedListener() {
                        @Override
                        public void onDurationLoaded(String duration) {
                            Log.d("hii_asyn", "onDurationLoaded: $duration " + duration);
                            // By the time the read finishes, the holder may have been recycled for
                            // another row or detached (NO_POSITION). The text is written only if
                            // the holder still maps to this same model object, so a late result
                            // can't land on the wrong song.
                            int boundPosition = holder.getAdapterPosition();
                            if (boundPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            int boundItem = getItemPosition(boundPosition);
                            if (items != null && boundItem >= 0 && boundItem < items.size() && items.get(boundItem) == model) {
                                holder.durationView.setText(duration);
                            }
                        }
                    });
                } else {
                    // The stored duration is taken as milliseconds and cut to whole seconds:
                    // 215000 becomes 215 seconds for makeTimeString, while anything under 1000
                    // gives 0, which shows as blank.
                    int durationTime = model.getDuration().intValue() / 1000;
                    if (durationTime == 0)
                        holder.durationView.setText("");
                    else
                        holder.durationView.setText(MusicUtils.makeTimeString(activity, durationTime));
                }

            } catch (Exception ignored) {

            }

            String artist = model.getArtist();
            if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
                artist = "Unknown";
            }

            holder.subtitleView.setText(artist);
            holder.subtitleView.setVisibility(View.VISIBLE);

            // -1 means no current track. It stays -1 when the service is missing or throws, so no
            // row is highlighted.
            long currentId = -1;
            ImageView mCurrentSongIndicator = holder.playIndicator;
            if (MusicUtils.service != null) {
                try {
                    // Depending on useCurrentPosition, currentId holds either a queue index or an
                    // audio id. The test below compares it against the matching kind of value.
                    currentId = useCurrentPosition ? MusicUtils.service.getQueuePosition() : MusicUtils.service.getAudioId();
                } catch (Exception ignored) {

                }
            }


            // Listener wiring applies only to RecyclerItemClickListener implementations. With
            // checkboxes visible, taps go through setClickListeners and the play indicator is
            // hidden; otherwise the row reports its adapter position and the drag handle starts
            // and stops drags.
            if (itemListener instanceof RecyclerItemClickListener) {

                if (checkBoxVisible) {
                    mCurrentSongIndicator.setVisibility(View.GONE);
                    holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.material_gray_100));

                    if (showPlayIndicator) {
                        if (holder.playIcon != null) {
                            if (carMode) {
                                holder.playIcon.setImageResource(R.drawable.ic_playicon_carmode);
                            } else {
                                holder.playIcon.setImageResource(com.ixrovel.themelib.R.drawable.ic_play_new_new);
                            }
                        }
                    }

                    holder.setClickListeners();

                } else {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onItemClickListener(holder.getAdapterPosition());

                        }
                    });
                    holder.dragImage.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
                                itemListener.onStartDrag(holder);
                            }
                            if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_UP) {
                                itemListener.onStopDrag(holder);
                            }
                            // Returning false leaves the touch unconsumed, so the row's own click
                            // and touch handling still receive the event.
                            return false;
                        }
                    });
                }

            }


            // Example: with useCurrentPosition true and queue position 3, only the row at item
            // index 3 matches. With it false, a row matches when its song id equals the current
            // audio id, unless shuffleMode is set.
            if ((useCurrentPosition && itemPosition == currentId) || (!useCurrentPosition && !shuffleMode && model.getId() == currentId)) {
                // With checkboxes showing, the highlight is skipped here, since the checkbox
                // branch above already hid the indicator and reset the title color.
                if (!checkBoxVisible) {
                    if (showPlayIndicator && MusicUtils.service != null && MusicUtils.service.isPlaying()) {
                        mCurrentSongIndicator.setVisibility(View.GONE);
                        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.material_gray_100));

                    } else if (showPlayIndicator) {
                        mCurrentSongIndicator.setVisibility(View.GONE);
                        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.material_gray_100));
                    } else {
                        // The small indicator and accent title color appear only when the
                        // play-icon style is off, so the two styles never show at once.
                        mCurrentSongIndicator.setVisibility(View.VISIBLE);
                        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.startcolor));

                    }
                }
            } else {
                if (showPlayIndicator) {
                    if (holder.playIcon != null) {
                        if (carMode) {
                            holder.playIcon.setImageResource(R.drawable.ic_playicon_carmode);
                        } else {
                            holder.playIcon.setImageResource(com.ixrovel.themelib.R.drawable.ic_play_new_new);
                        }
                    }
                }
                mCurrentSongIndicator.setVisibility(View.GONE);
                holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.material_gray_100));
            }

            // The play icon is shown whenever either play-icon style or car mode is on. The next
            // block then hides it or chooses between its play and pause images.
            if (holder.playIcon != null && (showPlayIndicator || carMode)) {
                holder.playIcon.setVisibility(View.VISIBLE);
            }
            if (!showPlayIndicator && !carMode) {
                if (holder.playIcon != null) {
                    holder.playIcon.setVisibility(View.GONE);
                }
            } else if (playingPosition == itemPosition) {
                if (MusicUtils.service != null && MusicUtils.service.isPlaying()) {
                    Boolean isPlay = isPlayingSong(model);
                    // Car mode also requires isPlayingSong to match the row's song id before
                    // showing pause. Non-car mode relies on the position alone.
                    if (carMode) {
                        if (holder.playIcon != null && isPlay)
                            holder.playIcon.setImageResource(R.drawable.ic_pauseicon_carmode);
                    } else {
                        if (holder.playIcon != null)
                            holder.playIcon.setImageResource(com.ixrovel.themelib.R.drawable.ic_pause_new_new);

                    }
                    mCurrentSongIndicator.setVisibility(View.GONE);
                    holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.material_gray_100));
                } else {
                    if (carMode) {
                        if (holder.playIcon != null)
                            holder.playIcon.setImageResource(R.drawable.ic_playicon_carmode);
                    } else {
                        if (holder.playIcon != null)
                            holder.playIcon.setImageResource(com.ixrovel.themelib.R.drawable.ic_play_new_new);
                    }
                    if (showPlayIndicator) {
                        mCurrentSongIndicator.setVisibility(View.GONE);
                        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.material_gray_100));
                    } else {
                        mCurrentSongIndicator.setVisibility(View.VISIBLE);
                        holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.startcolor));
                    }
                }
            }


            // Album art is requested on every bind; the Glide call in loadAlbumArt targets this
            // holder's image view.
            loadAlbumArt(model.getAlbumId(), holder);
            // Visibility is changed only when it differs from the wanted state, which avoids
            // needless relayouts on rebinding.
            if (showCheckBox) {
                if (holder.checkBox.getVisibility() == View.GONE)
                    holder.checkBox.setVisibility(View.VISIBLE);

            } else {
                if (holder.checkBox.getVisibility() == View.VISIBLE)
                    holder.checkBox.setVisibility(View.GONE);
            }

            // Action mode and car mode both hide the drag handle and duration. In every other case
            // they are made visible again, since recycled rows may have been hidden.
            if (actionMode) {
                holder.dragImage.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.GONE);

            } else {
                if (!carMode) {
                    holder.dragImage.setVisibility(View.VISIBLE);
                    holder.durationView.setVisibility(View.VISIBLE);
                } else {
                    holder.dragImage.setVisibility(View.GONE);
                    holder.durationView.setVisibility(View.GONE);
                }

            }
            // When no selection array is set, the checkbox state and background are left as they
            // were on this holder's last bind.
            if (selectedItems != null) {
                setCheckItem(selectedItems.get(itemPosition), holder.checkBox);

                if (selectedItems.get(itemPosition)) {
                    holder.itemView.setBackground(selectedItemBg);
                } else {
                    holder.itemView.setBackground(unSelectedItemBg);
                }
            }

        } else if (items.get(itemPosition) instanceof VideoFileInfo) {
            VideoFileInfo model = (VideoFileInfo) items.get(itemPosition);
            holder.titleView.setText(model.file_name);
            // The video duration text comes from the file path through the model itself, not
            // through makeTimeString.
            holder.durationView.setText(model.getFile_duration_inDetail(model.file_path));
            holder.playIcon.setVisibility(View.GONE);
            // A thumbnail at 5% of full size is shown first while the full frame loads from the
            // file path.
            Glide.with(mContext)
                    .load(model.file_path)
                    .thumbnail(0.05f)
                    .centerCrop()
                    .into(holder.albumArt);
            // Video and podcast rows take their highlight only from BackgroundPlayService. With no
            // instance, the indicator and title color stay as the holder last had them.
            if (BackgroundPlayService.instance != null) {
                int currentPlaybackPosition = BackgroundPlayService.instance.currentIndex;
                if (itemPosition == currentPlaybackPosition) {
                    holder.playIndicator.setVisibility(View.VISIBLE);
                    holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.startcolor));
                } else {
                    holder.playIndicator.setVisibility(View.GONE);
                    // Unlike song rows, the default title color for video and podcast rows is
                    // white.
                    holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.white));
                }
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClickListener(holder.getAdapterPosition());
                }
            });
            holder.dragImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
                        itemListener.onStartDrag(holder);
                    }
                    if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_UP) {
                        itemListener.onStopDrag(holder);
                    }
                    return false;
                }
            });

        } else if (items.get(itemPosition) instanceof PodcastEpisode) {

            PodcastEpisode model = (PodcastEpisode) items.get(itemPosition);
            holder.titleView.setText(model.getTitle());
            // This duration is passed to makeTimeString without dividing by 1000, unlike song
            // rows, so it must already be in seconds. A null duration clears the text.
            if (model.getDuration() != null) {
                holder.durationView.setText(MusicUtils.makeTimeString(activity,model.getDuration().intValue()));
            } else {
                holder.durationView.setText("");
            }
            holder.playIcon.setVisibility(View.GONE);
            // The feed image is loaded with its own podcast placeholder instead of the shared song
            // requestOptions.
            Glide.with(mContext)
                    .load(model.getFeedImage())
                    .thumbnail(0.05f)
                    .placeholder(com.ixrovel.themelib.R.drawable.podcast_placeholder)
                    .centerCrop()
                    .into(holder.albumArt);
            if (BackgroundPlayService.instance != null) {
                int currentPlaybackPosition = BackgroundPlayService.instance.currentIndex;
                if (itemPosition == currentPlaybackPosition) {
                    holder.playIndicator.setVisibility(View.VISIBLE);
                    holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.startcolor));
                } else {
                    holder.playIndicator.setVisibility(View.GONE);
                    holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), com.ixrovel.themelib.R.color.white));
                }
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClickListener(holder.getAdapterPosition());
                }
            });
            holder.dragImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
                        itemListener.onStartDrag(holder);
                    }
                    if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_UP) {
                        itemListener.onStopDrag(holder);
                    }
                    return false;
                }
            });

        }


    }

    /**
     * The layout is chosen with slideLayout ahead of carMode, so a list built with both flags uses
     * the slide layout. All three layouts are wrapped in the same ItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItenViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (slideLayout) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_track_list_slide_frag_itm, parent, false);
        } else if (carMode) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_track_list_item_carmode, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_track_list_item, parent, false);
        }

        return new ItemViewHolder(itemView);
    }

    /**
     * The listener is told first so it can remove the item from its data before notifyItemRemoved
     * runs the removal animation at the same position.
     */
    @Override
    public void onItemDismiss(int position) {
        itemListener.onItemDismiss(position);
        notifyItemRemoved(position);
    }

    /**
     * Same order as dismissal: the listener reorders its data, then the view is animated.
     * Returning true reports every move as accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        itemListener.onItemMove(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }


    public void setActionMode(boolean actionMode) {
        this.actionMode = actionMode;
    }

    public void setSelectedSparseArray(SparseBooleanArray mSelecteditems) {
        this.selectedItems = mSelecteditems;
    }

    /**
     * checkBoxVisible is set to true whatever flag is passed, so once this is called, song rows
     * keep the checkbox click wiring even after the checkbox is hidden again.
     */
    public void showSelectedCheckBox(boolean flag) {
        this.showCheckBox = flag;
        this.checkBoxVisible = true;
    }


    /**
     * Returns the new list passed in, not whatever the superclass's swapCursor returns.
     */
    @Override
    public List swapCursor(List cursor) {
        super.swapCursor(cursor);
        return cursor;
    }
}
