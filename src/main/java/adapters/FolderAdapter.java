/*
 * Filters a folder list once, when the adapter is built, and binds each kept FolderItem into a row
 * of the sdcardsongitem layout. The constructor copies the matching items into its own list, so
 * later changes to the caller's list do not reach the rows. getFolders hands out that list, whose
 * positions match the positions the click listener receives. Binding fills in the text, wires the
 * tap and the menu, and then starts loading the art on top of a folder icon.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovel.R;
import com.ixrovel.music.folder.FolderItem;
import com.ixrovel.music.folder.MusicFolderFragment;
import com.ixrovel.themelib.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listeners.OnItemClickListener;

/**
 * Rows of the audio folder list (folder name, song count and path, album art of one of its songs).
 * A row tap goes to the click listener with the row's position; the row menu opens
 * MusicFolderFragment.showFolderOptions. A non-empty query shows only folders whose name contains it.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private final Fragment fragment;
    private final Activity activity;
    private final OnItemClickListener clickListener;
    private final Context context;
    private final List<FolderItem> folders = new ArrayList<>();

    public FolderAdapter(Fragment fragment, Activity activity, OnItemClickListener clickListener,
                         List<FolderItem> folderList, Context context, String query) {
        this.fragment = fragment;
        this.activity = activity;
        this.clickListener = clickListener;
        this.context = context;
        if (folderList != null) {
            // The query is lower-cased once with Locale.ROOT, the same way each name is
            // lower-cased below, so the match ignores case identically on every device locale. A
            // null query counts as empty and keeps every folder.
            String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
            for (FolderItem item : folderList) {
                // Null items are always dropped. When a query is set, folders with a null name are
                // dropped too. For example, the query "Mus" keeps "My Music" because "my music"
                // contains "mus".
                if (item != null && (q.isEmpty() || (item.fileName != null && item.fileName.toLowerCase(Locale.ROOT).contains(q)))) {
                    folders.add(item);
                }
            }
        }
    }

    /**
     * Returns the filtered list itself, not a copy, so a row position from onItemClick indexes
     * straight into it.
     */
    public List<FolderItem> getFolders() {
        return folders;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdcardsongitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FolderItem item = folders.get(position);
        holder.nameView.setText(item.fileName);
        // The plural string is used only for more than one song, so a count of 0 or 1 gets the
        // singular.
        String unit = context.getString(item.totalCount > 1 ? com.ixrovel.themelib.R.string.songs : com.ixrovel.themelib.R.string.song);
        holder.countView.setText(item.totalCount + " " + unit + "  •  " + item.directoryPath);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The position is read when the tap happens, not captured at bind time, so a row
                // that has moved reports where it is now. It can be RecyclerView.NO_POSITION if
                // the row is being removed.
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.menuView.setVisibility(View.VISIBLE);
        // The menu uses the position and item captured at bind time. Only a MusicFolderFragment
        // host shows the options; with any other host the tap does nothing.
        holder.menuView.setOnClickListener(v -> {
            if (fragment instanceof MusicFolderFragment) {
                ((MusicFolderFragment) fragment).showFolderOptions(position, item.directoryPath, item.fileName, item);
            }
        });
        // The folder icon is set first, so a recycled row does not show the previous folder's art.
        // It stays when there is no media id or the activity is finishing.
        holder.thumbnailView.setImageResource(Constants.MUSIC_FOLDER);
        // mediaId names one song of the folder, and that song's media-store album art URI becomes
        // the thumbnail. The folder icon shows while loading and when the load fails.
        if (activity != null && !activity.isFinishing() && item.mediaId != null) {
            Glide.with(activity)
                    .load(Uri.parse("content://media/external/audio/media/" + item.mediaId + "/albumart"))
                    .placeholder(Constants.MUSIC_FOLDER)
                    .error(Constants.MUSIC_FOLDER)
                    .into(holder.thumbnailView);
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView countView;
        public final ImageView thumbnailView;
        public final ImageView menuView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textViewItem);
            countView = itemView.findViewById(R.id.textViewcount2);
            thumbnailView = itemView.findViewById(R.id.image);
            menuView = itemView.findViewById(R.id.menu);
        }
    }
}
