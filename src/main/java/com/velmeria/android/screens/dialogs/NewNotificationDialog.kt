/*
 * Shows one task in a full-screen blurred dialog: HTML content in a WebView whose height is
 * animated to fit the page, plus buttons that report done, delete, reschedule and share back to
 * the caller. The task and display flags travel in the argument bundle, while the PublishSubject
 * callbacks and listeners are set on fields by newInstance or the setters. The WebView height goes
 * through a fixed sequence: the view is collapsed when a page starts, the page reports its height
 * through the VelmeRia JavaScript bridge, resize hands that to
 * setMaxHeightIfExceedHalfOfScreenHeight, and setWebViewHeight animates toward the result. The
 * measured height is kept in saved state, so a recreated dialog animates straight to it without
 * measuring again.
 */
package com.velmeria.android.screens.dialogs

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.airbnb.lottie.LottieAnimationView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.Task
import com.velmeria.android.data.domain.enums.ShareOption
import com.velmeria.android.data.domain.listeners.GoalsSelector
import com.velmeria.android.data.domain.listeners.TaskDialogShow
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.tasks.TaskRow
import com.velmeria.android.screens.dialogs.configs.TaskDialogConfig
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.screens.main.tabFragments.tasks.TasksPresenter
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.OnTaskPopupDismiss
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.invisible
import com.velmeria.android.utils.languageChanger.LanguageChangerUtils
import com.velmeria.android.utils.show
import com.velmeria.android.utils.views.CustomWebView
import com.velmeria.android.utils.views.UnitUtils

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment

import io.reactivex.subjects.PublishSubject

import timber.log.Timber

/**
 * Also implements TasksPresenter.DialogStatusListener through isShown, showDialogContent and
 * hideDialogContent, which let a presenter query and toggle the dialog while it is up.
 */
class NewNotificationDialog : SupportBlurDialogFragment(), TasksPresenter.DialogStatusListener {


    /**
     * Read from the arguments in onCreate; a null task leaves the goal or regular layout unchosen
     * and makes the share and reschedule buttons do nothing but dismiss.
     */
    var task: Task? = null
    /**
     * Passed back unchanged inside every TaskRow so the receiver can find the row this dialog was
     * opened for.
     */
    var taskPosition = 0
    /**
     * Returned by isShown; show sets it true, onResume sets it false and onDismiss sets it true
     * again.
     */
    var hasBeenDisplayed = true
    var onDismissListnener: OnTaskPopupDismiss? = null
    var isTaskAnimationRequired  = false
    var isDailyBreath: Boolean = false
    var showDialogEvent: TaskDialogShow? = null
    /**
     * The four subjects are the only outlets for button actions; each emission is guarded by a
     * null check, so an unset subject silently drops that action.
     */
    private var putInDoneSubject: PublishSubject<TaskRow>? = null
    private var putInDeleteSubject: PublishSubject<TaskRow>? = null
    private var rescheduleSubject: PublishSubject<TaskRow>? = null
    private var shareSubject: PublishSubject<ShareDetails>? = null
    private var goalsSelector: GoalsSelector? = null
    private var firebaseAnalyticsUtil: FirebaseAnalyticsUtil? = null
    /**
     * Run in the WebView after a resource error: it hides the first img element and removes every
     * br element, walking the list backwards so removals do not shift the indexes still to be
     * visited.
     */
    var removeImageJSMethod = "javascript:(function() { document.getElementsByTagName('img')[0].style.display='none';" +
            "var element = document.getElementsByTagName('br') , index;" +
            "for (index = element.length - 1; index >= 0; index--)" +
            "{element[index].parentNode.removeChild(element[index]);} })()"

