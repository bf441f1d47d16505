/*
 * Screen that asks for the audio-read permission named by ThemeUtils.getPermissionReadAudio. The
 * allow button either requests the permission or, once rationale can no longer be shown, opens the
 * system app-details settings with request code 120 and checks again on return. On grant,
 * finishWithPermission either returns RESULT_OK to a deep-link caller or does background
 * remote-config and ad-timing checks before opening the premium screen or BaseActivity. The
 * do_notask_again_deny preference keeps the settings mode across launches and is cleared on grant.
 * Static helpers run playlist migration and build the deep-link intent.
 */
package com.ixrovel.music;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixrovel.CoroutineThread;
import com.ixrovel.asynctask.LoadPlaylistDataToMigrate;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.musicplayer.AppPrefrences;
import com.ixrovel.music.paid.PremiumPackScreenNot;
import com.ixrovel.music.playlist.PlaylistLoader;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

public class AllowedPermissionScreen extends com.ixrovel.themelib.BaseActivityParent implements ActivityCompat.OnRequestPermissionsResultCallback
{
    public TextView allowText;
    /**
     * When true, the allow button opens app settings instead of showing the permission dialog.
     */
    public boolean fromSettings;
    /**
     * Written on a background thread by the task in onCreate and again in finishWithPermission,
     * then read in onPostExecute.
     */
    public boolean adShown = false;
    public ImageView permissionImage;
    /**
     * Read from the from_deeplink intent extra in onCreate.
     */
    public boolean fromDeeplink = false;

    private void showPremiumPack() {
        // Records that the premium screen was shown after permission, then launches it tagged with
        // the source allowed_permission.
        AppPrefrences.putBoolean(this,"PREMIUM_THEME_SHOWN_AFTER_PERMISSION",true);
        PremiumPackScreenNot.Companion.launch(this, true, "allowed_permission");
    }

    private void openBaseActivity() {
        Intent i = new Intent(AllowedPermissionScreen.this, BaseActivity.class);
        startActivity(i);
    }

    /**
     * Shared by the button and the return from settings, because the user may or may not have
     * granted access while away.
     */
    private void checkAudioPermission() {
        if ((ContextCompat.checkSelfPermission(this, ThemeUtils.getPermissionReadAudio())) == PackageManager.PERMISSION_GRANTED) {
            finishWithPermission();
        } else {
            requestAudioPermission();
        }
    }

    public final void finishWithPermission() {

        // Deep-link callers only need to know the permission was granted, so navigation and the
        // premium checks are skipped.
        if(fromDeeplink) {
            setResult(RESULT_OK);
            finish();
            return;
        }

           new CoroutineThread()
           {
               public boolean showPremium = false;

               @Override
               public void doInBackground() {
                   // Remote-config and ad-timing lookups run off the main thread. The stored
                   // denial flag is cleared here because the permission is now granted.
                   showPremium = RemotConfigUtils.showPremiumScreen(AllowedPermissionScreen.this);
                   adShown  = Utils.isShowAdByRcTime(AllowedPermissionScreen.this, RemotConfigUtils.getRcAdShowTime(AllowedPermissionScreen.this));
                   AppThemePrefrences.SetBooleanSharedPreference(getApplicationContext(),"do_notask_again_deny", false);
              }

               @Override
               public void onPostExecute()
               {
                   // The premium pack is shown only when the device is online, remote config
                   // allows it, the user is not premium and the ad-time check passed. Any other
                   // case opens BaseActivity.
                   if(Connectivity.isConnected(AllowedPermissionScreen.this) && showPremium && !ThemeUtils.isPremiumUser() && adShown)
                        showPremiumPack();
                   else
                       openBaseActivity();
                   // Finishes in both branches so that Back does not return to the permission
                   // screen.
                   AllowedPermissionScreen.this.finish();
               }
           }.execute();
    }

