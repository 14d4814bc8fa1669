/*
 * Dagger module that gives each AddTaskScope component one AddTaskView, which wraps the fragment
 * passed in. It also gives one AddTaskPresenter built from that view and app-level bindings.
 */
package com.velmeria.android.screens.main.tabFragments.addTask

import android.content.Context
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable

@Module
class AddTaskModule(private val activity: AddTaskFragment) {

    @Provides
    @AddTaskScope
    fun view(): AddTaskView = AddTaskView(activity)

    /**
     * Each presenter gets its own new CompositeDisposable, which it clears in onDestroy.
     */
    @Provides
    @AddTaskScope
    fun presenter(view: AddTaskView, rxSchedulers: RxSchedulers, context: Context, rxBus: RxBus,
                  tasksApi: TasksApi, firebaseAnalyticsUtil: FirebaseAnalyticsUtil): AddTaskPresenter =
            AddTaskPresenter(view, rxSchedulers, CompositeDisposable(), context, rxBus, tasksApi, firebaseAnalyticsUtil)
}
