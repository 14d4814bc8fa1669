/*
 * Shows each commission bonus as a row with its description, a tooltip icon and its amount
 * prefixed by a currency symbol. The adapter's bind passes the row's view to private helpers, one
 * step at a time. These helpers attach the tooltip popup, widen the left margins of the title and
 * the value on tablets, and format the amount. The helpers read the constructor's context,
 * currency and fragment, so every row uses the same currency and tablet check.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth.adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.CommissionBonus
import com.velmeria.android.screens.main.tabFragments.business.fragments.growth.GrowthFragment
import com.velmeria.android.utils.Utils
import com.velmeria.android.views.GrowthTooltip

import kotlinx.android.synthetic.main.adapter_commission_title.view.*

class CommissionBonusAdapter(
    private val context: Context,
    private var commissions: List<CommissionBonus>,
    private val currency: String?,
    private val fragment: GrowthFragment
) : RecyclerView.Adapter<CommissionBonusAdapter.ViewHolderTitle>() {
    // Holds one inflated row; bind runs again each time the row is recycled, so it re-sets
    // visibility, text and listener rather than relying on earlier state.
    inner class ViewHolderTitle(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: CommissionBonus) {
            itemView.findViewById<View>(R.id.tooltip).visibility = View.VISIBLE
            itemView.tvBonusTitle.visibility = View.VISIBLE
            itemView.tvBonusTitle.text = item.description
            // setup tooltips click-listeners
            setClickListenerForTooltips(item, itemView)
            // change bonusTitle margin for tablet
            adaptBonusTitleForTabletSize(itemView)
            // change bonusValue margin for tablet
            adaptBonusValueForTabletSize(itemView)
            // set commissionBonus value
            setCommissionBonusValue(item, itemView)
        }
    }

    // The row count tracks the commissions list directly, one row per bonus.
    override fun getItemCount() = commissions.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderTitle {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view =
            layoutInflater.inflate(R.layout.adapter_commission_title, parent, false)
        return ViewHolderTitle(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolderTitle, position: Int) {
        viewHolder.bind(commissions[position])
    }

    // Does nothing when the fragment has no activity, for example after it is detached. The cast
    // requires tvBonusTitle's parent to be a LinearLayout, or it throws ClassCastException.
    private fun adaptBonusTitleForTabletSize(itemView: View) {
        fragment.activity?.let {
            if (Utils.isUsedDeviceTablet(it)) {
                val params: LinearLayout.LayoutParams =
                    itemView.tvBonusTitle.layoutParams as LinearLayout.LayoutParams
                params.leftMargin =
                    context.resources.getDimension(R.dimen.margin_left).toInt()
                itemView.tvBonusTitle.layoutParams = params
            }
        }
    }

    private fun setClickListenerForTooltips(
        item: CommissionBonus,
        itemView: View
    ) {
        // The lambda captures this bind's item, so rebinding replaces the listener and the popup
        // shows the current row's tooltip text, anchored to the tapped icon.
        itemView.findViewById<View>(R.id.tooltip).setOnClickListener {
            GrowthTooltip.Builder(it).setCancelable(true)
                .setDismissOnClick(true).setGravity(Gravity.BOTTOM).setCornerRadius(20F)
                .setArrowHeight(context.resources.getDimension(R.dimen.space_9dp))
                .setArrowWidth(context.resources.getDimension(R.dimen.space_15dp))
                .setPadding(context.resources.getDimension(R.dimen.space_12dp))
                .setTextColor(ContextCompat.getColor(context, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.tooltip_color))
                .setText(item.tooltip)
                .show()
        }

    }

    // Same tablet rule as the title, applied to tvBonusValue with the same margin_left dimension,
    // so both lines start at one offset.
    private fun adaptBonusValueForTabletSize(itemView: View) {
        fragment.activity?.let {
            if (Utils.isUsedDeviceTablet(it)) {
                val params: LinearLayout.LayoutParams =
                    itemView.tvBonusValue.layoutParams as LinearLayout.LayoutParams
                params.leftMargin =
                    context.resources.getDimension(R.dimen.margin_left).toInt()
                itemView.tvBonusValue.layoutParams = params
            }
        }
    }

    private fun setCommissionBonusValue(
        item: CommissionBonus,
        itemView: View
    ) {
        var bonusValue = item.amount
        try {
            bonusValue = Utils.changeDecimalFormatNumber(bonusValue.toDouble())
        } catch (e: Exception) {
            // keep the raw amount if it can't be formatted
        }

        // A null or empty currency falls back to a literal "$". Otherwise the currency text is
        // prepended with no space, e.g. currency "EUR" and value V give "EURV".
        if (currency.isNullOrEmpty()) {
            itemView.tvBonusValue.text = "$${bonusValue}"
        } else {
            itemView.tvBonusValue.text = "${currency}${bonusValue}"
        }
    }
}
