/*
 * Dagger module that builds the customer-detail screen's view and presenter under
 * SeeCustomerScope. The presenter gets the view, the API, storage and messaging dependencies from
 * AppComponent, its own CompositeDisposable, the activity, and the customer taken from the intent
 * that launched the activity.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList

import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.response.Customers
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@Module
class SeeCustomerModule(private val activity: SeeCustomerActivity) {

    @SeeCustomerScope
    @Provides
    fun view(): SeeCustomerView = SeeCustomerView(activity)

      @SeeCustomerScope
    @Provides
    fun presenter(
        view: SeeCustomerView,
        rxSchedulers: RxSchedulers,
        api: BusinessApi,
        userApi: UserApi,
        userDataRepository: UserDataRepository,
        sharedPrefUtil: SharedPrefUtil,
          userService: UserService,
          rxBus: RxBus, firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    ): SeeCustomerPresenter {
        // Each presenter gets a new CompositeDisposable to hold its subscriptions.
        val compositeDisposable = CompositeDisposable()
        val intent = activity.intent
        // The customer comes from the "key_customer" parcelable extra. If the intent has no such
        // extra, the presenter receives null. This runs during injection in onCreate, so it sees
        // the launching intent.
        val customers = intent?.getParcelableExtra<Customers>("key_customer")
        return SeeCustomerPresenter(
            view,
            rxSchedulers,
            api,
            userApi,
            userDataRepository,
            sharedPrefUtil,
            userService, compositeDisposable, rxBus, activity,customers,firebaseAnalyticsUtil
        )
    }

}