    public final void requestAudioPermission() {
        String permission = ThemeUtils.getPermissionReadAudio();
        // The result arrives in onRequestPermissionsResult, which does not check this request
        // code.
        ActivityCompat.requestPermissions(this, new String[]{permission}, 120);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 120 is also the request code used to launch app settings from the allow button.
        if (requestCode == 120) {
            checkAudioPermission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        com.ixrovel.themelib.ThemeUtils.onActivityCreateSetTheme(AllowedPermissionScreen.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allowed_permission_screen);

        fromDeeplink = getIntent().getBooleanExtra("from_deeplink",false);

        permissionImage = (ImageView)findViewById(R.id.permission_imageView);
        permissionImage.setImageResource(R.drawable.app_icon_new);

        // The ad-timing check runs in the background, and loadAds is called only if it passes.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                adShown = Utils.isShowAdByRcTime(AllowedPermissionScreen.this, RemotConfigUtils.getRcAdShowTime(AllowedPermissionScreen.this));
            }

            @Override
            public void onPostExecute() {

                if(adShown)
                    loadAds(12);
            }
        }.execute();

        this.allowText = (TextView) findViewById(R.id.allow);
        ThemeUtils.addShimmerAnimation(findViewById(R.id.shine));
        if (this.allowText != null) {
            this.allowText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // In settings mode, ThemeUtils.fromSetting is set and the app's details page
                    // is opened. The permission is checked again in onActivityResult.
                    if (AllowedPermissionScreen.this.fromSettings) {
                        ThemeUtils.fromSetting = true;
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", AllowedPermissionScreen.this.getApplicationContext().getPackageName(), null));
                        AllowedPermissionScreen.this.startActivityForResult(intent, 120);
                        return;
                    }
                    AllowedPermissionScreen.this.checkAudioPermission();
                }
            });
        }
        // Restores settings mode on a fresh launch. This happens only when a permanent denial was
        // recorded earlier and the system still won't show a rationale.
        if(AppThemePrefrences.GetBooleanSharedPreference(getApplicationContext(),"do_notask_again_deny",false)) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, ThemeUtils.getPermissionReadAudio())) {
                fromSettings = true;
                allowText.setText(getString(com.brivitor.audioextract.R.string.open_settings));
                findViewById(R.id.opensettingshelp_holder).setVisibility(View.VISIBLE);
                permissionImage.setImageResource(com.ixrovel.themelib.R.drawable.permission_settings);
            }
        }

    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {




        super.onPause();




    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission dialog is interrupted, so a missing first
        // entry is treated as not granted.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            finishWithPermission();

        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,ThemeUtils.getPermissionReadAudio()))
        {
            fromSettings = true;
            allowText.setText(getString(com.ixrovel.themelib.R.string.open_settings));
            permissionImage.setImageResource(com.ixrovel.themelib.R.drawable.permission_settings);
            findViewById(R.id.opensettingshelp_holder).setVisibility(View.VISIBLE);
            AppThemePrefrences.SetBooleanSharedPreference(getApplicationContext(),"do_notask_again_deny",true);

        }

    }


    /**
     * Runs only until IS_PLAYLIST_DATA_RECOVER is set. Depending on
     * MusicUtils.shouldSkipPlaylistMigrationLoad, it either recovers directly or first starts
     * LoadPlaylistDataToMigrate on the thread pool and then recovers. Any exception is swallowed.
     */
    public static void migratePlaylistData(Context context) {

        if(AppThemePrefrences.GetBooleanSharedPreference(context, "IS_PLAYLIST_DATA_RECOVER",false)) {
            //no need
        }
        else
        {
            try {
                if(MusicUtils.shouldSkipPlaylistMigrationLoad())
                    recoverPlaylistData(context);
                else
                {
                    new LoadPlaylistDataToMigrate(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    recoverPlaylistData(context);
                }
            } catch (Exception ignored) {

            }
        }



    }


    /**
     * The recovered flag is set only when migratePlaylistsToNewDb reports success, so a failed run
     * is tried again on the next call.
     */
    public static void recoverPlaylistData(Context context){

          new  CoroutineThread()
          {
              @Override
              public void doInBackground() {
                  boolean success = PlaylistLoader.migratePlaylistsToNewDb(context);
                  if(success)
                      AppThemePrefrences.SetBooleanSharedPreference(context, "IS_PLAYLIST_DATA_RECOVER",true);
              }

              @Override
              public void onPostExecute() {

              }
          }.execute();

    }

    /**
     * The from_deeplink extra makes finishWithPermission set RESULT_OK and finish, so callers
     * should start this intent for a result.
     */
    public static Intent getDeeplinkIntent(Context context) {

            Intent i = new Intent(context,AllowedPermissionScreen.class);
            i.putExtra("from_deeplink",true);
            return i;
    }


}
