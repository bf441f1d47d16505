/*
 * Shows genres as a grid in a RecyclerView, with an optional header row and ad slots mixed into
 * the list. Adapter positions map to data in layers. The header row, present when showHeader is
 * false, shifts every position by one. Ad slots sit at index 3 and every 10 after it.
 * toDataPosition subtracts both to find the GenreModel to bind. getItemCount, getItemViewType and
 * toDataPosition all use the same hasAds rule, so changing the ad spacing means changing
 * isAdPosition, toDataPosition and countAdSlots together.
 */
package com.ixrovel.music.genres;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovel.R;
import com.ixrovel.adapter.CursorRecyclerAdapter;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;

import java.util.List;

public class GenereAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {
    public HeaderActionListener headerListener;
    /**
     * When false, a header row is added at position 0 and its header line is shown. When true,
     * there is no header row.
     */
    public Boolean showHeader;
    public Fragment fragment;

    public GenereAdapter(Fragment f,
                         List<Object> data,
                         Context context,
                         Activity currentActivity,
                         HeaderActionListener listener,
                         Boolean showHeader) {
        super(data, currentActivity, "n");
        this.gridNativeAd = false;
        this.headerListener = listener;
        this.showHeader = showHeader;
        this.isbigAdd = false;
        this.fragment = f;
    }

    public static Fragment getFragment(GenereAdapter genereAdapter) {
        return genereAdapter.fragment;
    }

    // ---- AD POSITION HELPERS ----

    // Ads are shown only with at least 3 items and a loaded ad or app info
    private boolean hasAds() {
        List<Object> list = getList();
        // Ads are also off when disableAdFragment is set or showBothAds is false; both flags come
        // from the base adapter.
        if (list == null || list.size() < 3 || disableAdFragment || !showBothAds) {
            return false;
        }
        return addLoaded || appInfoData != null;
    }

    // First ad at index 3, then an ad every 10 items
    private boolean isAdPosition(int adapterPosition) {
        if (!hasAds()) {
            return false;
        }
        if (adapterPosition == 3) {
            return true;
        }
        // Example: positions 3, 13 and 23 are ad slots, while 12 and 14 are not.
        return adapterPosition > 3 && (adapterPosition - 3) % 10 == 0;
    }

    // Convert adapter position -> data position (Cursor position)
    private int toDataPosition(int adapterPosition) {
        // showHeader false means a header row occupies adapter position 0, so one is subtracted.
        int headerOffset = showHeader ? 0 : 1;
        int adjusted = adapterPosition - headerOffset;

        int totalData = getList() != null ? getList().size() : 0;
        // With an empty list every position maps to 0. onBind checks the list size before reading.
        if (totalData == 0) return 0;

        if (!hasAds()) {
            if (adjusted < 0) return 0;
            if (adjusted >= totalData) return totalData - 1;
            return adjusted;
        }

        // before the first ad slot
        if (adjusted < 3) {
            if (adjusted < 0) return 0;
            return adjusted;
        }

        // Counts the ad slots at or before this slot. Example: adjusted 14 gives (14-4)/10+1 = 2,
        // so data index 12. Slots 0-2 hold data 0-2, slot 3 is an ad, slots 4-12 hold data 3-11,
        // and slot 13 is an ad.
        int adsBefore = (adjusted > 3) ? ((adjusted - 4) / 10 + 1) : 1;
        int dataPos = adjusted - adsBefore;

        if (dataPos < 0) return 0;
        if (dataPos >= totalData) return totalData - 1;
        return dataPos;
    }

    private int countAdSlots() {
        if (!hasAds()) return 0;

        int dataCount = getList() != null ? getList().size() : 0;

        // The first ad follows the first 3 items, then one more comes per 9 items. Example: 25
        // items give 22/9 = 2 more, so 3 slots. Exactly 3 items give remaining 0 and one slot.
        int remaining = dataCount - 3;
        if (remaining <= 0) {
            return 1;
        }

        return 1 + (remaining / 9);
    }

    // ---- RECYCLER CORE ----

    @Override
    public RecyclerView.ViewHolder onCreateItenViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // 10 = header row
        if (viewType == 10) {
            View headerview = LayoutInflater.from(
                    viewGroup.getContext()).inflate(
                    R.layout.common_fragment_header, viewGroup, false);
            viewHolder = new HeaderViewHolder(headerview);
        } else {
            View itemView = LayoutInflater.from(
                    viewGroup.getContext()).inflate(
                    R.layout.album_list_item_grid, viewGroup, false);
            viewHolder = new ViewHolder(itemView);
        }


