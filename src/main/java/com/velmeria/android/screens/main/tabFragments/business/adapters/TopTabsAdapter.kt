/*
 * Renders a row of tabs from a fixed list. The tab at selectedIndex gets the selected background
 * and white text, while the others get shadowed backgrounds that face away from it. Each bind
 * resets a row to the unselected look, then applies the selection rules and elevations. A click
 * does the following in order: it reports the tapped index to onShuffeledList, moves
 * selectedIndex, and schedules a rebind of every row. It then restyles the clicked row at once and
 * finally reports the tab to onTabClicked with position 0.
 */
package com.velmeria.android.screens.main.tabFragments.business.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmeria.android.R
import com.velmeria.android.data.domain.customItems.TopTabsItem
import kotlin.math.abs

class TopTabsAdapter(
    private val context: Context,
    val tabsList: List<TopTabsItem>,
    private val onTabClicked: (position: Int, item: TopTabsItem) -> Unit,
    private val onShuffeledList: (position: Int, item: TopTabsItem) -> Unit
) :
    RecyclerView.Adapter<TopTabsAdapter.ViewHolder>() {

    private var selectedTabBackgroundResourceId: Int = R.drawable.ic_selected_business_tab_x3_no_bottom
    /**
     * Index into tabsList of the selected tab. It is public, and a change shows only on the next
     * bind.
     */
    var selectedIndex = 0
    private var unselectedShadowLeftTabBackgroundResourceId: Int = R.drawable.ic_unselected_business_tab_shadow_left_x1_no_bottom_padding
    private var unselectedShadowRightTabBackgroundResourceId: Int = R.drawable.ic_unselected_business_tab_shadow_right_x3_no_bottom_padding

    /**
     * Title size in sp, applied on every bind.
     */
    var textSize: Float = 19F

    override fun getItemCount(): Int {
        return tabsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_tab_views_element, parent, false)
        return ViewHolder(context, v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(tabsList[position])
    }

    inner class ViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: TopTabsItem) {

            // Holders are recycled, so the row is reset first. Otherwise it could keep the
            // selected image or white text from an earlier item.
            applyUnselectedState(itemView)

            applySelectedState(selectedIndex, item)

            // Items equal to the first three entries get fixed elevations on businessTabView.
            // Reading tabsList[2] needs at least three tabs.
            if (item == tabsList[0]) {
                ViewCompat.setElevation(itemView.findViewById<LinearLayoutCompat>(R.id.businessTabView), 15F)
            }
            if (item == tabsList[1]) {
                ViewCompat.setElevation(itemView.findViewById<LinearLayoutCompat>(R.id.businessTabView), 10F)
            }
            if (item == tabsList[2]) {
                ViewCompat.setElevation(itemView.findViewById<LinearLayoutCompat>(R.id.businessTabView), 5F)
            }

            itemView.findViewById<TextView>(R.id.tvBusinessTabTitle).text = item.name

            itemView.findViewById<TextView>(R.id.tvBusinessTabTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)

            initListeners(item)
        }

        private fun initListeners(item: TopTabsItem) {
            itemView.setOnClickListener {
                // indexOf matches by equals, so equal items resolve to the first match. The index
                // is looked up at click time rather than taken from the bind position.
                onShuffeledList(tabsList.indexOf(item), item)
                selectedIndex = tabsList.indexOf(item)
                notifyDataSetChanged()
                // notifyDataSetChanged only schedules the rebind, so this row is restyled
                // immediately as well.
                applyUnselectedState(itemView)
                applySelectedState(selectedIndex, item)
                // The position passed here is always 0, not the tapped index.
                onTabClicked(0, item)
            }
        }

        internal fun applyUnselectedState(tab: View) {
            tab.findViewById<ImageView>(R.id.ivTavBackground).setImageResource(unselectedShadowRightTabBackgroundResourceId)
            tab.findViewById<TextView>(R.id.tvBusinessTabTitle).setTextColor(ContextCompat.getColor(context, R.color.black_primary))
        }

        internal fun applySelectedState(index: Int, item: TopTabsItem) {
            setViewElevation(itemView, 0F)
            // Elevation drops by 5 per step away from the selection. With index 1, the selected
            // tab gets 20, tabs 0 and 2 get 15, and tab 3 gets 10. Tabs four or more steps away
            // get 0 or less.
            setViewElevation(itemView, 20F - (abs(tabsList.indexOf(item) - index) * 5  ))
            // Tabs left of the selection get the left-shadow image and tabs right of it the
            // right-shadow image. The selected tab keeps the image from applyUnselectedState until
            // the check below replaces it.
            if (tabsList.indexOf(item) < index) {
                itemView.findViewById<ImageView>(R.id.ivTavBackground).setImageResource(unselectedShadowLeftTabBackgroundResourceId)
            } else if (tabsList.indexOf(item) > index) {
                itemView.findViewById<ImageView>(R.id.ivTavBackground).setImageResource(unselectedShadowRightTabBackgroundResourceId)
            }
            // selectedIndex must be a valid index into tabsList here.
            if (item == tabsList[index]) {
                applySelectedState(itemView)
            }
        }

        private fun applySelectedState(tab: View) {
            tab.findViewById<ImageView>(R.id.ivTavBackground).setImageResource(selectedTabBackgroundResourceId)
            tab.findViewById<TextView>(R.id.tvBusinessTabTitle).setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        /**
         * Elevation and translationZ both get the value, so the view's rendered z is twice it; for
         * example, 20 gives 40.
         */
        private fun setViewElevation(view: View, elevationValue: Float) {
            ViewCompat.setElevation(view, elevationValue)
            ViewCompat.setTranslationZ(view, elevationValue)
        }
    }
}