    /**
     * Restores the task and flags from the arguments first, then a previously measured WebView
     * height, which defaults to -1 (unknown) when the saved bundle lacks it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            task = args.getParcelable(TASK_KEY)
            taskPosition = args.getInt(TASK_POSITION_KEY)
            hasBeenDisplayed = args.getBoolean(HAS_BEEN_DISPLAYED_KEY)
            isTaskAnimationRequired = args.getBoolean(IS_TASK_ANIMATION_REQUIRED_KEY)
            isDailyBreath = args.getBoolean(IS_DAILY_BREATH_KEY)
        }
        if (savedInstanceState != null) {
            height = savedInstanceState!!.getInt(HEIGHT_KEY, -1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initWebview(view)
        // initWebview runs before this so the WebViewClient is in place when loading starts;
        // otherwise onPageStarted and onPageFinished would not fire for this content and the
        // height would never be measured.
        task?.content?.let { openWebViewWithHtml(view, it) }
        val webView = requireView().findViewById(R.id.webView) as CustomWebView?
        if (webView != null) {
            // Posting defers the height animation until the WebView has been laid out once.
            webView.post(Runnable {
                // A known height is restored by animating the WebView up to it
                if (height != -1) {
                    val interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
                    val animator = ValueAnimator.ofFloat(0F, 1F)
                    animator.addUpdateListener { animation ->
                        val progress = animation.animatedValue as Float
                        if (isAdded) {
                            setWebViewHeight(progress, height)
                        }
                    }
                    animator.duration = ANIMATION_DURATION
                    animator.interpolator = interpolator
                    animator.start()
                }
            })
        }
    }

    /**
     * Applies the bottom-sheet window animation style and tells showDialogEvent the dialog is
     * being shown; showDialogEvent.onDialogShown follows later from onResume.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = requireDialog()
        dialog.window?.attributes?.windowAnimations =
            R.style.BottomSheetDialogThemeAnimation
        if (showDialogEvent != null) {
            showDialogEvent!!.onShowDialog()
        }
    }

    /**
     * The window fills the screen with a transparent background, so the dimmed, blurred backdrop
     * shows around the content and a tap outside the content can cancel the dialog.
     */
    override fun onStart() {
        super.onStart()
        val dialog = requireDialog()
        dialog.window
            ?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setGravity(Gravity.CENTER)
        requireDialog().window
            ?.setBackgroundDrawableResource(android.R.color.transparent)
        requireDialog().setCanceledOnTouchOutside(true)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        hasBeenDisplayed = true
    }

