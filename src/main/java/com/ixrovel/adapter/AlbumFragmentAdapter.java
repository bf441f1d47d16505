/*
 * Binds a list of AlbumModel entries into a RecyclerView as album cards. It can add a header row
 * with the album count and sort/select buttons, and leaves room for ad rows when the inherited ad
 * flags allow. getItemCount, getItemViewType, isAdPosition, getExtraItemCount and toItemIndex
 * share one layout rule: after the header shift, list slot 3 and every tenth slot after it (13,
 * 23, ...) are ad slots, and every other slot maps back to an index in items. Each card's menu
 * button opens a bottom sheet whose actions launch another activity, hand the index to the
 * fragment or a listener, or load the album's songs through performMenuAction and pass them to
 * MusicUtils. swapCursor replaces the list and keeps the items field and the base adapter in step
 * before redrawing.
 */
package com.ixrovel.adapter;

import Edit.EditActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.CoroutineThread;
import com.ixrovel.R;
import com.ixrovel.intrface.RecyclerItemTransitionClickListener;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.AlbumFragment;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.RoundRectCornerImageView;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.intrface.DeleteItemListener;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;
import com.ixrovel.themelib.ui.Crashlytics;

import es.dmoral.toasty.Toasty;

import java.util.Collections;
import java.util.List;

/**
 * mContext, gridNativeAd, isbigAdd, disableAdFragment, showBothAds, addLoaded and appInfoData are
 * not declared here and come from CursorRecyclerAdapter.
 */
