/*
 * Feeds a RecyclerView with a customer's orders. setOrdersData replaces the held list and redraws
 * every row. onCreateViewHolder inflates one row layout per holder. onBindViewHolder passes the
 * order at each position to ViewHolder.bind, which writes the date, description and price into
 * that row.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.CustomersOrders

import kotlinx.android.synthetic.main.adapter_customers_orders.view.*

class SeeCustomerAdapter constructor(
    private val context: Context
) : RecyclerView.Adapter<SeeCustomerAdapter.ViewHolder>() {
    private var orders: MutableList<CustomersOrders> = mutableListOf()

    // Clears before adding, so the adapter keeps its own list rather than the caller's. An empty
    // input leaves zero rows.
    fun setOrdersData(newGoals: List<CustomersOrders>) {
        orders.clear()
        orders.addAll(newGoals)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            context,
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_customers_orders, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(orders[position], position)
    }

    inner class ViewHolder(
        val context: Context,
        view: View
    ) : RecyclerView.ViewHolder(view) {

        fun bind(item: CustomersOrders, position: Int) {
            itemView.apply {
                tvDate.text = item.orderDate

                tvProductName.text = item.itemDescription

                // Symbol and price are joined with no separator. For example, "$" and a price that
                // prints as "12" show "$12".
                tvAmount.text = item.currencySymbol + item.itemPrice.toString()

            }
        }
    }
}
