/*
 * Holds a task as received from the API, with Gson field names mapped by SerializedName and a
 * default for every constructor field. It travels between Android components as a Parcelable:
 * writeToParcel writes 23 values through writeValue in a fixed order, then the SMS and email
 * details through their own writers, and createFromParcel reads them back in exactly that order.
 */
package com.velmeria.android.data.api.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.velmeria.android.data.domain.share.EmailDetails
import com.velmeria.android.data.domain.share.SmsDetails

data class Task(
    @SerializedName("task_id") var taskId: Int = 0,
    var title: String? = null,
    var body: String? = null,
    @SerializedName("due_date") var dueDate: String? = null,
    @SerializedName("start_date") var startDate: String? = null,
    @SerializedName("end_date") var endDate: String? = null,
    var content: String? = null,
    @SerializedName("short_context") var shortContext: String? = null,
    var icon: String? = null,
    @SerializedName("category_id") var categoryId: Int = 0,
    @SerializedName("is_goal") var isGoal: Boolean? = null,
    @SerializedName("has_animation") var hasAnimation: Boolean? = null,
    @SerializedName("redirect_to") var redirectTo: String? = null,
    @SerializedName("action_text") var actionText: String? = null,
    @SerializedName("swipe_action_text") var swipeActionText: String? = null,
    @SerializedName("has_buttons") var hasButtons: Boolean? = null,
    @SerializedName("phone_number") var phoneNumber: String? = null,
    @SerializedName("sms_details") var smsDetails: SmsDetails = SmsDetails(),
    @SerializedName("email_details") var emailDetails: EmailDetails = EmailDetails(""),
    @SerializedName("rescheduled_counter") var rescheduledCounter: Int = 0,
    @SerializedName("can_be_rescheduled") var canBeRescheduled: Boolean? = null,
    @SerializedName("notifications_ids") var notificationsIds: MutableList<Int> = mutableListOf()
) : Parcelable {
    // Local UI state, outside equals.
    var swipeStatus = false
    var showTutorial = false
    var showBlueBorderTutorial = false

    override fun writeToParcel(p: Parcel, flags: Int) {
        // The order here is the parcel format: a new field must take the same position in
        // createFromParcel, or every later read gets the wrong value.
        listOf(taskId, title, body, dueDate, startDate, endDate, content, shortContext, icon, categoryId, isGoal,
            hasAnimation, redirectTo, actionText, swipeActionText, hasButtons, phoneNumber, rescheduledCounter,
            canBeRescheduled, notificationsIds, swipeStatus, showTutorial, showBlueBorderTutorial).forEach(p::writeValue)
        // The details come after the 23 values, and createFromParcel reads them last, in the same
        // order.
        smsDetails.writeToParcel(p, flags)
        emailDetails.writeToParcel(p, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Task> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(p: Parcel): Task {
            // Each call reads the next value and casts it to the type that the receiving parameter
            // or property expects.
            fun <T> r() = p.readValue(Task::class.java.classLoader) as T
            // Kotlin evaluates arguments in source order, so the 17 positional reads fill taskId
            // through phoneNumber and the three named reads follow. smsDetails and emailDetails
            // take their defaults here and are replaced below.
            return Task(r(), r(), r(), r(), r(), r(), r(), r(), r(), r(), r(), r(), r(), r(), r(), r(), r(),
                rescheduledCounter = r(), canBeRescheduled = r(), notificationsIds = r()).apply {
                swipeStatus = r(); showTutorial = r(); showBlueBorderTutorial = r()
                smsDetails = SmsDetails.createFromParcel(p); emailDetails = EmailDetails.createFromParcel(p)
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<Task>(size)
    }
}
