/*
 * Wraps either row binding so that one holder type serves both layouts.
 */
package com.ixrovel.music

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class RecentPlayedHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
