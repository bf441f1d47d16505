/*
 * Each extension property is a getter that returns the binding's own view on every read, so no
 * extra state is kept and both names always refer to the same view. Being internal, these names
 * are visible only within this module.
 */
package com.ixrovel.music.selectSection

import android.view.View
import com.ixrovel.music.R
import com.ixrovel.music.databinding.FragmentSelectVideoBinding

/*
 * SelectVideoActivity names the views of fragment_select_video by other names than its binding
 * class does; these point each name at the binding's view.
 */
internal val FragmentSelectVideoBinding.searchEditText get() = SearchView
internal val FragmentSelectVideoBinding.searchIcon get() = searchImage
internal val FragmentSelectVideoBinding.searchLabel get() = videoText
internal val FragmentSelectVideoBinding.btnBack get() = backIcon
internal val FragmentSelectVideoBinding.selectAllCheckbox get() = selectAllCheckBox
internal val FragmentSelectVideoBinding.btnPlay get() = PlayNew
internal val FragmentSelectVideoBinding.btnAddToQueue get() = PlayBackground
internal val FragmentSelectVideoBinding.btnAddToPlaylist get() = addToPlaylist
internal val FragmentSelectVideoBinding.btnMore get() = moreAction
internal val FragmentSelectVideoBinding.btnDelete get() = DeleteNew
internal val FragmentSelectVideoBinding.btnRemove get() = removeView
internal val FragmentSelectVideoBinding.recyclerView get() = list
internal val FragmentSelectVideoBinding.emptyView get() = zeropage
internal val FragmentSelectVideoBinding.menuTitle get() = selectedFolderText
internal val FragmentSelectVideoBinding.menuDropdown get() = allSongsDropdown
internal val FragmentSelectVideoBinding.btnDone get() = addToPlaylistNew
internal val FragmentSelectVideoBinding.selectedCount get() = title
/**
 * bottom_actions has no binding field here, so it is looked up by id from the root on each read.
 */
internal val FragmentSelectVideoBinding.bottomActions: View
    get() = root.findViewById(R.id.bottom_actions)
