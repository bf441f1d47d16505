/*
 * Shows a grid of gradient colours and, on a tap, saves the chosen gradient theme and asks the
 * host activity to restart the app. The host must implement OnGradiantFragmentInteractionListener;
 * onAttach throws otherwise, and onDetach clears the reference. A grid position maps to a stored
 * theme id of position + 25, written to the "THEME" preference with "GRADIANT_THEME" set true. The
 * same keys are also put into the map returned by AppThemePrefrences.getAppConfig. When night mode
 * is on, the tap also turns it off in both places before the restart request.
 */
package com.ixrovel.themelib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.HashMap;

public class GradiantThemeFragment extends Fragment {

    public GradiantThemeFragment() {
    }

    /**
     * Arguments are an empty bundle, so the fragment needs no input to start.
     */
    public static GradiantThemeFragment newInstance() {
        GradiantThemeFragment fragment = new GradiantThemeFragment();
        Bundle args = new Bundle();


        fragment.setArguments(args);
        return fragment;
    }

    private OnGradiantFragmentInteractionListener mListener;

    private static final String ARG_SELECTED_THEME = "ARG_SELECTED_THEME";


    /**
     * Static accessor for the fragment's listener; it is null before onAttach and after onDetach.
     */
    public static OnGradiantFragmentInteractionListener getListener(GradiantThemeFragment gradiantThemeFragment) {
        return gradiantThemeFragment.mListener;
    }

    /**
     * Asks before turning night mode off to apply the gradient theme.
     */
    private void showNightModeDisableDialog(final Activity activity, final int position) {
        new MaterialDialog.Builder(activity).title(R.string.theme_settings).theme(Theme.LIGHT)
                .content(R.string.theme_enable_content).positiveText(R.string.ok)
                .negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mListener != null) {

                            AppThemePrefrences.SetBooleanSharedPreference(getActivity(), "NIGHT_MODE", false);
                            AppThemePrefrences.SetBooleanSharedPreference(getActivity(), "GRADIANT_THEME", true);
                            AppThemePrefrences.SetIntSharedPreference(getActivity(), "THEME", position + 25);
                            HashMap<String, Object> params = AppThemePrefrences.getAppConfig();
                            params.put("NIGHT_MODE", false);
                            params.put("GRADIANT_THEME", true);
                            params.put("THEME", position + 25);

                            mListener.onGradiantThemeChangeRestartApp();

                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        }).show();


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs this screen once the host activity has been created.
        FirebaseAnalyticsUtils.sendScreen(getActivity(),"GRADIENT_SCREEN");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gr_fragment_theme, container, false);

        GridView gview = view.findViewById(R.id.themecolor);


        // The adapter is backed by ThemeUtils.gradientColor, so a grid position is an index into
        // that array.
        GradiantColorGridAdapter gAdapter = new GradiantColorGridAdapter(getActivity(), ThemeUtils.gradientColor);

        gview.setAdapter(gAdapter);


        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {


                // Example: tapping the third cell gives position 2, which is stored and logged as
                // theme 27 ("THEME_27").
                int themeSelected=position + 25;
                FirebaseAnalyticsUtils.Companion.sendEvent(getActivity(),"GRADIENT_THEME","THEME_"+themeSelected);



                // Both branches save GRADIANT_THEME and THEME; this one also sets NIGHT_MODE to
                // false, with no confirmation step.
                if (AppThemePrefrences.GetBooleanSharedPreference(getActivity(), "NIGHT_MODE")) {

                    AppThemePrefrences.SetBooleanSharedPreference(getActivity(), "NIGHT_MODE", false);
                    AppThemePrefrences.SetBooleanSharedPreference(getActivity(), "GRADIANT_THEME", true);
                    AppThemePrefrences.SetIntSharedPreference(getActivity(), "THEME", themeSelected);
                    // The config map is updated with the same values as the preferences, so both
                    // hold the new theme.
                    HashMap<String, Object> params = AppThemePrefrences.getAppConfig();
                    params.put("NIGHT_MODE", false);
                    params.put("GRADIANT_THEME", true);
                    params.put("THEME", themeSelected);

                    // Preferences are written first, so the values are already saved when the host
                    // restarts the app.
                    mListener.onGradiantThemeChangeRestartApp();

                } else {
                    AppThemePrefrences.SetBooleanSharedPreference(getActivity(), "GRADIANT_THEME", true);
                    AppThemePrefrences.SetIntSharedPreference(getActivity(), "THEME", themeSelected);
                    HashMap<String, Object> params = AppThemePrefrences.getAppConfig();
                    params.put("GRADIANT_THEME", true);
                    params.put("THEME", themeSelected);


                    // The listener is null after onDetach; a tap in that state still saves the
                    // theme but does not ask for a restart.
                    if (mListener != null) {
                        mListener.onGradiantThemeChangeRestartApp();
                    }
                }


            }

        });

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback makes attach fail at once, not later at the
        // first tap.
        if (context instanceof OnGradiantFragmentInteractionListener) {
            mListener = (OnGradiantFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        mListener = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Must be implemented by the host activity; called when a gradient theme
     * was chosen and the app should restart.
     */
    public interface OnGradiantFragmentInteractionListener {
        void onGradiantThemeChangeRestartApp();
    }
}
