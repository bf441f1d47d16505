/*
 * Shows video entries from displayList as rows, in a single-column list or a grid chosen by
 * columnCount, each with title, duration, file count, size and a Glide thumbnail. A row click
 * hands the bound entry and the whole display list to the listener, and the menu button opens a
 * popup offering delete or details. Delete goes through a confirm dialog into deleteVideo, which
 * removes files on disk and then updates displayList and notifies the RecyclerView. The listener
 * is cast to Activity and AppCompatActivity, so it must be an activity for binding and the menu to
 * work.
 */
package com.ixrovel.music.distinct;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DistinctVideoRecyclerViewAdapter extends RecyclerView.Adapter<DistinctVideoRecyclerViewAdapter.ViewHolder> {

    /**
     * Rows are drawn from this list, and every position passed around the adapter indexes into it.
     */
    public List displayList;
    /**
     * Searched in deleteVideo to find every entry in a group; it is never drawn directly.
     */
    public List allList;
    public final DistinctVideoListFragment.OnListFragmentInteractionListener listener;
    /**
     * A value of 1 picks the list layout; any other value picks the grid layout and stretches the
     * thumbnail height.
     */
    public int columnCount;

    public DistinctVideoRecyclerViewAdapter(List<VideoFileInfo> allVideos, List<VideoFileInfo> disPlayList, DistinctVideoListFragment.OnListFragmentInteractionListener listener, int colomCount) {
        this.displayList = disPlayList;
        this.allList = allVideos;
        this.listener = listener;
        this.columnCount = colomCount;
    }



    @Override
    public DistinctVideoRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (columnCount == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(com.velvodor.player.R.layout.fragment_video_player_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.music.R.layout.ditinct_fragment_video_grid_item, parent, false);
        }
        return new DistinctVideoRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The bound entry is kept on the holder so that a later click reports the right video.
        holder.video = (VideoFileInfo) displayList.get(position);
        holder.title.setText(((VideoFileInfo) displayList.get(position)).file_name);
        // Duration is worked out from the file path at bind time, and the empty-string prefix
        // turns the result into text.
        holder.duration.setText("" + ((VideoFileInfo) displayList.get(position)).getFile_duration_inDetail(((VideoFileInfo) displayList.get(position)).file_path));
        // This view shows the group count, not a time; a count of 3 reads "3 File(s)".
        holder.creationTime.setText(((VideoFileInfo) displayList.get(position)).getCount() + " File(s)");


        String sizeText = ((VideoFileInfo) displayList.get(position)).getStringSizeLengthFile(((VideoFileInfo) displayList.get(position)).file_path);

        holder.fileSize.setText(sizeText);
        // The cast throws ClassCastException if the listener is not an Activity.
        Glide.with(((Activity) listener)).load(Uri.fromFile(new File( ((VideoFileInfo) displayList.get(position)).file_path))).into(holder.thumbnail);

    }

    @Override
    public int getItemCount() {
        // A null display list gives zero rows instead of a NullPointerException.
        return displayList != null ? displayList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public VideoFileInfo video;
        public final View root;
        public ImageView thumbnail;
        public TextView duration;
        public TextView title;
        public TextView fileSize;
        public TextView creationTime;
        public ImageButton menuButton;

        public ViewHolder(View view) {
            super(view);

            root = view;
            menuButton = (ImageButton) view.findViewById(com.ixrovel.music.R.id.menu);
            thumbnail = (ImageView) view.findViewById(com.ixrovel.music.R.id.thumbnailimageView1);
            // ViewHolder is an inner class, so it reads the adapter's columnCount; in grid mode a
            // max width of 150 gives a height of 150*4/3 = 200, multiplied before dividing so
            // integer math keeps precision.
            if (columnCount > 1) {
                thumbnail.getLayoutParams().height = thumbnail.getMaxWidth() * 4 / 3;
            }
            duration = (TextView) view.findViewById(R.id.duration);
            title = (TextView) view.findViewById(R.id.title);
            fileSize = (TextView) view.findViewById(R.id.byfileSize);
            creationTime = (TextView) view.findViewById(R.id.creationtime);

            view.setOnClickListener(this);
            menuButton.setOnClickListener(this);
        }



        @Override
        public void onClick(View v) {
            if (v.getId() == menuButton.getId()) {
                showPopupMenu(v, getAdapterPosition());
            }

            if (v.getId() == root.getId() && listener != null) {
                listener.onVideoAction(video);
                // Passes the full display list with the adapter position, so the receiver can
                // select that entry within it.
                listener.onListFragmentInteraction(displayList, getAdapterPosition());
            }
        }

    }


    /**
     * Only the lookup list used by deleteVideo changes here; the full refresh still redraws rows
     * from displayList.
     */
    public void setAllVideos(List<VideoFileInfo> list) {
        this.allList = list;
        notifyDataSetChanged();
    }

    public final void showPopupMenu(View view, int pos) {
        // inflate menu
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(com.ixrovel.music.R.menu.ditinct_video_menu_options, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_delete) {
                    // pos is the position captured when the menu opened, so it must still index
                    // the same entry when an item is picked.
                    showDeleteDialog((AppCompatActivity) listener, (VideoFileInfo) displayList.get(pos), pos);
                } else if (menuItem.getItemId() == R.id.action_detail) {
                    DialogUtils.showVideoProperties(((AppCompatActivity) listener), (VideoFileInfo) displayList.get(pos));
                }
                // Returning false reports the click as unhandled, even after an action has run.
                return false;
            }
        });
        popup.show();
    }

    private void showDeleteDialog(Activity activity, VideoFileInfo video, int pos) {
        // The keep-a-single-copy checkbox starts checked, and its state on confirm picks which
        // delete mode runs.
        new MaterialDialog.Builder(activity).title(R.string.delete_dialog_title).theme(Theme.LIGHT).content(R.string.delete_dialog_content).checkBoxPromptRes(R.string.keep_single_copy, true, null).positiveText(R.string.delete).negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                deleteVideo(dialog.isPromptCheckBoxChecked(), video, pos);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        }).show();
    }

    /**
     * The group path runs only when the entry's count is above 1 and allList is set; otherwise a
     * single file is deleted.
     */
    public final void deleteVideo(boolean isChecked, VideoFileInfo video, int pos) {
        List<VideoFileInfo> filteredResult = new ArrayList<>();
        if (video.getCount() > 1 && allList != null) {
            for (VideoFileInfo file : (List<VideoFileInfo>) allList) {
                // Group members are matched by equal hashCode against the chosen entry, so
                // grouping depends on how VideoFileInfo computes hashCode.
                if (file.hashCode() == video.hashCode()) {
                    filteredResult.add(file);
                }
            }
            if (isChecked) {
                //Remove all files except the first one
                for (int i = 0; i < filteredResult.size(); i++) {
                    // Index 0 is kept, so the first match in allList order survives; with 3
                    // matches, the 2nd and 3rd files are deleted.
                    if (i != 0) {
                        File file = new File(filteredResult.get(i).file_path);
                        file.delete();
                    }
                }
                ((VideoFileInfo) displayList.get(pos)).setCount(1);
                notifyItemChanged(pos);
                // Rebinds from pos to the end, so later rows refresh their bound data.
                notifyItemRangeChanged(pos, displayList.size());
            } else {
                // Remove all files
                for (int i = 0; i < filteredResult.size(); i++) {
                    File file = new File(filteredResult.get(i).file_path);
                    file.delete();
                }
                // In this branch the row is removed without checking whether the deletes
                // succeeded.
                displayList.remove(pos);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, displayList.size());
            }

        } else {
            //Simple delete the file
            File file = new File(video.file_path);
            // Here the row is removed only when delete() returns true; on failure the list stays
            // as it was.
            if (file.delete()) {
                displayList.remove(pos);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, displayList.size());
            }

        }
    }

    /**
     * Swaps in a new display list and redraws every row.
     */
    public void updateAndNoitfy(List<VideoFileInfo> disPlayList) {
        this.displayList = disPlayList;
        notifyDataSetChanged();
    }
}
