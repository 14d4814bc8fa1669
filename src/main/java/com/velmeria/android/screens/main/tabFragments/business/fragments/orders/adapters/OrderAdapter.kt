/*
 * Shows a business's orders as one flat RecyclerView list in which date header rows (view type 0)
 * and order cards (view type 1) are mixed. Each order card can expand to show its products, order
 * details and contact buttons. Whether a card is expanded is stored on the Order itself in
 * isExpanded, and the index of the last pressed card is kept in previousExpandedPosition, so every
 * bind rebuilds a card's state from its data. Card presses emit a CloseKeyboardEvent on
 * selectedOrderSubject, and mail or share taps go out through the optional shareSubject.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.Order
import com.velmeria.android.data.api.response.Product
import com.velmeria.android.data.domain.OrderDateHeaderItem
import com.velmeria.android.data.domain.OrderItem
import com.velmeria.android.data.domain.enums.ShareOption
import com.velmeria.android.data.domain.notificationHandlers.CloseKeyboardEvent
import com.velmeria.android.data.domain.share.EmailDetails
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.share.SmsDetails
import com.velmeria.android.data.domain.util.TimeUtil
import com.velmeria.android.screens.main.tabFragments.business.fragments.orders.OrdersFragment
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.capitalizeWords
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.views.ShadowLayout
import com.velmeria.android.utils.views.UnitUtils

import io.reactivex.subjects.PublishSubject

/**
 * The orders list is held by reference and changed in place by clear and addAll, so the caller's
 * list changes with it.
 */
