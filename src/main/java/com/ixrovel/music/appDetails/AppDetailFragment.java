/*
 * Shows one onboarding page whose pictures and texts depend on a FragmentType. newInstance stores
 * the type in the argument bundle, onCreate reads it back, and onCreateView inflates a shared
 * layout and fills its views for that type. Any exception while filling is logged through
 * Crashlytics, and the partly filled view is still returned, so a missing resource does not stop
 * the page from appearing.
 */
package com.ixrovel.music.appDetails;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ui.Crashlytics;

import java.io.Serializable;

public class AppDetailFragment extends Fragment {

    private FragmentType fragmentType;

    /**
     * The type goes into the arguments rather than a field. Arguments are kept and handed back
     * when the system recreates the fragment, and onCreate restores the type from them.
     */
    public static AppDetailFragment newInstance(FragmentType fragmentType) {
        AppDetailFragment fragment = new AppDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable("key_fragment_type", fragmentType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, fragmentType stays null. The switch in bindOnboardingContent then
        // throws NullPointerException, which onCreateView catches and logs as the generic
        // onboarding exception.
        if (getArguments() != null) {
            fragmentType = (FragmentType) getArguments().getSerializable("key_fragment_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(com.ixrovel.music.R.layout.new_fragment_app_detail, container, false);

        try {
            bindOnboardingContent(view);
        } catch (Resources.NotFoundException e) {
            Crashlytics.logException(new Throwable("Resource not found Exception in onboarding", e));
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Exception in onboarding", e));
        }

        return view;
    }

    private void bindOnboardingContent(View view) {
        // Resource ids come from two R classes. com.ixrovel.music supplies every view id and some
        // drawables. The imported themelib R supplies the strings and the remaining drawables.
        switch (fragmentType) {
            case MUSIC:
                view.findViewById(com.ixrovel.music.R.id.bg_image_holder).setBackgroundResource(com.ixrovel.music.R.drawable.musicplayernewimage);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.imageview)).setImageResource(R.drawable.music_icon_onboarding_screen);
                ((TextView) view.findViewById(com.ixrovel.music.R.id.tv_title)).setText(R.string.music_player);

                ((TextView) view.findViewById(com.ixrovel.music.R.id.text1)).setText(R.string.play_music_with_lyrics);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.image1)).setImageResource(com.ixrovel.music.R.drawable.songlyrics);
                ((TextView) view.findViewById(com.ixrovel.music.R.id.text2)).setText(R.string.sound_effect_equalizer);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.image2)).setImageResource(com.ixrovel.music.R.drawable.ic_equilizeronboarding);
                ((TextView) view.findViewById(com.ixrovel.music.R.id.text3)).setText(R.string.play_video_in_background);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.image3)).setImageResource(com.ixrovel.music.R.drawable.ic_headphoneonboarding);

                // MUSIC, PLAYLIST and CUSTOMIZE each hide made_in_india and show rocks_icon. The
                // other types leave both as the layout defines them.
                view.findViewById(com.ixrovel.music.R.id.made_in_india).setVisibility(View.GONE);
                view.findViewById(com.ixrovel.music.R.id.rocks_icon).setVisibility(View.VISIBLE);
                break;
            case PLAYLIST:
                view.findViewById(com.ixrovel.music.R.id.bg_image_holder).setBackgroundResource(com.ixrovel.music.R.drawable.calmandsleepnewimage);
                ((TextView) view.findViewById(com.ixrovel.music.R.id.tv_title)).setText(R.string.calm_sleep_title);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.imageview)).setImageResource(R.drawable.onboarding_calm_sleep);

                ((TextView) view.findViewById(com.ixrovel.music.R.id.text1)).setText(R.string.relaxing_sleep_playlists);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.image1)).setImageResource(R.drawable.onboarding_calm_icon_main_small);
                ((TextView) view.findViewById(com.ixrovel.music.R.id.text2)).setText(R.string.lofi_instrumental_and_more);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.image2)).setImageResource(com.ixrovel.music.R.drawable.ic_onboadinglofi);
                ((TextView) view.findViewById(com.ixrovel.music.R.id.text3)).setText(R.string.sleep_timer);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.image3)).setImageResource(com.ixrovel.music.R.drawable.ic_sleeptimeronboarding);

                view.findViewById(com.ixrovel.music.R.id.made_in_india).setVisibility(View.GONE);
                view.findViewById(com.ixrovel.music.R.id.rocks_icon).setVisibility(View.VISIBLE);
                break;
            // SLEEP_TIMER, VIDEO_TO_MP3 and EQUALIZER set nothing, so the page shows the inflated
            // layout unchanged.
            case SLEEP_TIMER:
                break;
            case CUSTOMIZE:
                // CUSTOMIZE sets no header image, so imageview keeps whatever the layout gives it.
                view.findViewById(com.ixrovel.music.R.id.bg_image_holder).setBackgroundResource(R.drawable.customize_and_fun);
                ((TextView) view.findViewById(com.ixrovel.music.R.id.tv_title)).setText(R.string.customize_fun_title);

                ((TextView) view.findViewById(com.ixrovel.music.R.id.text1)).setText(R.string.themes_for_player_and_app);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.image1)).setImageResource(com.ixrovel.music.R.drawable.theme_onboarding);
                ((TextView) view.findViewById(com.ixrovel.music.R.id.text2)).setText(R.string.subtitle_and_dual_audio);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.image2)).setImageResource(com.ixrovel.music.R.drawable.subtitile_onboarding);
                ((TextView) view.findViewById(com.ixrovel.music.R.id.text3)).setText(R.string.games);
                ((ImageView) view.findViewById(com.ixrovel.music.R.id.image3)).setImageResource(com.ixrovel.music.R.drawable.game_onboarding);
                // Only CUSTOMIZE shows the fourth row, and it changes just visibility: text4 and
                // image4 keep the text and image the layout gives them.
                view.findViewById(com.ixrovel.music.R.id.text4).setVisibility(View.VISIBLE);
                view.findViewById(com.ixrovel.music.R.id.image4).setVisibility(View.VISIBLE);

                view.findViewById(com.ixrovel.music.R.id.made_in_india).setVisibility(View.GONE);
                view.findViewById(com.ixrovel.music.R.id.rocks_icon).setVisibility(View.VISIBLE);
                break;
            case VIDEO_TO_MP3:
                break;
            case EQUALIZER:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Every Java enum is already serializable, and serialization stores only the constant's name,
     * so onCreate gets back the same constant that newInstance stored.
     */
    public enum FragmentType implements Serializable {
        MUSIC, PLAYLIST, SLEEP_TIMER, CUSTOMIZE, VIDEO_TO_MP3, EQUALIZER;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static FragmentType[] allTypes() {
            return new FragmentType[] {MUSIC, PLAYLIST, SLEEP_TIMER, CUSTOMIZE, VIDEO_TO_MP3, EQUALIZER};
        }
    }
}
