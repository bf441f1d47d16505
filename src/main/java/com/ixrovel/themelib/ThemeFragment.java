/*
 * Shows a picker of flat theme colours and saves the chosen one to app preferences. A horizontal
 * two-row grid lists the colours, and a tall preview panel shows the current pick. A tap in the
 * grid calls back into onThemeColorSelected, which stores the index in selectedTheme and repaints
 * the preview. The Use It button writes that index to preferences and tells the host activity
 * through ThemeChangeListener. onAttach requires the host to implement that interface, and
 * onDetach clears the reference.
 */
package com.ixrovel.themelib;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ThemeFragment.ThemeChangeListener} interface
 * to handle interaction events.
 * Use the {@link ThemeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ThemeFragment extends Fragment implements ThemeColorListener {

    /**
     * Set in onAttach from the host context and cleared in onDetach.
     */
    private ThemeChangeListener listener;
    private View imageHolder;
    private View useItButton;
    /**
     * Index into ThemeUtils.themeColors; it starts at 0, so pressing Use It before any tap saves
     * theme 0.
     */
    private int selectedTheme=0;

    public ThemeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ThemeFragment.
     */
    public static ThemeFragment newInstance() {
        ThemeFragment fragment = new ThemeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after imageHolder is assigned in onCreateView and while an activity is attached,
     * because it reads the window's display width.
     */
    private void adjustImageHolderSize() {

        // Screen width minus the pixel value of 100dp; the holder is then made twice as tall as it
        // is wide, so if that value is 300 on a 1080-pixel-wide screen the holder becomes 780 by
        // 1560.
        int width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() - ThemeUtils.dpToPx(100.0F, getContext()));
        imageHolder.getLayoutParams().height = width * 2;
        imageHolder.getLayoutParams().width = width;
    }

    @Override
    public void onThemeColorSelected(int themeId) {
        // The index is stored before repainting so Use It saves the last tapped colour; themeId
        // must be a valid index whose entry Color.parseColor accepts.
        selectedTheme=themeId;
        imageHolder.setBackgroundColor(Color.parseColor(ThemeUtils.themeColors[themeId]));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        com.ixrovel.music.utils.FirebaseAnalyticsUtils.logScreen(getActivity(), "FLAT_SCREEN");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ThemeChangeListener fails here, at attach time.
        if (context instanceof ThemeChangeListener) {
            listener = (ThemeChangeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        RecyclerView themecolor = view.findViewById(R.id.themecolor);
        // Passing this fragment as the ThemeColorListener routes grid taps back to
        // onThemeColorSelected.
        themecolor.setAdapter(new ThemeColorAdapter(getActivity(), this,ThemeUtils.themeColors));
        imageHolder=view.findViewById(R.id.imageholder);
        adjustImageHolderSize();
        // Two rows laid out horizontally, so the grid scrolls sideways.
        themecolor.setLayoutManager(new WrappableGridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false));
        int space =getResources().getDimensionPixelSize(R.dimen.spacing4);
        themecolor.addItemDecoration(new GridManagerSpacingItemDecoration(1,space,true));
        themecolor.setHasFixedSize(true);
        useItButton=view.findViewById(R.id.useItButton);
        useItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In night mode the flat theme only takes effect once NIGHT_MODE is switched off
                // as well; both branches clear GRADIANT_THEME so the flat choice replaces any
                // gradient theme.
                if(AppPreferences.getBoolean(getActivity(),"NIGHT_MODE"))
                {
                    AppPreferences.putInt(getActivity(),"THEME", selectedTheme);
                    AppPreferences.putBoolean(getActivity(),"NIGHT_MODE",false);
                    AppPreferences.putBoolean(getActivity(),"GRADIANT_THEME",false);
                    listener.onThemeChanged();
                }
                else {
                    AppPreferences.putBoolean(getActivity(),"GRADIANT_THEME",false);
                    AppPreferences.putInt(getActivity(),"THEME",selectedTheme);

                    if (listener != null) {
                        listener.onThemeChanged();
                    }
                }
                // Logged after saving, with the event name built from the index, for example
                // THEME_3.
                com.ixrovel.music.utils.FirebaseAnalyticsUtils.logClickEvent(getActivity(),"THEME_"+selectedTheme,"FLAT_THEME");

            }
        });
        view.findViewById(R.id.discardChangingTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity only when ThemeUtils reports it still alive.
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached fragment from calling into its former
        // activity.
        listener = null;
    }

    public interface ThemeChangeListener {
        void onThemeChanged();
    }
}
