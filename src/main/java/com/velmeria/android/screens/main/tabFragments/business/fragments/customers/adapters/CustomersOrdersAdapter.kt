/*
 * RecyclerView adapter that shows a customer's orders, one row per CustomersOrders entry, using
 * the adapter_customers_orders layout. onCreateViewHolder inflates each row, and ViewHolder.bind
 * fills it with the date, the description and the price. Only the constructor sets the list.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.CustomersOrders
import com.velmeria.android.screens.main.tabFragments.business.fragments.customers.CustomersFragment

import kotlinx.android.synthetic.main.adapter_customers_orders.view.*

class CustomersOrdersAdapter(
    private val context: Context,
    private val fragment: CustomersFragment,
   private var orderList: List<CustomersOrders>
) :
    RecyclerView.Adapter<CustomersOrdersAdapter.ViewHolder>() {

    // The row count follows the list size, so an empty list shows no rows.
    override fun getItemCount(): Int = orderList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            context,
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_customers_orders,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is passed along, but bind does not use it.
        holder.bind(orderList[position],position)
    }

    // view!! throws if it gets a null view. The context parameter is stored but is not read in
    // bind.
    inner class ViewHolder(val context: Context, view: View?) : RecyclerView.ViewHolder(view!!) {
        fun bind(item: CustomersOrders, position: Int) {

            itemView.tvDate.text=item.orderDate
            itemView.tvProductName.text=item.itemDescription
            // The amount is the symbol and the price joined with no separator or number
            // formatting.
            itemView.tvAmount.text=item.currencySymbol+item.itemPrice
        }
    }
}
