/*
 * Binds suggested songs into RecyclerView rows through CursorRecyclerAdapter, using a list of
 * MusicSongsList in place of a cursor. onBindViewHolderCursor receives the list, maps the holder
 * position into it and fills title, artist and thumbnail. A row tap first logs an analytics event
 * labelled by sourceType, then passes the position and sourceType to the SuggestedListener.
 * refreshImageMap pulls the shared custom-image map and rebinds every row.
 */
package com.ixrovel.adapter;

import Edit.ImageSongListDataHolder;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrovel.intrface.SuggestedListener;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import java.util.HashMap;
import java.util.List;

public class SuggestedAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Values for sourceType; sendAnalyticsEvent turns each into an event label, and any other
     * value gives an empty label.
     */
    public static int TYPE_RECENTLY_ADDED = 1;
    public static int TYPE_TOP_TRACK = 2;
    public static int TYPE_RECENTLY_PLAYED = 3;
    public static int TYPE_NOW_PLAYING = 4;
    public final RequestOptions requestOptions;
    /**
     * The last list handed to onBindViewHolderCursor.
     */
    public List cursorList;
    public Activity activity;
    /**
     * Set only by refreshImageMap.
     */
    public HashMap imageMap;
    public SuggestedListener listener;
    public int sourceType;


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView artistView;
        public ImageView playIndicator;
        public ImageView albumArt;

        public ViewHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(com.ixrovel.R.id.line1);
            artistView = (TextView) rootView.findViewById(com.ixrovel.R.id.line2);
            playIndicator = (ImageView) rootView.findViewById(com.ixrovel.R.id.play_indicator);
            albumArt = (ImageView) rootView.findViewById(com.ixrovel.themelib.R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // instanceof is false for null, so without a listener a tap does nothing, not
                    // even analytics.
                    if (listener instanceof SuggestedListener) {
                        // Can be RecyclerView.NO_POSITION (-1) while the row is being removed; it
                        // is passed on unchanged, not through getItemPosition.
                        int pos = getAdapterPosition();
                        sendAnalyticsEvent();
                        listener.onSuggestionRange(pos, sourceType);
                    }
                }
            });
        }
    }


    public SuggestedAdapter(SuggestedListener adapterListener, Activity activity, List<Object> songList, int sourceType) {
        super(songList, activity, false);
        nativeAdEnabedFromChild = false;
        // listener and activity serve row taps, Glide loads and analytics.
        listener = adapterListener;
        this.activity = activity;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(com.ixrovel.themelib.Constants.MUSIC_PLACE_HOLDER);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        this.sourceType = sourceType;
    }

    /**
     * Static accessors that let code outside this class read sourceType and log a tap.
     */
    public static int getSourceType(SuggestedAdapter adapter) {
        return adapter.sourceType;
    }

    public static void logItemClick(SuggestedAdapter adapter) {
        adapter.sendAnalyticsEvent();
    }

    /**
     * Both overrides defer to the base class unchanged.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    @Override
    public void onBindViewHolderCursor(RecyclerView.ViewHolder viewHolder, List cursor) {
        // Stores the list on every bind; getItemPosition maps the holder's adapter position to an
        // index in it.
        this.cursorList = cursor;
        final int position = getItemPosition(viewHolder.getAdapterPosition());
        MusicSongsList song = (MusicSongsList) this.cursorList.get(position);
        if (viewHolder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) viewHolder;
            vh.titleView.setText(song.getTitle());

            String artistName = song.getArtist();
            // The "<unknown>" artist is shown as "Unknown"; a null artist shows empty text.
            if (artistName != null && artistName.equals("<unknown>")) {
                artistName = "Unknown";
            }

            vh.artistView.setText(artistName);

            try {
                // Loads the thumbnail with a 10% preview; if Glide.with throws, as it does for a
                // destroyed activity, the placeholder is set directly.
                Glide.with(activity).load(song.getThubnail()).placeholder(Constants.MUSIC_PLACE_HOLDER).thumbnail(0.1f).into(((ViewHolder) viewHolder).albumArt);
            } catch (Exception ignored) {
                ((ViewHolder) viewHolder).albumArt.setImageResource(Constants.MUSIC_PLACE_HOLDER);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItenViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row its layout params while
        // RecyclerView attaches it.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.R.layout.suggested_list, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public List swapCursor(List cursor) {
        super.swapCursor(cursor);
        return cursor;
    }


    /**
     * The map is replaced and every row rebound only when the holder has data; otherwise the old
     * map stays.
     */
    public void refreshImageMap() {
        ImageSongListDataHolder.Companion companion = ImageSongListDataHolder.Companion;
        if (companion.hasData()){
            imageMap = companion.getData();
            notifyDataSetChanged();
        }
    }

    public final void sendAnalyticsEvent() {
        try {
            // No event is sent once the activity is no longer alive.
            if(!ThemeUtils.getActivityIsAlive(activity)){
                return;
            }
            String NETWORK_STATE = ThemeUtils.isDeviceOnline(activity) ? "online": "offline";

            String SUGGESTION_TYPE = "";


            if(sourceType == TYPE_RECENTLY_PLAYED) {
                SUGGESTION_TYPE = "recently_played_item";
            } else if (sourceType == TYPE_TOP_TRACK) {
                SUGGESTION_TYPE = "top_track_item";
            } else if (sourceType == TYPE_RECENTLY_ADDED) {
                SUGGESTION_TYPE = "recently_added_item";
            } else if(sourceType == TYPE_NOW_PLAYING) {
                SUGGESTION_TYPE = "now_playing_item";
            }
            Log.d("Hii_item", SUGGESTION_TYPE + "   " + NETWORK_STATE);


            // For example sourceType 2 while offline sends hp_event with action top_track_item and
            // mode offline.
            NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(activity, "hp_event", "action", SUGGESTION_TYPE, "mode", NETWORK_STATE);
        } catch (Exception ignored) {
        }

    }
}
