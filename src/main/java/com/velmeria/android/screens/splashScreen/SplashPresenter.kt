/*
 * Drives the splash screen. The view plays an intro video, and this presenter is registered as its
 * completion listener, so it decides where the user goes next. When playback ends,
 * checkIfUserIsLogged combines the stored keep-logged flag with the server's notification
 * settings. It then starts replaying locally marked task changes in the background and, on the UI
 * thread, opens either the main screen or the login screen. The fields isUserAlreadyLogged and
 * userLanguage are written inside that stream and read by decideRedirect. Separately, each time
 * the splash layout attaches to a window, a network-bound job is scheduled with the JobScheduler.
 */
package com.velmeria.android.screens.splashScreen

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.media.MediaPlayer
import android.os.Bundle
import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.request.TaskUpdate
import com.velmeria.android.data.api.response.NotificationSettings
import com.velmeria.android.data.database.repository.UpdatedTasksRepository
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.screens.base.baseActivity.BasePresenter
import com.velmeria.android.services.network.NetworkSchedulerService
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.disposeBy
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import timber.log.Timber

class SplashPresenter(
        override val view: SplashView,
        override val rxSchedulers: RxSchedulers,
        override val userDataRepository: UserDataRepository,
        private val updatedTasksRepository: UpdatedTasksRepository,
        override val userService: UserService,
        private val tasksApi: TasksApi,
        private val settingsApi: SettingsApi,
        override val userApi: UserApi,
        override val sharedPrefUtil: SharedPrefUtil,
        private val compositeDisposables: CompositeDisposable,
        override val rxBus: RxBus,
        private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil)
    : BasePresenter(compositeDisposables, rxSchedulers, view, rxBus, sharedPrefUtil, userApi, userDataRepository, userService), MediaPlayer.OnCompletionListener {

    /**
     * Set only inside the zip in checkIfUserIsLogged and read by the error path. If the settings
     * request fails before the zip combines, the redirect uses whatever value is still here (false
     * on a first run), and the login screen opens.
     */
    private var isUserAlreadyLogged = false
    /**
     * Language code from the last successful settings response; it stays null until then and is
     * forwarded to the main screen.
     */
    private var userLanguage: String? = null

    var videoPosition: Int = 0

    override fun onCreate() {
        // Hands this presenter to the view as the video completion listener, so the login check
        // starts when playback ends.
        view.initSplashView(this)
        attachConnectionChangeMonitor()
    }

    override fun onResume() {
        super.onResume()

        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    public override fun onDestroy() {
        // Clears the CompositeDisposable given to the constructor, the same instance passed to
        // BasePresenter; super.onDestroy() is not called.
        compositeDisposables.clear()
    }

    fun checkIfUserIsLogged() {
        // The single seed item only starts the chain. The zip inside flatMap emits once both the
        // stored flag and the settings response arrive, and its result is the logged flag.
        val result = Observable.just("")
            .flatMap<Boolean> {
                Observable.zip(
                        Observable.just(userService.keepUserLoggedValue),
                        settingsApi.getNotifications(),
                        BiFunction<Boolean, NotificationSettings, Boolean> { isLogged, notificationSettings ->
                            userLanguage = notificationSettings.languageCode
                            isUserAlreadyLogged = isLogged
                            isUserAlreadyLogged
                        })
            }
            .doOnNext {
                // Starts the task replay as its own subscription; the redirect below does not wait
                // for it to finish.
                updateMarkedTasks()
            }
            .observeOn(rxSchedulers.androidUI())
            .doOnError {
                // Runs on the UI thread before the error reaches the subscriber's error handler,
                // which only logs it.
                decideRedirect(isUserAlreadyLogged)
            }
            .subscribe({
                decideRedirect(it)
            }, {
                Timber.e(it.localizedMessage)
            })

        result.disposeBy(compositeDisposable)
    }

    private fun updateMarkedTasks(): Disposable {
        // Reads and replays on the background scheduler. Each API request is subscribed
        // separately, so trackers are sent without waiting for one another, and removals happen in
        // whatever order the responses come back.
        return updatedTasksRepository.getMarkedTasks().toObservable()
            .subscribeOn(rxSchedulers.background())
            .observeOn(rxSchedulers.background())
            .doOnNext {
                // Each tracker is removed from the repository once the server has accepted its
                // request. A failed request keeps it for the next start.
                Observable.fromIterable(it)
                    .doOnNext { updatedTasksTracker ->
                        val remove = { updatedTasksRepository.removeTask(updatedTasksTracker.taskId) }
                        // Replays locally stored task changes to the server by tracker status
                        when (updatedTasksTracker.status) {
                            // Example: a tracker with status 2 sends TaskUpdate(2) through
                            // setTaskStatus, and status 3 sends only the task's startDate. Any
                            // status outside 1 to 4 is removed from the repository without a
                            // request.
                            1, 2 -> tasksApi.setTaskStatus(updatedTasksTracker.taskId, TaskUpdate(updatedTasksTracker.status)).subscribe({ remove() }, { Timber.e(it.localizedMessage) })
                            3 -> tasksApi.rescheduleTask(updatedTasksTracker.taskId, TaskUpdate(null, updatedTasksTracker.task.startDate)).subscribe({ remove() }, { Timber.e(it.localizedMessage) })
                            4 -> tasksApi.addNewTask(updatedTasksTracker.task).subscribe({ remove() }, { Timber.e(it.localizedMessage) })
                            else -> remove()
                        }
                    }
                    .subscribe({}, {
                    })
            }
            .doOnError { Timber.e(it.localizedMessage) }
            .subscribe()
    }

    override fun showLoginScreen() {}

    private fun decideRedirect(isAlreadyLogged: Boolean) {
        // The main screen needs both the logged flag and locally stored user data; if either is
        // missing, the login screen is shown.
        val userData = userDataRepository.userDataSimple

        if (isAlreadyLogged && userData != null) {
            val bundle = Bundle()
            // The language from the settings response reaches MainActivity under this key; it may
            // be null if no settings response has been received.
            bundle.putString("key_user_language", userLanguage)
            view.showMainScreen(bundle)
        } else {
            view.showLoginScreen()
        }
    }

    private fun attachConnectionChangeMonitor() {
        // RxView.attaches emits every time the layout is attached to a window, so the job is
        // scheduled again on each attach.
        val result = view.onViewCreated().subscribe {
            scheduleNetworkJob()
        }
        result.disposeBy(compositeDisposable)
    }

    private fun scheduleNetworkJob() {
        val jobName = ComponentName(view.getContext(), NetworkSchedulerService::class.java)
        // Job id 0 is reused, so scheduling again replaces a pending job with that id. The job
        // runs after at least 1000 ms and no later than 2000 ms, on any network connection, and
        // persists across reboots.
        val builder = JobInfo.Builder(0, jobName)
            .setMinimumLatency(1000)
            .setOverrideDeadline((1000 * 2).toLong())
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPersisted(true)

        val jobScheduler = view.getContext().getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.schedule(builder.build())
    }

    /**
     * Called by the VideoView when the splash video ends and by SplashView's second-error handler;
     * either way the login check starts.
     */
    override fun onCompletion(mp: MediaPlayer) {
        checkIfUserIsLogged()
    }
}
