/*
 * Collects everything a task popup needs into one mutable object. That covers the task and its
 * list position, display flags, listener callbacks, Rx subjects for done, delete, reschedule and
 * share, and an analytics helper. Each field can be written through a plain setter or through a
 * chained builder method that returns the same instance. A caller can fill the whole config in one
 * expression and read it back through the getters. Nothing is validated, so a reader must handle
 * null for every reference field.
 */
package com.velmeria.android.screens.dialogs.configs

import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.domain.listeners.GoalsSelector
import com.velmeria.android.data.domain.listeners.TaskDialogShow
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.tasks.TaskRow
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.OnTaskPopupDismiss
import com.velmeria.android.utils.FirebaseAnalyticsUtil

import io.reactivex.subjects.PublishSubject

/**
 * Builder methods change this object and return it rather than a copy, so every holder of the
 * instance sees later changes.
 */
class TaskDialogConfig {
    internal var task: Task? = null
    /**
     * Defaults to 0, which looks the same as a real first position when the caller never sets it.
     */
    internal var taskPosition = 0
    /**
     * Defaults to true, unlike the other two flags, so a config that never calls
     * hasBeenDisplayed(false) counts as already shown.
     */
    internal var hasBeenDisplayed = true
    internal var isTaskAnimationRequired = false
    internal var isDailyBreath = false
    internal var onDismissListnener: OnTaskPopupDismiss? = null
    internal var showDialogEvent: TaskDialogShow? = null
    internal var goalsSelector: GoalsSelector? = null
    /**
     * The subjects are stored by reference and never created here, so whoever passes them in owns
     * their subscriptions; each stays null unless set.
     */
    internal var putInDoneSubject: PublishSubject<TaskRow>? = null
    internal var putInDeleteSubject: PublishSubject<TaskRow>? = null
    internal var rescheduleSubject: PublishSubject<TaskRow>? = null
    internal var shareSubject: PublishSubject<ShareDetails>? = null
    internal var firebaseAnalyticsUtil: FirebaseAnalyticsUtil? = null

    fun getTask(): Task? {
        return task
    }

    fun setTask(task: Task?) {
        this.task = task
    }

    fun getTaskPosition(): Int {
        return taskPosition
    }

    fun setTaskPosition(taskPosition: Int) {
        this.taskPosition = taskPosition
    }

    fun getHasBeenDisplayed(): Boolean {
        return hasBeenDisplayed
    }

    fun setHasBeenDisplayed(hasBeenDisplayed: Boolean) {
        this.hasBeenDisplayed = hasBeenDisplayed
    }

    /**
     * Shares its name with the one-argument builder overload below; Kotlin picks between them by
     * argument count.
     */
    fun isTaskAnimationRequired(): Boolean {
        return isTaskAnimationRequired
    }

    /**
     * Unlike the builder variant, this setter returns nothing and cannot be chained.
     */
    fun setTaskAnimationRequired(taskAnimationRequired: Boolean) {
        isTaskAnimationRequired = taskAnimationRequired
    }

    fun isDailyBreath(): Boolean {
        return isDailyBreath
    }

    fun setDailyBreath(dailyBreath: Boolean) {
        isDailyBreath = dailyBreath
    }

    fun getOnDismissListnener(): OnTaskPopupDismiss? {
        return onDismissListnener
    }

    /**
     * Accepts null, so it can clear the listener, which the non-null builder variant cannot.
     */
    fun setOnDismissListnener(onDismissListnener: OnTaskPopupDismiss?) {
        this.onDismissListnener = onDismissListnener
    }

    fun getShowDialogEvent(): TaskDialogShow? {
        return showDialogEvent
    }

    fun setShowDialogEvent(showDialogEvent: TaskDialogShow?) {
        this.showDialogEvent = showDialogEvent
    }

    fun getGoalsSelector(): GoalsSelector? {
        return goalsSelector
    }

    fun setGoalsSelector(goalsSelector: GoalsSelector?) {
        this.goalsSelector = goalsSelector
    }

