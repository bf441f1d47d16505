/*
 * Shows a row of selectable tag titles in a RecyclerView and reports clicks to a TagClickListener.
 * The caller's tag list is held directly; for the exoplayer and equalizer sources the constructor
 * inserts a "Custom" tag at its front, so that list must accept additions. selectedPosition,
 * starting at 0, decides which row gets the selected style. A click on a different row updates it,
 * calls the listener with that tag and rebinds all rows. The source enum picks the item layout and
 * one unselected text colour, and dark theme or night mode, read once at construction, overrides
 * that colour.
 */
package com.ixrovel.themelib.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelib.R;
import com.ixrovel.themelib.TagClickListener;
import com.ixrovel.themelib.TagModel;
import com.ixrovel.themelib.ThemeUtils;

import java.util.List;

public class MultipleTagItemAdapter extends RecyclerView.Adapter<MultipleTagItemAdapter.MultipleTabItemAdapterHolder> {
    /**
     * Upper bound on rows: with 60 tags getItemCount returns 55, and tags past index 54 are never
     * shown.
     */
    public static final int MAX_ITEMS_TO_SHOW = 55;
    private final Activity mActivity;
    private List<TagModel> tabList;
    private boolean darkTheme =false;
    private boolean nightmode =false;
    private TagClickListener mTagClickListener;
    /**
     * Defaults to 0, so the first row starts selected; that is the Custom tag when one was
     * inserted.
     */
    private int selectedPosition ;
    private FROM_INPUT mfrom_input;
    public MultipleTagItemAdapter(Activity activity,TagClickListener mTagClickListener, List<TagModel> tabList, FROM_INPUT mFromInput) {
        this.tabList = tabList;
        this.mActivity = activity;
        this.mTagClickListener = mTagClickListener;
       darkTheme = ThemeUtils.checkThemeIsDark(activity);
       nightmode = ThemeUtils.checkNightMode(activity);
       this.mfrom_input = mFromInput;
        // Only FROM_EXOPLAYER and FROM_EQUALIZER get the Custom tag. Each construction on the same
        // list inserts another one.
        if (mfrom_input.name().endsWith(FROM_INPUT.FROM_EXOPLAYER.name())||mfrom_input.name().equals(FROM_INPUT.FROM_EQUALIZER.name())){
            setCustomTab();
        }

    }



    /**
     * Inserts into the caller's own list at index 0, so every existing tag moves up one index. An
     * unmodifiable list throws UnsupportedOperationException here.
     */
    private void setCustomTab() {
        TagModel customTabModel = new TagModel();
        customTabModel.title = "Custom";
        customTabModel.id = "101";
        tabList.add(0,customTabModel);
    }

    private void setLayoutForSelectedItem(MultipleTabItemAdapterHolder multipleTabItemAdapterHolder) {
        multipleTabItemAdapterHolder.mTitle.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.primary_button));
        multipleTabItemAdapterHolder.mTitle.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
    }

    /**
     * Dark theme or night mode always gives gray 400. Otherwise the exoplayer source uses gray 200
     * and the other sources gray 900.
     */
    private void setLayoutForUnselectedItem(MultipleTabItemAdapterHolder multipleTabItemAdapterHolder) {
        multipleTabItemAdapterHolder.mTitle.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.tag_item_bg_unselected));
            if (darkTheme || nightmode) {
                multipleTabItemAdapterHolder.mTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.material_gray_400));
            }else{
                    if (mfrom_input==FROM_INPUT.FROM_EXOPLAYER) {
                        multipleTabItemAdapterHolder.mTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.material_gray_200));
                    }else   multipleTabItemAdapterHolder.mTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.material_gray_900));
            }
    }

    @Override
    public int getItemCount() {
        return tabList != null ? Math.min(tabList.size(), MAX_ITEMS_TO_SHOW) : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Changes the selection without calling the listener, then rebinds every row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, including any inserted Custom tag.
     */
    public List<TagModel> getTabList() {
        return tabList;
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleTabItemAdapterHolder holder, int position) {
        // An empty title clears whatever text the recycled view last had.
        if (tabList != null && position < tabList.size()) {
            TagModel mTagModel = tabList.get(position);
            if (mTagModel != null) {
                String title = mTagModel.title;
                if (!TextUtils.isEmpty(title)) {
                    holder.mTitle.setText(title);
                } else {
                    holder.mTitle.setText("");
                }

                if (position == selectedPosition) {
                    setLayoutForSelectedItem(holder);
                } else
                    setLayoutForUnselectedItem(holder);

            }
        }
    }

    @NonNull
    @Override
    public MultipleTabItemAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        // YouTube uses its own item layout, and the exoplayer and equalizer sources share
        // eq_band_item; both must contain tab_item_title.
        if (mfrom_input==FROM_INPUT.FROM_YOUTUBE) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.tr_multi_tab_item, parent, false);
        }else{
            view = LayoutInflater.from(mActivity).inflate(R.layout.eq_band_item, parent, false);

        }
        return new MultipleTabItemAdapterHolder(view);
    }
    public enum FROM_INPUT {
        FROM_EXOPLAYER,
        FROM_EQUALIZER,
        FROM_YOUTUBE
    }
    public class MultipleTabItemAdapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTitle;

        public MultipleTabItemAdapterHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tab_item_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // selectedPosition is overwritten before the comparison. A NO_POSITION click (-1) is
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Clicking the row that is already selected changes nothing and calls no listener.
            int previous = selectedPosition;
            selectedPosition = position;
            if (selectedPosition!=previous) {
                if (tabList != null && selectedPosition >= 0 && selectedPosition < tabList.size() && mTagClickListener != null) {
                    mTagClickListener.onTagClick(tabList.get(selectedPosition), selectedPosition);
                }
                // A full rebind lets both the old and the new row switch style.
                notifyDataSetChanged();
            }
        }
    }

}
