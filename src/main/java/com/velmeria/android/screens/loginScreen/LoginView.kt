/*
 * Builds and drives the login screen's views for a LoginActivity. It inflates one layout, exposes
 * taps on its buttons, links and fields as RxJava Observables, and reads the typed username,
 * password and checkbox state. Callers use the setter methods to show field errors, a loading
 * state on the login button, an error banner, a snackbar and a banner that hides itself. Every
 * method works on the same inflated `layout` and the owning `activity`. Construction first hides
 * any visible error banner and then installs the touch and text listeners.
 */
package com.velmeria.android.screens.loginScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.velmeria.android.R
import com.velmeria.android.screens.base.baseActivity.BaseView
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_login.view.*
import java.util.Locale

class LoginView(private val activity: LoginActivity) : BaseView(activity) {

    /**
     * Inflated once with no parent, so nothing here attaches it to a window. Every view lookup in
     * this class goes through this one instance.
     */
    val layout = View.inflate(activity, R.layout.activity_login, null)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so `layout` already
     * exists when these calls read it.
     */
    init {
        checkErrorMessageVisibility()
        setListeners()
    }


    /**
     * Hides the banner only when it is currently visible; in any other state the call does
     * nothing.
     */
    fun checkErrorMessageVisibility() {
        val loginErrorMessage = layout.findViewById<RelativeLayout>(R.id.loginErrorMessageLayout)
        if (loginErrorMessage.visibility == View.VISIBLE) {
            hideErrorMessage()
        }
    }

    fun hideErrorMessage() {
        layout.findViewById<RelativeLayout>(R.id.loginErrorMessageLayout).hide()
    }


    override fun getContext(): Activity {
        return activity
    }

    /**
     * Emits one item per tap on the login button. Nothing happens until a subscriber reacts to it.
     */
    fun actionLoginClick(): Observable<Any> {
        return RxView.clicks(layout.btnLogIn)
    }

    fun actionForgotPasswordClick(): Observable<Any> {
        return RxView.clicks(layout.tvForgotPassword)
    }

    fun actionBecomeBGClick(): Observable<Any> {
        return RxView.clicks(layout.tvBecomeBG)
    }

    fun getUsername(): String {
        return layout.etLoginUsername.text.toString()
    }

    fun getPassword(): String {
        return layout.etLoginPassword.text.toString()
    }

    /**
     * Scrolls by the gap between the content's bottom edge and the viewport's bottom edge. For
     * example, last child bottom 1500 plus padding 20 gives 1520; with scrollY 300 and height 900,
     * delta is 1520 - 1200 = 320 pixels down. A negative delta scrolls up.
     */
    fun scrollToBottom() {
        val lastChild = layout.loginScrollView.getChildAt(layout.loginScrollView.childCount - 1)
        val bottom: Int = lastChild.bottom + layout.loginScrollView.paddingBottom
        val sy: Int = layout.loginScrollView.scrollY
        val sh = layout.loginScrollView.height
        val delta = bottom - (sy + sh)
        layout.loginScrollView.smoothScrollBy(0, delta)

    }

    private fun scrollToRow() {
        // The 100 ms delay lets a visibility change made just after this call, such as showing the
        // error banner, take effect before the rectangle is measured. Passing false asks for a
        // smooth scroll instead of a jump.
        layout.loginScrollView.postDelayed({
            val r = Rect()
            layout.firstHalfOfView.getHitRect(r)
            layout.loginScrollView.requestChildRectangleOnScreen(layout.content, r, false)
        }, 100)
    }

    /**
     * Set errors for username and password
     */

    fun setEmailError() {
        // Focus moves first so the cursor lands in the field that now shows the error.
        layout.etLoginUsername.requestFocus()
        layout.tilLoginUsername.error = activity.getString(R.string.empty_username)
    }

    fun setPasswordError() {
        layout.etLoginPassword.requestFocus()
        layout.passwordTextInput.error = activity.getString(R.string.empty_password)
    }

    fun clearUsernameError() {
        layout.tilLoginUsername.error = null
    }

    fun clearPasswordError() {
        layout.passwordTextInput.error = null
    }


    private fun setListeners() {
        setForgotPasswordListener()
        setBecomeBGListener()
        onUsernameTextChanged()
        onPaswordTextChanged()

    }

