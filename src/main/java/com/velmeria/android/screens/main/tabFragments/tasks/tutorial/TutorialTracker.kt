/*
 * Picks which task cards in the task list get a coach-mark tutorial and queues each one as a modal
 * in QueuePopups. A scroll caller passes the visible range and vertical limits to
 * calculateCardsVisibility, and every card fully inside the limits goes to showTaskTutorial, which
 * adds ModalController entries. When a queued modal's show runs, it finds the card's view holder
 * and createTutorial builds a MaterialShowcaseView with a tooltip. Scrolling stays disabled from
 * show until the tooltip button is tapped; that tap saves a preference flag, removes the modal
 * from QueuePopups and calls the no-tutorial callback once no modals remain scheduled.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.tutorial

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.domain.eventData.HomepageTutorials
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.screens.main.interfaces.ModalController
import com.velmeria.android.screens.main.tabFragments.tasks.adapters.TaskAdapter
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.NoTutorialScheduled
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.Scroller
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.views.SwipeMenuLayout
import com.velmeria.android.utils.views.UnitUtils
import com.velmeria.android.utils.views.materialShowCase.MaterialShowcaseView
import com.velmeria.android.utils.views.materialShowCase.ShowcaseTooltip

import kotlin.Pair

class TutorialTracker(
    private var fragment: Fragment,
    private var layout: View,
    private var taskAdapter: TaskAdapter,
    private var linearLayoutManager: LinearLayoutManager,
    private var showDailyBreathEvent: NoTutorialScheduled,
    private var scroller: Scroller,
    private var sharedPref: SharedPrefUtil,
    private var taskIdsFromNotifications: MutableList<Pair<Int, Int>>
) {

    /**
     * Vertical screen bounds in pixels that a card must fall strictly inside; each
     * calculateCardsVisibility call overwrites both.
     */
    var topLimit: Float = 0f
    var bottomLimit: Float = 0f
    private var isNotificationTutorialShown = false

    init {
        // A true value here stops the notification tutorial (id 9) from being queued by
        // showTaskTutorial.
        isNotificationTutorialShown = sharedPref.getIsFirstTimeUnreadTutorial()
    }

    /**
     * Same rule for the goal tutorial (id 8); it is also set to true as soon as that tutorial is
     * queued.
     */
    private var isGoalTutorialShown = sharedPref.getIsFirstTimeCategoryGoal()

    /**
     * requireContext throws if the fragment is not attached, so this class must be built after
     * attachment.
     */
    private var context: Context = fragment.requireContext()

    // Variables to enable tutorials
    private val itemBoundsRect = Rect()

    init {
        // Until the first calculateCardsVisibility call, the bottom limit is the full display
        // height.
        bottomLimit = fragment.requireContext().resources.displayMetrics.heightPixels.toFloat()
    }

    /**
     *  Update the task ids collected from notifications
     */
    fun setNotificationsIds(paramTaskIdsFromNotifications: MutableList<Pair<Int, Int>>) {
        taskIdsFromNotifications = paramTaskIdsFromNotifications
    }


    /**
     * Get visible cards on screen and determine with task
     * should to show coach mark
     */
    fun calculateCardsVisibility(
        firstVisibleItem: Int,
        lastVisibleItem: Int,
        verticalLimits: FloatArray
    ) {
        // verticalLimits needs at least two entries, index 0 top and index 1 bottom; a shorter
        // array throws.
        topLimit = verticalLimits[0]
        bottomLimit = verticalLimits[1]

        // Inclusive range: first=2, last=4 checks positions 2, 3 and 4; if first > last, nothing
        // runs.
        for (i in firstVisibleItem..lastVisibleItem) {
            val itemView = linearLayoutManager.findViewByPosition(i)
            itemView?.let {
                it.getGlobalVisibleRect(itemBoundsRect)
                // Strict test on the visible, clipped rect: with topLimit=100, a card whose top is
                // exactly 100 is skipped.
                if (itemBoundsRect.top > topLimit && itemBoundsRect.bottom < bottomLimit) {
                    showTaskTutorial(i)
                }
            }
        }
    }

    /**
     * Queue the tutorials for the task at the given position
     */
    private fun showTaskTutorial(position: Int) {
        // No holder means the position is not laid out, so nothing is queued.
        val view =
            layout.findViewById<RecyclerView>(R.id.rvTaskList).findViewHolderForLayoutPosition(
                position
            ) ?: return
        // Other holder types and a fragment that is not resumed get no tutorial.
        if (!fragment.isResumed || view !is TaskAdapter.ViewHolder) return

        val lastPosition = taskAdapter.taskList.size
        // Guards the list index against positions beyond the adapter's current list.
        if (position < 0 || lastPosition <= position) return

        val task = taskAdapter.taskList[position]
        // The flag is cleared before queueing, so a later visibility pass cannot queue this card
        // again.
        if (task.showTutorial) {
            task.showTutorial = false

            // Clears the flag on every task of the same category, so only the first card of a
            // category that reaches here gets that category's tutorial.
            taskAdapter.taskList.filter { it.categoryId == task.categoryId && it.showTutorial }
                .map { it.showTutorial = false }

            // Category 6 queues no category tutorial, though its flags are still cleared above.
            if (task.categoryId != 6) {
                QueuePopups.add(createModalController(task, task.categoryId))
            }
        }

        // The goal check is independent of the category one, so one card can queue up to three
        // modals: category, goal (8) and notification (9).
        if (task.isGoal == true && !isGoalTutorialShown) {
            QueuePopups.add(createModalController(task, 8))
            isGoalTutorialShown = true
        }

        if (task.notificationsIds.size > 0 && !isNotificationTutorialShown) {
            QueuePopups.add(createModalController(task, 9))
            isNotificationTutorialShown = true
        }
    }

    /**
     *  Create modal controller for tutorial
     */
    private fun createModalController(item: Task, categoryId: Int): ModalController {
        // Each controller keeps the task, not its position, and finds the position again when show
        // runs.
        return object : ModalController {
            override val isTutorial: Boolean get() {
                return false
            }

            override val isDailyBreath: Boolean
                get() = false

            override val priority: Int
                get() = 3

            override fun show() {
                // Scrolling is disabled first; the null branch below or the tooltip button turns
                // it back on.
                scroller.disableScroll()
                // indexOf gives -1 if the task has left the list, which yields no holder and the
                // cleanup branch.
                val view =
                    layout.findViewById<RecyclerView>(R.id.rvTaskList).findViewHolderForLayoutPosition(
                        taskAdapter.taskList.indexOf(item)
                    )
                if (view != null) {
                    if (fragment.activity != null && context != null) {
                        createTutorial(item, view.itemView, categoryId)
                    }
                } else {
                    // The card is off screen, so this modal is dropped and the queue is left to
                    // continue.
                    scroller.enableScroll()
                    QueuePopups.remove()
                    if (!QueuePopups.existScheduledModals())
                        showDailyBreathEvent.noTutorialCallback()
                }
            }
        }
    }

    /**
     * categoryId picks the title, the description and which preference flag the button saves; it
     * can be 8 or 9 instead of the task's own category.
     */
    fun createTutorial(item: Task, view: View, categoryId: Int) {

        // Tooltip margin: half of the mask height, in pixels
        val BUBBLE_ROUNDED_MARGIN =
            view.findViewById<RelativeLayout>(R.id.maskLayout).measuredHeight / 2

        // Runs before the tooltip builder below reads the HomepageTutorials measures.
        HomepageTutorials(true).setDimensAccordingWithDevicePixelDensity(context)
        // Closes the card's swipe menu before it is highlighted.
        view.findViewById<SwipeMenuLayout>(R.id.taskSwipeLayout).close(false)

        val tooltipView = View.inflate(context, R.layout.tooltip_tgrv_prv, null)
        val title = tooltipView.findViewById<TextView>(R.id.titleTooltip)
        val descriptionTooltip =
            tooltipView.findViewById<TextView>(R.id.descriptionTooltip)
        val ok = tooltipView.findViewById<Button>(R.id.btnDone)

        // Ids without a mapping, such as 5, give an empty title and description.
        title.text = setTutorialTittle(categoryId)
        descriptionTooltip.text = setTutorialContent(categoryId)
        ok.text = context.resources.getString(R.string.continue_btn_name)
        val tooltip = ShowcaseTooltip.build(context)
            .customView(tooltipView)
            .align(ShowcaseTooltip.ALIGN.END)
            .arrowSourceMargin(HomepageTutorials.ARROW_MARGIN)
            .arrowTargetMargin(HomepageTutorials.ARROW_MARGIN)
            .corner(HomepageTutorials.TARGET_CORNER_RADIUS_MEASURE)
            .arrowHeight(HomepageTutorials.ARROW_HEIGHT_MEASURE)
            .arrowWidth(HomepageTutorials.ARROW_WIDTH_MEASURE)


        // Goal tasks point the tooltip arrow at a separate target view.
        val targetView: View = if (item.isGoal == true) {
            view.findViewById(R.id.targetViewGoal)
        } else {
            view.findViewById(R.id.targetView)
        }

        // The showcase highlights the card's mask layout as a rounded rectangle and appears after
        // a 200 ms delay.
        val tutorial = MaterialShowcaseView.Builder(fragment.activity)
            .setTarget(view.findViewById<RelativeLayout>(R.id.maskLayout))
            .setRoundMargins(true)
            .setTooltipTarget(targetView)
            .setTooltipMargin(BUBBLE_ROUNDED_MARGIN)
            .setTargetCornerRadius(UnitUtils.dip2px(context, 20F))
            .withRectangleShape(true)
            .setToolTip(tooltip)
            .useFadeAnimation()
            .setDelay(200)
            .show()

        // This is the same button as ok above.
        tooltipView.findViewById<Button>(R.id.btnDone)
            .setOnClickListener {
                // Ids 9 and 8 save flags shared by every card; other ids save a flag keyed by the
                // task's own category, so a category-3 card saves "3".
                when (categoryId) {
                    9 -> {
                        sharedPref.saveIsFirsTimeUnreadTutorial(true)
                        isNotificationTutorialShown = true
                    }
                    8 -> {
                        sharedPref.saveIsFirsTimeCategorieGoal(true)
                        isGoalTutorialShown = true
                    }
                    else -> sharedPref.saveIsFirsTimeCategorie(true, item.categoryId.toString())
                }
                scroller.enableScroll()
                item.showTutorial = false
                tutorial.hide()
                QueuePopups.remove()
                // The fallback callback fires only when no modal is left in the queue.
                if (!QueuePopups.existScheduledModals())
                    showDailyBreathEvent.noTutorialCallback()
            }

    }

    /**
     * Tutorial description for the given category
     */
    private fun setTutorialContent(categoryId: Int): String {
        // Ids without a mapping here (5, 6 and any others) return an empty string.
        return when (categoryId) {
            1 -> context.resources.getString(R.string.category_content_1)
            2 -> context.resources.getString(R.string.category_content_2)
            3 -> context.resources.getString(R.string.category_content_3)
            4 -> context.resources.getString(R.string.category_content_4)
            7 -> context.resources.getString(R.string.category_content_7)
            9 -> context.resources.getString(R.string.tutorial_content_9)
            8 -> context.resources.getString(R.string.goals_content_8)
            else -> ""
        }
    }

    /**
     * Tutorial title for the given category
     */
    private fun setTutorialTittle(categoryId: Int): String {
        // Uses the same id set as setTutorialContent, so every mapped title has a matching
        // description.
        return when (categoryId) {
            1 -> context.resources.getString(R.string.category_title_1)
            2 -> context.resources.getString(R.string.category_title_2)
            3 -> context.resources.getString(R.string.category_title_3)
            4 -> context.resources.getString(R.string.category_title_4)
            7 -> context.resources.getString(R.string.category_title_7)
            9 -> context.resources.getString(R.string.tutorial_title_9)
            8 -> context.resources.getString(R.string.goal_title_8)
            else -> ""
        }
    }
}
