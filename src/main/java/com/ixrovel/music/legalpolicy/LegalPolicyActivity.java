/*
 * Shows a legal-policy screen that renders an HTML list of open-source libraries and their
 * licences. It offers buttons to a privacy-policy screen and a feedback screen. The feedback
 * screen is started for a result with code 5454, and onActivityResult shows a follow-up dialog
 * when it returns RESULT_OK. Back and the toolbar's up arrow both close the screen with the same
 * custom exit animation. A bottom adaptive banner is loaded after its unit id is resolved on a
 * background thread.
 */
package com.ixrovel.music.legalpolicy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.ixrovel.CoroutineThread;
import com.ixrovel.music.R;
import com.ixrovel.music.constant.Constants;
import com.ixrovel.music.faq.PrivacyPolicy;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.feedback.NewFeedbackActivity;

public class LegalPolicyActivity extends BaseActivityParent {

    /**
     * Empty means no unit id has been resolved yet; loadAdaptiveBanner fills it.
     */
    public String adUnitId = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5454 matches the request code used when launching the feedback screen below.
        if (requestCode == 5454 && resultCode == RESULT_OK) {
            ThemeUtils.showDialogAfterSubmitFeedback(LegalPolicyActivity.this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the exit uses these animations instead of the default
        // transition.
        overridePendingTransition(com.ixrovel.themelib.R.anim.scale_to_center, com.ixrovel.themelib.R.anim.push_down_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and language are applied before super.onCreate and setContentView so the inflated
        // layout picks them up.
        ThemeUtils.onActivityCreateSetTheme(this);
        ThemeUtils.setLanguage(getBaseContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legalpolicy_screen);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(com.ixrovel.themelib.R.string.legal_policy));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        findViewById(R.id.gradientShadow).setVisibility(View.GONE);
        loadAdaptiveBanner();
        TextView textView=findViewById(R.id.textholder);
        String text = "We have used following open source libraries in app." +
                "The terms of the Apache License can be viewed at http://www.apache.org/licenses/LICENSE-2.0" +
                "<br/><br/>1.Glide com.github.bumptech.glide:glide:3.6.1(Licensed under the Apache License, Version 2.0 )" +
                "<br/>https://github.com/bumptech/glide" +
                "<br/><br/>2. Apache Libraries (Version 2.0 )" +
                "<br/>http://hc.apache.org/httpcomponents-client-ga/httpmime" +
                "<br/>http://hc.apache.org/httpcomponents-core-ga" +
                "<br/>http://hc.apache.org/httpclient-3.x" +
                "<br/><br/>3. Google gson (Licensed under the Apache License, Version 2.0 )." +
                "<br/>https://code.google.com/p/google-gson" +
                "<br/><br/>4. Green Dao(Licensed under the Apache License, Version 2.0 )" +
                "<br/>https://github.com/greenrobot/greenDAO" +
                "<br/><br/>5. Easypermissions(Licensed under the Apache License, Version 2.0 )" +
                "<br/>https://github.com/googlesamples/easypermissions" +
                "<br/><br/>6. GrenderG/Toasty(Licensed under the Apache License, Version 2.0 )" +
                "<br/>https://github.com/GrenderG/Toasty" +
                "<br/><br/>7. Afollestad/material-dialogs(Licensed under the Apache License, Version 2.0 )" +
                "<br/>https://github.com/afollestad/material-dialogs" +

                "<br/><br/>";
        // Html.fromHtml turns each br tag in the text into a line break.
        textView.setText(Html.fromHtml(text));

        findViewById(R.id.privacypolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LegalPolicyActivity.this, PrivacyPolicy.class);
                // Sends the screen title and the policy address under the keys toolbar and url.
                intent.putExtra("toolbar",getResources().getString(com.ixrovel.themelib.R.string.privacy_policy));
                intent.putExtra("url", Constants.privacyPolicyUrl);
                startActivity(intent);
            }
        });

        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LegalPolicyActivity.this,NewFeedbackActivity.class);
                // The CF extra tells the feedback screen which screen opened it.
                intent.putExtra("CF", "LEGAL_POLICY");
                startActivityForResult(intent, 5454);
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // Sends the up arrow through onBackPressed so it gets the same finish and animation;
            // super still runs and its result is returned.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resolves the banner unit id off the main thread, then builds a fixed-height placeholder and
     * hands both to loadBannerAd with the bottom container.
     */
    private void loadAdaptiveBanner() {
        try {


            new CoroutineThread() {
                // Computed when the task object is created, on the calling thread, before execute
                // runs.
                public AdSize adSize=ThemeUtils.getAdaptiveAdSize(LegalPolicyActivity.this);
                @Override
                public void doInBackground() {
                   // Fallback order: keep an id already set, otherwise use the remote-config
                   // value, otherwise use the built-in string resource.
                   if (TextUtils.isEmpty(adUnitId))
                       adUnitId = RemotConfigUtils.getprivacyBannerAdUnit(LegalPolicyActivity.this);
                   if(TextUtils.isEmpty(adUnitId))
                       adUnitId = getString(com.ixrovel.themelib.R.string.banner_ad_unit_id);
                }

                @Override
                public void onPostExecute() {

                    // adContainerView is not declared in this class, so it comes from
                    // BaseActivityParent; it is only assigned here.
                    adContainerView = findViewById(R.id.ad_view_container_bottom);

                    // Inflated against the container with attachToRoot false, so the view gets
                    // layout params it can resize but is not yet added to the container.
                    View view = LayoutInflater.from(LegalPolicyActivity.this).inflate(com.ixrovel.themelib.R.layout.layout_ad_placeholder, adContainerView, false);
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = ThemeUtils.BANNER_HEIGHT;
                    view.setLayoutParams(params);
                    loadBannerAd(adUnitId, adSize, adSize, adContainerView, view, 6);


                }
            }.execute();
        }catch (Exception e){
            // adContainerView is still null unless onPostExecute has already assigned it, hence
            // the check before hiding.
            if (adContainerView!=null)
                adContainerView.setVisibility(View.GONE);
        }
    }
}
