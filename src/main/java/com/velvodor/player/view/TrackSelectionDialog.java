/*
 * Builds a tabbed dialog that lets the user pick audio or subtitle tracks for a
 * DefaultTrackSelector and writes the choice back on OK. A static factory reads the selector's
 * mapped track info and parameters. An add method then creates one TrackSelectionViewFragment per
 * renderer of the wanted type, keyed by renderer index in fragments, and appends the type to
 * rendererTypes. FragmentAdapter pages through those fragments, each keeping the latest disabled
 * flag and overrides its TrackSelectionView reports. OK runs the stored listener, which rebuilds
 * parameters from that tab state; dismissal calls the stored dismiss listener. The static
 * subtitleSelection flag, set by the factory, is read whenever a fragment builds its view.
 */
package com.velvodor.player.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.newui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@OptIn(markerClass = UnstableApi.class)
public final class TrackSelectionDialog extends DialogFragment {

  /**
   * Tabs keyed by renderer index, not by tab position. A renderer with no entry is treated by
   * isRendererDisabled and getSelectionOverrides as enabled with no overrides.
   */
  public final SparseArray<TrackSelectionViewFragment> fragments;
  /**
   * Renderer types in the order their tabs were added. The page title for position n comes from
   * element n, so this list must stay parallel to fragments.
   */
  public final ArrayList<Integer> rendererTypes;

  
  /**
   * Invoked by onOkClicked; it must be set, which the add methods do, before OK is pressed.
   */
  public DialogInterface.OnClickListener okListener;
  /**
   * Called from onDismiss without a null check, so it must be set before the dialog can be
   * dismissed.
   */
  public DialogInterface.OnDismissListener dismissListener;
  /**
   * String resource id used both as the window title and as the text of the layout's dialog_title
   * view.
   */
  public int titleResId;

  /** Creates an empty dialog; the factory methods fill in its tabs. */
  public TrackSelectionDialog() {
    fragments = new SparseArray<>();
    rendererTypes = new ArrayList<>();
    // Keeps this instance across configuration changes. The fragments map and the listeners are
    // held only in fields, not in a Bundle, and would otherwise be lost.
    setRetainInstance(true);
  }

  /**
   * Creates a new {@code TrackSelectionDialog} with only one tab to select the subtitle track.
   *
   * @param trackSelector The {@link DefaultTrackSelector}.
   * @param onDismissListener A {@link DialogInterface.OnDismissListener} to call when the dialog is dismissed.
   * @param shouldDisable Whether the renderer at index 3 is disabled when the selection is applied.
   * @return A {@link TrackSelectionDialog} for checking your subtitle tracks.
   */
  public static TrackSelectionDialog newSubtitleDialog(
       DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener, boolean shouldDisable ) {
    // Static, so the most recent factory call decides the flag for every fragment view created
    // after it, in any dialog instance.
    subtitleSelection=true;
    // Throws if the selector has not mapped tracks yet; hasSubtitleSelection or
    // hasSupportedSelection return false in that case and can be checked first.
    MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
        Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
    TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog();
    DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
    
    // The OK lambda captures this parameters snapshot, so the applied selection is built from the
    // parameters as they were when the dialog was created, not from any later change to the
    // selector.
    trackSelectionDialog.addSubtitleFragments(
            R.string.subtitle_selection_title,
            mappedTrackInfo,
            parameters,
        /* allowAdaptiveSelections= */ true,
        /* allowMultipleOverrides= */ false,
            (dialog, which) ->
                    applySubtitleSelection(
                            parameters,
                            mappedTrackInfo,
                            trackSelectionDialog,
                            trackSelector,
                            shouldDisable,
                            dialog,
                            which),
            onDismissListener);
    
    return trackSelectionDialog;
  }

