/*
 * Shows a two-column grid of sleep items taken from one of two view models, chosen by the "from"
 * argument that newInstance stores. When that argument contains "fav", the list comes from
 * FavouriteViewModel; otherwise, including when it is null, it comes from LastPlayedViewModel.
 * Each list the chosen LiveData emits replaces the grid's adapter with a new RecentPlayedAdapter.
 * When the list is empty, the fragment instead asks the hosting SleepActivity to call
 * showCategoryFragment(false). The host activity's update listener is held between onAttach and
 * onDetach and handed to every adapter built in that time.
 */
package com.ixrovel.music.calmsleep

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ixrovel.music.RecentPlayedAdapter
import com.ixrovel.music.databinding.LastPlayedFrgmentBinding
import com.ixrovel.music.db.FavouriteViewModel
import dataclass.LastPlayedViewModel

class LastPlayedFragment : Fragment() {

    companion object {
        /**
         * Creates the fragment with its source tag in the arguments Bundle, so the lazy from
         * property reads it back and the value survives the system recreating the fragment.
         */
        fun newInstance(from: String): LastPlayedFragment {
            val bundle = Bundle()
            bundle.putString("from", from)
            val fragment = LastPlayedFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    val binding by lazy {
        LastPlayedFrgmentBinding.inflate(layoutInflater)
    }
    val lastPlayedViewModel by lazy {
        ViewModelProvider(this)[LastPlayedViewModel::class.java]
    }
    val favouriteViewModel by lazy {
        ViewModelProvider(this)[FavouriteViewModel::class.java]
    }
    private val from by lazy {
        arguments?.getString("from")
    }
    /**
     * Stays null unless the host activity implements UpdateListner; whatever it holds when a list
     * arrives is what the new adapter receives.
     */
    private var updateListener: CalmCategoryFragment.UpdateListner? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CalmCategoryFragment.UpdateListner) {
            updateListener = context
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The adapters are built in grid mode: two columns, like the category grid.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        observeList()
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        this.updateListener = null
    }

    fun observeList() {
        // A null from makes the safe call yield null, which fails the == true test, so the
        // last-played branch runs.
        if (from?.contains("fav") == true) {
            favouriteViewModel.getAllFavourite().observe(viewLifecycleOwner) { list ->
                binding.recyclerView.apply {
                    adapter = RecentPlayedAdapter(activity as SleepActivity, true, updateListener).apply {
                        if (list.isEmpty()) {
                            if (activity is SleepActivity) {
                                (activity as SleepActivity).showCategoryFragment(false)
                            }
                        } else {
                            submitList(list)
                        }
                    }
                }
            }
        } else {
            lastPlayedViewModel.getAllFavourite().observe(viewLifecycleOwner) { list ->
                binding.recyclerView.apply {
                    adapter =
                        RecentPlayedAdapter(activity as SleepActivity, true, updateListener).apply {
                            if (list.isEmpty()) {
                                if (activity is SleepActivity) {
                                    (activity as SleepActivity).showCategoryFragment(false)
                                }
                            } else {
                                submitList(list)
                            }
                        }
                }
            }
        }
    }
}