    private fun setForgotPasswordListener() {
        // Underlines the link while a finger is down and removes it on release or cancel. A null
        // event matches no branch.
        layout.tvForgotPassword.setOnTouchListener(View.OnTouchListener { _, motion ->

            when (motion?.action) {
                MotionEvent.ACTION_DOWN -> {// underline
                    layout.tvForgotPassword.paintFlags = layout.tvForgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
                MotionEvent.ACTION_UP -> { // remove underline
                    layout.tvForgotPassword.paintFlags = layout.tvForgotPassword.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                }

                MotionEvent.ACTION_CANCEL -> {// remove underline
                    layout.tvForgotPassword.paintFlags = layout.tvForgotPassword.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                }
            }

            // Returning false leaves the event unconsumed, so normal click handling still runs and
            // the RxView click stream still fires.
            return@OnTouchListener false
        })
    }

    private fun setBecomeBGListener() {
        // Same press-underline behaviour as the forgot-password link.
        layout.tvBecomeBG.setOnTouchListener(View.OnTouchListener { _, motion ->

            when (motion?.action) {
                MotionEvent.ACTION_DOWN -> {// underline
                    layout.tvBecomeBG.paintFlags = layout.tvBecomeBG.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
                MotionEvent.ACTION_UP -> { // remove underline
                    layout.tvBecomeBG.paintFlags = layout.tvBecomeBG.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                }

                MotionEvent.ACTION_CANCEL -> {// remove underline
                    layout.tvBecomeBG.paintFlags = layout.tvBecomeBG.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                }
            }
            return@OnTouchListener false
        })
    }

    private fun onUsernameTextChanged() {
        layout.etLoginUsername.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clears the error only once the field holds non-blank text. Deleting the text or
                // typing only spaces leaves an existing error in place, and no error is ever set
                // from here.
                if (!s.isNullOrBlank()) {
                    clearUsernameError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun onPaswordTextChanged() {
        layout.etLoginPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrBlank()) {
                    clearPasswordError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * When true, it blanks the label, disables the button so repeated taps can't start another
     * login, dims it to 60% opacity and starts the loader animation. When false, it reverses each
     * of these steps and restores the label text.
     */
    fun toggleLoginLoader(show: Boolean) {
        if (show) {
            layout.btnLogIn.text = ""
            layout.btnLogIn.isEnabled = false
            layout.btnLogIn.alpha = 0.6f
            layout.pbLoginLoader.show()
            layout.pbLoginLoader.resumeAnimation()
        } else {
            layout.pbLoginLoader.clearAnimation()
            layout.pbLoginLoader.stopAnimation()
            layout.loginBtnWrapper.pbLoginLoader.hide()
            layout.btnLogIn.text = getContext().getString(R.string.log_in)
            layout.btnLogIn.isEnabled = true
            layout.btnLogIn.alpha = 1f
            hideProgressLoader()
        }

    }

    private fun hideProgressLoader() {
        layout.pbLoginLoader.hide()
    }

    fun showMainActivity() {
        MainActivity.start(activity)
    }

    /**
     * Opens the page in whatever app handles ACTION_VIEW. If no app resolves the intent, the call
     * silently does nothing instead of throwing ActivityNotFoundException.
     */
    fun openForgotPasswordWebPage() {
        val webpage = Uri.parse("https://www.shop.example/account/forgotpassword")
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * Same resolve-then-start pattern as the forgot-password page.
     */
    fun openBecomeBGdWebPage() {
        val webpage = Uri.parse("https://www.shop.example/CorpOrphan/enrollment")
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    fun showErrorMessage(string: String) {

        // The scroll is posted with a delay, so it runs after the banner below is made visible and
        // measured.
        scrollToRow()

        layout.findViewById<RelativeLayout>(R.id.loginErrorMessageLayout).visibility = View.VISIBLE
        layout.findViewById<TextView>(R.id.loginMessage_textView)
                .text = string
    }


    /**
     * Same as showErrorMessage, but the text comes from a string resource id.
     */
    fun showMessage(resourceId: Int) {
        scrollToRow()
        layout.findViewById<RelativeLayout>(R.id.loginErrorMessageLayout).visibility = View.VISIBLE
        layout.findViewById<TextView>(R.id.loginMessage_textView)
                .text = activity.getString(resourceId)
    }



    fun focusLoginButton() {
        layout.btnLogIn.requestFocus()
    }

    fun closeLoginScreen() {
        activity.finish()
    }

    fun getRememberMeValue(): Boolean {
        return layout.chkBoxRememberMe.isChecked
    }

    /**
     * RxBinding emits the checkbox's current state on subscription, then one value for each
     * change.
     */
    fun onRememberMeValueChanged(): Observable<Boolean> {
        return RxCompoundButton.checkedChanges(layout.chkBoxRememberMe)
    }


    /**
     * Listens for taps on the TextInputLayout wrapper, not on the EditText inside it.
     */
    fun actionUserName(): Observable<Any> {
        return RxView.clicks(layout.tilLoginUsername)
    }

    fun actionPasswordName(): Observable<Any> {
        return RxView.clicks(layout.passwordTextInput)
    }

    /**
     * Shows the soft keyboard for the given field
     */

    private fun showKeyboard(editText: EditText) {
        // SHOW_IMPLICIT is only a request, and the system may decline to show the keyboard.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Re-enables the field, focuses it and puts the cursor after the last character. If the text
     * is null, the selection step is skipped.
     */
    fun focusUserEditText() {
        layout.etLoginUsername.isEnabled = true
        layout.etLoginUsername.requestFocus()
        layout.etLoginUsername.text?.length?.let { layout.etLoginUsername.setSelection(it) }
        showKeyboard(layout.etLoginUsername)
    }

    fun focusPasswordEditText() {
        layout.etLoginPassword.isEnabled = true
        layout.etLoginPassword.requestFocus()
        layout.etLoginPassword.text?.length?.let { layout.etLoginPassword.setSelection(it) }
        showKeyboard(layout.etLoginPassword)
    }


    fun showSnackBar() {
        // The snackbar is created as indefinite, but setDuration then overrides that, so it
        // actually shows for the long duration.
        val snackbar = Snackbar
                .make(layout.myCoordinatorLayout, activity.getString(R.string.could_not_establish_connection_to_server), Snackbar.LENGTH_INDEFINITE)
                .setDuration(Snackbar.LENGTH_LONG)
        val snackbarView = snackbar.getView()
        val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        snackbar.view.setBackgroundColor(ContextCompat.getColor(activity, R.color.blackLight))
        snackbar.show()
    }


    /**
     * Text and colour are set on every call. When the banner is already visible, no new timer is
     * posted, so it still hides 5 seconds after it was first shown. Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    private fun showNoInternet() {
        layout.loginInternetConnectionLayout.loginInternetConnection.text = activity.getString(R.string.no_internet)
        layout.loginInternetConnectionLayout.loginInternetConnection.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_fade))

        if (layout.loginInternetConnectionLayout.loginInternetConnection.visibility != View.VISIBLE) {
            layout.loginInternetConnectionLayout.loginInternetConnection.show()
            Handler().postDelayed({
                layout.loginInternetConnectionLayout.loginInternetConnection.hide()
            }, 5000)
        }
    }

    fun isConnectedToInternet(): Boolean {
        return Utils.isNetworkConnected(activity)
    }

    fun showNoInternetConnectionMessage() {
        showNoInternet()
    }

    /**
     * setText fires the TextWatchers, so non-blank values here also clear any shown field errors.
     */
    fun completeCredentials(username: String, password: String) {
        layout.etLoginUsername.setText(username)

        layout.etLoginPassword.setText(password)

    }

    /**
     * Clear the credentials from the fields.
     */
    fun clearFields() {
        // Empty text is blank, so the watchers leave existing field errors as they are.
        layout.etLoginUsername.setText("")

        layout.etLoginPassword.setText("")
    }

    fun uncheckRememberMe() {
        layout.chkBoxRememberMe.isChecked = false
    }


    /**
     * The user is always kept logged in
     */

    fun getKeepUserLoggedValue(): Boolean {
        // Returns true whatever the remember-me checkbox says.
        return true
    }


    fun setLanguage(languageCode: String) {
        // The Locale is built from the language code alone, with no country or variant.
        activity.setLanguage(Locale(languageCode))
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        // Reports this screen under the fixed name "Login Screen", passing the application context
        // instead of the activity.
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(activity.applicationContext, "Login Screen")
    }


}
