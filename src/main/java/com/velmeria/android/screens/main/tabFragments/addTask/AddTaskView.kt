/*
 * Inflates the add-task screen and gives its caller click streams for save, cancel and the date
 * field, the trimmed title and description, and validity pairs for both. It also shows snackbars,
 * the keyboard and the date picker dialog, and moves between screens through the hosting
 * MainActivity. A chosen date comes back through the PublishSubject handed to showCalendarDialog,
 * not through this class.
 */
package com.velmeria.android.screens.main.tabFragments.addTask

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.velmeria.android.R
import com.velmeria.android.data.domain.TaskDateTracker
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.dialogs.SelectNewTaskDateDialog
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AddTaskView(override val fragment: AddTaskFragment) : BaseFragmentView(fragment) {

    companion object {
        const val TITLE_MAX_LENGTH = 100
        const val CONTENT_MAX_LENGTH = 500
    }

    val context: Context = fragment.requireContext()
    /**
     * Inflated once with no parent; every findViewById below searches this tree.
     */
    val layout: View = View.inflate(fragment.context, R.layout.fragment_add_task, null)
    private val etTitle: EditText = layout.findViewById(R.id.etTaskTitle)
    private val etDescription: EditText = layout.findViewById(R.id.etTaskDescription)

    /**
     * Each call builds a new click observable over the same button, looked up again in layout.
     */
    fun onSaveTaskClick(): Observable<Any> = RxView.clicks(layout.findViewById<Button>(R.id.btnSaveTask))

    fun onCancelTaskClick(): Observable<Any> = RxView.clicks(layout.findViewById<Button>(R.id.btnCancelTask))

    fun onCalendarClick(): Observable<Any> = RxView.clicks(layout.findViewById<TextView>(R.id.tvTaskDate))

    /**
     * Trimmed, so a title made only of spaces reads as empty.
     */
    fun getTaskTitle(): String = etTitle.text.toString().trim()

    fun getTaskDescription(): String = etDescription.text.toString().trim()

    /** first: not empty, second: within the length limit. */
    fun isTitleValid(): Pair<Boolean, Boolean> =
        Pair(getTaskTitle().isNotEmpty(), getTaskTitle().length <= TITLE_MAX_LENGTH)

    /**
     * Same pair as isTitleValid but with the 500-character limit; whitespace only gives (false,
     * true), and trailing spaces do not count toward the length.
     */
    fun isContentValid(): Pair<Boolean, Boolean> =
        Pair(getTaskDescription().isNotEmpty(), getTaskDescription().length <= CONTENT_MAX_LENGTH)

    fun showUserMessage(message: String) {
        Snackbar.make(layout, message, Snackbar.LENGTH_SHORT).show()
    }

    fun showSoftwareKeyboard(show: Boolean) {
        if (show) {
            // The title takes focus first so that the implicit show request has a view to target.
            etTitle.requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(etTitle, InputMethodManager.SHOW_IMPLICIT)
        } else {
            Utils.hideKeyboard(context, layout)
        }
    }

    /**
     * Throws if the fragment is detached or its activity is not a MainActivity.
     */
    fun showTasksFragment() {
        (fragment.activity as MainActivity).showTasksScreen()
    }

    fun cleanAddTaskFields() {
        etTitle.text.clear()
        etDescription.text.clear()
    }

    fun setTaskDate(date: String) {
        layout.findViewById<TextView>(R.id.tvTaskDate).text = date
    }

    fun getStringById(id: Int): String = context.getString(id)

    fun addResizeForSoftInputMode() {
        // The safe calls make this a no-op while the fragment has no activity or window.
        fragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(context, "Add Task Screen")
    }

    fun showCalendarDialog(selectDateSubject: PublishSubject<TaskDateTracker>, dateTracker: TaskDateTracker) {
        // The subject and the current tracker are set before show, so both are in place when the
        // dialog starts; its tag is the dialog class's simple name.
        SelectNewTaskDateDialog().apply {
            this.selectDateSubject = selectDateSubject
            this.dateTracker = dateTracker
        }.show(fragment.childFragmentManager, SelectNewTaskDateDialog::class.java.simpleName)
    }

    fun isConnectedToInternet(): Boolean = Utils.isNetworkConnected(context)

    /**
     * Follows the same cast rule as showTasksFragment.
     */
    fun showNoInternetConnectionMessage() {
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }
}
