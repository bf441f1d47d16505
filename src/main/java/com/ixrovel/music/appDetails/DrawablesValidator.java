/*
 * Builds its whole screen in code, without a layout resource: a vertical LinearLayout holding a
 * title, a message and a Continue button between two weighted spacers. The button opens this
 * package's Google Play page with an ACTION_VIEW intent, and shows a toast if starting it fails.
 * Sizes are converted from dp at run time so spacing scales with screen density.
 */
package com.ixrovel.music.appDetails;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen asking the user to reinstall the app from Google Play.
 **/

public class DrawablesValidator extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // d is the pixel size of one dp, and every spacing below is a multiple of it, rounded
        // to whole pixels. For example, at density 2.75, dp16 is 44 px.
        final float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
        // At density 2.75, dp8 becomes 22 px and dp80 becomes 220 px. The dp80 value is the side
        // padding that keeps the text well away from the screen edges.
        final int dp8 = Math.round(8 * d);
        final int dp16 = Math.round(16 * d);
        final int dp80 =  Math.round(80 * d);

        // Content
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp80, dp16, dp80, dp16);

        Space spaceTop = new Space(this);

        TextView title = new TextView(this);
        title.setPadding(0, dp8, 0, dp8);
        // setTextSize with a bare float uses sp, so the sizes 20 and 16 also scale with the user's
        // font size setting.
        title.setTextSize(20.0f);
        title.setText("Re-install app");

        TextView body = new TextView(this);
        body.setPadding(0, dp8, 0, dp8);
        body.setTextSize(16.0f);

        body.setText(
                "This copy of app is corrupted and can't be launched." + "\n\n" +
                "Please, uninstall this and install original version from Google Play" + "\n\n" +
                " Thank you!"
        );

        Button continueButton = new Button(this);
        continueButton.setPadding(dp16, dp8, dp16, dp8);
        continueButton.setText("Continue");
        continueButton.setBackgroundColor(Color.GREEN);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The link is built from getPackageName, so it points at whichever package
                    // this activity runs in. If no app can handle it, startActivity throws
                    // ActivityNotFoundException, which the catch below turns into a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Can't open Google Play", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Space spaceBottom = new Space(this);



        // -1 leaves the child's layout gravity unset
        root.addView(spaceTop, createLayoutParams(0, 0, 1, -1));
        root.addView(title, createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, -1));
        root.addView(body, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, -1));
        // Gravity.END overrides the root's CENTER_HORIZONTAL for the button alone and pushes it to
        // the trailing edge inside the padding.
        root.addView(continueButton, createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, Gravity.END));
        // This spacer has the same weight of 1 as spaceTop and no content, so the two split the
        // leftover height equally and the title, message and button sit vertically centered.
        root.addView(spaceBottom, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, -1));
        setContentView(root);

    }

    /**
     * Builds the params for one child. The int weight widens into the float weight field: callers
     * pass 0 for a fixed child and 1 for a spacer that takes leftover space.
     */
    private LinearLayout.LayoutParams createLayoutParams(int width, int height, int weight, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.weight = weight;
        params.gravity = gravity;
        return params;
    }
}
