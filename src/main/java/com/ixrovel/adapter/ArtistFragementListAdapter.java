/*
 * Shows artists in a RecyclerView, with an optional header row at adapter position 0 that shows
 * the artist count and has sort and view buttons. While the header is shown and the list is
 * non-empty, getItemCount adds one row and adjustPosition subtracts one before asking the base
 * adapter's getItemPosition for the list index. Each artist row's menu button opens a single
 * BottomSheetDialog, held in a field. Its actions call back into the owning ArtistFragment, and
 * most pass a numeric action code to handleMenuAction. swapCursor stores the new list in items
 * before rebinding, because the header count, view types and menu clicks all read that field.
 */
package com.ixrovel.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.R;
import com.ixrovel.intrface.RecyclerItemTransitionClickListener;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.ArtistFragment;
import com.ixrovel.music.fragment.ArtistModel;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragementListAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder>  {

    /**
     * Default Glide options applied to every artist image load: the artist placeholder plus
     * automatic disk caching.
     */
    public final RequestOptions requestOptions;
    public ArtistFragment fragment;
    /**
     * Holds the open menu sheet so that a second menu tap closes it instead of stacking a new one.
     */
    public BottomSheetDialog bottomSheetDialog = null;
    /**
     * Shown instead of the artist name when the name is null or the literal "<unknown>".
     */
    public final String unknownArtistName;
    /**
     * The current list. It is read by getItemCount, getItemViewType and the menu click handler,
     * and replaced in swapCursor.
     */
    public List items;
    public Boolean hideHeader, gridMode;
    public HeaderActionListener headerActionListener;
    public TrackFragment.PlayerServiceKillListener playerServiceKillListener;

    public ArtistFragementListAdapter(Context context, ArtistFragment fragment, ArrayList<Object> objects, TrackFragment.PlayerServiceKillListener playerServiceKillListener, HeaderActionListener headerActionListener, Boolean hideHeader) {
        super(objects, fragment.getActivity());
        this.items = objects;
        this.fragment = fragment;
        this.headerActionListener = headerActionListener;
        this.hideHeader = hideHeader;

        unknownArtistName = "Unknown artist";
        requestOptions = new RequestOptions();
        this.playerServiceKillListener = playerServiceKillListener;
        requestOptions.placeholder(Constants.ARTIST_PLACE_HOLDER).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    }

    // Shifts the adapter position past the header row when it is shown
    private int adjustPosition(int position) {
        if (!hideHeader) {
            // The shift applies only to a non-empty list, matching getItemCount, which adds the
            // header row only then. For example, adapter position 3 with the header shown asks for
            // getItemPosition(2).
            if (items != null && items.size() > 0) {
                return getItemPosition(position - 1);
            }
        }
        return getItemPosition(position);
    }


    private void dialogDismiss() {
        if (null != bottomSheetDialog && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }


    /**
     * A menu tap while the sheet is already showing only dismisses it, so the menu button works as
     * a toggle. Otherwise a new sheet is built, shown, and its action buttons are wired to the
     * fragment for this artist and list index.
     */
    public void showBottomSheet(final ArtistModel artistModel, final int position) {
        if (null != bottomSheetDialog && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
            return;
        }

        View layout = fragment.getLayoutInflater().inflate(com.ixrovel.themelib.R.layout.artists_bottom_sheet_layout, null);
        bottomSheetDialog = new BottomSheetDialog(fragment.getActivity(), com.ixrovel.themelib.R.style.CustomBottomSheetDialogTheme);
        bottomSheetDialog.setContentView(layout);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        // These lookups go through the dialog, so they run after setContentView has attached the
        // inflated layout.
        View openButton = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_open);
        View addToList = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_addtolist);
        View shuffle_all = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_shuffle_all);
        View play_all = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_play_all);
        View add_queue = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_add_queue);

        TextView song_name = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.song_name);

        View create_playlist = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.create_playlist);
        View play_next = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_play_next);
        View setActionDelete = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_delete_from_device);
        View edit_tag = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_edit_tag);

        song_name.setText(artistModel.getArtistName());

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the list index computed at bind time, not the adapter position, so
                // the header offset is already removed.
                getFragment(ArtistFragementListAdapter.this).openArtist(position);
                dismissBottomSheet(ArtistFragementListAdapter.this);
            }
        });

        create_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        addToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An artist with more than one track is added as a whole, while an artist with
                // zero or one track goes through the single-track path.
                if (artistModel.getNumberOfTracks() > 1) {
                    getFragment(ArtistFragementListAdapter.this).addArtistToPlaylist(artistModel, position);
                } else {
                    getFragment(ArtistFragementListAdapter.this).addTrackToPlaylist(artistModel);
                }
                dismissBottomSheet(ArtistFragementListAdapter.this);


            }
        });
        shuffle_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The kill listener fires before the playback actions shuffle (6), play all (1),
                // play next (2) and delete (3). Add to queue (5) and edit tag (4) skip it.
                if (playerServiceKillListener != null) playerServiceKillListener.onPlayerServiceKilled();
                getFragment(ArtistFragementListAdapter.this).handleMenuAction(artistModel, 6);
                dismissBottomSheet(ArtistFragementListAdapter.this);

            }
        });

        add_queue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragment(ArtistFragementListAdapter.this).handleMenuAction(artistModel, 5);
                dismissBottomSheet(ArtistFragementListAdapter.this);

            }
        });

        play_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (playerServiceKillListener != null) playerServiceKillListener.onPlayerServiceKilled();
                getFragment(ArtistFragementListAdapter.this).handleMenuAction(artistModel, 1);
                dismissBottomSheet(ArtistFragementListAdapter.this);
            }
        });

        play_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (playerServiceKillListener != null) playerServiceKillListener.onPlayerServiceKilled();
                getFragment(ArtistFragementListAdapter.this).handleMenuAction(artistModel, 2);
                dismissBottomSheet(ArtistFragementListAdapter.this);
            }
        });

        setActionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerServiceKillListener != null) playerServiceKillListener.onPlayerServiceKilled();
                getFragment(ArtistFragementListAdapter.this).handleMenuAction(artistModel, 3);
                dismissBottomSheet(ArtistFragementListAdapter.this);
            }
        });

        edit_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragment(ArtistFragementListAdapter.this).handleMenuAction(artistModel, 4);
                dismissBottomSheet(ArtistFragementListAdapter.this);
            }
        });


    }


    /**
     * The artist is looked up in items when the tap happens, not at bind time. If the list has
     * been swapped since, the stored index reads from the new list.
     */
    public final void setMenuClickListener(View menuButton, final int position) {
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the artist screen as the last fragment before the sheet opens.
                ThemeUtils.LAST_FRAGMENT = "ARTIST";
                ArtistModel artistModel = (ArtistModel) items.get(position);
                showBottomSheet(artistModel, position);
            }
        });
    }


    /**
     * Static helpers let the anonymous click listeners reach the adapter's fragment and close the
     * sheet.
     */
    public static ArtistFragment getFragment(ArtistFragementListAdapter adapter) {
        return adapter.fragment;
    }

    public static void dismissBottomSheet(ArtistFragementListAdapter adapter) {
        adapter.dialogDismiss();
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, only while it is visible and the list has items. An empty
        // list gives just the base count.
        if (!hideHeader && items != null && !items.isEmpty()) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }


    @Override
    public int getItemViewType(int position) {

        Log.d("hii_artist_fragment","getItemViewType: "+ hideHeader + " "+items);
        // View types: 10 is the header, 11 is a plain artist row, and 2 and 4 are the two ad slot
        // types. Type 2 is used when addLoaded is true, and type 4 when it is false but
        // appInfoData is present.
        if ((!hideHeader) && position == 0) {
            return 10;
        } else if (position == 2 && !disableAdFragment && addLoaded && items != null && items.size() > 0 && showBothAds) {
            return 2;
        } else if (position == 2 && !disableAdFragment && !addLoaded && showBothAds && appInfoData != null && items != null && items.size() > 0) {
            return 4;
        } else if (!disableAdFragment && addLoaded && items != null && items.size() > 0 && showBothAds) {
            // After position 2, an ad slot repeats wherever position - 1 is a multiple of
            // AD_DISPLAY_FREQUENCY. With a frequency of F, that gives positions 1 + F, 1 + 2F and
            // so on, as long as they are greater than 2.
            if (position > 2 && (position - 1) % AD_DISPLAY_FREQUENCY == 0) {
                return 2;
            }
        } else if (!disableAdFragment && !addLoaded && showBothAds && appInfoData != null && items != null && items.size() > 0) {
            if (position > 2 && (position - 1) % AD_DISPLAY_FREQUENCY == 0) {
                return 4;
            }
        }
        return 11;

    }


    @Override
    public void onBindViewHolderCursor(RecyclerView.ViewHolder holder, List list) {
        // Any exception during binding, such as an out-of-range list index, is logged. An artist
        // row is then cleared so it shows no earlier data.
        try {
            Log.d("hii_artist_fragment", "onBindViewHolderCursor: " + holder );
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).headerLine.setVisibility((hideHeader) ? View.GONE : View.VISIBLE);

                if (list != null && !list.isEmpty()) {
                    // "1 artist" is singular, while any larger count uses the plural string. An
                    // empty or null list leaves the header text as it was.
                    if (list.size() == 1)
                        ((HeaderViewHolder) holder).headerText.setText(list.size() + " " + mContext.getString(com.ixrovel.themelib.R.string.artist));
                    else
                        ((HeaderViewHolder) holder).headerText.setText(list.size() + " " + mContext.getString(com.ixrovel.themelib.R.string.artists));
                }
                ((HeaderViewHolder) holder).bind(headerActionListener);
                return;
            } else if (holder instanceof ViewHolder) {
                // Maps the adapter position to a list index, minus one for the header when it is
                // present. The result is also used as the click, menu and tag index below.
                int position = adjustPosition(holder.getAdapterPosition());
                Log.d("hii_artist_fragment", "position: "+position +"getAdapterPosition: "+holder.getAdapterPosition());
                ArtistModel artistModel = (ArtistModel) list.get(position);
                long artistId = artistModel.getArtistId();
                String artistName = artistModel.getArtistName();
                String displayName = (artistName == null || artistName.equals("<unknown>")) ? unknownArtistName : artistName;

                ((ViewHolder) holder).albumName.setText(displayName);
                String albumCountText;
                int numOfAlbums = artistModel.getNumberOfAlbums();
                // Zero and one both use the singular string, so a result reads like "3 albums  •
                // 12 songs" or "1 album  •  0 song".
                if (numOfAlbums > 1) {
                    albumCountText = numOfAlbums + " " + mContext.getString(com.ixrovel.themelib.R.string.albums);
                } else {
                    albumCountText = numOfAlbums + " " + mContext.getString(com.ixrovel.themelib.R.string.album);
                }
                int songs = artistModel.getNumberOfTracks();
                if (songs > 1) {
                    ((ViewHolder) holder).songCount.setText(albumCountText + "  " + "\u2022" + "  " + songs + " " + mContext.getString(com.ixrovel.themelib.R.string.songs));
                } else {
                    ((ViewHolder) holder).songCount.setText(albumCountText + "  " + "\u2022" + "  " + songs + " " + mContext.getString(com.ixrovel.themelib.R.string.song));
                }
                ((ViewHolder) holder).songCount.setVisibility(View.VISIBLE);


                // The row is clickable only when the fragment implements
                // RecyclerItemTransitionClickListener. Otherwise no item click listener is set
                // here.
                if (fragment instanceof RecyclerItemTransitionClickListener)
                    ((ViewHolder) holder).setOnItemClick(position, fragment);

                // The album id is appended to the album-art base URI. Glide loads a 10% thumbnail
                // first and shows the artist placeholder on error.
                Uri mSongAlbumUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, artistModel.getAlbumId());

                Glide.with(fragment).applyDefaultRequestOptions(requestOptions).asBitmap().thumbnail(0.1f).load(mSongAlbumUri).error(Constants.ARTIST_PLACE_HOLDER)
                        .into(((ViewHolder) holder).albumImage);

                ((ViewHolder) holder).menuButton.setTag(position);
                setMenuClickListener(((ViewHolder) holder).menuButton, position);
            }
        }catch (Exception e){
            Log.d("hii_artist_fragment", "onBindViewHolderCursor: "+e );
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).albumName.setText("");
                ((ViewHolder) holder).songCount.setText("");
                Glide.with(holder.itemView).clear(((ViewHolder) holder).albumImage);
                holder.itemView.setOnClickListener(null);
                ((ViewHolder) holder).menuButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItenViewHolder(ViewGroup parent, int viewType) {

        // Type 10 gets the header layout. Every other type gets an artist row, in the grid or list
        // layout chosen by gridMode.
        if (viewType == 10) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_fragment_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = gridMode ? LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item_grid, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.track_list_item_artist_new, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public List swapCursor(List list) {
        // items is updated before the base swap, so getItemCount and getItemViewType see the new
        // list. notifyDataSetChanged then forces a full rebind.
        this.items = list;
        super.swapCursor(list);
        notifyDataSetChanged();
        return list;
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;
        public LinearLayout headerLine;
        public ImageView sortByButton, selectViewButton;


        public HeaderViewHolder(View v) {
            super(v);
            headerLine = v.findViewById(R.id.header_line);
            headerText = v.findViewById(R.id.myText);
            sortByButton = v.findViewById(R.id.img_sort_by);
            selectViewButton = v.findViewById(R.id.select_view);


        }

        /**
         * The click listeners are replaced on every bind, so the header always reports to the
         * listener passed in at the latest bind.
         */
        public void bind(HeaderActionListener headerListener) {
            sortByButton.setOnClickListener(view -> {
                headerListener.onSortByClicked();
            });

            selectViewButton.setOnClickListener(view -> {
                headerListener.onSelectViewClicked();
            });

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView albumImage, menuButton;
        public TextView albumName, songCount, duration;

        public ViewHolder(View v) {
            super(v);
            albumName = v.findViewById(R.id.album_name);
            songCount = v.findViewById(R.id.song_count);
            duration = v.findViewById(R.id.duration);
            albumImage = v.findViewById(R.id.albumimageView1);
            menuButton = v.findViewById(R.id.menu);
        }

        /**
         * The click reports the position captured at bind time, together with this row's album
         * image view.
         */
        public void setOnItemClick(final int position, RecyclerItemTransitionClickListener itemClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemTransitionClick(position, ViewHolder.this.albumImage);
                }
            });
        }
    }

}
