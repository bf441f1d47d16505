package com.ixrovel.music.appDetails;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrovel.music.AllowedPermissionScreen;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.ThemeUtils;

/**
 * Onboarding shown once, on the first run (MusicSplash): the AppDetailFragment pages that have
 * content (music, calm and sleep, customize), with skip and next. At the end it goes on the way
 * MusicSplash does on later runs: the permission screen while the audio permission is missing,
 * otherwise the home screen.
 */
public class AppDetailActivity extends AppCompatActivity {

    /** The FragmentType values whose page AppDetailFragment fills. */
    static final AppDetailFragment.FragmentType[] PAGES = {
            AppDetailFragment.FragmentType.MUSIC,
            AppDetailFragment.FragmentType.PLAYLIST,
            AppDetailFragment.FragmentType.CUSTOMIZE
    };

    private ViewPager2 pager;
    private TextView next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);

        pager = findViewById(R.id.app_detail_pager);
        next = findViewById(R.id.app_detail_next);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return AppDetailFragment.newInstance(PAGES[position]);
            }

            @Override
            public int getItemCount() {
                return PAGES.length;
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                next.setText(position == PAGES.length - 1 ? R.string.app_detail_get_started : R.string.app_detail_next);
            }
        });

        next.setOnClickListener(v -> {
            int current = pager.getCurrentItem();
            if (current < PAGES.length - 1) {
                pager.setCurrentItem(current + 1);
            } else {
                openNextScreen();
            }
        });
        findViewById(R.id.app_detail_skip).setOnClickListener(v -> openNextScreen());
    }

    private void openNextScreen() {
        Intent i;
        if (ContextCompat.checkSelfPermission(this, ThemeUtils.getPermissionReadAudio()) == PackageManager.PERMISSION_GRANTED) {
            i = new Intent(this, BaseActivity.class);
        } else {
            i = new Intent(this, AllowedPermissionScreen.class);
        }
        startActivity(i);
        finish();
    }
}
