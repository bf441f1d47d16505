/*
 * Shows a row of colour swatches for subtitle text and applies the chosen colour to preview views,
 * a listener and shared preferences. Each entry in colors is a colour resource id, resolved with
 * ContextCompat.getColor before use, and selectedIndex marks the swatch whose border is shown.
 * Tapping a swatch updates selectedIndex, saves the position and the resource id, recolours the
 * title and preview, notifies the listener and rebinds every row. Each bind also reapplies the
 * selected colour to the preview and the listener.
 */
package com.velvodor.player.subtitle;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.player.R;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.customthemelib.themepreferences.utils.RoundCornerImageView;

public class SubtitleTextColorAdapter extends RecyclerView.Adapter<SubtitleTextColorAdapter.ViewHolder> {

    /**
     * Position of the chosen swatch. A negative value means none, and binding then skips
     * recolouring the preview and calling the listener.
     */
    public int selectedIndex;
    public int[] colors;
    public Context context;
    public TextView titleText,previewText;
    public SubtitleChangeColorListener colorListener;

    public SubtitleTextColorAdapter(int[] theText, TextView titleText, TextView previewText, Context context, int selectedIdx, SubtitleChangeColorListener listener) {
        colors = theText;
        this.context = context;
        this.titleText = titleText;
        this.previewText = previewText;
        selectedIndex = selectedIdx;
        this.colorListener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subtitle_color_itemview, parent, false);
        // Replaced by the RecyclerView's context whenever a holder is created, so later binds and
        // clicks work even if the constructor received null.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if(context != null) {
            // Both gradient stops use the same colour, so the swatch is a solid fill with rounded
            // corners.
            GradientDrawable colorResource = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {ContextCompat.getColor(context, colors[holder.getAdapterPosition()]), ContextCompat.getColor(context, colors[holder.getAdapterPosition()])});

            colorResource.setCornerRadius(4);
            holder.colorView.setImageDrawable(colorResource);

            // notifyDataSetChanged rebinds every row, so the preview and listener get the selected
            // colour once per bound row rather than once per change.
            if(previewText!=null && (selectedIndex>=0))
            {
                previewText.setTextColor(ContextCompat.getColor(context, colors[selectedIndex]));
            }
            if(colorListener!=null && (selectedIndex>=0))
            {
                colorListener.onTextColorChanged(ContextCompat.getColor(context, colors[selectedIndex]));
            }
        }
        // Only the selected position shows its border. The others use GONE so the border takes no
        // space.
        if(selectedIndex == position)
            holder.borderLayout.setVisibility(View.VISIBLE);
        else
            holder.borderLayout.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundCornerImageView colorView;
        public LinearLayout borderLayout;
        public ViewHolder(View view) {
            super(view);
            colorView=(RoundCornerImageView)view.findViewById(R.id.textcolor);
            borderLayout=(LinearLayout) view.findViewById(R.id.ll_borderr);

            colorView.setOnClickListener(v -> {

                // Read when the tap happens, so the value is the holder's current position rather
                // than the position at bind time.
                selectedIndex = getAdapterPosition();
                if(context!=null) {
                    AppThemePrefrences.SetIntSharedPreference(context,"SUBTITLE_COLOR_POSITION",selectedIndex);
                    // The preview recolour, the listener call and the "SUBTITLE_COLOR" save all
                    // sit inside this check. With a null title, only the position preference is
                    // written.
                    if(titleText!=null) {
                        titleText.setTextColor(ContextCompat.getColor(context, colors[selectedIndex]));
                        if(previewText!=null)
                        {
                            previewText.setTextColor(ContextCompat.getColor(context, colors[selectedIndex]));
                        }
                        if(colorListener!=null)
                        {
                            colorListener.onTextColorChanged(ContextCompat.getColor(context, colors[selectedIndex]));
                        }
                        AppThemePrefrences.SetIntSharedPreference(context, "SUBTITLE_COLOR", colors[selectedIndex]);
                    }
                }
                // Rebinds every row so the old border hides and the new one shows.
                notifyDataSetChanged();
            });
        }
    }
}
