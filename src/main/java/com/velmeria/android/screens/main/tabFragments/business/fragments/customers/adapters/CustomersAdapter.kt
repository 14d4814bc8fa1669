/*
 * Shows customers in a RecyclerView as one header row followed by expandable customer cards, and
 * reports user actions through RxJava subjects. The adapter owns a mutable list whose index 0
 * holds a CustomersHeader. HeaderViewHolder and the inner ViewHolder both read that shared list,
 * and also read the adapter's previousExpandedPosition and areItemsClickable fields. Binding a
 * card restores its expanded state from the item's isExpanded flag, then fills its texts, a nested
 * orders list of at most five rows, and its click handlers. A card click emits the customer on
 * selectCustomerSubject, smooth-scrolls, collapses the previously expanded card and toggles the
 * clicked one; the phone, message, mail and share icons dial or push ShareDetails into
 * shareSubject.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.adapters

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_DIAL
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.Customers
import com.velmeria.android.data.api.response.CustomersOrders
import com.velmeria.android.data.domain.CustomerItem
import com.velmeria.android.data.domain.CustomersHeader
import com.velmeria.android.data.domain.enums.ShareOption
import com.velmeria.android.data.domain.share.EmailDetails
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.share.SmsDetails
import com.velmeria.android.screens.main.tabFragments.business.fragments.customers.CustomersFragment
import com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList.SeeCustomerActivity
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.capitalizeWords
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.invisible
import com.velmeria.android.utils.show
import com.velmeria.android.utils.toast
import com.velmeria.android.utils.views.ShadowLayout
import com.velmeria.android.utils.views.UnitUtils
import io.reactivex.subjects.PublishSubject

/**
 * The list passed in is used directly rather than copied, so the header insert in init and every
 * later update change the caller's list too.
 */
