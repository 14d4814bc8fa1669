/*
 * Dagger module that supplies the tasks screen's view and presenter, both in TasksScope, so one
 * component holds a single instance of each. The view is built around the fragment passed to the
 * constructor. The presenter receives that same view, app-wide dependencies from AppComponent, and
 * a new CompositeDisposable created here, so no other presenter shares its disposables.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.database.repository.UpdatedTasksRepository
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable

@Module
class TasksModule(private val fragment: TasksFragment) {

    @TasksScope
    @Provides
    fun view(sharedPref: SharedPrefUtil): TasksView =
        TasksView(fragment, sharedPref)

    @TasksScope
    @Provides
    fun presenter(view: TasksView, rxSchedulers: RxSchedulers, tasksApi: TasksApi, goalsApi: GoalsApi, rxBus: RxBus,
        updatedTasksRepository: UpdatedTasksRepository, sharedPref: SharedPrefUtil, errorHandler: ErrorHandler,
        firebaseAnalyticsUtil: FirebaseAnalyticsUtil): TasksPresenter  =
        TasksPresenter(view, rxSchedulers, CompositeDisposable(), tasksApi, goalsApi, rxBus, updatedTasksRepository, sharedPref, errorHandler, firebaseAnalyticsUtil)

}