public class AlbumFragmentAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Shown in place of an album name that is null or equals MediaStore.UNKNOWN_STRING.
     */
    public final String unknownAlbumName;

    public final String unknownArtistName;



    /**
     * Raw list of AlbumModel objects that every count and index calculation reads; swapCursor
     * replaces it together with the base adapter's data.
     */
    public List items;
    public AlbumFragment fragment;

    /**
     * Only one menu sheet is tracked at a time; showAlbumMenu and dialogDismiss check it before
     * acting, and each new sheet replaces the reference.
     */
    public BottomSheetDialog bottomSheetDialog = null;


    /**
     * When false, adapter position 0 is a header row (view type 10) and every later position is
     * shifted by one; when true there is no such row and positions map directly.
     */
    public Boolean showHeader = false;


    public DeleteItemListener deleteItemListener;
    public HeaderActionListener headerActionListener;
    /**
     * Built once in the constructor and applied to every cover load in onBindViewHolderCursor.
     */
    public final RequestOptions requestOptions;


    public AlbumFragmentAdapter(final Context context, AlbumFragment frag, List<Object> items,DeleteItemListener listener, HeaderActionListener headerListener,Boolean header) {
        // The base adapter receives a one-element list that wraps items, while this class keeps
        // items itself for counting and lookup.
        super(Collections.singletonList(items), frag.getActivity(),"n");
        this.items = items;
        mContext= frag.getActivity();
        fragment = frag;
        showHeader=header;
        headerActionListener=headerListener;
        unknownAlbumName = ("Unknown album");
        unknownArtistName = ("Unknown artist");
        // Both flags are inherited and start false; gridNativeAd is cleared again on each album
        // bind.
        gridNativeAd = false;
        isbigAdd = false;
        deleteItemListener=listener;
        // Placeholder cover while loading, RGB_565 decoding at two bytes per pixel instead of
        // four, centre cropping and Glide's automatic disk caching.
        requestOptions=new RequestOptions();
        requestOptions.placeholder(Constants.ALBUM_PLACE_HOLDER)
                .format(DecodeFormat.PREFER_RGB_565).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        String manufacturer = ThemeUtils.getManufacturer();
        if (!TextUtils.isEmpty(manufacturer))
        {
            if(manufacturer.equalsIgnoreCase("SPA_CONDOR_ELETRONICS"))
            {

            }
        }



    }

    /**
     * Row shown at adapter position 0 when showHeader is false, inflated from
     * common_fragment_header.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView countText;
        public ImageView sortButton;
        public ImageView selectButton;

        public LinearLayout container;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            container=itemView.findViewById(R.id.header_line);
            countText=itemView.findViewById(R.id.myText);
            sortButton=itemView.findViewById(R.id.img_sort_by);
            selectButton=itemView.findViewById(R.id.select_view);
        }

        /**
         * Runs on every header bind, so each bind replaces the click listeners with ones that
         * forward to the current actionListener.
         */
        public void bindHeader(HeaderActionListener actionListener) {
            sortButton.setOnClickListener(view -> {
                actionListener.onSortByClicked();
            });
            selectButton.setOnClickListener(view -> {
                actionListener.onSelectViewClicked();
            });
        }
    }


    /**
     * Holds one album card; onBindViewHolderCursor puts the artist name, not a count, into
     * songCount.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView albumName;
        public TextView songCount;
        public ImageView menuButton;
        public RoundRectCornerImageView albumImage;
        public View rootView;
        public LinearLayout bottomLayout;

        public ViewHolder(View v) {
            super(v);
            rootView=v;
            albumName = v.findViewById(R.id.album_name);
            songCount = v.findViewById(R.id.song_count);
            menuButton = v.findViewById(R.id.menu);
            albumImage = v.findViewById(R.id.albumimageView1);
            bottomLayout=v.findViewById(R.id.album_list_bottom);
        }

        /**
         * The cover and the whole row both report the same item index and pass the cover view, so
         * the listener gets the same arguments whichever part was tapped.
         */
        public void bindClickListener(int finalI, RecyclerItemTransitionClickListener listener) {
            albumImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemTransitionClick(finalI,albumImage);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemTransitionClick(finalI,albumImage);
                }
            });

        }
    }




    /**
     * Records the album id on the fragment, then opens AddToPlayListActivity through the activity
     * with request code 1, so the result reaches the activity's onActivityResult. The open menu
     * sheet is dismissed even when album is null.
     */
    public final void addToPlaylist( AlbumModel album) {

        // Remember the album and open the playlist picker
        if (album != null) {

            if (fragment instanceof  AlbumFragment){
                fragment.setSelectedAlbumId(album.getAlbumId());
            }

            Intent playlistIntent = new Intent();
            playlistIntent.setClass(fragment.getActivity(), AddToPlayListActivity.class);
            playlistIntent.putExtra("ID", album.getAlbumId());
            playlistIntent.putExtra("NAME", album.getAlbumName());
            fragment.getActivity().startActivityForResult(playlistIntent, 1);

        }
        dialogDismiss();
    }


    /**
     * A tap while a sheet is already showing only closes it, so the menu button toggles. Otherwise
     * a fresh sheet is inflated and shown, and each handler captures album, albumId, index and
     * position from this call; both index and position are the item index that
     * onBindViewHolderCursor stored for the menu button.
     */
    public void showAlbumMenu(final View view, final AlbumModel album, int index,
                              final int position) {
        if (bottomSheetDialog!=null && bottomSheetDialog.isShowing()){
            bottomSheetDialog.dismiss();
            return;
        }

        final Long albumId = album.getAlbumId();
        final String albumName = album.getAlbumName();


        View sheetView = fragment.getLayoutInflater().inflate(com.ixrovel.themelib.R.layout.albums_bottom_layout, null);
        bottomSheetDialog = new BottomSheetDialog(fragment.getActivity(), com.ixrovel.themelib.R.style.CustomBottomSheetDialogTheme);

        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        View addToList = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_addtolist);
        View createPlaylistBtn = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_creatplaylist);
        View addToQueue = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_addtoque);
        View playBtn = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_play);
        View playNext =  bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_play_next);
        View editTag =  bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_edit_tag);

        TextView songName = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.song_name);


        final View deleteBtn =  bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_delete);
        final View shuffle =  bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.action_shuffle);

        songName.setText(albumName);


        // Opens EditActivity in album mode with request code 88, again through the activity.
        editTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(fragment.getActivity(), EditActivity.class);
                intent.putExtra("FROM","Album");
                intent.putExtra("EDITALBUM",album.getAlbumName());
                intent.putExtra("ALBUMID",album.getAlbumId());
                fragment.getActivity().startActivityForResult(intent, 88);
                dialogDismiss();
            }
        });


        // Action types 1 to 4 select play, play next, shuffle and add to queue in
        // performMenuAction.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (albumId != null){
                    performMenuAction(albumId,1);
                }
                dialogDismiss();

            }
        });


        playNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumId != null){
                    performMenuAction(albumId,2);
                }
                dialogDismiss();
            }
        });

        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (albumId != null){
                    performMenuAction(albumId,3);
                }
                dialogDismiss();

            }
        });


        addToList.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Albums with more than one song go through the fragment with the item index; an
                // album of zero or one song goes straight to addToPlaylist.
                if (album.getSongCount() > 1) {
                    fragment.onAddToListClicked(index);
                } else {
                    addToPlaylist(album);
                }
                dialogDismiss();

            }
        });

        createPlaylistBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

            }
        });



        // Queues the album's songs; performMenuAction closes the sheet again once the songs
        // arrive.
        addToQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performMenuAction(albumId,4);
                bottomSheetDialog.dismiss();
            }
        });


        // The sheet closes before the delete listener runs, and any exception the listener throws
        // is caught and ignored, so the tap then has no further effect.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogDismiss();
                    deleteItemListener.deletingItem(position);
                }   catch (Exception ignore) {

                }
            }
        });



    }


    /**
     * Does nothing when no sheet exists or it is already closed, so handlers can call it more than
     * once.
     */
    private void dialogDismiss() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }




    /**
     * Counts ad slots for getItemCount. There are none unless shouldShowAds holds, then one for
     * the slot after the first three items plus one for each full nine items beyond those. For 12
     * items, 12 - 3 = 9, so 1 + 9 / 9 = 2 slots (at 3 and 13); for 11 items, 8 / 9 = 0, so 1.
     */
    public final int getExtraItemCount() {
        if (!shouldShowAds()) {
            return 0;
        }
        int size = items == null ? 0 : items.size();
        // One ad slot after the first three items, then one per further nine items.

        size -= 3;
        if (size <= 0) return 1;
        return 1 + (size / 9);
    }


    // Maps an adapter position to an index in items, skipping the header and ad slots.
    public final int toItemIndex(int viewPosition) {
        int listPosition;
        // With showHeader false, position 0 is the header, so one is subtracted; with it true,
        // positions are used as they are.
        if(showHeader)
            listPosition=viewPosition;
        else
            listPosition=viewPosition-1;

        int realCount = items == null ? 0 : items.size();
        // An empty list yields 0; otherwise every path below clamps the result into 0 .. realCount
        // - 1.
        if (realCount == 0) return 0;
        if (!shouldShowAds()) {
            if (listPosition < 0) return 0;
            if (listPosition >= realCount) return realCount - 1;
            return listPosition;
        }

        // Slots 0 to 2 come before the first ad and map to themselves.
        if (listPosition < 3) {
            return listPosition < 0 ? 0 : listPosition;
        }

        // Subtracts the ads at or before this slot: 1 for slot 3, then one more each time the slot
        // passes another multiple of ten after 3. Slot 14 gives 1 + (14 - 4) / 10 = 2, so index
        // 12; slot 24 gives 1 + 20 / 10 = 3, so index 21.
        int adsBefore = listPosition <= 3 ? 1 : 1 + ((listPosition - 4) / (9 + 1)); // one ad at slot 3, then one every 10 slots
        int index = listPosition - adsBefore;
        if (index < 0) return 0;
        if (index >= realCount) return realCount - 1;
        return index;
    }

    /**
     * Loads the album's songs in doInBackground and acts on them in onPostExecute, with the songs
     * field carrying the list between the two. Type 1 plays from the first song, 2 plays next, 3
     * shuffles and 4 queues and closes the menu; any other type does nothing. A null or empty
     * result shows an error toast instead.
     */
    public void performMenuAction(long id, int type)
    {
        new CoroutineThread()
        {
            public List songs= null;


            @Override
            public void onPostExecute()
            {
                if (songs != null){
                    if (!songs.isEmpty()){

                        if (type == 1){
                            MusicUtils.playAll(fragment.getActivity(), songs, 0);
                        } else if (type == 2){
                            MusicUtils.playNext(fragment.getActivity(), songs);
                        } else if (type == 3){
                            MusicUtils.shuffleAll(fragment.getActivity(), songs, 0);
                        } else if (type == 4){
                            MusicUtils.addToQueue(fragment.getActivity(), songs);
                            dialogDismiss();
                        }

                    } else {
                        Toasty.error(fragment.getActivity(), "Album have no song.").show();
                    }
                }else {
                    Toasty.error(fragment.getActivity(), "Album have no song.").show();
                }
            }

            @Override
            public void doInBackground()
            {
                songs = MusicUtils.getSongListForAlbum(fragment.getActivity(), id);
            }

        }.execute();
    }


    public List getItems() {
        return items;
    }

    /**
     * Ads need at least three albums, disableAdFragment off, showBothAds on, and either a loaded
     * ad or appInfoData.
     */
    public final boolean shouldShowAds() {
        return items != null && items.size() >= 3 &&
                !disableAdFragment &&
                showBothAds && (addLoaded || appInfoData != null);
    }

    // Ad slots are 3, 13, 23, ...
    public final boolean isAdPosition(int position) {
        // position is a list position with the header shift already removed, as getItemViewType
        // passes it.
        if (!shouldShowAds()) return false;
        return position == 3 || (position > 3 && (position - 3) % 10 == 0);
    }

    @Override
    public int getItemCount() {
        // Total rows are albums plus ad slots plus one header row when showHeader is false: 12
        // albums with ads on and the header row give 12 + 2 + 1 = 15. An empty list gives 0, so
        // the header does not appear either.
        int size = items == null ? 0 : items.size();
        if (size == 0) return 0;
        size+=getExtraItemCount();
        if(!showHeader)
            size+=1;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 10 for the header, 2 for an ad slot once an ad has loaded, 4 for an ad slot
        // backed only by appInfoData, and 11 otherwise.
        if(!showHeader && position==0)
            return 10;
        int index =showHeader? position:position-1;
        if (isAdPosition(index)) {
            if (addLoaded) return 2;
            if (appInfoData != null) return 4;
        }
        return 11;
    }


    /**
     * The items parameter from the base adapter shadows the field: the header count reads
     * this.items, while album lookups read the parameter.
     */
    @Override
    public void onBindViewHolderCursor(RecyclerView.ViewHolder holder, final List items) {
        if(holder instanceof  HeaderViewHolder){
            HeaderViewHolder headerHolder=(HeaderViewHolder) holder;

            headerHolder.container.setVisibility(showHeader?View.GONE:View.VISIBLE);

            if(this.items != null && !this.items.isEmpty()){
            // A single album uses the singular string resource; any other count uses the plural
            // one.
            if(this.items.size()==1)
                headerHolder.countText.setText(this.items.size()+" "+mContext.getString(com.ixrovel.themelib.R.string.album));
            else
                headerHolder.countText.setText(this.items.size()+" "+mContext.getString(com.ixrovel.themelib.R.string.albums));
            }
            headerHolder.bindHeader(headerActionListener);
        }else if(holder instanceof ViewHolder){

            gridNativeAd = false;

            // The index comes from the holder's current adapter position, mapped through
            // toItemIndex to skip the header and ad slots.
            int realPos = toItemIndex(holder.getAdapterPosition());
            if(realPos==-1)
                return;
            final AlbumModel album = (AlbumModel) items.get(realPos);
            String albumName = album.getAlbumName();
            String artistName = album.getArtist();
            int songCount = album.getSongCount();

            // Null or MediaStore's unknown marker falls back to unknownAlbumName; the artist below
            // falls back to the literal unknown instead.
            if (albumName == null || albumName.equals(MediaStore.UNKNOWN_STRING))
                albumName = unknownAlbumName;

            ((ViewHolder)holder).albumName.setText(albumName);
            String displayname = artistName;
            if (displayname == null || displayname.equals(MediaStore.UNKNOWN_STRING)) {
                displayname = "unknown";
            }
            ((ViewHolder)holder).songCount.setText(displayname);

            final long currentalbumId = album.getAlbumId();

            // The cover URI is MusicUtils.albumArtUri with the album id appended as the last path
            // segment.
            Uri uri = ContentUris.withAppendedId(MusicUtils.albumArtUri, currentalbumId);

            try {
                // A thumbnail at a tenth of the size is requested along with the full load;
                // requestOptions is applied after the centre-crop transform and adds the
                // placeholder, decode format and cache settings.
                Glide.with(fragment)
                        .asBitmap()
                        .thumbnail(0.1f)
                        .load(uri)
                        .apply(RequestOptions.centerCropTransform())
                        .apply(requestOptions)
                        .into(((ViewHolder)holder).albumImage);

            } catch (Exception e) {
                ((ViewHolder)holder).albumImage.setImageResource(Constants.ALBUM_PLACE_HOLDER);
                // If starting the load throws, the placeholder is shown and the event is logged,
                // and the bind carries on.
                Crashlytics.log("CIRCLE_IMAGE_EXCEPTION");
            }

            ((ViewHolder)holder).menuButton.setTag(realPos);
            // The item index is stored on the menu button and read back on click; row and cover
            // clicks are wired only when the fragment implements
            // RecyclerItemTransitionClickListener.
            if(fragment instanceof RecyclerItemTransitionClickListener)
            ((ViewHolder)holder).bindClickListener(realPos,(RecyclerItemTransitionClickListener)fragment);
            ((ViewHolder)holder).menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Marks the album screen as the last source before the menu opens.
                    ThemeUtils.LAST_FRAGMENT="ALBUM";
                    showAlbumMenu(((ViewHolder)holder).menuButton,album,(Integer) ((ViewHolder)holder).menuButton.getTag(),realPos);

                }
            });
        }
    }



    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateItenViewHolder(ViewGroup parent, int type) {
        // Only type 10 gets the header layout; every other type, ad types 2 and 4 included, is
        // inflated as an album card.
        if(type==10){
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_fragment_header, parent, false);
            return new HeaderViewHolder(itemView);
        }else {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item_grid, parent, false);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public List swapCursor(List cursor) {
        // The field is set before the base class and notifyDataSetChanged run, so getItemCount and
        // toItemIndex, which read the field, already see the new list; the same list is returned.
        this.items=cursor;
        super.swapCursor(cursor);
        notifyDataSetChanged();
        return cursor;
    }
}
