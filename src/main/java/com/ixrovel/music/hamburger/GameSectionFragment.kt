/*
 * Shows the games section. It binds a ViewModel to the layout, hands it a GameAdapternew built
 * from remote-config game data, and hides the games block when there is no data. If the host
 * activity was started with a game player URL, that URL opens at once, in a Custom Tab or WebView
 * as remote config decides; the top card opens the Play Store games link. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.ixrovel.music.hamburger

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixrovel.Constants
import com.ixrovel.music.ViewModel
import com.ixrovel.music.databinding.HotAppFragmentNewBinding
import com.ixrovel.themelib.Connectivity
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils

class GameSectionFragment(private val activity: Activity) : Fragment() {

    private var binding: HotAppFragmentNewBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; throws while binding is null.
     */
    fun getBinding(): HotAppFragmentNewBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = HotAppFragmentNewBinding.inflate(inflater, container, false)

        // Set before loadGames, which writes the adapter into this view model's liveData.
        getBinding().viewModel = ViewModel(activity)

        val playerUrl = activity?.intent?.getStringExtra(ThemeUtils.GAME_PLAYER_URL)

        // Checked on every onCreateView, so recreating the view reopens the URL while the
        // activity's intent still carries it.
        if (!playerUrl.isNullOrEmpty()) {
            openGameUrl(playerUrl)
        }

        getBinding().card1.setOnClickListener {
            openPlayStore()
        }

        loadGames()
        return getBinding().root
    }

    private fun loadGames() {
        val data = RemotConfigUtils.getgamecpdataGameSection(context)
        // A null result or list hides the playgame view instead of building an adapter.
        if (data?.appDataList != null) {
            GameAdapternew(data.appDataList, context, activity).apply {
                getBinding().viewModel?.liveData?.value = this
            }
        } else {
            getBinding().playgame?.visibility = View.GONE
        }
    }

    private fun openPlayStore() {
        try {
            val playstoreintent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(RemotConfigUtils.getGamePlayStoreUrl(activity))
            )
            // Any failure, such as no app able to handle the URI, is swallowed.
            startActivity(playstoreintent)
        } catch (e: Exception) {
        }
    }

    private fun openGameUrl(data: String) {
        // context is null while the fragment is not attached.
        if (context == null || activity == null) return
        try {
            if (Connectivity.isConnected(context)) {
                if (RemotConfigUtils.getGameOnChromeTab(activity!!)) {
                    ThemeUtils.openUrlInCustomChromeTab(context, data)
                } else {
                    ThemeUtils.openUrlInWebView(context, data)
                }
                NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                    context, "BTN_Game", "FROM_GAME_SCREEN", "Icon_Clicked"
                )
            } else {
                Constants.showOfflineStatusSheet(activity)
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