    fun getPutInDoneSubject(): PublishSubject<TaskRow>? {
        return putInDoneSubject
    }

    fun setPutInDoneSubject(putInDoneSubject: PublishSubject<TaskRow>?) {
        this.putInDoneSubject = putInDoneSubject
    }

    fun getPutInDeleteSubject(): PublishSubject<TaskRow>? {
        return putInDeleteSubject
    }

    fun setPutInDeleteSubject(putInDeleteSubject: PublishSubject<TaskRow>?) {
        this.putInDeleteSubject = putInDeleteSubject
    }

    fun getRescheduleSubject(): PublishSubject<TaskRow>? {
        return rescheduleSubject
    }

    fun setRescheduleSubject(rescheduleSubject: PublishSubject<TaskRow>?) {
        this.rescheduleSubject = rescheduleSubject
    }

    fun getShareSubject(): PublishSubject<ShareDetails>? {
        return shareSubject
    }

    fun setShareSubject(shareSubject: PublishSubject<ShareDetails>?) {
        this.shareSubject = shareSubject
    }

    fun getFirebaseAnalyticsUtil(): FirebaseAnalyticsUtil? {
        return firebaseAnalyticsUtil
    }

    fun setFirebaseAnalyticsUtil(firebaseAnalyticsUtil: FirebaseAnalyticsUtil?) {
        this.firebaseAnalyticsUtil = firebaseAnalyticsUtil
    }

    //****************************
    //* BUILDER
    //****************************

    fun withTask(task: Task): TaskDialogConfig {
        // Builder methods take non-null arguments, unlike the setters, so they can set a field but
        // never clear it.
        this.task = task
        return this
    }

    fun withTaskPosition(taskPosition: Int): TaskDialogConfig {
        this.taskPosition = taskPosition
        return this
    }

    fun hasBeenDisplayed(hasBeenDisplayed: Boolean): TaskDialogConfig {
        this.hasBeenDisplayed = hasBeenDisplayed
        return this
    }

    fun isTaskAnimationRequired(isTaskAnimationRequired: Boolean): TaskDialogConfig {
        this.isTaskAnimationRequired = isTaskAnimationRequired
        return this
    }

    fun isDailyBreath(isDailyBreath: Boolean): TaskDialogConfig {
        this.isDailyBreath = isDailyBreath
        return this
    }

    /**
     * Writes the same field as setOnDismissListnener; the only difference is that this returns the
     * instance for chaining.
     */
    fun setOnDismissListener(onDismissListnener: OnTaskPopupDismiss): TaskDialogConfig {
        this.onDismissListnener = onDismissListnener
        return this
    }

    fun setShowDialogListener(showDialogEvent: TaskDialogShow): TaskDialogConfig {
        this.showDialogEvent = showDialogEvent
        return this
    }

    fun setGoalSelector(goalsSelector: GoalsSelector): TaskDialogConfig {
        this.goalsSelector = goalsSelector
        return this
    }

    /**
     * Fills putInDoneSubject despite the different name; the delete variant below likewise fills
     * putInDeleteSubject.
     */
    fun setDoneTaskSubject(putInDoneSubject: PublishSubject<TaskRow>): TaskDialogConfig {
        this.putInDoneSubject = putInDoneSubject
        return this
    }

    fun setDeleteTaskSubject(putInDeleteSubject: PublishSubject<TaskRow>): TaskDialogConfig {
        this.putInDeleteSubject = putInDeleteSubject
        return this
    }

    fun withRescheduleSubject(rescheduleSubject: PublishSubject<TaskRow>): TaskDialogConfig {
        this.rescheduleSubject = rescheduleSubject
        return this
    }

    fun withShareSubject(shareSubject: PublishSubject<ShareDetails>): TaskDialogConfig {
        this.shareSubject = shareSubject
        return this
    }

    fun withFirebaseAnalyticsUtil(firebaseAnalyticsUtil: FirebaseAnalyticsUtil): TaskDialogConfig {
        this.firebaseAnalyticsUtil = firebaseAnalyticsUtil
        return this
    }
}
