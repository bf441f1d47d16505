/*
 * Shows the converter history layout and opens AudioConverterMainActivity for a result when the
 * extractmp3 view is tapped. It also loads ads through loadAds from the base activity.
 */
package com.brivitor.audioextract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivitor.audioextract.views.activity.AudioConverterMainActivity;
import com.ixrovel.themelib.BaseActivityParent;

public class ConverterHistoryScreen extends BaseActivityParent {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converter_history_screen);

        findViewById(R.id.extractmp3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConverterHistoryScreen.this, AudioConverterMainActivity.class);
                // The converter's result returns to this activity tagged with request code 120.
                startActivityForResult(intent, 120);
            }
        });

        loadAds(35);
    }
}
