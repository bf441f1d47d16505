/*
 * Binds a fixed list of PodcastCategory items to ItemCategoryBinding rows and reports each tap
 * through the callback given to the constructor.
 */
package com.ixrovel.music.fragment.podcast.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.databinding.ItemCategoryBinding
import com.ixrovel.themelib.PodcastCategory

/**
 * Podcast categories by name; a tap hands the category to onCategoryClick.
 */
class CategoriesAdapter(
    private val categories: List<PodcastCategory>,
    private val onCategoryClick: (PodcastCategory) -> Unit
) : RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.binding.tvCategoryName.text = category.name
        // The listener is set on every bind and captures this row's category, so a recycled row
        // reports the category it now shows.
        holder.binding.root.setOnClickListener { onCategoryClick(category) }
    }

    override fun getItemCount() = categories.size

    class CategoryViewHolder(val binding: ItemCategoryBinding) : RecyclerView.ViewHolder(binding.root)
}
