/*
 * Shows a list of Task items in a RecyclerView with three kinds of row: a loading row, a goal row
 * and a plain task row, each with its own layout. New lists arrive through
 * setDataNotifyingOnlyChangedItems, which diffs them against the current list and sends the
 * changes through listChangesCallback; showLoader appends a placeholder row at the end. Each task
 * row holds a SwipeMenuLayout whose open, close and slide events restyle the card and keep the
 * mask layer lined up with the sliding front. User actions leave the adapter as TaskRow events on
 * the select, done and delete subjects, except that done on a goal-settings task sends the host
 * activity to the set goals screen.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velmeria.android.R
import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.domain.listeners.GoalsSelector
import com.velmeria.android.data.domain.tasks.TaskRow
import com.velmeria.android.screens.main.tabFragments.tasks.TasksFragment
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.GlideExceptionCallback
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.OffsetListener
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.Scroller
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.load
import com.velmeria.android.utils.views.SwipeMenuLayout
import com.velmeria.android.utils.views.UnitUtils
import io.reactivex.subjects.PublishSubject

/**
 * The three subjects are this adapter's outputs: every tap, done or delete emits a TaskRow built
 * from the row's adapter position at the time of the touch. The context is used for strings,
 * drawables and dp conversions.
 */
class TaskAdapter(
    private val context: Context,
    private val fragment: TasksFragment,
    private val selectTaskSubject: PublishSubject<TaskRow>,
    private val putInDoneSubject: PublishSubject<TaskRow>,
    private val putInDeleteSubject: PublishSubject<TaskRow>,
    private val glideLoadingCallback: GlideExceptionCallback,
    private var rvScroller: Scroller,
    private var sharedPref: SharedPrefUtil
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The backing list for every position-based call. It is mutated in place and never replaced,
     * so the live object is what taskList exposes and what the diff callback receives.
     */
    private var tasks = arrayListOf<Task>()

    /**
     * While true, the last position is shown as the loading row, whatever Task sits there.
     */
    private var isLoaderVisible = false
    var tutorialsIsDisplayed = false
    var tutorialShareMessageEditorDismissCallback: () -> Unit = {}
    /**
     * Bound to this adapter again on every data update. Its firstInsert is read and then reset to
     * -1 after each dispatch.
     */
    var listChangesCallback = TaskListChangesCallback()

    override fun getItemCount() = tasks.size

    override fun getItemId(position: Int) = tasks[position].taskId.toLong()

    /**
     * Checked in order, so the loader test wins over isGoal for the last row. A null isGoal falls
     * through to TYPE_TASK.
     */
    override fun getItemViewType(position: Int) = when {
        (isLoaderVisible && position == tasks.size - 1) -> TYPE_LOADING
        tasks.isNotEmpty() && tasks[position].isGoal == true -> TYPE_GOAL_TASK
        else -> TYPE_TASK
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LOADING -> {
                LoadingViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_loader, parent, false)
                )
            }
            TYPE_GOAL_TASK -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_task_goal_type, parent, false)
                )
            }
            else -> {
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_task, parent, false))
            }
        }
    }

    /**
     * Loading rows are not ViewHolder instances and get no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val task = tasks[position]
            holder.bind(task, position)
        }
    }

    /**
     * Both branches end in a full bind: an empty payload list goes through super, which calls the
     * two-argument overload, and a non-empty one binds directly.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder is ViewHolder) {
                val task = tasks[position]
                holder.bind(task, position)
            }
        }
    }

    /**
     * Order matters: calculateDiff runs synchronously and must see the old contents before
     * clear(), because the list it compares is this same object. The updates are dispatched only
     * after the new items are in place, so rebinds read the new data.
     */
    fun setDataNotifyingOnlyChangedItems(newTasks: List<Task>) {
        listChangesCallback.bind(this)
        val result = DiffUtil.calculateDiff(TasksDiffCallback(tasks, newTasks))
        tasks.clear()
        tasks.addAll(newTasks)
        result.dispatchUpdatesTo(listChangesCallback)
        // Scrolls to the top only when the callback recorded an insertion at index 0, so that
        // newly added top items come into view.
        if (listChangesCallback.firstInsert == 0) {
            rvScroller.scroll(listChangesCallback.firstInsert)
        }
        // The callback object is reused across updates, so the marker is cleared for the next
        // diff.
        listChangesCallback.firstInsert = -1
    }

    /**
     * Read-only view of the live list, not a copy; later updates show through it.
     */
    val taskList: List<Task> get() = tasks

    /**
     * The appended Task() is only a placeholder for the loading row. getItemViewType shows it as a
     * loader because isLoaderVisible is now true and it is the last item.
     */
    fun showLoader() {
        isLoaderVisible = true
        val task = Task()
        tasks.add(task)
        notifyItemInserted(tasks.size - 1)
    }

    /**
     * Only the flag changes. The placeholder stays in tasks until the next
     * setDataNotifyingOnlyChangedItems replaces the contents, and in the meantime the last row is
     * typed by its isGoal again.
     */
    fun removeLoader() {
        isLoaderVisible = false
    }

    /**
     * Serves both goal and plain rows. It registers itself as the swipe layout's OffsetListener so
     * that drag offsets move the mask layer along with the card.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OffsetListener {

        override fun setOffsetLeftAndRight(dx: Int) {
            val layoutParams = itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams as RelativeLayout.LayoutParams
            // Shifts the mask's start edge by the drag offset on top of the border-card start
            // margin. For example, if dip2px gives 40 for 20 and dx is 15, marginStart becomes 55.
            layoutParams.marginStart = dx + UnitUtils.dip2px(context, MARGIN_START_FOR_BORDER_CARDS)
            itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams = layoutParams
        }

        override fun setOffsetTopAndBottom(dy: Int) {
            // Moves the mask vertically in place, without changing its layout params.
            itemView.findViewById<RelativeLayout>(R.id.maskLayout).offsetTopAndBottom(dy)
        }

        init {
            itemView.findViewById<SwipeMenuLayout>(R.id.taskSwipeLayout).setOffsetListener(this)
        }

        /**
         * Steps run in this order: the swipe layout is closed before
         * updateUIWhenSwipeLayoutIsClosed checks isClosed, so a recycled row starts closed.
         * applyBorder runs last, so its margins override the marginStart set just before it.
         */
        fun bind(item: Task, position: Int) {

            setActionTextForTasks(item)

            setTaskDetails(item)

            setTaskSwipeActions(item)

            setOnClickListenerForVisibleContent(item)

            itemView.findViewById<SwipeMenuLayout>(R.id.taskSwipeLayout).close(false)

            updateUIWhenSwipeLayoutIsClosed()


            applyBorder(item)
        }

        private fun setActionTextForTasks(item: Task) {
            // When isGoal is null, the plain task text is set, matching the plain task layout.
            if (item.isGoal == true) {
                // Goal layouts and plain layouts use different text view ids. A null
                // swipeActionText falls back to the done string.
                itemView.findViewById<TextView>(R.id.actionTextTaskGoal).text =
                    item.swipeActionText ?: context.resources.getString(R.string.done)
            } else {
                itemView.findViewById<TextView>(R.id.actionTextTask).text =
                    item.swipeActionText ?: context.resources.getString(R.string.done)
            }
        }

        /**
         * Puts back the closed card background and the default start margin, undoing any styling
         * left over from the row's previous swipe.
         */
        private fun updateUIWhenSwipeLayoutIsClosed() {
            val swipeLayout = itemView.findViewById<SwipeMenuLayout>(R.id.taskSwipeLayout)
            if (swipeLayout.isClosed) {
                itemView.findViewById<RelativeLayout>(R.id.taskVisibleContent).background =
                    ContextCompat.getDrawable(context, R.drawable.border_task_filled_1)

                val layoutParams = itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginStart = UnitUtils.dip2px(context, DEFAULT_MARGIN)
                itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams = layoutParams
            }
        }

        private fun setOnClickListenerForVisibleContent(item: Task) {
            // Emits the position at click time, not at bind time, and then resets the row to its
            // closed look.
            itemView.findViewById<RelativeLayout>(R.id.taskVisibleContent).setOnClickListener {
                selectTaskSubject.onNext(TaskRow(adapterPosition, item))
                itemView.findViewById<SwipeMenuLayout>(R.id.taskSwipeLayout).close(false)

                itemView.findViewById<RelativeLayout>(R.id.taskVisibleContent).background =
                    ContextCompat.getDrawable(context, R.drawable.border_task_filled_1)

                val layoutParams =
                    itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginStart = UnitUtils.dip2px(context, DEFAULT_MARGIN)
                itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams = layoutParams
            }
        }

        fun closeSwipe() {
            itemView.findViewById<SwipeMenuLayout>(R.id.taskSwipeLayout).close(false)
        }

        private fun setTaskDetails(item: Task) {
            itemView.findViewById<TextView>(R.id.tvTaskTitle).text = item.title
            // A null or empty shortContext shows the generic subtitle string instead.
            if (!item.shortContext.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvTaskDescription).text = item.shortContext
            } else {
                itemView.findViewById<TextView>(R.id.tvTaskDescription).text = context.getString(R.string.subtitle)
            }
            // A null or empty icon skips the load; clear() cancels a load still running for the
            // view's previous use and removes its image.
            val url = item.icon
            val icon = itemView.findViewById<ImageView>(R.id.ivTaskIcon)
            if (!url.isNullOrEmpty()) icon.load(url, glideLoadingCallback)
            else Glide.with(icon).clear(icon)
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun setTaskSwipeActions(item: Task) {
            // Captured when the row is bound, so the touch handlers compare against the list size
            // at bind time, not at touch time.
            val lastElementIndex = tasks.lastIndex
            // A no-op click listener makes the view clickable, so it takes ACTION_DOWN and later
            // gets the ACTION_UP that the touch listener acts on. Because that listener returns
            // false, the view's own touch handling still runs.
            itemView.findViewById<RelativeLayout>(R.id.swipeOptionDone).setOnClickListener { }
            if (item.isGoal != true) {
                // Goal rows get no delete option; onDeleteAction also skips them.
                itemView.findViewById<RelativeLayout>(R.id.swipeOptionDelete).setOnClickListener { }
            }

            setOnSwipeListener(item)

            onDoneAction(lastElementIndex)

            // A null isGoal counts as a plain task, so its delete action is wired up.
            onDeleteAction(lastElementIndex, item.isGoal ?: false)
        }

        private fun setOnSwipeListener(item: Task){
            // Each bind replaces the listener, so the callbacks always update the item bound last;
            // swipeStatus records on that Task whether its row is open.
            itemView.findViewById<SwipeMenuLayout>(R.id.taskSwipeLayout).setSwipeListener(object : SwipeMenuLayout.SwipeListener {
                override fun onOpened(view: SwipeMenuLayout) {
                    itemView.findViewById<RelativeLayout>(R.id.taskVisibleContent).background =
                        ContextCompat.getDrawable(context, R.drawable.border_task_white_filled_right_corners_rounded_1)
                    itemView.findViewById<RelativeLayout>(R.id.taskVisibleContent).background =
                        ContextCompat.getDrawable(context, R.drawable.border_task_white_filled_right_corners_rounded_1)

                    item.swipeStatus = true
                }

                override fun onClosed(view: SwipeMenuLayout) {
                    val layoutParams = itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams as RelativeLayout.LayoutParams
                    layoutParams.marginStart = UnitUtils.dip2px(context, DEFAULT_MARGIN)
                    itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams = layoutParams

                    itemView.findViewById<RelativeLayout>(R.id.taskVisibleContent).background =
                        ContextCompat.getDrawable(context, R.drawable.border_task_filled_1)

                    item.swipeStatus = false
                }

                override fun onSlide(view: SwipeMenuLayout, slideOffset: Float) {
                    val visibleContent = itemView.findViewById<RelativeLayout>(R.id.taskVisibleContent)
                    // Back at 0 (a drag released before opening, or close(false) on a closed row,
                    // neither of which calls onClosed) the closed background is restored.
                    if (slideOffset == 0f) {
                        visibleContent.background = ContextCompat.getDrawable(context, R.drawable.border_task_filled_1)
                    } else if (visibleContent.background?.constantState == ContextCompat.getDrawable(context, R.drawable.border_task_filled_1)?.constantState) {
                        itemView.findViewById<RelativeLayout>(R.id.taskVisibleContent).background =
                            ContextCompat.getDrawable(context, R.drawable.border_task_white_filled_right_corners_rounded_1)
                    }
                    val layoutParams = itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams as RelativeLayout.LayoutParams
                    // Keeps the mask's start edge on the front layer as it slides. For example, a
                    // front left of -120 with dip2px giving 36 for 18 sets marginStart to -84.
                    layoutParams.marginStart = itemView.findViewById<FrameLayout>(R.id.front_layout).left + UnitUtils.dip2px(context, DEFAULT_MARGIN)
                    itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams = layoutParams
                }
            })
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun onDeleteAction(lastElementIndex: Int, isGoal: Boolean) {
            if (!isGoal) {
                itemView.findViewById<RelativeLayout>(R.id.swipeOptionDelete).setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            // The adapter position is read at release time because the row may
                            // have moved since it was bound. NO_POSITION, during a pending layout
                            // change, ignores the tap.
                            val currentPosition = adapterPosition
                            if (currentPosition != RecyclerView.NO_POSITION) {
                                when (currentPosition) {
                                    lastElementIndex, in lastElementIndex..(lastElementIndex - 10) -> {
                                        // Emits the row as it stands in the current list at that
                                        // position.
                                        putInDeleteSubject.onNext(TaskRow(currentPosition, tasks[currentPosition]))
                                    }
                                    else -> {
                                        putInDeleteSubject.onNext(TaskRow(currentPosition, tasks[currentPosition]))
                                    }
                                }
                                // Rebinds every row, which closes all swipe layouts and restores
                                // their styling.
                                notifyDataSetChanged()
                            }
                        }
                    }
                    false
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun onDoneAction(lastElementIndex: Int) {
            itemView.findViewById<RelativeLayout>(R.id.swipeOptionDone).setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        val currentPosition = adapterPosition
                        // Example with lastElementIndex 20: position 20 gives true, position 5
                        // (not above 10) gives false, and position 15 falls to the else branch and
                        // gives true.
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            // tasks among the last ten of the list count as the last task
                            when {
                                // Tested first, so a goal-settings task never emits a done event.
                                // The hosting activity must implement GoalsSelector, or the cast
                                // throws.
                                isSetGoalsTask(currentPosition) -> {
                                    (fragment.activity as GoalsSelector).goToSetGoalsFragment()
                                }
                                currentPosition == lastElementIndex -> {
                                    sendDoneActionAccordingWithTaskType(tasks[currentPosition], true)
                                }
                                currentPosition <= lastElementIndex - 10 -> {
                                    sendDoneActionAccordingWithTaskType(tasks[currentPosition], false)
                                }
                                else -> {
                                    sendDoneActionAccordingWithTaskType(tasks[currentPosition], true)
                                }
                            }
                            notifyDataSetChanged()
                        }
                    }
                }
                false
            }
        }

        /**
         * Matches redirectTo exactly against the literal; null or any other value is false.
         */
        private fun isSetGoalsTask(currentPosition: Int) = tasks[currentPosition].redirectTo == "goal_settings"

        private fun sendDoneActionAccordingWithTaskType(
            task: Task,
            isLastTask: Boolean
        ) {
            // Reads the adapter position again rather than taking it from the caller, so it
            // reflects the row at the moment of the emit.
            val currentPosition = adapterPosition
            when {
                (task.isGoal == true && task.hasAnimation == true && isLastTask) -> {
                    // Goal tasks with hasAnimation emit the four-argument TaskRow with 0 and true.
                    // All other tasks, including a null isGoal, take the two-argument form further
                    // down.
                    putInDoneSubject.onNext(TaskRow(currentPosition, tasks[currentPosition], 0, true))
                }
                (task.isGoal == true && task.hasAnimation == true && !isLastTask) -> {
                    putInDoneSubject.onNext(TaskRow(currentPosition, tasks[currentPosition], 0, true))
                }
                (task.isGoal == false && isLastTask) -> {
                    putInDoneSubject.onNext(TaskRow(currentPosition, task))
                }
                else -> {
                    putInDoneSubject.onNext(TaskRow(currentPosition, task))
                }
            }
        }

        /**
         * Goal tasks are checked first, so a goal with notifications still gets the purple border.
         * Only goals and tasks with notification ids get the active, bordered margins.
         */
        private fun applyBorder(task: Task) {
            when {
                task.isGoal == true -> {
                    setMargins(active = true)
                    itemView.findViewById<RelativeLayout>(R.id.maskLayout).background =
                        ContextCompat.getDrawable(context, R.drawable.background_task_purple_border)
                }
                task.notificationsIds.isNotEmpty() -> {
                    setMargins(active = true)
                    itemView.findViewById<RelativeLayout>(R.id.maskLayout).background =
                        ContextCompat.getDrawable(context, R.drawable.background_task_blue_border)
                }
                else -> {
                    setMargins(active = false)
                    itemView.findViewById<RelativeLayout>(R.id.maskLayout).background =
                        ContextCompat.getDrawable(context, R.drawable.border_task_filled_1)
                }
            }
        }

        private fun setMargins(active: Boolean) {
            if (active) {
                (itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams as
                        ViewGroup.MarginLayoutParams).apply {
                    // The active margins pull top, end and bottom out by 2dp each, so the border
                    // extends past the row's bounds. For example, with a density factor of 2 they
                    // become -4 px each.
                    this.setMargins(
                        UnitUtils.dip2px(context, MARGIN_START_FOR_BORDER_CARDS),
                        UnitUtils.dip2px(context, VALUE_FOR_OTHER_MARGINS_BORDER_CARDS) * -1,
                        UnitUtils.dip2px(context, VALUE_FOR_OTHER_MARGINS_BORDER_CARDS) * -1,
                        UnitUtils.dip2px(context, VALUE_FOR_OTHER_MARGINS_BORDER_CARDS) * -1
                    )
                    // Set after setMargins, the start margin takes precedence over the left value
                    // above, so the start ends up 18dp, not 20dp.
                    this.marginStart = UnitUtils.dip2px(context, DEFAULT_MARGIN)
                    this.marginEnd = UnitUtils.dip2px(context, VALUE_FOR_OTHER_MARGINS_BORDER_CARDS) * -1
                    itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams = this
                }
            } else {
                (itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams as
                        ViewGroup.MarginLayoutParams).apply {
                    this.setMargins(
                        UnitUtils.dip2px(context, MARGIN_START_FOR_BORDER_CARDS),
                        UnitUtils.dip2px(context, NO_MARGIN),
                        UnitUtils.dip2px(context, NO_MARGIN),
                        UnitUtils.dip2px(context, NO_MARGIN)
                    )
                    // Inactive rows keep the 20dp start margin with no margin on the other sides.
                    this.marginStart = UnitUtils.dip2px(context, MARGIN_START_FOR_BORDER_CARDS)
                    this.marginEnd = UnitUtils.dip2px(context, NO_MARGIN)
                    itemView.findViewById<RelativeLayout>(R.id.maskLayout).layoutParams = this
                }
            }
            itemView.findViewById<RelativeLayout>(R.id.maskLayout).requestLayout()
        }
    }

    /**
     * Has no views to bind; onBindViewHolder skips it because it is not a ViewHolder.
     */
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
         */
        const val TYPE_LOADING = 1
        const val TYPE_TASK = 2
        const val TYPE_GOAL_TASK = 3
        /**
         * Margin values in dp, each converted through UnitUtils.dip2px before use.
         */
        const val MARGIN_START_FOR_BORDER_CARDS = 20f
        const val VALUE_FOR_OTHER_MARGINS_BORDER_CARDS = 2f
        const val NO_MARGIN = 0f
        const val DEFAULT_MARGIN = 18f
    }
}