        return viewHolder;
    }

    @Override
    public int getItemCount() {
        int dataCount = getList() != null ? getList().size() : 0;
        // An empty list shows nothing at all, not even the header.
        if (dataCount == 0) return 0;

        int ads = countAdSlots();
        int total = dataCount + ads;

        if (!showHeader) {
            // header slot in adapter
            total += 1;
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // header row
        if (!showHeader && position == 0) {
            // The header type is returned only when there is at least one genre.
            if (getList() != null && getList().size() > 0) {
                return 10;
            }
        }

        // Ad positions are computed after removing the header slot, the same way toDataPosition
        // does.
        int adapterPos = showHeader ? position : position - 1;

        if (isAdPosition(adapterPos)) {
            // A loaded ad takes priority over app info. Type 11 is a normal genre cell.
            if (addLoaded) return 2;
            if (appInfoData != null) return 4;
        }

        return 11;
    }

    // ---- BIND ----

    @Override
    public void onBindViewHolderCursor(RecyclerView.ViewHolder holder, List list) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            headerHolder.headerLine.setVisibility(showHeader ? View.GONE : View.VISIBLE);


            if (list != null && !list.isEmpty()) {
                // The label is singular for exactly one genre and plural otherwise. An empty list
                // leaves the previous text unchanged.
                if (list.size() == 1) {
                    headerHolder.headerText.setText(list.size() + " " + mContext.getString(com.ixrovel.themelib.R.string.genre));
                } else {
                    headerHolder.headerText.setText(list.size() + " " + mContext.getString(com.ixrovel.themelib.R.string.genres));
                }
            }

            // buttons
            headerHolder.bindHeader(headerListener, mContext);

            return;
        }

        // content / ads
        gridNativeAd = false;

        // If the holder has no position (-1), the clamps in toDataPosition turn it into index 0.
        int modelPos = toDataPosition(holder.getAdapterPosition());
        if (list.size() > modelPos) {


            GenreModel genreModel = (GenreModel) list.get(modelPos);
            if (genreModel == null) return;

            final String name = genreModel.getName();
            final long id = genreModel.getId();

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.albumName.setText(name);

            viewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The menu opens only when the host is a GenereFragment, and GENRES is
                    // recorded in ThemeUtils.LAST_FRAGMENT before it opens.
                    if (GenereAdapter.getFragment(GenereAdapter.this) instanceof GenereFragment) {
                        ThemeUtils.LAST_FRAGMENT = "GENRES";
                        ((GenereFragment) GenereAdapter.getFragment(GenereAdapter.this)).showGenreMenu(viewHolder.menuButton, id, name);
                    }

                }
            });

            // Looks up a drawable named after the lower-cased genre, such as "rock" for Rock.
            // getIdentifier returns 0 when no such drawable exists.
            Integer drawableId = fragment.getResources().getIdentifier(name.toLowerCase(),
                    "drawable",
                    mContext.getPackageName());

            // Constants.GENERIC is shown while the image loads and if the load fails.
            Glide.with(fragment)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .load(drawableId)
                    .placeholder(Constants.GENERIC)
                    .error(Constants.GENERIC)
                    .into(viewHolder.albumImage);

            if (fragment instanceof RecyclerItemClickListener) {
                // The click reports the data index computed at bind time, not the adapter
                // position.
                viewHolder.setItemClickListener(modelPos, (RecyclerItemClickListener) fragment);
            }

            int songcount = genreModel.getCount();

            String c = null;
            // The label is plural only above one, so both 0 and 1 use the singular form.
            if (songcount > 1) {
                c = songcount + " " + mContext.getString(com.ixrovel.themelib.R.string.songs);
            } else {
                c = songcount + " " + mContext.getString(com.ixrovel.themelib.R.string.song);
            }

            viewHolder.songCount.setText(c);
        }
    }

    @Override
    public List swapCursor(List cursor) {
        super.swapCursor(cursor);
        return cursor;
    }

    // ---- VIEW HOLDERS ----

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectView;
        public ImageView sortButton;
        public LinearLayout headerLine;
        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerLine = itemView.findViewById(R.id.header_line);
            headerText = itemView.findViewById(R.id.myText);
            sortButton = itemView.findViewById(R.id.img_sort_by);
            selectView = itemView.findViewById(R.id.select_view);
            selectView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.list));
        }

        /**
         * Runs on every header bind, replacing the click listeners with ones that call the current
         * listener.
         */
        public void bindHeader(HeaderActionListener headerActionListener, Context context) {
            sortButton.setOnClickListener(v -> headerActionListener.onSortByClicked());
            selectView.setOnClickListener(v -> headerActionListener.onSelectViewClicked());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView albumName;
        public TextView songCount;
        public ImageView menuButton;
        public ImageView albumImage;

        public ViewHolder(View itemView) {
            super(itemView);
            albumName = itemView.findViewById(R.id.album_name);
            songCount = itemView.findViewById(R.id.song_count);
            menuButton = itemView.findViewById(R.id.menu);
            albumImage = itemView.findViewById(R.id.albumimageView1);
        }

        /**
         * The position is fixed when the listener is set, so the holder must be rebound to update
         * it.
         */
        public void setItemClickListener(final int position, final RecyclerItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position);
                }
            });
        }
    }
}
