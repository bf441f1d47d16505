/*
 * Binds MusicSongsList items into song rows showing the title, artist, duration, album art and a
 * selection checkbox. One constructor takes only an item click listener. The other also takes menu
 * and long-press listeners and a QueryType, and passes true to the base adapter. Which rows are
 * checked comes from a SparseBooleanArray, supplied through setSelectedSparseArray and keyed by
 * list index. A tap on either the row or its checkbox reports the row's list index to
 * itemClickListener.
 */
package com.ixrovel.adapter;

import android.app.Activity;
import android.database.CharArrayBuffer;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovel.R;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.intrface.RecyclerItemMenuListener;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.LongPressListener;
import com.ixrovel.themelib.RoundRectCornerImageView;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import java.util.List;

import query.QueryType;

public class CommonCreatePlaylistAdapter extends CursorRecyclerAdapter<CommonCreatePlaylistAdapter.ViewHolder> {
    public boolean actionMode = false;
    public RecyclerItemClickListener itemClickListener;
    public RecyclerItemMenuListener menuListener;
    public Activity activity;
    public LongPressListener longPressListener;
    public QueryType queryType;
    public boolean selectedCheckBoxVisible = false;
    public final StringBuilder textBuffer = new StringBuilder();
    public SparseBooleanArray checkedItems;
    public List songs;

    public CommonCreatePlaylistAdapter(RecyclerItemClickListener itemClickListener, Activity activity, List<Object> objects) {
        super(objects, activity);
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        Log.d("hii_adapter", "CommonCreatePlaylistAdapter: " );


    }

    public CommonCreatePlaylistAdapter(RecyclerItemClickListener itemClickListener, Activity activity, List<Object> objects, RecyclerItemMenuListener menuListener, LongPressListener longPressListener, QueryType queryType) {
        super(objects, activity, true);
        this.itemClickListener = itemClickListener;
        this.menuListener = menuListener;
        this.activity = activity;
        this.queryType = queryType;
        this.longPressListener = longPressListener;
    }

    @Override
    public void onBindViewHolderCursor(RecyclerView.ViewHolder viewHolder, List list) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // Keeps a reference to the list that was bound most recently.
        songs = list;
        int position = getItemPosition(holder.getAdapterPosition());
        MusicSongsList song = (MusicSongsList) list.get(position);

        holder.title.setText(song.getTitle());

        try {
            // Milliseconds are truncated to whole seconds, so 185400 ms becomes 185. Anything
            // under 1000 ms gives 0 and a blank label. A null duration throws, and the label is
            // cleared.
            int secs = song.getDuration().intValue() / 1000;
            if (secs == 0) {
                holder.durationText.setText("");
            } else {
                holder.durationText.setText(MusicUtils.makeTimeString(activity, secs));
            }

        } catch (Exception ignored) {
            holder.durationText.setText("");
        }


        textBuffer.delete(0, textBuffer.length());
        String artist = song.getArtist();
        // The "<unknown>" marker is shown as "Unknown". Any other artist string is shown as it is.
        if (artist.equals("<unknown>")) {
            artist = "Unknown";
        }


        holder.subtitle.setVisibility(View.VISIBLE);
        holder.subtitle.setText(artist);

        // A null album id falls back to 0, so a URI ending in /0 is still requested.
        int albumArtId = song.getAlbumId() != null ? song.getAlbumId().intValue() : 0;
        loadAlbumArt(albumArtId, holder);

        holder.setClickListeners();
        // The checkbox state is set only when a selection array has been supplied.
        // SparseBooleanArray.get returns false for indexes it does not hold, so those rows are
        // unchecked.
        if (checkedItems != null) {
            setCheckItem(checkedItems.get(position), holder.checkBox);
        }

    }

    /**
     * Builds the media album-art URI from the id and loads it with Glide, using the music
     * placeholder and a 10% thumbnail.
     */
    public final void loadAlbumArt(int albumArtId, ViewHolder holder) {
        Uri albumArt = Uri.parse("content://media/external/audio/albumart/"
                + albumArtId);

        int dpi = activity.getResources().getDimensionPixelSize(com.ixrovel.themelib.R.dimen.corner_radius);

        if (albumArt != null) {
            Glide.with(activity).load(albumArt).placeholder(Constants.MUSIC_PLACE_HOLDER).thumbnail(0.1f).into(holder.albumArt);
        } else
            holder.albumArt.setImageResource(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItenViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_create_playlist, parent, false);
        return new ViewHolder(view);
    }


    public void setActionMode(boolean value) {
        this.actionMode = value;
    }


    public final void setCheckItem(boolean checkedItem, CheckBox checkBox) {
        if (checkedItem) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    public void setSelectedSparseArray(SparseBooleanArray checkedItems) {
        this.checkedItems = checkedItems;
    }


    public void showSelectedCheckBox(boolean show) {
        this.selectedCheckBoxVisible = show;
    }

    /**
     * Delegates to the base adapter and returns the new list rather than the previous one.
     */
    @Override
    public List swapCursor(List list) {
        super.swapCursor(list);
        return list;
    }


    /**
     * This is an inner class so its listeners can reach the outer adapter's itemClickListener and
     * getItemPosition.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final TextView subtitle;
        public final TextView durationText;
        public final ImageView playIndicator;
        public final RoundRectCornerImageView albumArt;
        public final CheckBox checkBox;
        public CharArrayBuffer titleBuffer;
        public char[] charBuffer;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.line1);
            subtitle = itemView.findViewById(R.id.line2);
            durationText = itemView.findViewById(R.id.duration);
            playIndicator = itemView.findViewById(R.id.play_indicator);
            albumArt = itemView.findViewById(R.id.image);
            checkBox = itemView.findViewById(R.id.item_check_view);
            titleBuffer = new CharArrayBuffer(100);
            charBuffer = new char[200];
        }


        public void setClickListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is computed when the click happens, from the holder's current
                    // adapter position, so it stays right after rows move. Nothing is reported
                    // when no listener is set.
                    if (getOuterAdapter().itemClickListener != null) {
                        getOuterAdapter().itemClickListener.onItemClickListener(getItemPosition(getAdapterPosition()));
                    }
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOuterAdapter().itemClickListener != null) {
                        getOuterAdapter().itemClickListener.onItemClickListener(getItemPosition(getAdapterPosition()));
                    }
                }
            });
        }

        final CommonCreatePlaylistAdapter getOuterAdapter() {
            return CommonCreatePlaylistAdapter.this;
        }

    }

}
