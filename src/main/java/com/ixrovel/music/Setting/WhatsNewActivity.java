/*
 * Opens a themed screen with its layout and a toolbar used as the action bar.
 */
package com.ixrovel.music.Setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixrovel.music.R;
import com.ixrovel.themelib.ThemeUtils;

public class WhatsNewActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and the layout are inflated, so the views use it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);

        Toolbar toolbar =(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
