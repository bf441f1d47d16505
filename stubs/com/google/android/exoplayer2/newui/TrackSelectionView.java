// Stand-in for the ExoPlayer UI fork com.google.android.exoplayer2.newui (private, not published): a list of the tracks of one renderer (plus an "Off" row) as single-choice rows; each choice is reported to the TrackSelectionListener as disabled flag and selection overrides.
package com.google.android.exoplayer2.newui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.OptIn;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@OptIn(markerClass = UnstableApi.class)
public class TrackSelectionView extends LinearLayout {

    public interface TrackSelectionListener {
        void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides);
    }

    private boolean showDisableOption;
    private boolean isDisabled;
    private List<DefaultTrackSelector.SelectionOverride> overrides = new ArrayList<>();
    private TrackSelectionListener listener;
    private final List<CheckedTextView> trackRows = new ArrayList<>();
    private final List<int[]> trackIndexes = new ArrayList<>();
    private CheckedTextView disableRow;

    public TrackSelectionView(Context context) {
        this(context, null);
    }

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
    }

    public void setAllowMultipleOverrides(boolean allowMultipleOverrides) {
        // One track per renderer is chosen here, so several overrides are never built.
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        // Each row selects a single track, so adaptive (multi-track) selections are never built.
    }

    /**
     * Shows the tracks of rendererIndex in trackInfo with the given starting state; the comparator
     * (when given) orders the tracks of each group.
     */
    public void init(MappingTrackSelector.MappedTrackInfo trackInfo, int rendererIndex, boolean isDisabled,
                     List<DefaultTrackSelector.SelectionOverride> overrides, Comparator<Format> trackFormatComparator,
                     TrackSelectionListener listener, boolean subtitleSelection) {
        this.isDisabled = isDisabled;
        this.overrides = overrides == null ? new ArrayList<>() : new ArrayList<>(overrides);
        this.listener = listener;
        removeAllViews();
        trackRows.clear();
        trackIndexes.clear();
        if (showDisableOption) {
            disableRow = addRow(subtitleSelection ? "Off" : "None");
            disableRow.setOnClickListener(v -> select(-1));
        }
        TrackGroupArray groups = trackInfo.getTrackGroups(rendererIndex);
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            TrackGroup group = groups.get(groupIndex);
            List<Integer> order = new ArrayList<>();
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                order.add(trackIndex);
            }
            if (trackFormatComparator != null) {
                Collections.sort(order, (a, b) -> trackFormatComparator.compare(group.getFormat(a), group.getFormat(b)));
            }
            for (int trackIndex : order) {
                CheckedTextView row = addRow(label(group.getFormat(trackIndex), trackRows.size() + 1));
                final int position = trackRows.size();
                trackRows.add(row);
                trackIndexes.add(new int[]{groupIndex, trackIndex});
                row.setOnClickListener(v -> select(position));
            }
        }
        updateChecks();
    }

    private CheckedTextView addRow(String text) {
        CheckedTextView row = new CheckedTextView(getContext());
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, value, true);
        if (value.resourceId != 0) {
            row.setCheckMarkDrawable(value.resourceId);
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static String label(Format format, int number) {
        if (!TextUtils.isEmpty(format.label)) {
            return format.label;
        }
        if (!TextUtils.isEmpty(format.language) && !"und".equals(format.language)) {
            return format.language;
        }
        return "Track " + number;
    }

    private void select(int position) {
        overrides = new ArrayList<>();
        if (position < 0) {
            isDisabled = true;
        } else {
            isDisabled = false;
            int[] index = trackIndexes.get(position);
            overrides.add(new DefaultTrackSelector.SelectionOverride(index[0], index[1]));
        }
        updateChecks();
        if (listener != null) {
            listener.onTrackSelectionChanged(isDisabled, overrides);
        }
    }

    private void updateChecks() {
        if (disableRow != null) {
            disableRow.setChecked(isDisabled);
        }
        for (int i = 0; i < trackRows.size(); i++) {
            int[] index = trackIndexes.get(i);
            boolean checked = false;
            if (!isDisabled) {
                for (DefaultTrackSelector.SelectionOverride override : overrides) {
                    if (override.groupIndex == index[0] && override.containsTrack(index[1])) {
                        checked = true;
                    }
                }
            }
            trackRows.get(i).setChecked(checked);
        }
    }
}