class CustomersAdapter(
    private val context: Context,
    private var customers: MutableList<CustomerItem>,
    private val recyclerView: RecyclerView,
    private val fragment: CustomersFragment,
    private val selectCustomerSubject: PublishSubject<Customers>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Customers remembered by customerId; at most one entry per id is kept, because adding goes
     * through addInCachedListIfNotExists.
     */
    private val cachedTeamMembers: MutableList<Customers> = ArrayList()
    /**
     * Index of the card whose expansion was last toggled, or -1 when there is none; onCardClick
     * reads it to collapse that card's model item before handling a new click.
     */
    private var previousExpandedPosition = -1
    /**
     * When false, card clicks do nothing at all: no selection, scrolling or expand toggle.
     */
    var areItemsClickable: Boolean = true
    /**
     * Optional sink for the message, mail and share icons; while it is null those taps are
     * silently ignored.
     */
    var shareSubject: PublishSubject<ShareDetails>? = null

    init {
        // The first item is always the header
        customers.add(0, CustomersHeader())
    }

    /**
     * The count includes the header row, so a list with no customers still reports 1 until
     * clearList empties it.
     */
    override fun getItemCount(): Int = customers.size

    /**
     * The type comes from each CustomerItem itself; 0 is the header and 1 a customer card in the
     * branches below.
     */
    override fun getItemViewType(position: Int): Int {
        return customers[position].type
    }

    fun getItem(position: Int): CustomerItem {
        return customers[position]
    }

    /**
     * Any type other than 0 inflates the customer card layout, so types 1 and unknown values get
     * the same holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.adapter_header_customers, parent, false)
                HeaderViewHolder(context, view)
            }

            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.adapter_customers, parent, false)
                ViewHolder(context, view)
            }

            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.adapter_customers, parent, false)
                ViewHolder(context, view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only types 0 and 1 are bound; a holder created for any other type keeps whatever its
        // layout shows by default.
        when (holder.itemViewType) {
            0 -> {
                (holder as HeaderViewHolder).bind(position)
            }

            1 -> {
                holder as ViewHolder
                // The cast assumes every type-1 item is a Customers instance.
                holder.bind(getItem(position) as Customers, position)
            }
        }
    }

    /**
     * Card holder; its views are re-filled and its listeners replaced on every bind, and the bound
     * position is captured inside the click lambdas.
     */
    inner class ViewHolder(val context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var expandableView: FrameLayout =
            itemView.findViewById<View>(R.id.expandableCustomerView) as FrameLayout
        /**
         * Read once, when the holder is created, so the header can be restored to its layout
         * height after focusElement enlarges it to 170dp on a recycled holder.
         */
        private val defaultHeaderHeight =
            itemView.findViewById<ConstraintLayout>(R.id.orderHeaderView).layoutParams.height

        /**
         * Expansion state is applied first, so focusElement later sees the same isExpanded value
         * that decided the expandable view's visibility.
         */
        fun bind(item: Customers, position: Int) {
            updateCardStateAccordingWithItem(position, item)
            populateCardWithData(item, position)
            displayShimmer(item)
            focusElement(position, itemView)
            initSocialMediaTouchButtons(itemView)
            initializeClicks(position, item)
            initSocialMediaButtons(itemView, item)
        }

        private fun populateCardWithData(item: Customers, position: Int) {
            itemView.findViewById<TextView>(R.id.tvStarsNo).text = item.stars.toString()
            itemView.findViewById<TextView>(R.id.tvCustomersName).text =
                item.fullName?.capitalizeWords()

            // Currency symbol and credits are joined with no separator.
            itemView.findViewById<TextView>(R.id.tvCreditsTop).text =
                item.currencySymbol + item.credits

            if (item.region.isNullOrBlank()) {
                itemView.findViewById<TextView>(R.id.tvRegion).text =
                    context.getString(R.string.not_available_string)
            } else {
                itemView.findViewById<TextView>(R.id.tvRegion).text = item.region
            }

            itemView.findViewById<TextView>(R.id.tvCustomerStatus).text = item.status.toString()
            itemView.findViewById<TextView>(R.id.tvCustStatus).text =
                context.getString(R.string.status) + ":"
            // Without a zip code only the address is shown; otherwise they are joined as address,
            // comma, zip.
            if (item.zipCode.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvCustomerAddressDetails).text =
                    item.address.toString()
            } else {
                itemView.findViewById<TextView>(R.id.tvCustomerAddressDetails).text =
                    item.address + ", " + item.zipCode
            }

            itemView.findViewById<TextView>(R.id.tvCredits).text =
                context.getString(R.string.customer_credits) + ": " +
                        item.currencySymbol + item.credits
            itemView.findViewById<TextView>(R.id.tvStars).text = context.getString(R.string.stars) + ": " +
                    item.stars
            if (item.customersOrdersList != null) {
                // The "see all" button appears only past NO_VISIBLE_ITEMS; with 8 orders it shows
                // and the nested list below shows the first 5, while with exactly 5 it stays
                // hidden and all 5 are listed.
                if (item.customersOrdersList!!.size > NO_VISIBLE_ITEMS) {
                    itemView.findViewById<LinearLayout>(R.id.seeAllListBtn).visibility = VISIBLE

                    itemView.findViewById<LinearLayout>(R.id.seeAllListBtn)
                        .setOnClickListener {
                            val bundle = Bundle()
                            // The whole customer goes into the bundle under "key_customer", and
                            // the cast needs this adapter's context to be an AppCompatActivity.
                            bundle.putParcelable("key_customer", item)
                            SeeCustomerActivity.start(context as AppCompatActivity, bundle)
                        }
                } else {
                    itemView.findViewById<LinearLayout>(R.id.seeAllListBtn).visibility = GONE
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.seeAllListBtn).visibility = GONE
            }
            initCustomersOrdersList(item.customersOrdersList)
        }

        /**
         * While data is loading, the shimmer runs and the details stay invisible, keeping their
         * space so the card does not jump when loading ends.
         */
        private fun displayShimmer(item: Customers) {
            if (item.isDataLoading) {
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmerCustomerMemberDetailsViewContainer)
                    .show()
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmerCustomerMemberDetailsViewContainer)
                    .startShimmer()
                itemView.findViewById<LinearLayout>(R.id.expandedTv).invisible()
            } else {
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmerCustomerMemberDetailsViewContainer)
                    .hide()
                itemView.findViewById<LinearLayout>(R.id.expandedTv).show()
            }
        }

        /**
         * A null order list gives an empty nested adapter; longer lists are cut to
         * NO_VISIBLE_ITEMS rows. A fresh adapter and layout manager are set on each bind.
         */
        private fun initCustomersOrdersList(orderList: List<CustomersOrders>?) {
            var rvItem: List<CustomersOrders> = ArrayList()
            if (orderList != null) {
                if (orderList.size > NO_VISIBLE_ITEMS) {
                    rvItem = orderList.take(NO_VISIBLE_ITEMS).toMutableList()
                } else {
                    rvItem = orderList
                }
            }

            val adapter = CustomersOrdersAdapter(context,fragment,rvItem)

            itemView.findViewById<RecyclerView>(R.id.rvCustomersOrders).layoutManager =
                LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.rvCustomersOrders).adapter = adapter
        }
        private fun updateCardStateAccordingWithItem(
            position: Int,
            item: Customers
        ) {
            // Elevation grows with position, so position 3 gets 103 and position 4 gets 104,
            // making each card draw above the one before it.
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).cardElevation =
                (position + 100).toFloat()
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).elevation = 30f
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).translationZ =
                30f
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).clipToOutline = true
            initExpandableViews(item, expandableView)
            // The last row gets 10dp of bottom padding under its expanded area and every other row
            // gets 30dp.
            if (position == customers.size - 1) {
                expandableView.setPadding(
                    expandableView.paddingLeft,
                    expandableView.paddingTop,
                    expandableView.paddingRight,
                    UnitUtils.dip2px(context, 10.toFloat())
                )
            } else {
                expandableView.setPadding(
                    expandableView.paddingLeft,
                    expandableView.paddingTop,
                    expandableView.paddingRight,
                    UnitUtils.dip2px(context, 30.toFloat())
                )
            }
        }

        private fun initSocialMediaButtons(itemView: View, item: Customers) {
            // Opens the dialer with the number prefilled; a null or empty phone shows a toast
            // instead.
            itemView.findViewById<ImageView>(R.id.phoneTv).setOnClickListener {
                val intent = Intent(ACTION_DIAL)
                if (item.phone.isNullOrEmpty()) {
                    val txt = context.resources.getString(R.string.no_phone)
                    context.toast(txt)
                } else {
                    intent.data = Uri.parse("tel:" + item.phone)
                    context.startActivity(intent)
                }
            }

            itemView.findViewById<ImageView>(R.id.messageTv).setOnClickListener {
                // Null phone or email values are sent as empty strings. SMS is the only option
                // that also carries the phone number.
                shareSubject?.onNext(
                    ShareDetails(
                        ShareOption.SMS,
                        SmsDetails(item.phone ?: ""),
                        EmailDetails(item.email ?: "")
                    )
                )
            }

            itemView.findViewById<ImageView>(R.id.mailTv).setOnClickListener {
                shareSubject?.onNext(
                    ShareDetails(
                        ShareOption.EMAIL,
                        SmsDetails(),
                        EmailDetails(item.email ?: "")
                    )
                )
            }

            itemView.findViewById<ImageView>(R.id.shareTv).setOnClickListener {
                shareSubject?.onNext(
                    ShareDetails(
                        ShareOption.GENERAL_SHARE,
                        SmsDetails(),
                        EmailDetails(item.email ?: "")
                    )
                )
            }
        }

        /**
         * Both the card and its expanded area route to the same handler, so a tap on either one
         * toggles the card.
         */
        private fun initializeClicks(position: Int, item: Customers) {
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).setOnClickListener {
                onCardClick(position, item)
            }
            itemView.findViewById<FrameLayout>(R.id.expandableCustomerView).setOnClickListener {
                onCardClick(position, item)
            }
        }

        /**
         * The selection is emitted only when the row holds a Customers, but the scroll and toggle
         * still run for any row.
         */
        fun onCardClick(position: Int, item: Customers) {
            if (areItemsClickable) {
                val customer = when (val item = getItem(position)) {
                    is Customers -> item
                    else -> null
                }
                if (customer != null) {
                    selectCustomerSubject.onNext(getItem(position) as Customers)
                }
                scrollToPosition(position)
                // Marks the earlier card collapsed in the model and rebinds everything. If that
                // earlier card is this one, handleExpandStatus then still sees the view visible
                // and collapses it, so a second tap closes an open card.
                if (previousExpandedPosition != -1) {
                    val previousTeamMember =
                        customers[previousExpandedPosition] as Customers
                    previousTeamMember.isExpanded = false
                    notifyDataSetChanged()
                }
                // The decision comes from the current view visibility, not from the model flag.
                handleExpandStatus(position)
                focusElement(position, itemView)
                // Stored even when the card was just collapsed, so the next click clears
                // isExpanded on this item again, which does no harm.
                previousExpandedPosition = position
            }
        }

        /**
         * Toggles both the expandable area and its shadow, and writes the result back to
         * isExpanded so a later bind shows the same state.
         */
        private fun handleExpandStatus(position: Int) {
            val teamMember = customers[position] as Customers
            if (expandableView.visibility == VISIBLE) {
                itemView.findViewById<FrameLayout>(R.id.expandableCustomerView).hide()
                itemView.findViewById<ShadowLayout>(R.id.shadowContainer).hide()
                teamMember.isExpanded = false
            } else {
                itemView.findViewById<FrameLayout>(R.id.expandableCustomerView).show()
                itemView.findViewById<ShadowLayout>(R.id.shadowContainer).show()
                teamMember.isExpanded = true
            }
        }

        /**
         * Stops parent views from intercepting gestures that start on the phone, mail or share
         * icons; returning false leaves the touch unconsumed, so the click listeners still fire.
         */
        private fun initSocialMediaTouchButtons(itemView: View) {
            itemView.findViewById<ImageView>(R.id.phoneTv).setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                return@setOnTouchListener false
            }
            itemView.findViewById<ImageView>(R.id.mailTv).setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                return@setOnTouchListener false
            }
            itemView.findViewById<ImageView>(R.id.shareTv).setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                return@setOnTouchListener false
            }
        }

        /**
         * Expanded cards get blue text, show the address and allow the name unlimited lines;
         * collapsed cards return to two lines, the default header height, and an address that is
         * invisible but still takes space.
         */
        private fun focusElement(index: Int, itemView: View) {
            val item = getItem(index)
            if (item is Customers) {
                val update = item.isExpanded
                if (update) {
                    itemView.findViewById<TextView>(R.id.tvStarsNo)
                        .setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                    itemView.findViewById<TextView>(R.id.tvCustomersName)
                        .setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                    itemView.findViewById<TextView>(R.id.tvCreditsTop)
                        .setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                    itemView.findViewById<LinearLayout>(R.id.addressContainer)?.visibility =
                        VISIBLE
                    itemView.findViewById<TextView>(R.id.tvCustomersName).maxLines =
                        Int.MAX_VALUE
                    // Posted so lineCount is read after the text has been laid out with no line
                    // limit; a name wrapping to 4 or more lines raises the header to 170dp.
                    itemView.findViewById<TextView>(R.id.tvCustomersName).post {
                        if (itemView.findViewById<TextView>(R.id.tvCustomersName).lineCount > 3) {
                            val params =
                                itemView.findViewById<ConstraintLayout>(R.id.orderHeaderView).layoutParams as LinearLayout.LayoutParams
                            params.height = Utils.convertDpToPx(context, 170)
                            itemView.findViewById<ConstraintLayout>(R.id.orderHeaderView).layoutParams =
                                params
                        } else {
                            setHeaderHeight(defaultHeaderHeight)
                        }
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tvCustomersName).maxLines = 2
                    setHeaderHeight(defaultHeaderHeight)
                    itemView.findViewById<LinearLayout>(R.id.addressContainer)?.visibility =
                        INVISIBLE
                    itemView.findViewById<TextView>(R.id.tvStarsNo)
                        .setTextColor(ContextCompat.getColor(context, R.color.blackLight))
                    itemView.findViewById<TextView>(R.id.tvCustomersName)
                        .setTextColor(ContextCompat.getColor(context, R.color.blackLight))
                    itemView.findViewById<TextView>(R.id.tvRegion)
                        .setTextColor(ContextCompat.getColor(context, R.color.blackLight))
                    itemView.findViewById<TextView>(R.id.tvCreditsTop)
                        .setTextColor(ContextCompat.getColor(context, R.color.blackLight))
                }
            }
        }

        /**
         * Assumes the header's parent is a LinearLayout, because of the cast on its layout params.
         */
        private fun setHeaderHeight(height: Int) {
            val header = itemView.findViewById<ConstraintLayout>(R.id.orderHeaderView)
            val params = header.layoutParams as LinearLayout.LayoutParams
            params.height = height
            header.layoutParams = params
        }

        /**
         * Applied on every bind, so recycled holders show the expansion state of their new item
         * rather than the one they last showed.
         */
        private fun initExpandableViews(
            item: Customers,
            expandableView: FrameLayout
        ) {
            if (item.isExpanded) {
                expandableView.show()
                itemView.findViewById<ShadowLayout>(R.id.shadowContainer).show()
            } else {
                expandableView.hide()
                itemView.findViewById<ShadowLayout>(R.id.shadowContainer).hide()
            }
        }
    }

    /**
     * Header row holder; like the card holder, it reads the adapter's shared list.
     */
    inner class HeaderViewHolder(val context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            // A list holding only the header hides the header too, so an empty customer list shows
            // nothing.
            if (customers.size <= 1) {
                itemView.hide()
            } else {
                itemView.show()
            }

            // At index 0 the header lies flat, and anywhere else its card is raised to 30.
            if (position == 0) {
                itemView.elevation = 0f
            } else {
                itemView.findViewById<MaterialCardView>(R.id.teamMemberHeaderCardView).elevation =
                    30f
                itemView.findViewById<MaterialCardView>(R.id.teamMemberHeaderCardView).translationZ =
                    30f
            }

            // The empty listener consumes taps so they do nothing on the header row.
            itemView.setOnClickListener {}
        }
    }

    /**
     * Appends after the existing items, so the header stays first only if it is still present;
     * after clearList it is gone.
     */
    fun updateTeamMemberList(paramTeamMemberList: List<Customers>) {
        customers.addAll(paramTeamMemberList)
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the list as the header plus the given customers. The expansion index is reset
     * because the old index would point into unrelated data.
     */
    fun updateNewTeamMemberList(paramTeamMemberList: List<Customers>) {
        customers.clear()
        resetPreviousPosition()
        customers.add(CustomersHeader())
        customers.addAll(paramTeamMemberList)
        notifyDataSetChanged()
    }

    /**
     * Removes the header as well, leaving zero rows; updateNewTeamMemberList restores it, whereas
     * updateTeamMemberList does not.
     */
    fun clearList() {
        customers.clear()
        resetPreviousPosition()
        notifyDataSetChanged()
    }

    private fun resetPreviousPosition() {
        previousExpandedPosition = -1
    }

    fun updateData() {
        notifyDataSetChanged()
    }

    /**
     * Matching is by customerId only, so a second object with the same id is not added even if its
     * other fields differ.
     */
    fun addInCachedListIfNotExists(teamMember: Customers) {
        val isCached = isTeamMemberCached(teamMember)
        if (isCached != true) {
            cachedTeamMembers.add(teamMember)
        }
    }

    fun isTeamMemberCached(member: Customers): Boolean {
        return cachedTeamMembers.find { teamMember -> teamMember.customerId == member.customerId } != null
    }

    /**
     * Returns the first cached entry with the same customerId, or null when none is cached.
     */
    fun getCachedCustomers(teamMember: Customers): Customers? {
        return cachedTeamMembers.find { it.customerId == teamMember.customerId }
    }

    /**
     * The target is the row above the tapped one, snapped to the top. Tapping position 3 brings
     * row 2 to the top edge, so the tapped card sits just under it; position 1 targets the header
     * at 0.
     */
    fun scrollToPosition(paramPosition: Int) {
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        // The cast needs the RecyclerView to use a LinearLayoutManager.
        smoothScroller.setTargetPosition(paramPosition-1)
        (recyclerView.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
    }

    companion object {
        /**
         * Number of orders shown inside a card; longer lists are cut to this many, and the "see
         * all" button is shown for them.
         */
        const val NO_VISIBLE_ITEMS = 5
    }
}
