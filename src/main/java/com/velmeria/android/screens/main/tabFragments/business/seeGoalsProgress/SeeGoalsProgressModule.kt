/*
 * Supplies the screen's view and presenter, both under SeeGoalsProgressScope, so one component
 * yields a single instance of each. The presenter receives that same view instance, a fresh
 * CompositeDisposable, the activity as its Context and the team member taken from the launching
 * intent. Its other dependencies come from AppComponent.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress

import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.response.TeamMember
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
class SeeGoalsProgressModule(private val activity: SeeGoalsProgressActivity) {

    @SeeGoalsProgressScope
    @Provides
    fun view(): SeeGoalsProgressView = SeeGoalsProgressView(activity)

    @SeeGoalsProgressScope
    @Provides
    fun presenter(
        view: SeeGoalsProgressView,
        rxSchedulers: RxSchedulers,
        api: GoalsApi,
        userApi: UserApi,
        sharedPrefUtil: SharedPrefUtil,
        userService: UserService,
        userDataRepository: UserDataRepository,
        rxBus: RxBus,
        firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    ): SeeGoalsProgressPresenter {

        // The presenter owns this container, so its onDestroy clear only disposes this screen's
        // subscriptions.
        val compositeDisposable = CompositeDisposable()

        // This is null when the intent lacks the extra. The presenter then sends a null customerId
        // to both goals API calls.
        val teamMember: TeamMember? = activity.intent?.getParcelableExtra("key_goals_progress_client")

        return SeeGoalsProgressPresenter(
            view,
            rxSchedulers,
            api,
            userApi,
            sharedPrefUtil,
            userService,
            userDataRepository,
            compositeDisposable,
            rxBus,
            activity,
            teamMember,
            firebaseAnalyticsUtil
        )
    }
}
