/*
 * Drives a screen that shows one customer's orders. onCreate hands the view the customer and a
 * share subject, then puts four subscriptions into the shared compositeDisposable: the order
 * fetch, throttled back-arrow and share events, and a bus listener that fetches again on
 * ReloadData. The fetch checks connectivity, calls the business API on the network scheduler and
 * switches back to the UI scheduler to toggle the shimmer and show the orders or an error.
 * onDestroy clears every subscription.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList

import android.content.Context

import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.response.Customers
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.data.domain.eventData.ReloadData
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.screens.base.baseActivity.BasePresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

class SeeCustomerPresenter(override val view: SeeCustomerView, override val rxSchedulers: RxSchedulers,
                           private val businessApi: BusinessApi,
                           override val userApi: UserApi, override val userDataRepository: UserDataRepository,
                           override val sharedPrefUtil: SharedPrefUtil, override val userService: UserService,
                           override val compositeDisposable: CompositeDisposable,
                           override var rxBus: RxBus,
                           private val context: Context,
                           private val customer: Customers?,
                           private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil
) : BasePresenter(compositeDisposable, rxSchedulers, view, rxBus, sharedPrefUtil, userApi, userDataRepository, userService) {

    /**
     * The view pushes share requests into this subject, and onShareMessage consumes them.
     */
    private val shareSubject: PublishSubject<ShareDetails> =
            PublishSubject.create()

    override fun onCreate() {
        customer?.let {
            view.initViews(it)
            // The view receives the subject only when a customer exists, but onShareMessage
            // subscribes to it in either case.
            view.shareSubject = shareSubject
        }
        compositeDisposable.addAll(
                getustomerDetails(),
                onBackArrowClicked(),
                listenWhenInternetIsBack(),
                onShareMessage()
        )
    }

    /**
     * Emits once to start the chain. Because retry re-subscribes from this point, each retry shows
     * the shimmer and checks connectivity again. When offline, the emission is dropped and the
     * stream completes without calling either handler, so only a later ReloadData starts a new
     * request.
     */
    private fun getustomerDetails(): Disposable = Observable.just("")
            .doOnNext {
                view.showShimmerPlaceholder(true)
            }
            .filter {
                checkInternetConnection()
            }
            .observeOn(rxSchedulers.network())
            .flatMap {
                // Passes null when there is no customer or no customerId.
                businessApi.getCustomersOrders(customer?.customerId?.toInt())
            }
            .retry(2) // tries the request twice more, then shows the error
            .observeOn(rxSchedulers.androidUI())
            .subscribe({
                it?.let {
                    view.showCustomerOrdersList(it)
                }
                view.showShimmerPlaceholder(false)
            }, {
                view.showShimmerPlaceholder(false)
                view.showMessage(it.localizedMessage)
            })

    private fun onBackArrowClicked(): Disposable{
       // throttleFirst lets only the first tap in each one-second window through, so fast repeated
       // taps navigate back only once.
       return view.onBackArrowClick().throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe({
                    view.onBackPressed()
                }, {
                    Timber.e(it.localizedMessage)
                })
    }

    private fun onShareMessage(): Disposable {
        return shareSubject.throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe({
                    view.showShareMessageEditor(it)
                })
    }

    fun checkInternetConnection(): Boolean {
        return if (!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage()
            false
        } else {
            true
        }
    }

    /**
     * Each ReloadData event adds one more fetch to the composite. All of them are disposed
     * together in onDestroy.
     */
    private fun listenWhenInternetIsBack(): Disposable = rxBus.listen(ReloadData::class.java)
            .observeOn(rxSchedulers.androidUI())
            .subscribe({
                compositeDisposable.add(getustomerDetails())
            })

    override fun onDestroy() {
        // clear disposes every subscription but keeps the composite usable, so it can be filled
        // again later.
        compositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    override fun showLoginScreen() {
        view.showLoginScreen()
    }
}
