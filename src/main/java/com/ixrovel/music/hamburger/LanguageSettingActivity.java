/*
 * Lets the user pick an app language from a country list and then relaunches BaseActivity with it.
 * onCreate sets up the toolbar and reads whether the screen was opened from a notification. It
 * then hands setupLanguageList to ThemeUtils.initMobileAdsSdk, which fills the list and may start
 * a banner load. Tapping a row opens a bottom sheet for that country; confirming it stores the
 * choice in shared preferences and the app config map, applies it, and relaunches BaseActivity.
 * Back navigation either starts the NOTIFICATION action in a fresh task or returns
 * RESULT_CANCELED, depending on the notification flag.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.CoroutineThread;
import com.ixrovel.adapter.CountryListArrayAdapter;
import com.ixrovel.model.Country;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.utils.DialogUtills;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import java.util.ArrayList;
import java.util.Map;

public class LanguageSettingActivity extends BaseActivityParent {


    /**
     * Boxed Boolean that starts false and is overwritten by loadFromNotificationExtra in onCreate;
     * onBackPressed unboxes it to choose where back goes.
     */
    public Boolean fromNotification = false;

    /**
     * Assigned in onCreate before setupLanguageList can run, and setupLanguageList relies on it
     * being non-null to attach the back handler.
     */
    public Toolbar toolbar;

    /**
     * Runs as the callback passed to ThemeUtils.initMobileAdsSdk from onCreate, so the list is
     * filled only when that call invokes it.
     */
    private void setupLanguageList() {
        // The banner is requested only when online and the Utils.isShowAdByRcTime check with the remote-config
        // show time passes.
        if(ThemeUtils.isDeviceOnline(LanguageSettingActivity.this) && Utils.isShowAdByRcTime(LanguageSettingActivity.this, RemotConfigUtils.getRcAdShowTime(LanguageSettingActivity.this))) {
            loadAdaptiveBanner();
        }

        // The toolbar arrow goes through onBackPressed, so it follows the same
        // notification-dependent path as the system back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ArrayList<Country> countries = DialogUtills.getCountryList(this);
        CountryListArrayAdapter countryListArrayAdapter = new CountryListArrayAdapter(this, countries);
        ListView listView = findViewById(R.id.countrylistView3);
        listView.setAdapter(countryListArrayAdapter);
        // Position indexes the same countries list given to the adapter, so each tapped row maps
        // to its own Country.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Country country = countries.get(position);
            showLanguageSheet(country);
        });
    }

    /**
     * Resolves a banner ad unit id on a CoroutineThread, then in onPostExecute builds a
     * placeholder of ThemeUtils.BANNER_HEIGHT and passes it with the adaptive size to
     * loadBannerAd.
     */
    public final void loadAdaptiveBanner() {
        try {
            new CoroutineThread() {

                // Computed when the anonymous instance is constructed, on the thread calling
                // loadAdaptiveBanner and before execute.
                AdSize adSize = ThemeUtils.getAdaptiveAdSize(LanguageSettingActivity.this);

                @Override
                public void doInBackground() {
                    // Fallback order: keep an already set adUnitId, else the remote-config privacy
                    // banner unit, else the bundled banner_ad_unit_id string.
                    if (TextUtils.isEmpty(adUnitId)) {
                        adUnitId = RemotConfigUtils.getprivacyBannerAdUnit(LanguageSettingActivity.this);
                    }

                    if (TextUtils.isEmpty(adUnitId)) {
                        adUnitId = getString(R.string.banner_ad_unit_id);
                    }
                }

                @Override
                public void onPostExecute() {
                    adContainerView = findViewById(R.id.adViewContainer);
                    // Inflating against adContainerView without attaching gives the placeholder
                    // layout params of that container's type, which the next lines resize.
                    View fakeView = LayoutInflater.from(LanguageSettingActivity.this).inflate(R.layout.layout_ad_placeholder, adContainerView, false);
                    ViewGroup.LayoutParams params = fakeView.getLayoutParams();
                    params.height = ThemeUtils.BANNER_HEIGHT;
                    fakeView.setLayoutParams(params);
                    // adSize is passed for both size arguments, and the final 5 is passed through
                    // to loadBannerAd as is.
                    loadBannerAd(
                        adUnitId,
                        adSize,
                        adSize,
                        adContainerView,
                        fakeView,
                        5
                    );
                }
            }.execute();
        } catch (Exception e) {
            // Only exceptions thrown while this method itself runs reach here; the container is
            // then hidden if adContainerView is already set.
            View adContainer = adContainerView;
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows a bottom sheet confirming the chosen country; the sheet's button commits the language
     * and restarts BaseActivity.
     */
    public final void showLanguageSheet(Country country) {
        View view = getLayoutInflater().inflate(R.layout.language_bottom_seet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        dialog.setContentView(view);
        dialog.show();

        Button btn = view.findViewById(R.id.continueLanguage);
        // continue_with is a format string filled with the country name, so the button reads as
        // continuing with that country.
        btn.setText(String.format(getResources().getString(R.string.continue_with), country.getName()));
        TextView txtHeadingLanguage = view.findViewById(R.id.txtHeadingLanguage);
        TextView txtLanguage = view.findViewById(R.id.txtLanguage);
        txtHeadingLanguage.setText(country.getName());


        // Keys are compared with the country code ignoring case. If several keys match, the last
        // one iterated sets the text; if none match, txtLanguage keeps its layout text.
        for (Map.Entry<String, String> entry : ThemeUtils.getTextLanguage(this).entrySet()) {
            if (entry.getKey().equalsIgnoreCase(country.getCode())) {
                txtLanguage.setText(String.format(entry.getValue(), country.getName()));
            }
        }
        btn.setOnClickListener(view1 -> {
            if (dialog != null) {
                // The commit happens only while the sheet is still showing, so a click after
                // dismissal does nothing.
                if (dialog.isShowing()) {
                    // Name and code are saved under separate keys, and the code is also put into
                    // the in-memory app config map so both stores agree.
                    AppThemePrefrences.SetSharedPreference(LanguageSettingActivity.this, "L", country.getName());
                    AppThemePrefrences.SetSharedPreference(LanguageSettingActivity.this, "APP_LANGAUGE", country.getCode());
                    AppThemePrefrences.getAppConfig().put("APP_LANGAUGE", country.getCode());
                    ThemeUtils.setLanguage(LanguageSettingActivity.this);
                    Intent newBaseIntent = new Intent(LanguageSettingActivity.this, BaseActivity.class);
                    // CLEAR_TOP plus finish() replaces this screen with BaseActivity rather than
                    // leaving it underneath.
                    newBaseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newBaseIntent);
                    finish();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Responsible for loading intent parameters
     */
    public final void loadFromNotificationExtra() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent.
        fromNotification = intent.getBooleanExtra(ThemeUtils.FROM_NOTIFICATION, false);
    }


    @Override
    public void onBackPressed() {

        // Opened from a notification: start the NOTIFICATION action as a new task, clearing the
        // existing task, instead of returning to a caller.
        if (fromNotification) {
            Intent intent = new Intent("NOTIFICATION");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();


        } else {
            // Normal path reports RESULT_CANCELED to any caller waiting for a result, then closes
            // with a custom exit animation.
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
            super.onBackPressed();
            overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.select_lang);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_custom_action);
        loadFromNotificationExtra();

        // List setup is deferred to the callback given to the SDK init call rather than run
        // directly here.
        ThemeUtils.initMobileAdsSdk(this::setupLanguageList);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The home arrow is handled the same way as back, and the super call still runs
            // afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
