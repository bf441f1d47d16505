/*
 * Builds its whole screen in code with no layout resource: one large centered text label that
 * fills the window.
 */
package com.ixrovel.music.car;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class DemoActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs under a fixed tag each time the activity is created, recreations included.
        Log.d("MediaAutoService_DemoActivity","Service created");

        // Create a TextView to display the UI
        TextView textView = new TextView(this);
        textView.setText("Demo Media Player UI");
        textView.setTextSize(24);
        textView.setGravity(Gravity.CENTER);

        // Add the TextView to the activity's layout
        FrameLayout layout = new FrameLayout(this);
        // Filling the parent in both directions lets the CENTER gravity place the text in the
        // middle of the whole screen.
        layout.addView(textView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
    }
}
