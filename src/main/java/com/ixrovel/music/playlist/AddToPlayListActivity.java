/*
 * Lets the user pick a playlist as the target for adding songs, or create a new one, and reports
 * the choice back to the calling activity. onCreate reads the intent extras. If read-audio
 * permission is held, it loads playlists through LoadPlaylistData; otherwise it asks for that
 * permission. The loader answers through onPlaylistsFetched, which fills the list. Each successful
 * exit finishes with RESULT_OK and the chosen name under the extra key "playListName": a row tap,
 * a playlist made in the bottom sheet, or an OK result for request code 4.
 */
package com.ixrovel.music.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import async.IPlaylistFtechListener;
import async.LoadPlaylistData;

import com.ixrovel.PlayerScreenInterstitialSingleton;
import com.ixrovel.R;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.music.bottomsheet.CreateMusicPlaylistBottomSheetDialog;
import com.ixrovel.themelib.com.rocks.music.bottomsheet.PlaylistAddCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AddToPlayListActivity extends BaseActivityParent implements EasyPermissions.PermissionCallbacks,
        RecyclerItemClickListener, IPlaylistFtechListener {

    /**
     * Song ids passed in under the "IDLIST" extra; null when the caller sends none.
     */
    public long[] idList;
    public RecyclerView recyclerView;
    public AddToPlaylistAdapter adapter;
    public ImageView albumImageView;
    public TextView nameView;
    /**
     * Playlists from the last non-empty fetch, the same list handed to the adapter, so
     * onItemClickListener can index it by row position.
     */
    public ArrayList playlists;
    public String playlistId;
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_play_list);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewplaylist);
        albumImageView = (ImageView) findViewById(R.id.imageViewAlbum);
        nameView = (TextView) findViewById(R.id.textView);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setBackNavigationIcon(toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.add_to_playlist));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);

        String name = getIntent().getStringExtra("NAME");
        playlistId = getIntent().getStringExtra("ID");
        idList = getIntent().getLongArrayExtra("IDLIST");

        if (nameView != null && !TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // Request code 120 marks this first request; onPermissionsGranted reloads the list
        // whichever code was granted.
        if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadAudio())) {
            loadPlaylists();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.write_extrenal), 120, ThemeUtils.getPermissionReadAudio());
        }

        // The header image shows the fixed music placeholder drawable.
        albumImageView.setImageResource(Constants.MUSIC_PLACE_HOLDER);

        findViewById(R.id.newlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreatePlaylistStatic(AddToPlayListActivity.this);
            }
        });
    }

    /**
     * Forwards to the instance method; the "newlist" click handler calls it.
     */
    public static void showCreatePlaylistStatic(AddToPlayListActivity listActivity) {
        listActivity.showCreatePlaylistDialog();
    }
    /**
     * The fetch reports back through onPlaylistsFetched; until that call, adapter and playlists
     * stay null.
     */
    private void loadPlaylists() {
        LoadPlaylistData playlistFechter = new LoadPlaylistData(this,false);
        playlistFechter.execute();
    }

    @Override
    public void onPlaylistsFetched(ArrayList result) {
        // A null or empty result leaves the adapter unset, so the list stays blank, and hides the
        // disclaimer view.
        if (result != null && result.size() > 0) {
            playlists = result;

            adapter = new AddToPlaylistAdapter(this, this, result);
            recyclerView.setAdapter(adapter);
        } else {
            findViewById(R.id.disclaimer).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs for any granted request code, including 122 from showCreatePlaylistDialog, so a
        // grant there reloads the list rather than opening the dialog.
        loadPlaylists();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the first denied permission's name is shown, as a warning toast; an empty list
        // shows nothing.
        if (perms != null && perms.size() > 0) {
            Toasty.warning(getApplicationContext(), perms.get(0).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without read-audio permission it asks with request code 122 and returns. With it, the bottom
     * sheet opens only while the activity is alive. On success the callback returns the new title
     * as the result and finishes. A failed result leaves the activity open, and any exception
     * while building the dialog is swallowed.
     */
    public final void showCreatePlaylistDialog() {
        if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadAudio())) {
            try {
                if (ThemeUtils.getActivityIsAlive(this)) {
                    new CreateMusicPlaylistBottomSheetDialog(this, new PlaylistAddCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String playlistTitle, String message) {
                            if (isSuccess) {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("playListName", playlistTitle);
                                AddToPlayListActivity.this.setResult(Activity.RESULT_OK, mIntent);
                                AddToPlayListActivity.this.finish();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.write_extrenal), 122, ThemeUtils.getPermissionReadAudio());
        }
    }

    public final void setBackNavigationIcon(Toolbar toolbar) {
        if(ThemeUtils.checkThemeIsDark(ThemeUtils.indexOfDarkTheme,ThemeUtils.getSeletedTheme(this))){
            toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        }
        else if (ThemeUtils.checkNightMode(this) || ThemeUtils.checkGradientMode(this)) {
            toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action);

        } else {
            toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 250 with data hands the returned URI to copyUriToFile; request 4 forwards a
        // picked playlist name.
        if (requestCode == 250 && resultCode == Activity.RESULT_OK && data != null) {
            NewFirebaseAnalyticsUtils.Companion.copyUriToFile(this, data.getData());
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("add_to_playlist_log", "onActivityResult: "+(PlayerScreenInterstitialSingleton.interstitialAd != null && !isPremiumUser()));

                // The interstitial shows only when one is already loaded and the user is not
                // premium; this happens before the result is set and the activity finishes.
                if (PlayerScreenInterstitialSingleton.interstitialAd != null && !isPremiumUser()) {
                    PlayerScreenInterstitialSingleton.showInterstitialAd(this);
                }
                // The name passes through under the same "playListName" key the other exits use.
                String playlistTitle = data.getStringExtra("playListName");

                Intent mIntent = new Intent();
                mIntent.putExtra("playListName", playlistTitle);

                this.setResult(Activity.RESULT_OK,mIntent);


                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The up arrow finishes without setting a result, so the caller receives RESULT_CANCELED
        // unless a result was set earlier.
        if (item.getItemId() == android.R.id.home)  {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onItemClickListener(int position) {
        Intent mIntent = new Intent();
        mIntent.putExtra("playListName", ((Playlist)playlists.get(position)).name);
        this.setResult(Activity.RESULT_OK,mIntent);
        finish();
    }

}