    /**
     * Starts screen analytics under the name "Task Dialog"; it does nothing when the fragment has
     * no context.
     */
    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        if (context != null) {
            firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(context!!, "Task Dialog")
        }
    }

    /**
     * Saving height lets a recreated dialog skip the collapse in onPageStarted and the JavaScript
     * height query in onPageFinished.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val height = height
        outState.putInt(HEIGHT_KEY, height)
    }

    /**
     * The layout is chosen here, before onViewCreated wires listeners, so the goal or regular
     * button set is already visible or hidden when the listeners are attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = View.inflate(context, R.layout.dialog_new_notification, null)
        checkTaskType(layout)
        return layout
    }

    /**
     * A null isGoal leaves the layout as inflated; true selects the goal variant and false the
     * regular variant.
     */
    private fun checkTaskType(layout: View) {
        if (task?.isGoal != null) {
            if (task!!.isGoal!!) customiseUIForGoalDialogType(layout)
            else {
                upateDisplayedUI(layout)
            }
        }
    }

    /**
     * Adjusts the regular layout: without rescheduling, the cancel button takes the full row
     * width.
     */
    private fun upateDisplayedUI(layout: View) {
        // Only an explicit false hides the reschedule button; a null canBeRescheduled keeps it.
        if (task?.canBeRescheduled == false) {
            val rescheduleBtn: Button = layout.findViewById(R.id.btnSmallRescheduleGoal) as Button
            rescheduleBtn.visibility = View.GONE

            var cancelbtn: Button = layout.findViewById(R.id.cancelTaskBtn) as Button

            // Width MATCH_PARENT with no end margin lets cancel fill the space the hidden
            // reschedule button leaves behind.
            val params = cancelbtn.getLayoutParams() as LinearLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.setMarginEnd(0)

            cancelbtn = layout.findViewById(R.id.cancelTaskBtn) as Button
            cancelbtn.setLayoutParams(params)

        }

        // The context must be an Activity for this cast; when the first value of the returned pair
        // is true and the language is it_it, the reschedule label drops to 19.5sp.
        if (Utils.isDiagonalDeviceSmallerBiggerThan(context as Activity, 6.3).first) {
            if (LanguageChangerUtils.sharedPrefUtil.getCurrentLanguage() == "it_it") {
                val rescheduleBtn: Button = layout.findViewById(R.id.btnSmallRescheduleGoal) as Button
                rescheduleBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,19.5f)
            }
        }
    }


    /**
     * Turns the dialog into the goal variant: the done/delete row is hidden and the single done
     * button is shown, labelled with actionText when that is non-null.
     */
    private fun customiseUIForGoalDialogType(layout: View) {
        val ll_functional_done_delete: View = layout.findViewById(R.id.functionalDoneDeleteLayout) as LinearLayout
        ll_functional_done_delete.visibility = View.GONE
        val btn_done_task: View = layout.findViewById(R.id.doneTaskBtn) as Button
        btn_done_task.visibility = View.VISIBLE
        // The big reschedule button appears only when canBeRescheduled is true; a null or false
        // value leaves its visibility as the layout defines it.
        if (task?.canBeRescheduled == true) {
            val btn_reschedule_goal: View = layout.findViewById(R.id.btnBigRescheduleGoal) as Button
            btn_reschedule_goal.visibility = View.VISIBLE
        }

        val iconView: ImageView = layout.findViewById(R.id.ivTaskPopupIcon) as ImageView
        iconView.setImageResource(R.drawable.ic_check_circle_1)

        val goalsTxt = task?.actionText
        if (goalsTxt != null) {
            (layout.findViewById(R.id.doneTaskBtn) as Button).text = goalsTxt

        }

        // The click handler is attached even when the button stays hidden.
        val btn_reschedule_goal: Button = layout.findViewById(R.id.btnBigRescheduleGoal) as Button
        btn_reschedule_goal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Dismissal happens before the null check, so a tap always closes the dialog even
                // when nothing is emitted.
                dismiss()
                if (task === null) return
                if (rescheduleSubject != null) {
                    rescheduleSubject!!.onNext(TaskRow(taskPosition, task))
                }
            }
        })
    }

    /**
     * Configures the WebView and installs the client that measures the page and starts the
     * congratulation animation; the layout parameter is used only by integrateAnimation.
     */
    private fun initWebview(layout: View) {

        val webView = requireView().findViewById(R.id.webView) as CustomWebView
        val webSettings = webView.settings
        // JavaScript must be enabled for both the height query and removeImageJSMethod to run.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(false)
        webSettings.loadsImagesAutomatically = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // With an unknown height, the WebView is collapsed to the space_0dp dimension at
                // page start so it can grow from there once the real height arrives.
                if ((requireView().findViewById(R.id.webView) as CustomWebView?) != null) {
                    val `wv$layoutParams` = (requireView().findViewById(R.id.webView) as CustomWebView).layoutParams
                    if (height == -1) `wv$layoutParams`.height = requireContext().resources.getDimension(R.dimen.space_0dp).toInt()

                    if (height == -1) {
                        (requireView().findViewById(R.id.webView) as CustomWebView).layoutParams =
                            `wv$layoutParams`
                    }
                }
                super.onPageStarted(view, url, favicon)
            }

            // Both steps are skipped once the fragment has lost its context, since they need
            // requireContext and a live view.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (context != null && view != null) {
                    // Ask the page for its content height so the WebView can be resized
                    if (height == -1) {
                        view.loadUrl("javascript:VelmeRia.resize(document.body.getBoundingClientRect().height)")
                    }

                    // Posting to the main looper runs the animation after this callback returns
                    // rather than inside it.
                    val handler = Handler(requireContext().mainLooper)
                    handler.post(Runnable { integrateAnimation(layout) })

                }
                super.onPageFinished(view, url)

            }

            // Fires for the page and for any failed subresource, so one failing image triggers the
            // image-and-break removal script.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {

                if (context != null) {
                    if ((requireView().findViewById(R.id.webView) as CustomWebView?) != null) {
                        (requireView().findViewById(R.id.webView) as CustomWebView).loadUrl(
                            removeImageJSMethod
                        )
                    }
                }
                super.onReceivedError(view, request, error)
            }
        }) // end setWebViewClient

        // Scroll bars are hidden in both directions because the view is sized to its content, or
        // to half the screen, rather than scrolled as a page.
        webView.isVerticalScrollBarEnabled = false
        webSettings.pluginState = WebSettings.PluginState.ON
        webView.isHorizontalScrollBarEnabled = false // to hide the Horizontal Scrollbar
        // Exposes this fragment to page scripts as VelmeRia; resize is the only method here marked
        // @JavascriptInterface, so it is the only one the page can call.
        webView.addJavascriptInterface(this, "VelmeRia")
    }

    /**
     * The HTML is UTF-8 encoded and then Base64 encoded, and loaded with the base64 encoding flag,
     * so characters such as # or % in the content are not read as URL syntax.
     */
    fun openWebViewWithHtml(layout: View, content: String) {
        val data = content.toByteArray(Charsets.UTF_8)
        val base64 = Base64.encodeToString(data, Base64.NO_PADDING)
        (layout.findViewById(R.id.webView) as CustomWebView).loadData(base64, "text/html", "base64")
    }

    /**
     * Called after every page finish: when an animation is required, the Lottie view plays once
     * (repeatCount 0); otherwise it is hidden.
     */
    fun integrateAnimation(layout: View) {
        if (isTaskAnimationRequired) {
            (layout.findViewById(R.id.congratsAnimation) as LottieAnimationView).show()
            (layout.findViewById(R.id.congratsAnimation) as LottieAnimationView).repeatCount = 0
            (layout.findViewById(R.id.congratsAnimation) as LottieAnimationView).playAnimation()
        } else (layout.findViewById(R.id.congratsAnimation) as LottieAnimationView).hide()

        // Whatever was chosen above, the animation view becomes invisible 2000 ms later, which
        // stops a still-running animation from staying on screen.
        Handler().postDelayed(Runnable { (layout.findViewById(R.id.congratsAnimation) as LottieAnimationView).visibility = View.INVISIBLE }, 2000)
    }

    /**
     * Needs the fragment view, so it may only run from onViewCreated or later.
     */
    private fun initListeners() {
        initFunctionalButtons()
        initMediaButtons()
        (requireView().findViewById(R.id.constraintContent) as ConstraintLayout).setOnClickListener(object : View.OnClickListener {
            // An empty listener makes the content area clickable, so taps on it are consumed there
            // instead of reaching views beneath it such as the dismissing background.
            override fun onClick(v: View) {
            }
        })
        (requireView().findViewById(R.id.layoutDialogBack) as FrameLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()

            }
        })

        (requireView().findViewById(R.id.btnClose) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        (requireView().findViewById(R.id.btnSmallRescheduleGoal) as Button).setOnClickListener(object : View.OnClickListener {
            // Same flow as the big reschedule button: dismiss, then emit a TaskRow only when both
            // the task and the subject exist.
            override fun onClick(v: View) {
                dismiss()
                if (task === null) return
                if (rescheduleSubject != null) {
                    rescheduleSubject!!.onNext(TaskRow(taskPosition, task))
                }
            }
        })

    }


    private fun initFunctionalButtons() {
        (requireView().findViewById(R.id.cancelTaskBtn) as Button).setOnClickListener(object : View.OnClickListener {
            // Unlike reschedule, delete emits even when task is null, producing a TaskRow with a
            // null task.
            override fun onClick(v: View) {
                dismiss()
                if (putInDeleteSubject != null) putInDeleteSubject!!.onNext(TaskRow(taskPosition, task))
            }
        })

        (requireView().findViewById(R.id.doneTaskBtn) as Button).setOnClickListener(object : View.OnClickListener {
            // Routes by isGoal: a null value only dismisses, true goes through
            // setActionDoneForTaskGoal, and false emits the row to the done subject.
            override fun onClick(v: View) {
                dismiss()
                if (task?.isGoal != null) {
                    if (task!!.isGoal!!) setActionDoneForTaskGoal() else {
                        if (putInDoneSubject != null) putInDoneSubject!!.onNext(TaskRow(taskPosition, task))
                    }
                }
            }
        })
    }

    /**
     * Handles done for a goal: it either opens goal settings or emits a done row carrying the
     * animation flag.
     */
    private fun setActionDoneForTaskGoal() {
        // isSpecial is true only for a goal whose hasAnimation is true; for example, isGoal true
        // with hasAnimation null gives false.
        val isSpecial = if (task?.isGoal == true) task?.hasAnimation == true else {
            false
        }
        // A redirectTo of goal_settings replaces the done emission completely, so that goal is not
        // reported as done here.
        if (task?.redirectTo == "goal_settings") {
            if (goalsSelector != null) {
                goalsSelector!!.goToSetGoalsFragment()
            }
        } else {
            // The third TaskRow argument is fixed at 0 and the fourth carries isSpecial.
            if (putInDoneSubject != null) putInDoneSubject!!.onNext(
                TaskRow(taskPosition, task, 0, isSpecial)
            )
        }
    }

    private fun initMediaButtons() {

        (requireView().findViewById(R.id.phoneTv) as ImageView).setOnClickListener(object : View.OnClickListener {
            // The phone icon never emits to a subject; it opens the dialer or shows the no-phone
            // message.
            override fun onClick(v: View) {
                showDialPhone()
            }
        })


        // Share buttons appear only outside the daily breath mode, and then unless hasButtons is
        // explicitly false; a null hasButtons shows them.
        if (!isDailyBreath) {
            if (task?.hasButtons != false) (requireView().findViewById(R.id.socialMediaButtons) as LinearLayout)
                .show()
            else (requireView().findViewById(R.id.socialMediaButtons) as LinearLayout).hide()
        } else {
            (requireView().findViewById(R.id.socialMediaButtons) as LinearLayout).hide()
        }

        (requireView().findViewById(R.id.mailTv) as ImageView).setOnClickListener(object : View.OnClickListener {
            // Each of the three share icons sends the same SMS and email details and differs only
            // in ShareOption: mailTv sends SMS, shareTv GENERAL_SHARE and icMail EMAIL.
            override fun onClick(v: View) {
                if (task == null) return
                val shareDetails = ShareDetails(ShareOption.SMS, task!!.smsDetails, task!!.emailDetails)
                if (shareSubject != null) shareSubject!!.onNext(shareDetails)
            }
        })

        (requireView().findViewById(R.id.shareTv) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (task == null) return
                val shareDetails = ShareDetails(
                    ShareOption.GENERAL_SHARE,
                    task!!.smsDetails,
                    task!!.emailDetails
                )
                if (shareSubject != null) shareSubject!!.onNext(shareDetails)
            }
        })

        (requireView().findViewById(R.id.icMail) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (task == null) return
                val shareDetails = ShareDetails(ShareOption.EMAIL, task!!.smsDetails, task!!.emailDetails)
                if (shareSubject != null) shareSubject!!.onNext(shareDetails)
            }
        })

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; when the
     * fragment has no activity, nothing starts.
     */
    private fun showDialPhone() {
        val intent = Intent(Intent.ACTION_DIAL)
        // A null or empty phoneNumber takes the error path; the second check runs only when the
        // first finds a number.
        if (task?.phoneNumber == null || task?.phoneNumber?.isEmpty()!!) {
            showNoPhoneError()
        } else {
            intent.data = Uri.parse("tel:" + task?.phoneNumber.toString())
            activity?.startActivity(intent)
        }
    }

    /**
     * Reuses the mainInternetConnection banner to show the no_phone text for five seconds.
     */
    private fun showNoPhoneError() {

        val textView = requireView().findViewById(R.id.mainInternetConnection) as TextView?
        if(textView != null) textView.setText(activity?.resources?.getString(R.string.no_phone))
        if(textView != null) textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue_fade))

        // The hide timer is scheduled only when the banner is missing or not already visible, so
        // repeated taps while it shows do not stack timers.
        if (textView == null || textView.visibility != View.VISIBLE) {
            if(textView != null) textView.show()

            // The banner is looked up again through the nullable view, so the hide is skipped if
            // the view was destroyed during the 5000 ms delay.
            Handler().postDelayed(Runnable {

                val tv = view?.findViewById(R.id.mainInternetConnection) as TextView?
                if(tv != null) tv.hide()

            }, 5000)
        }
    }


    /**
     * These setters replace the values newInstance copied from the config; a later call overrides
     * the earlier one.
     */
    fun setOnDoneSubject(putInDoneSubject: PublishSubject<TaskRow>) {
        this.putInDoneSubject = putInDoneSubject
    }

    fun setOnDeleteSubject(putInDeleteSubject: PublishSubject<TaskRow>) {
        this.putInDeleteSubject = putInDeleteSubject
    }


    fun setOnRescheduleSubject(rescheduleTaskSubject: PublishSubject<TaskRow>) {
        rescheduleSubject = rescheduleTaskSubject
    }

    fun setShareSubject(shareSubject: PublishSubject<ShareDetails>) {
        this.shareSubject = shareSubject
    }

    fun setGoalsSelector(goalSelector: GoalsSelector) {
        goalsSelector = goalSelector
    }

    fun setFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        this.firebaseAnalyticsUtil = firebaseAnalyticsUtil
    }

    /**
     * show restores the content, while hideDialogContent uses invisible so the content keeps its
     * layout space; both do nothing when no dialog exists.
     */
    fun showDialogContent() {
        if (dialog != null) {
            val layoutContent = requireView().findViewById(R.id.constraintContent) as ConstraintLayout
            layoutContent.show()
        }
    }

    fun hideDialogContent() {
        if (dialog != null) {
            val layoutContent = requireView().findViewById(R.id.constraintContent) as ConstraintLayout
            layoutContent.invisible()
        }
    }

    /**
     * True before the first resume and after dismissal, false while the dialog is resumed and on
     * screen.
     */
    override fun isShown(): Boolean {
        return hasBeenDisplayed
    }

    override fun onResume() {
        super.onResume()
        // Also starts the screen analytics on every resume when a FirebaseAnalyticsUtil was
        // supplied.
        hasBeenDisplayed = false
        if (showDialogEvent != null) showDialogEvent!!.onDialogShown()
        if (firebaseAnalyticsUtil != null) initFirebaseAnalytics(firebaseAnalyticsUtil!!)
    }

    /**
     * Passed to the blur base class; 2 makes it blur a background at half scale.
     */
    override fun getDownScaleFactor(): Float {
        return DOWN_SCALE_FACTOR
    }

    override fun isDimmingEnable(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * On every dismissal, by button or outside tap, it removes an entry from QueuePopups, resets
     * the displayed flag and then notifies onDismissListnener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        QueuePopups.remove()
        hasBeenDisplayed = true
        if (onDismissListnener != null) onDismissListnener!!.onDismiss()
    }

    override fun onDestroyView() {
        val dialog = requireDialog()
        // Clear the dismiss message before the view goes away
        dialog.setDismissMessage(null)
        super.onDestroyView()
    }

    /**
     * Target WebView height in pixels; -1 means not yet measured, and once set it is kept for the
     * life of this instance and saved across recreation.
     */
    var height = -1
    /**
     * Turns the content height reported by the page into the WebView's final height and animates
     * toward it over ANIMATION_DURATION.
     */
    private fun setMaxHeightIfExceedHalfOfScreenHeight(heightInPx: Int, webView: WebView?) {
        Timber.e("setMaxHeightIfExceedHalfOfScreenHeight")
        if (context == null) return
        val displayHeight = UnitUtils.getDisplayHeight(context)
        if (webView == null) return
        // Content taller than half the display is capped at half: with a 2000 px display and 1200
        // px of content, height becomes 1000.
        if (heightInPx > displayHeight * .50) {
            if (height == -1) {
                // Only the first measurement sets height; later calls reuse it, so a second resize
                // from the page animates to the same value.
                height = displayHeight / 2
            }
            val handler = Handler(requireContext().mainLooper)
            handler.post {
                // We make a delay to give time to WebView to get ready
                webView.postDelayed({
                    val interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
                    val animator = ValueAnimator.ofFloat(0F, 1F)
                    animator.addUpdateListener { animation ->
                        val progress = animation.animatedValue as Float
                        setWebViewHeight(progress, height)
                    }
                    animator.duration = ANIMATION_DURATION
                    animator.interpolator = interpolator
                    animator.start()
                }, START_ANIMATION_DELAY)
            }
        } else {
            // Shorter content gets the space_30dp dimension added: 600 px of content with a 90 px
            // dimension gives 690.
            if (height == -1) {
                height =
                    (heightInPx + requireContext().resources.getDimension(R.dimen.space_30dp)).toInt()
            }
            val handler = Handler(requireContext().mainLooper)
            handler.post {
                val interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
                val animator = ValueAnimator.ofFloat(0F, 1F)
                animator.addUpdateListener { animation ->
                    val progress = animation.animatedValue as Float
                    if (isAdded) {
                        setWebViewHeight(progress, height)
                    }
                }
                animator.duration = ANIMATION_DURATION
                animator.interpolator = interpolator
                animator.start()
            }
        }
    }

    /**
     * Sets the WebView height to that fraction of finalHeight; for example, progress 0.5 toward
     * 1000 gives 500 px, and a request for layout applies it.
     */
    fun setWebViewHeight(progress: Float, finalHeight: Int) {
        if ((view?.findViewById(R.id.webView) as CustomWebView?) != null && isAdded) {
            val `wv$layoutParams` = (requireView().findViewById(R.id.webView) as CustomWebView).layoutParams
            `wv$layoutParams`.height = (finalHeight * progress).toInt()
            (requireView().findViewById(R.id.webView) as CustomWebView).requestLayout()
        }
    }

    /**
     * The WebView calls bridge methods on its own thread, not the UI thread, so all view work is
     * posted to the main looper.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        Handler(Looper.getMainLooper()).post {
            // The page may report after the dialog is gone; the call then stops here instead of
            // touching a missing view.
            if (context == null || view == null) return@post
            // The argument is the page's bounding height, converted by UnitUtils.dip2px before
            // comparison with the display height; the parameter name hides the height field inside
            // this method.
            setMaxHeightIfExceedHalfOfScreenHeight(
                UnitUtils.dip2px(
                    context,
                    height
                ), view?.findViewById(R.id.webView) as CustomWebView?)
        }
    }

    companion object {
        /**
         * ANIMATION_DURATION and START_ANIMATION_DELAY are in milliseconds and serve every height
         * animation; the string keys name the argument and saved-state bundle entries.
         */
        private const val DOWN_SCALE_FACTOR = 2f
        const val ANIMATION_DURATION = 300L
        const val START_ANIMATION_DELAY = 100L
        const val TASK_KEY = "task_key"
        const val TASK_POSITION_KEY = "task_position_key"
        const val HAS_BEEN_DISPLAYED_KEY = "has_been_displayed_key"
        const val IS_TASK_ANIMATION_REQUIRED_KEY = "isTaskAnimationRequired"
        const val IS_DAILY_BREATH_KEY = "is_daily_breath_key"
        const val HEIGHT_KEY = "height_key"
        const val TAG = "NEW_NOTIFICATION_DIALOG_TAG"

        /**
         * Builds the dialog from a TaskDialogConfig; newInstance is the only shown place where the
         * private subjects and goalsSelector are assigned directly.
         */
        fun newInstance(config: TaskDialogConfig): NewNotificationDialog {
            val dialog = NewNotificationDialog()

            // Only the task and plain values go into the arguments, so they are the only parts
            // restored when the system recreates the fragment.
            val bundle = Bundle()
            bundle.putParcelable(TASK_KEY, config.task)
            bundle.putInt(TASK_POSITION_KEY, config.taskPosition)
            bundle.putBoolean(HAS_BEEN_DISPLAYED_KEY, config.hasBeenDisplayed)
            bundle.putBoolean(IS_TASK_ANIMATION_REQUIRED_KEY, config.isTaskAnimationRequired)
            bundle.putBoolean(IS_DAILY_BREATH_KEY, config.isDailyBreath)
            dialog.arguments = bundle
            // Listeners and subjects are assigned to fields only, so a copy rebuilt from saved
            // state starts without them and the null checks at each use skip the matching actions.
            dialog.onDismissListnener = config.onDismissListnener
            dialog.showDialogEvent = config.showDialogEvent
            dialog.putInDoneSubject = config.putInDoneSubject
            dialog.putInDeleteSubject = config.putInDeleteSubject
            dialog.rescheduleSubject = config.rescheduleSubject
            dialog.shareSubject = config.shareSubject
            dialog.goalsSelector = config.goalsSelector
            dialog.firebaseAnalyticsUtil = config.firebaseAnalyticsUtil

            return dialog
        }
    }
}