  /**
   * The loop writes every renderer's state. Renderers with no tab are marked enabled and keep the
   * override already in parameters; a tab whose override list is empty clears that override.
   */
  public static void applySubtitleSelection( DefaultTrackSelector.Parameters parameters, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, TrackSelectionDialog trackSelectionDialog, DefaultTrackSelector trackSelector, boolean shouldDisable, DialogInterface dialog, int which) {
    // Starts from the captured parameters, so settings the dialog does not touch are carried over
    // unchanged.
    DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      builder.setRendererDisabled(i, trackSelectionDialog.isRendererDisabled(i));
      List<DefaultTrackSelector.SelectionOverride> overrides =
              trackSelectionDialog.getSelectionOverrides(i);
      // Only the first override in the list is applied; any further entries are ignored.
      if (!overrides.isEmpty()) {
        builder.setSelectionOverride(
                i, mappedTrackInfo.getTrackGroups(i), overrides.get(0));
      } else if (trackSelectionDialog.fragments.get(i) != null) {
        builder.clearSelectionOverrides(i);
      }
    }
    // With a null selector the loop's work is discarded and nothing is applied.
    if(trackSelector != null) {
      // Runs after the loop, so it replaces whatever the loop set for renderer index 3, even when
      // that renderer had a tab.
      builder.setRendererDisabled(3, shouldDisable);
      trackSelector.setParameters(builder);
    }
    
  }

  /**
   * Creates a new {@code TrackSelectionDialog} with only one tab to select the audio track.
   *
   * @param trackSelector The {@link DefaultTrackSelector}.
   * @param onDismissListener A {@link DialogInterface.OnDismissListener} to call when the dialog is dismissed.
   * @param shouldDisable Whether the renderer at index 2 is disabled when the selection is applied.
   * @return A {@link TrackSelectionDialog} for checking your audio tracks.
   */
  public static TrackSelectionDialog newTrackSelectionDialog(
       DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener, boolean shouldDisable ) {
    subtitleSelection=false;
    MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
        Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
    TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog();
    DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
    
    trackSelectionDialog.addAudioFragments(
            R.string.track_selection_title,
            mappedTrackInfo,
            parameters,
        /* allowAdaptiveSelections= */ true,
        /* allowMultipleOverrides= */ false,
            (dialog, which) ->
                    applyTrackSelection(
                            parameters,
                            mappedTrackInfo,
                            trackSelectionDialog,
                            trackSelector,
                            shouldDisable,
                            dialog,
                            which),
            onDismissListener);
    
    return trackSelectionDialog;
  }

  /**
   * Same as applySubtitleSelection except that renderer index 2 is forced afterwards. Example:
   * renderers 0=video, 1=audio, 2=text with a tab only at key 1. Renderers 0 and 2 are set enabled
   * and keep their overrides, renderer 1 takes its tab's state, then renderer 2 is set to
   * shouldDisable.
   */
  public static void applyTrackSelection( DefaultTrackSelector.Parameters parameters, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, TrackSelectionDialog trackSelectionDialog, DefaultTrackSelector trackSelector, boolean shouldDisable, DialogInterface dialog, int which) {
    DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      builder.setRendererDisabled(i, trackSelectionDialog.isRendererDisabled(i));
      List<DefaultTrackSelector.SelectionOverride> overrides =
              trackSelectionDialog.getSelectionOverrides(i);
      if (!overrides.isEmpty()) {
        builder.setSelectionOverride(
                i, mappedTrackInfo.getTrackGroups(i), overrides.get(0));
      } else if (trackSelectionDialog.fragments.get(i) != null) {
        builder.clearSelectionOverrides(i);
      }
    }
    if(trackSelector != null) {
      // Applied after the loop, so it wins over the loop's setRendererDisabled for index 2.
      builder.setRendererDisabled(2, shouldDisable);
      trackSelector.setParameters(builder);
    }
    
  }

  /**
   * Returns whether a {@link DefaultTrackSelector} has one or more selections that allows a {@link
   * TrackSelectionDialog} to be opened to make changes.
   *
   * @param trackSelector The {@link DefaultTrackSelector}.
   * @return Whether an audio, video or text renderer has track groups.
   */
  public static boolean hasSupportedSelection(DefaultTrackSelector trackSelector) {
    if (trackSelector != null) {
      MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
      if (mappedTrackInfo != null) {
        return anyRendererSupported(mappedTrackInfo);
      }
    }
    return false;
  }

  /**
   * True as soon as one renderer has track groups of audio, video or text type; false for zero
   * renderers.
   */
  public static boolean anyRendererSupported( MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {

    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      if (hasSupportedTracks(mappedTrackInfo, i)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns whether a {@link DefaultTrackSelector} has subtitle tracks
   *
   * @param trackSelector The {@link DefaultTrackSelector}.
   * @return Whether a text renderer has track groups.
   */
  public static boolean hasSubtitleSelection(DefaultTrackSelector trackSelector) {
    if (trackSelector != null) {
      MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
      if (mappedTrackInfo != null) {
        return anySubtitleTrack(mappedTrackInfo);
      }
    }
    return false;
  }

  /**
   * Scans renderers in index order and stops at the first text renderer that has at least one
   * track group.
   */
  public static boolean anySubtitleTrack( MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {

    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      if (hasSubtitleTracks(mappedTrackInfo, i)) {
        return true;
      }
    }
    return false;
  }


  /**
   * A text renderer with no track groups returns false, as does any non-text renderer.
   */
  public static boolean hasSubtitleTracks( MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex ) 
  {
          int trackGroupCount = mappedTrackInfo.getTrackGroups(rendererIndex).length;
          if(trackGroupCount==0)
          {
            return false;
          }
          else
          {
            int rendererType = mappedTrackInfo.getRendererType(rendererIndex);
            return C.TRACK_TYPE_TEXT==rendererType;
          }
  }

  /**
   * A renderer with zero track groups is rejected before its type is looked up.
   */
  public static boolean hasSupportedTracks(
      MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
    int trackGroupCount = mappedTrackInfo.getTrackGroups(rendererIndex).length;
    if (trackGroupCount == 0) {
      return false;
    }

    int rendererType = mappedTrackInfo.getRendererType(rendererIndex);

    return isSupportedRendererType(rendererType);
  }

  public static boolean isSupportedRendererType(int rendererType) {
    return rendererType == C.TRACK_TYPE_AUDIO
        || rendererType == C.TRACK_TYPE_VIDEO
        || rendererType == C.TRACK_TYPE_TEXT;
  }

  /**
   * Only audio, video and text have titles; any other type throws, which the add methods never
   * store in rendererTypes.
   */
  public static String getTrackTypeTitle(Resources resources, int rendererType) {
    switch (rendererType) {
      case C.TRACK_TYPE_AUDIO:
        return resources.getString(com.google.android.exoplayer2.newui.R.string.exo_track_selection_title_audio);
      case C.TRACK_TYPE_VIDEO:
        return resources.getString(com.google.android.exoplayer2.newui.R.string.exo_track_selection_title_video);
      case C.TRACK_TYPE_TEXT:
        return resources.getString(com.google.android.exoplayer2.newui.R.string.exo_track_selection_title_text);
      default:
        throw new IllegalArgumentException();
    }
  }


  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

    // The window starts at 300 by 300 raw pixels; onResume later resizes it to 300dp square.
    AppCompatDialog builder = new AppCompatDialog(getActivity());
    builder.getWindow().setBackgroundDrawableResource(R.drawable.custom_border);
    builder.getWindow().setLayout(300, 300);
    builder.setTitle(titleResId);
    return builder;
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // Inflated without attaching; the DialogFragment adds the returned view to the dialog itself.
    View dialogView = inflater.inflate(com.velvodor.player.R.layout.track_selection_dialog, container, /* attachToRoot= */ false);
    TabLayout tabLayout = dialogView.findViewById(com.velvodor.player.R.id.track_selection_dialog_tab_layout);
    ViewPager viewPager = dialogView.findViewById(com.velvodor.player.R.id.track_selection_dialog_view_pager);
    Button cancelButton = dialogView.findViewById(com.velvodor.player.R.id.track_selection_dialog_cancel_button);
    TextView tv = dialogView.findViewById(com.velvodor.player.R.id.dialog_title);
    tv.setText(titleResId);

    Button okButton = dialogView.findViewById(com.velvodor.player.R.id.track_selection_dialog_ok_button);
    // Uses the child fragment manager, so the tab fragments belong to this dialog and are retained
    // and restored with it.
    viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
    tabLayout.setupWithViewPager(viewPager);
    // The tab strip is shown only when more than one renderer tab exists, e.g. two audio
    // renderers; a single tab shows just its page.
    tabLayout.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
    cancelButton.setOnClickListener(view -> dismiss());
    okButton.setOnClickListener(this::onOkClicked);
    return dialogView;
  }

  /**
   * The listener runs before dismiss, so it reads the fragments' state while the dialog is still
   * showing; dismiss then reaches onDismiss and the dismiss listener.
   */
  private void onOkClicked(View view) {
    okListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
    dismiss();
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    super.onDismiss(dialogInterface);
    dismissListener.onDismiss(dialogInterface);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Done in onResume because the dialog window exists by then. The width and height are
    // converted from 300dp to pixels and replace the earlier pixel size.
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    params.width =  (int) ThemeUtils.pxFromDp(getContext(), 300);
    params.height = (int) ThemeUtils.pxFromDp(getContext(), 300);
    params.gravity = Gravity.CENTER;
    getDialog().getWindow().setAttributes(params);
  }

  /**
   * Returns whether the renderer is disabled.
   *
   * @param rendererIndex The renderer index.
   * @return Whether the renderer is disabled.
   */
  public boolean isRendererDisabled(int rendererIndex) {
    TrackSelectionViewFragment rendererView = fragments.get(rendererIndex);
    // A renderer without a tab reports false, which makes the apply methods enable it.
    return rendererView != null && rendererView.isDisabled;
  }
  
  /**
   * Returns the current selection overrides for the specified renderer.
   *
   * @param rendererIndex The renderer index.
   * @return The current selection overrides for this renderer.
   */
  public List<DefaultTrackSelector.SelectionOverride> getSelectionOverrides(int rendererIndex) {
    TrackSelectionViewFragment rendererView = fragments.get(rendererIndex);
    // The empty list for a renderer without a tab makes the apply methods leave its existing
    // override alone.
    return rendererView == null ? Collections.emptyList() : rendererView.overrides;
  }

  /**
   * Sets the title and both listeners, then adds one tab for each renderer that has track groups
   * and is an audio renderer. Each tab is seeded with that renderer's current disabled flag and
   * override, and the tab's key is the renderer index.
   */
  public final void addAudioFragments(
          int titleId,
          MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
          DefaultTrackSelector.Parameters parameters,
          boolean allowAdaptiveSelections,
          boolean allowMultipleOverrides,
          DialogInterface.OnClickListener onClickListener,
          DialogInterface.OnDismissListener onDismissListener){
    
    this.titleResId = titleId;
    this.okListener = onClickListener;
    this.dismissListener = onDismissListener;
    
    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      if (hasSupportedTracks(mappedTrackInfo, i)) {
        int rendererType = mappedTrackInfo.getRendererType(i);
        if(rendererType == C.TRACK_TYPE_AUDIO) {
          TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
          // Null when no override exists for these track groups; configure turns null into an
          // empty list.
          DefaultTrackSelector.SelectionOverride selectionOverride =
                  parameters.getSelectionOverride(i, trackGroupArray);

          TrackSelectionViewFragment trackSelectionViewFragment =
                  new TrackSelectionViewFragment();

          trackSelectionViewFragment.configure(
                  mappedTrackInfo,
                  i,
                  parameters.getRendererDisabled(i),
                  selectionOverride,
                  allowAdaptiveSelections,
                  allowMultipleOverrides);

          // Renderers are visited in rising index order, so the SparseArray's key order matches
          // the order of rendererTypes. This keeps each page's fragment and title paired.
          fragments.put(i, trackSelectionViewFragment);
          rendererTypes.add(rendererType);
        }
      }
    }
  }

  /**
   * Same as addAudioFragments, but only text renderers with track groups get a tab.
   */
  public final void addSubtitleFragments(
          int titleId,
          MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
          DefaultTrackSelector.Parameters parameters,
          boolean allowAdaptiveSelections,
          boolean allowMultipleOverrides,
          DialogInterface.OnClickListener onClickListener,
          DialogInterface.OnDismissListener onDismissListener) {
    this.titleResId = titleId;
    this.okListener = onClickListener;
    this.dismissListener = onDismissListener;

    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      if (hasSupportedTracks(mappedTrackInfo, i)) {
        int rendererType = mappedTrackInfo.getRendererType(i);
        if(rendererType == C.TRACK_TYPE_TEXT) {
          TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
          DefaultTrackSelector.SelectionOverride selectionOverride =
                  parameters.getSelectionOverride(i, trackGroupArray);

          TrackSelectionViewFragment trackSelectionViewFragment =
                  new TrackSelectionViewFragment();

          trackSelectionViewFragment.configure(
                  mappedTrackInfo,
                  i,
                  parameters.getRendererDisabled(i),
                  selectionOverride,
                  allowAdaptiveSelections,
                  allowMultipleOverrides);

          fragments.put(i, trackSelectionViewFragment);
          rendererTypes.add(rendererType);
        }
      }
    }
  }

  /**
   * Shared by every instance and read by TrackSelectionViewFragment through isSubtitleSelection
   * when its view is built.
   */
  public static boolean subtitleSelection;

  /**
   * Returns the dialog's own map, not a copy, so changes made by the caller show in the dialog.
   */
  public static SparseArray<TrackSelectionViewFragment> getFragments(TrackSelectionDialog trackSelectionDialog) {
    return trackSelectionDialog.fragments;
  }

  public static ArrayList<Integer> getRendererTypes(TrackSelectionDialog trackSelectionDialog) {
    return trackSelectionDialog.rendererTypes;
  }

  public static boolean isSubtitleSelection(){ return subtitleSelection; }
  /**
   * Maps pager positions to tabs. Position n is the nth fragment in key order, and its title comes
   * from rendererTypes element n.
   */
  public final class FragmentAdapter extends FragmentPagerAdapter {

    public FragmentAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public int getCount() {
      // One page per stored renderer tab; zero when no renderer of the wanted type had tracks.
      return getFragments(TrackSelectionDialog.this).size();
    }

    @Override
    public Fragment getItem(int position) {
      // valueAt walks the SparseArray in ascending key order, not by renderer index. Example: with
      // keys 1 and 3, position 1 is the fragment for renderer 3.
      return TrackSelectionDialog.getFragments(TrackSelectionDialog.this).valueAt(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Relies on rendererTypes having been filled in the same order as the fragment keys.
      return getPageTitleText(getResources(),getRendererTypes(TrackSelectionDialog.this).get(position));
    }
  }

  public static String getPageTitleText(Resources resources, int rendererType) {
    return getTrackTypeTitle(resources, rendererType);
  }

  /**
   * Fragment to render a {@link TrackSelectionView}.
   */
  public static final class TrackSelectionViewFragment extends Fragment
          implements TrackSelectionView.TrackSelectionListener {

    /**
     * Mapped track info, renderer index and options are set by configure; it must run before the
     * view is created, because onCreateView reads these fields.
     */
    public MappingTrackSelector.MappedTrackInfo trackInfo;
    public int rendererIndex;
    /**
     * Current disabled state; starts from the parameters and is replaced by each
     * onTrackSelectionChanged call.
     */
    public boolean isDisabled;
    /**
     * Current overrides for this renderer: empty for none, or the single override found when the
     * tab was configured.
     */
    public List<DefaultTrackSelector.SelectionOverride> overrides;
    public boolean allowAdaptiveSelections;
    public boolean allowMultipleOverrides;

    /** Creates a track selection view fragment. */
    public TrackSelectionViewFragment() {
      // Retained so the configured fields, which are not saved in a Bundle, survive a
      // configuration change.
      setRetainInstance(true);
    }

    public void configure(
            MappingTrackSelector.MappedTrackInfo trackInfo,
            int rendererIndex,
            boolean initialIsDisabled,
            @Nullable DefaultTrackSelector.SelectionOverride initialOverride,
            boolean allowAdaptiveSelections,
            boolean allowMultipleOverrides) {
      this.trackInfo = trackInfo;
      this.rendererIndex = rendererIndex;
      this.isDisabled = initialIsDisabled;
      // A null override becomes an empty list, so getSelectionOverrides never returns null for a
      // configured tab.
      this.overrides =
              initialOverride == null
                      ? Collections.emptyList()
                      : Collections.singletonList(initialOverride);
      this.allowAdaptiveSelections = allowAdaptiveSelections;
      this.allowMultipleOverrides = allowMultipleOverrides;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View rootView = inflater.inflate(
          com.google.android.exoplayer2.newui.R.layout.exo_track_selection_dialog, container, /* attachToRoot=*/ false);
      TrackSelectionView v = rootView.findViewById(com.google.android.exoplayer2.newui.R.id.exo_track_selection_view);
      // Lets the user disable the renderer from the view; the choice comes back as the isDisabled
      // argument of onTrackSelectionChanged.
      v.setShowDisableOption(true);
      v.setAllowMultipleOverrides(allowMultipleOverrides);
      v.setAllowAdaptiveSelections(allowAdaptiveSelections);
      // Starts the view from the fragment's stored state with this fragment as listener. The final
      // argument is the static subtitle flag, not a per-fragment value.
      v.init(
          trackInfo,
          rendererIndex,
          isDisabled,
          overrides,
          /* trackFormatComparator= */ null,
          /* listener= */ this,
              isSubtitleSelection());
      return rootView;
    }

    @Override
    public void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
      this.isDisabled = isDisabled;
      this.overrides = overrides;
    }
  }
}
