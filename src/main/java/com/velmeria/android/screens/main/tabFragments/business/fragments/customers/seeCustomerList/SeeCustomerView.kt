/*
 * Builds and runs the customer details screen for SeeCustomerActivity. It inflates one layout,
 * fills its text fields from a Customers record and lists the customer's orders in a RecyclerView.
 * initViews must run first: it creates the adapter that showCustomerOrdersList later feeds, and
 * calling that method earlier would throw because the lateinit adapter is still unset. The phone
 * button dials directly, while the SMS, mail and share buttons push a ShareDetails into
 * shareSubject for an outside subscriber to handle. Other methods expose back-arrow clicks as an
 * Observable, swap the content for a shimmer placeholder and move to the login screen.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.jakewharton.rxbinding2.view.RxView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.Customers
import com.velmeria.android.data.api.response.CustomersOrders
import com.velmeria.android.data.domain.enums.ShareOption
import com.velmeria.android.data.domain.share.EmailDetails
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.share.SmsDetails
import com.velmeria.android.screens.base.baseActivity.BaseView
import com.velmeria.android.screens.dialogs.ShareMessageEditor
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList.adapter.SeeCustomerAdapter
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.OnTaskPopupDismiss
import com.velmeria.android.utils.capitalizeWords
import com.velmeria.android.utils.toast
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SeeCustomerView(
    private val activity: SeeCustomerActivity
) : BaseView(activity) {
    /**
     * Assigned from outside this class; while it is null, taps on the SMS, mail and share buttons
     * emit nothing.
     */
    var shareSubject: PublishSubject<ShareDetails>? = null
    /**
     * Created in initGoalsProgressAdapter, so no method that uses it may run before initViews.
     */
    private lateinit var ordersAdapter: SeeCustomerAdapter
    /**
     * Inflated once with no parent when the view is constructed; every findViewById in this class
     * searches inside this root.
     */
    val layout: View = View.inflate(activity, R.layout.activity_see_customer, null)
    /**
     * Passed to each ShareMessageEditor opened by showShareMessageEditor as its dismiss listener.
     */
    private var shareMessageEditorDismissListener: OnTaskPopupDismiss? = null
    private var linearLayoutManager: LinearLayoutManager =
        LinearLayoutManager(activity)

    /**
     * Builds the adapter first, then wires the contact buttons, whose click handlers keep this
     * customer for later taps, and finally fills the name and detail fields.
     */
    fun initViews(customer: Customers) {
        initGoalsProgressAdapter()
        initSocialMediaButtons(customer)

        showUserName(customer)
    }

    private fun initGoalsProgressAdapter() {
        ordersAdapter = SeeCustomerAdapter(activity)
        layout.findViewById<RecyclerView>(R.id.rvCustomersOrders).layoutManager =
            linearLayoutManager
        layout.findViewById<RecyclerView>(R.id.rvCustomersOrders).setHasFixedSize(true)
        layout.findViewById<RecyclerView>(R.id.rvCustomersOrders).adapter = ordersAdapter
        // Starts with an empty list, so no orders show until showCustomerOrdersList supplies data.
        ordersAdapter.setOrdersData(ArrayList())
    }


    /**
     * Exactly one of the two containers is visible afterwards: true shows the shimmer and hides
     * the details, and false does the reverse.
     */
    fun showShimmerPlaceholder(isShimmerRewuired: Boolean) {
        if (isShimmerRewuired) {
            layout.findViewById<LinearLayout>(R.id.customerDetails)
                .visibility = View.GONE
            layout.findViewById<ShimmerFrameLayout>(R.id.shimmerCustomerMemberDetailsViewContainer)
                .visibility = View.VISIBLE
        } else {
            layout.findViewById<LinearLayout>(R.id.customerDetails)
                .visibility = View.VISIBLE
            layout.findViewById<ShimmerFrameLayout>(R.id.shimmerCustomerMemberDetailsViewContainer)
                .visibility = View.GONE
        }
    }

    fun showCustomerOrdersList(goals: List<CustomersOrders>) {
        ordersAdapter.setOrdersData(goals)
    }

    /**
     * The name field is written only for a non-null customer, but the detail fields are filled in
     * either case.
     */
    private fun showUserName(customer: Customers?) {
        customer?.let {
            layout.findViewById<TextView>(R.id.customerName).text =
                customer.fullName
        }
        showCustomerDetails(customer)
    }

    /**
     * Each subscriber receives the back arrow's click events as they happen.
     */
    fun onBackArrowClick(): Observable<Any> =
        RxView.clicks(layout.findViewById<ImageView>(R.id.arrowBackCustomer))


    fun onBackPressed() {
        activity.finish()
    }

    fun isConnectedToInternet(): Boolean =
        Utils.isNetworkConnected(activity)

    fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun showNoInternetConnectionMessage() {
        (activity as MainActivity).showNoInternetConnectionView()
    }

    private fun showCustomerDetails(customer: Customers?) {

        layout.findViewById<TextView>(R.id.tvStarsNo).text =
            customer?.stars.toString()

        layout.findViewById<TextView>(R.id.tvCustomersName).text =
            customer?.fullName?.capitalizeWords()

        layout.findViewById<TextView>(R.id.tvRegion).text = customer?.region
        // The symbol and amount are joined with no separator, so a symbol "$" and credits 12
        // display "$12".
        layout.findViewById<TextView>(R.id.tvCreditsTop).text =
            "${customer?.currencySymbol}${customer?.credits.toString()}"
        layout.findViewById<TextView>(R.id.tvCustomerStatus).text =
            " ${customer?.status.toString()}"
        layout.findViewById<TextView>(R.id.tvCustomerAddressDetails).text =
            customer?.address
        layout.findViewById<TextView>(R.id.tvCountryDetails).text = customer?.zipCode

        // Prefixes the localized label, so with the same values this reads "<customer_credits
        // text>: $12".
        layout.findViewById<TextView>(R.id.tvCredits).text =
            (activity.getString(R.string.customer_credits) + ": " + customer?.currencySymbol + customer?.credits.toString())
        layout.findViewById<TextView>(R.id.tvStars).text =
            (activity.getString(R.string.stars) + ": " + customer?.stars.toString())
    }

    private fun initSocialMediaButtons(item: Customers) {

        layout.findViewById<ImageView>(R.id.phoneTv)
            .setOnClickListener {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                val intent = Intent(Intent.ACTION_DIAL)
                // An absent or empty phone only shows a toast, and no activity is started.
                if (item.phone.isNullOrEmpty()) {
                    toast(
                        activity,
                        activity.resources.getString(R.string.no_phone)
                    )
                } else {
                    intent.data = Uri.parse("tel:" + item.phone)
                    activity.startActivity(intent)
                }
            }
        layout.findViewById<ImageView>(R.id.messageTv)
            .setOnClickListener {
                // A missing phone or email becomes an empty string; the ShareOption field tells
                // the subscriber which button was tapped, while the contact values are the same
                // for all three buttons.
                val shareDetails = ShareDetails(
                    ShareOption.SMS,
                    SmsDetails(item.phone ?: ""),
                    EmailDetails(item.email ?: "")
                )
                shareSubject?.onNext(shareDetails)
            }
        layout.findViewById<ImageView>(R.id.mailTv)
            .setOnClickListener {
                val shareDetails = ShareDetails(
                    ShareOption.EMAIL,
                    SmsDetails(item.phone ?: ""),
                    EmailDetails(item.email ?: "")
                )
                shareSubject?.onNext(shareDetails)
            }
        layout.findViewById<ImageView>(R.id.shareTv)
            .setOnClickListener {
                val shareDetails = ShareDetails(
                    ShareOption.GENERAL_SHARE,
                    SmsDetails(item.phone ?: ""),
                    EmailDetails(item.email ?: "")
                )
                shareSubject?.onNext(shareDetails)
            }

    }

    /**
     * Opens a new editor built from the given details; isCancelable lets the user dismiss it with
     * back or an outside tap.
     */
    fun showShareMessageEditor(shareDetails: ShareDetails) {
        val shareMessageEditor: ShareMessageEditor =
            ShareMessageEditor.getInstance(shareDetails)
        shareMessageEditor.onDismissListnener = shareMessageEditorDismissListener
        shareMessageEditor.isCancelable = true
        shareMessageEditor.show(
            activity.supportFragmentManager,
            shareMessageEditor.tag
        )
    }

    /**
     * Records this screen under a fixed name, using the context supplied by BaseView.
     */
    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(
            getContext(),
            "See Customer Details Screen"
        )
    }

    /**
     * Finishing after starting login removes this screen from the back stack, so back does not
     * return to it.
     */
    fun showLoginScreen() {
        LoginActivity.start(activity)
        activity.finish()
    }
}
