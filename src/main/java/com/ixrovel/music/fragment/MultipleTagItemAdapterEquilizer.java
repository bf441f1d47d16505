/*
 * Binds a tag list to RecyclerView rows, showing at most 55 of them. The constructor inserts a
 * Custom tag at index 0 of the list it is given; rows 0 to 10 hide the delete icon and rows from
 * 11 on show it. Selection is tracked twice: selectedPosition decides whether a tap is new, while
 * selectedTitle, compared ignoring case, decides which rows are highlighted. A row tap notifies
 * tagClickListener; a delete tap removes the tag's saved preference, drops the tag from the list
 * and notifies deleteClickListener.
 */
package com.ixrovel.music.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelib.DeleteClickListener;
import com.ixrovel.themelib.NewTagClickListener;
import com.ixrovel.themelib.NewTagModel;
import com.ixrovel.themelib.R;

import java.util.List;

public class MultipleTagItemAdapterEquilizer extends RecyclerView.Adapter<MultipleTagItemAdapterEquilizer.MultipleTabItemAdapterHolderEquilizer> {

    public final Activity activity;
    public NewTagClickListener tagClickListener;
    public DeleteClickListener deleteClickListener;
    public List<NewTagModel> tagList;
    /**
     * Defaults to 0, the inserted Custom tag, so a first tap on Custom is ignored by onClick until
     * another row has been picked.
     */
    public int selectedPosition ;
    /**
     * Highlighting follows this title, so every row whose title matches it ignoring case is
     * highlighted.
     */
    public String selectedTitle = "";
    public FROM_INPUT source;

    public enum FROM_INPUT {
        FROM_EXOPLAYER,
        FROM_EQUALIZER,
        FROM_YOUTUBE;


        public static FROM_INPUT[] getAllSources() {
            return new FROM_INPUT[]{FROM_EXOPLAYER, FROM_EQUALIZER, FROM_YOUTUBE};
        }
    }

    /**
     * tagList must be non-null and allow add and remove, since setCustomTab inserts into it and
     * deletion removes from it; the caller's list changes too, so a list of 12 tags becomes 13.
     */
    public MultipleTagItemAdapterEquilizer(Activity activity, NewTagClickListener tagClickListener,DeleteClickListener deleteClickListener,  List<NewTagModel> tagList, FROM_INPUT from_input) {
        this.tagList = tagList;
        this.activity = activity;
        this.tagClickListener = tagClickListener;
        this.deleteClickListener=deleteClickListener;
        this.source = from_input;
        setCustomTab();
    }

    @Override
    public int getItemCount() {
        // With 60 tags only 55 rows are shown, and tags past index 54 are never bound.
        return tagList != null? Math.min(tagList.size(),55) : 0;
    }

