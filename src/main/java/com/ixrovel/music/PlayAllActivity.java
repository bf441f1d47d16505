package com.ixrovel.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity;
import com.ixrovel.music.fragment.AudioEqualizerFragment;
import com.ixrovel.music.fragment.SlidePlayerFragment;
import com.ixrovel.themelib.BaseActivityParent;

/**
 * The player screen that the song lists open for result 1200 once "play all" has queued their
 * songs in the music service: it shows SlidePlayerFragment and answers RESULT_OK, which tells the
 * caller the songs play.
 */
public class PlayAllActivity extends BaseActivityParent
        implements SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener {

    private Toolbar toolbar;
    private SlidePlayerFragment playerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_all);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_grey_action);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            playerFragment = SlidePlayerFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, playerFragment, "player_fragment").commit();
        } else {
            playerFragment = (SlidePlayerFragment) getSupportFragmentManager().findFragmentByTag("player_fragment");
        }
        setResult(RESULT_OK);
    }

    @Override
    public void openPlayerTheme() {
        Intent intent = new Intent(this, PlayerThemeActivity.class);
        intent.putExtra("OPEN_PLAYER_SCREEN", true);
        startActivityForResult(intent, 897);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new player theme: the player fragment is detached and attached again to redraw.
        if (requestCode == 897 && resultCode == RESULT_OK && playerFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(playerFragment).commit();
            getSupportFragmentManager().beginTransaction().attach(playerFragment).commit();
        }
    }

    @Override
    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearToolbarTitle() {
        toolbar.setTitle("");
    }

    @Override
    public void showEqualizerFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AudioEqualizerFragment.getInstance(), "eqalizer_fragment")
                .addToBackStack("eqalizer_fragment").commitAllowingStateLoss();
    }
}
