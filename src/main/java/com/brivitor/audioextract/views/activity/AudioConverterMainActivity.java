/*
 * Sets up the converter's screens in a NavHostFragment and gives it a navigation graph built in
 * code. onCreate applies the theme before the superclass call and sets up the toolbar. It then
 * finds or creates the host fragment and hands the graph from buildGraph to the host's
 * NavController. The toolbar's up arrow is handled in onOptionsItemSelected and treated as the
 * back key.
 */
package com.brivitor.audioextract.views.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.brivitor.audioextract.R;
import com.brivitor.audioextract.views.fragments.AllVideosFragment;
import com.brivitor.audioextract.views.fragments.FinalSavedFragment;
import com.brivitor.audioextract.views.fragments.TrimFragment;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.ThemeUtils;

/**
 * The MP3 converter: pick a video (AllVideosFragment), trim and convert it (TrimFragment), then
 * see the result (FinalSavedFragment). The three screens form a navigation graph built here, with
 * the destination and action ids the fragments' directions use.
 */
public class AudioConverterMainActivity extends BaseActivityParent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets is in place when the
        // layout is inflated.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converter_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.mp3_converter_title);
        }

        // After a configuration change the fragment manager restores the host, so it is found here
        // and not added twice. commitNow runs the transaction at once, so the host is attached
        // before its NavController is read below.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        if (host == null) {
            host = new NavHostFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.navHostFragment, host)
                    .setPrimaryNavigationFragment(host)
                    .commitNow();
        }
        NavController navController = host.getNavController();
        // The graph is built anew on each onCreate. Passing null gives the start destination no
        // arguments.
        navController.setGraph(buildGraph(navController.getNavigatorProvider()), null);
    }

    private static NavGraph buildGraph(NavigatorProvider provider) {
        // All three destinations come from the host's FragmentNavigator, so its fragment manager
        // shows them.
        FragmentNavigator fragments = provider.getNavigator(FragmentNavigator.class);

        FragmentNavigator.Destination allVideos = fragments.createDestination();
        allVideos.setId(R.id.allVideosFragment);
        allVideos.setClassName(AllVideosFragment.class.getName());
        // These action ids must match the ones the generated directions classes use. For example,
        // TrimFragmentDirections navigates with action_trimFragment_to_finalSavedFragment, and
        // NavController rejects an action id the current destination doesn't have.
        allVideos.putAction(R.id.action_allVideosFragment_to_trimFragment, new NavAction(R.id.trimFragment));

        FragmentNavigator.Destination trim = fragments.createDestination();
        trim.setId(R.id.trimFragment);
        trim.setClassName(TrimFragment.class.getName());
        trim.putAction(R.id.action_trimFragment_to_finalSavedFragment, new NavAction(R.id.finalSavedFragment));

        FragmentNavigator.Destination finalSaved = fragments.createDestination();
        finalSaved.setId(R.id.finalSavedFragment);
        // The final screen declares no actions of its own.
        finalSaved.setClassName(FinalSavedFragment.class.getName());

        NavGraph graph = new NavGraph(provider.getNavigator(NavGraphNavigator.class));
        graph.addDestination(allVideos);
        graph.addDestination(trim);
        graph.addDestination(finalSaved);
        // setGraph needs a start destination to pick the first screen, which here is the video
        // list.
        graph.setStartDestination(R.id.allVideosFragment);
        return graph;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home, and it is handled exactly as the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