    @Override
    public void onBindViewHolder(MultipleTabItemAdapterHolderEquilizer holder, int position) {
        if(tagList == null || position >= tagList.size()){
            return;
        }

        try{
            NewTagModel item = tagList.get(position);
            if(item != null){

                String title = item.title;
                // An empty title clears whatever text the recycled view last showed.
                if (!TextUtils.isEmpty(title)) {
                    holder.titleView.setText(title);
                } else {
                    holder.titleView.setText("");
                }

                // Index 11 holds the tag that was passed in at index 10, because Custom sits at 0.
                if (position >= 11) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }


                // With a null title the highlight is left as it is, so a recycled view keeps its
                // previous color and size.
                if (tagList != null && tagList.get(position) != null && tagList.get(position).title != null) {

                    if (selectedTitle.equalsIgnoreCase(tagList.get(position).title)) {
                        highlightSelected(holder);
                    }else {
                        resetHighlight(holder);
                    }
                }

            }
        }catch (Exception e){}


    }

    @Override
    public MultipleTabItemAdapterHolderEquilizer onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultipleTabItemAdapterHolderEquilizer(LayoutInflater.from(activity).inflate(R.layout.eq_band_item_new, parent, false));
    }
    /**
     * Picks index 1, the first tag after Custom, and tells the listener before the title and
     * position change; with only Custom in the list the exception is swallowed and nothing
     * changes.
     */
    public void selectDefaultTag() {
        try {
            tagClickListener.newOnTagClick(tagList.get(1), 1);
            updateSelectedTitle(tagList.get(1).title);
            this.selectedPosition=1;
        }catch (Exception e){}
    }


    /**
     * setTextSize with a bare number uses sp units; resetHighlight restores 14 sp and the normal
     * color.
     */
    public final void highlightSelected(MultipleTabItemAdapterHolderEquilizer holder){
        holder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.selectedtextrquilizer));
        holder.titleView.setTextSize(18);

    }

    public final void resetHighlight(MultipleTabItemAdapterHolderEquilizer holder){
        holder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.equilizertext));
        holder.titleView.setTextSize(14);
    }
    /**
     * A null title is ignored; otherwise every row is rebound so that the highlight moves.
     */
    public void updateSelectedTitle(String titleName) {

        if (titleName != null) {
            this.selectedTitle = titleName;
            notifyDataSetChanged();
        }
    }

    public final void setCustomTab()
    {
        NewTagModel item2 = new NewTagModel();
        item2.title = "Custom";
        item2.id = "101";
        tagList.add(0, item2);

    }


    public class MultipleTabItemAdapterHolderEquilizer extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView ;
        public final ImageView deleteIcon;
        public MultipleTabItemAdapterHolderEquilizer(View view) {
            super(view);
            titleView = view.findViewById(R.id.tab_item_title);
            deleteIcon=view.findViewById(R.id.delete_icon);


            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                        // Removes the key tag_ plus the tag's id (for id 205, the key tag_205)
                        // from MyPrefCustomTags; apply writes to disk asynchronously.
                        SharedPreferences sharedPrefDelete = activity.getSharedPreferences("MyPrefCustomTags", Context.MODE_PRIVATE);

                        SharedPreferences.Editor prefsEditorDelete = sharedPrefDelete.edit();

                        prefsEditorDelete.remove("tag_" + MultipleTagItemAdapterEquilizer.this.tagList.get(getAdapterPosition()).id).apply();

                        // Keeps selectedPosition on the same tag: if 14 is selected and 12 is
                        // deleted, it becomes 13. Deleting the selected row leaves the index
                        // unchanged, so it now points at the next tag.
                        if (getAdapterPosition() < selectedPosition) {
                            selectedPosition--;
                        }

                        // getAdapterPosition still returns the old index after this removal
                        // because the adapter has not been notified yet, so the same index is
                        // announced below.
                        MultipleTagItemAdapterEquilizer.this.tagList.remove(getAdapterPosition());

                        MultipleTagItemAdapterEquilizer.this.notifyItemRemoved(getAdapterPosition());

                        if (deleteClickListener != null) {
                            deleteClickListener.onDeleteClicked();
                        }

                        }
                    }


            });

            // Taps anywhere on the row go to onClick; the delete icon has its own listener.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            try
            {

            int position = getAdapterPosition();

            // Tapping the already selected row, or a row being rebound (NO_POSITION), does
            // nothing. The position is stored even when the bounds check below fails.
            if (position != RecyclerView.NO_POSITION && position != selectedPosition) {
                selectedPosition = position;
                if (tagList != null && selectedPosition >= 0 &&   selectedPosition < tagList.size() && tagClickListener != null) {
                    tagClickListener.newOnTagClick(tagList.get(position), position);
                    selectedTitle = tagList.get(position).title;
                }
                // Rebinds every row so the highlight follows the new selectedTitle; this also runs
                // when the bounds check failed.
                notifyDataSetChanged();
            }

            } catch (Exception ex)
            {
            }

        }

    }
}
