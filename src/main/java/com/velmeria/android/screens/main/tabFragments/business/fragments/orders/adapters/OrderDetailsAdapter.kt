/*
 * RecyclerView adapter that shows one row per product of an order. Each row shows the quantity,
 * the description and the total, with a currency prefix.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.Order
import com.velmeria.android.data.api.response.Product
import com.velmeria.android.utils.Utils

import kotlinx.android.synthetic.main.adapter_order_details.view.*

class OrderDetailsAdapter(
        private val context: Context,
        private val tasks: MutableList<Product>,
        private val order: Order
) : RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder>() {

    override fun getItemCount() = tasks.size

    // attachToRoot must be false because RecyclerView attaches the row itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(context, LayoutInflater.from(parent.context).inflate(R.layout.adapter_order_details, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(tasks[position])
    }

    // The holder is inner so that bind can read the adapter's order.
    inner class ViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Product) = with(itemView) {
            // When quantity is 0, only the description is shown. Otherwise the text reads, for
            // example, "2 x  Soap", with two spaces after the x.
            if (item.quantity != 0) {
                tvOrderedItem.text = "${item.quantity} x  ${item.description}"
            } else {
                tvOrderedItem.text = item.description
            }

            // A null or empty currency falls back to "$" plus the total formatted by Utils.
            if (order.currency.isNullOrEmpty()) {
                tvItemsValue.text = "$" + Utils.changeDecimalFormatNumber(item.total.toDouble())
            } else {
                // With a currency set, the total is appended as its plain string, without the
                // Utils formatting.
                tvItemsValue.text = order.currency + item.total
            }
        }
    }
}