class OrderAdapter(
    private val context: Context,
    private var orders: MutableList<OrderItem>,
    private val recyclerView: RecyclerView,
    private val fragment: OrdersFragment,
    private val selectedOrderSubject: PublishSubject<CloseKeyboardEvent>,
    private val localLanguage: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Left null by the adapter itself; until the owner assigns it, taps on the mail and share
     * buttons do nothing.
     */
    var shareSubject: PublishSubject<ShareDetails>? = null
    /**
     * -1 means no card has been pressed since creation or since the last full list replacement.
     */
    private var previousExpandedPosition = -1
    /**
     * When false, pressing a card still scrolls the list and collapses the previously expanded
     * card, but it no longer toggles the pressed one.
     */
    var areOrdersClickable = true

    override fun getItemCount(): Int {
        return orders.size
    }

    /**
     * The type comes from the item's own type field, so a header must carry 0 and an order must
     * carry 1 for the casts in onBindViewHolder to succeed.
     */
    override fun getItemViewType(position: Int): Int {
        return orders[position].type
    }

    /**
     * Any type other than 0 falls back to the order layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> DateHeaderViewHolder(
                context,
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_order_date_header, parent, false
                )
            )

            1 -> ViewHolder(
                context,
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_orders, parent, false
                )
            )

            else -> ViewHolder(
                context,
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_orders, parent, false
                )
            )
        }

    }

    /**
     * Only types 0 and 1 are bound. The casts fail with ClassCastException if an item's type field
     * does not match its class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            0 -> {
                (holder as DateHeaderViewHolder).bind(orders[position] as OrderDateHeaderItem, position)
            }

            1 -> {
                (holder as ViewHolder).bind(orders[position] as Order, position)
            }
        }
    }

    /**
     * The stored index would otherwise point into the replacement list, where that row may be a
     * header or may not exist.
     */
    private fun clearOrder() {
        orders.clear()
        resetPreviousPosition()
    }

    private fun getItem(position: Int): OrderItem {
        return orders[position]
    }

    /**
     * Appending leaves existing indices unchanged, so previousExpandedPosition stays valid and is
     * not reset.
     */
    fun addOrders(paramOrders: List<OrderItem>) {
        orders.addAll(paramOrders)
        notifyDataSetChanged()
    }

    fun updateNewOrderList(paramOrders: List<OrderItem>) {
        clearOrder()
        orders.addAll(paramOrders)
        notifyDataSetChanged()
    }


    /**
     * Colours the date, customer name and total of an order card by its expansion flag: blue_fade
     * when expanded, black_primary when collapsed. Header rows are ignored. It is called on bind
     * and again after each toggle.
     */
    fun focusElement(index: Int, itemView: View) {

        val item = getItem(index)
        if (item is Order) {

            if (item.isExpanded) {
                itemView.findViewById<TextView>(R.id.tvOrderDate)
                    .setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                itemView.findViewById<TextView>(R.id.tvCustomerName)
                    .setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                itemView.findViewById<TextView>(R.id.tvOrderValue)
                    .setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
            } else {
                itemView.findViewById<TextView>(R.id.tvOrderDate)
                    .setTextColor(ContextCompat.getColor(context, R.color.black_primary))
                itemView.findViewById<TextView>(R.id.tvCustomerName)
                    .setTextColor(ContextCompat.getColor(context, R.color.black_primary))
                itemView.findViewById<TextView>(R.id.tvOrderValue)
                    .setTextColor(ContextCompat.getColor(context, R.color.black_primary))
            }

        }
    }

    private fun resetPreviousPosition() {
        previousExpandedPosition = -1
    }

    /**
     * Scrolls so that the row just above the pressed one sits at the top. For example, pressing
     * row 5 snaps row 4 to the start, which is often the date header. Position 0 is skipped
     * because there is no row above it. The layout manager is assumed to be a LinearLayoutManager.
     */
    fun scrollToPosition(paramPosition: Int) {

        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        if (paramPosition > 0) {
            smoothScroller.targetPosition = paramPosition - 1
            (recyclerView.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
        }
    }

    inner class DateHeaderViewHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view) {

        //region >>> Methods <<< @formatter:off
        fun bind(item: OrderDateHeaderItem, position: Int) {
            // The first row stays flat, and every later header card is raised by 30 in elevation
            // and translationZ.
            if (position == 0) {
                itemView.elevation = 0f
                itemView.findViewById<MaterialCardView>(R.id.orderHeaderMaterialCard).elevation = 0f
                itemView.findViewById<MaterialCardView>(R.id.orderHeaderMaterialCard).translationZ = 0f
            } else {
                itemView.findViewById<MaterialCardView>(R.id.orderHeaderMaterialCard).elevation = 30f
                itemView.findViewById<MaterialCardView>(R.id.orderHeaderMaterialCard).translationZ = 30f
            }

            itemView.findViewById<TextView>(R.id.tvCustomerName).text = item.date
            // Header card consumes clicks without reacting to them
            itemView.findViewById<MaterialCardView>(R.id.orderHeaderMaterialCard).setOnClickListener {
            }

        }

        //endregion
    }

    /**
     * Holds one order card. Its expandable section holds the details, products and contact
     * buttons.
     */
    inner class ViewHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view) {

        //region >>> Variables <<< @formatter:off
        private val expandableView: FrameLayout = itemView.findViewById(R.id.expandableView)
        //endregion

        //region >>> Methods <<< @formatter:off
        fun bind(item: Order, position: Int) {

            // focusElement runs after initExpandableViews, and both read the same isExpanded flag,
            // so colours and visibility match on every bind.
            setFieldValuesAndCustomCard(item)
            initExpandableViews(item, expandableView)
            focusElement(position, itemView)
            setCustomPaddingForContainer()
            initOrderProducts(item.products, item)
            initializeClicks(position)
            // Uses adapterPosition rather than the bound position when looking the order up again
            // for the contact buttons.
            if (orders[adapterPosition] is Order) {
                val customItem = orders[adapterPosition] as Order
                initSocialMediaButtons(itemView, customItem)
            }

        }

        private fun setFieldValuesAndCustomCard(item: Order) {
            itemView.findViewById<ShadowLayout>(R.id.shadowContainer)
                .elevation = 30f
            itemView.findViewById<MaterialCardView>(R.id.materialCardView)
                .elevation = 30f
            itemView.findViewById<MaterialCardView>(R.id.materialCardView)
                .translationZ = 30f
            itemView.findViewById<MaterialCardView>(R.id.materialCardView)
                .clipToOutline = true
            setItemValues(item)

        }

        /**
         * The 30dp bottom padding is converted to pixels for this device's density.
         */
        private fun setCustomPaddingForContainer() {
            expandableView.setPadding(
                expandableView.paddingLeft, expandableView.paddingTop,
                expandableView.paddingRight,
                UnitUtils.dip2px(context, 30f)
            )
        }

        private fun setItemValues(item: Order) {
            itemView.findViewById<TextView>(R.id.tvOrderDate).text =
                TimeUtil.getConvertedFormatDate(localLanguage, item.orderDate)
            itemView.findViewById<TextView>(R.id.tvCustomerName).text = item.customerName.capitalizeWords()
            // The currency text is put directly before the total, with no separator between them.
            itemView.findViewById<TextView>(R.id.tvOrderValue).text = item.currency + item.total
            itemView.findViewById<TextView>(R.id.orderIdValue).text = item.id.toString()
            itemView.findViewById<TextView>(R.id.orderStatusValue).text = item.orderStatus
            val tracking = item.tracking
            // Both null and empty tracking show the not-available string.
            if (!tracking.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvTrackingValue).text = tracking
            } else itemView.findViewById<TextView>(R.id.tvTrackingValue).text =
                context.getString(R.string.not_avaiable)

        }

        /**
         * The card and its expanded area both toggle the same row. The position is the one
         * captured at bind time.
         */
        private fun initializeClicks(position: Int) {
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).setOnClickListener {
                onCardPressed(position)
            }
            itemView.findViewById<FrameLayout>(R.id.expandableView).setOnClickListener {
                onCardPressed(position)
            }
        }

        /**
         * With row 3 expanded, a press on row 5 first clears row 3's flag and requests a full
         * redraw. It then sees row 5's section hidden, shows it and sets the flag, and finally
         * records 5 as the previous position. The visibility check reads the current view, because
         * the requested redraw has not run yet.
         */
        internal fun onCardPressed(position: Int) {
            scrollToPosition(position)
            // The stored index is cast to Order, so it must still point at an order row.
            if (previousExpandedPosition != -1) {
                val previousItem =
                    orders[previousExpandedPosition] as Order
                previousItem.isExpanded = false
                notifyDataSetChanged()
            }
            if (areOrdersClickable) {
                val item = orders[position] as Order
                if (expandableView.visibility == View.VISIBLE) {
                    expandableView.hide()
                    item.isExpanded = false
                    itemView.findViewById<ShadowLayout>(R.id.shadowContainer)
                        .hide()
                } else {
                    itemView.findViewById<ShadowLayout>(R.id.shadowContainer)
                        .show()
                    expandableView.show()
                    item.isExpanded = true
                }
                focusElement(position, itemView)
                selectedOrderSubject.onNext(CloseKeyboardEvent())
                // This is recorded even when the card was just collapsed, so the next press clears
                // an already false flag.
                previousExpandedPosition = position
                Utils.showSoftwareKeyboard(fragment, false)
            }
        }
        /**
         * A new product adapter and layout manager are created on every bind of the card.
         */
        private fun initOrderProducts(
            orderDetails: MutableList<Product>, order: Order
        ) {
            val productsAdapter = OrderDetailsAdapter(context, orderDetails, order)
            val ll = LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.rvOrderDetails).layoutManager = ll
            itemView.findViewById<RecyclerView>(R.id.rvOrderDetails).adapter = productsAdapter
        }

        /**
         * Recycled holders may still show another row's expanded state, so visibility is always
         * reset from the flag.
         */
        private fun initExpandableViews(item: Order, expandableView: FrameLayout) {

            if (item.isExpanded) {
                expandableView.show()
                itemView.findViewById<ShadowLayout>(R.id.shadowContainer).show()

            } else {
                expandableView.hide()
                itemView.findViewById<ShadowLayout>(R.id.shadowContainer).hide()
            }
        }

        /**
         * The item is captured by the listeners until the next bind replaces them.
         */
        fun initSocialMediaButtons(itemView: View, item: Order) {

            itemView.findViewById<ImageView>(R.id.phoneTv).setOnClickListener {
                val callIntent = Intent(Intent.ACTION_DIAL)

                // ACTION_DIAL only opens the dialer with the number filled in. An empty phone
                // still opens it, using the placeholder "tel: " URI.
                if (item.phone.isNotEmpty()) callIntent.data = Uri.parse("tel:" + item.phone)
                else callIntent.data = Uri.parse("tel: ")
                context.startActivity(callIntent)
            }
            itemView.findViewById<ImageView>(R.id.mailTv).setOnClickListener {
                // A null email is sent on as an empty address. The SmsDetails sent with it is
                // always empty.
                val email = item.email ?: ""
                val details = ShareDetails(ShareOption.EMAIL, SmsDetails(), EmailDetails(email))
                shareSubject?.onNext((details))
            }
            // General share sends the same email payload and differs only in its ShareOption.
            itemView.findViewById<ImageView>(R.id.shareTv).setOnClickListener {
                val email = item.email ?: ""
                val details = ShareDetails(ShareOption.GENERAL_SHARE, SmsDetails(), EmailDetails(email))
                shareSubject?.onNext((details))
            }
        }

        //endregion
    }
}
