/*
 * Wraps the inflated my-account layout and exposes it to a caller as plain operations: createView
 * wires an accordion over the children of myAccountContentView, the language list and the state
 * dropdown, and later calls read field text, toggle error labels and button states, and expose
 * clicks as Rx streams. createView must run first, because it initialises the language adapter and
 * stores the MainLayoutListener that the dropdown height and top error messages rely on. Keyboard
 * visibility reaches the state dropdown through a flag fed by observeKeyboard, and every section
 * toggle hides the soft keyboard. Navigation, language changes and tab-bar locking are handed to
 * the host activity.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount

import android.app.Activity
import android.graphics.Rect
import android.text.TextWatcher
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.LanguageSettings
import com.velmeria.android.data.api.response.UserDetails
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.settings.settingsFragments.myAccount.adapters.LanguageAdapter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.getRectInWindow
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.views.UnitUtils
import com.velmeria.android.views.statesDropdownSpinner.StatesDropdownSpinner
import gun0912.tedkeyboardobserver.TedRxKeyboardObserver
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import kotlin.math.abs
import kotlinx.android.synthetic.main.fragment_my_account.view.*
import timber.log.Timber

/**
 * sharedPrefUtil is used only to read the current language code when choosing text sizes in
 * adaptTextSizeByDisplayDevice.
 */
class MyAccountView(override val fragment: MyAccountFragment, private val sharedPrefUtil: SharedPrefUtil) : BaseFragmentView(fragment) {

    /**
     * requireContext throws if the fragment is not attached, so this view must be constructed
     * while the fragment is attached.
     */
    val context = fragment.requireContext()
    /**
     * Inflated once with no parent; createView returns this same instance, and every method below
     * works on it.
     */
    val layout = View.inflate(fragment.context, R.layout.fragment_my_account, null)

    private lateinit var languageAdapter: LanguageAdapter
    /**
     * Written only by the subscription made in observeKeyboard, so it stays false until that
     * method has been called.
     */
    private var isKeyboardOpened = false
    private var mainLayoutListener: MainLayoutListener? = null
    /**
     * Cached in createView; getDropDownMaxHeight asks the listener again instead of reading this
     * value.
     */
    private var tabLayoutTopCoordinate = 0f

    fun createView(mainLayoutListener: MainLayoutListener): View {
        this.mainLayoutListener = mainLayoutListener
        tabLayoutTopCoordinate = mainLayoutListener.getTabLayoutTopCoordinate()
        layout.languagesSectionView.findViewById<TextView>(R.id.tvHeaderTitle).text = context.getString(R.string.language)
        layout.deliveryAddressSectionView.findViewById<TextView>(R.id.tvHeaderTitle).text = context.getString(R.string.my_delivery_address)
        layout.contactDetailsSectionView.findViewById<TextView>(R.id.tvHeaderTitle).text = context.getString(R.string.my_contact_details)
        // Only the contact details header gets the extra 20dp top and bottom padding.
        layout.contactDetailsSectionView.findViewById<LinearLayout>(R.id.myAccountHeaderTemplate).setPadding(0, UnitUtils.dip2px(context, 20f), 0, UnitUtils.dip2px(context, 20f))
        languageAdapter = LanguageAdapter(context, arrayListOf())
        layout.rvLanguages.layoutManager = LinearLayoutManager(context)
        layout.rvLanguages.adapter = languageAdapter
        // Contact button starts disabled and the delivery button enabled; the enable/disable
        // methods below change both the drawable and isEnabled.
        layout.btnUpdateContactDetails.isEnabled = false
        layout.btnUpdateDeliveryAddress.isEnabled = true
        initListeners()

        val dropDownListener = object : StatesDropdownSpinner.OnDropDownShowListener {

            override fun onShow() {
            }

            override val maxBottom: Int get() {
                return getDropDownMaxHeight()
            }

            override fun requestScroll() {
                layout.scrollView.fullScroll(View.FOCUS_DOWN)
            }

            // Requests the keyboard be hidden, then returns the flag as last emitted by
            // observeKeyboard's stream; this call itself does not change the flag.
            override fun isKeyboardVisible(): Boolean {
                showSoftwareKeyboard(false)
                return isKeyboardOpened
            }
        }

        layout.tvNewState.onDropDownShowListener = dropDownListener

        return layout
    }

    /**
     * Example: screen height 2000px, dropdown bottom at 900 and tab layout top at 1700 gives
     * distance 800, under the cap of 1000, so 800 is returned; with the tab top at 2300 the
     * distance is 1400 and the cap of 1000 is returned instead.
     */
    private fun getDropDownMaxHeight(): Int {
        val originalMetrics = context.resources.displayMetrics
        val heightPixels = originalMetrics.heightPixels
        val state = layout.tvNewState

        // Space between the dropdown and the tab layout, capped at half the screen height
        val distance = abs(state.getRectInWindow().bottom - mainLayoutListener!!.getTabLayoutTopCoordinate()).toInt()
        val maxHeight = heightPixels * 0.5
        return if (distance <= maxHeight) distance else maxHeight.toInt()
    }

    private fun initListeners() {
        // Assumes every child of myAccountContentView is a ViewGroup whose first child is the
        // clickable header; the loop index is captured per listener, so each header toggles its
        // own position.
        for (index in 0 until layout.myAccountContentView.childCount) {

            val viewGroup = layout.myAccountContentView.getChildAt(index) as ViewGroup
            val headerView = viewGroup.getChildAt(0)
            // A child with no views is skipped rather than failing.
            if (headerView != null) {
                headerView.setOnClickListener {
                    performAccordionExpand(index)
                }
            }
        }
    }

    /**
     * Toggles the chosen section: it expands only if its content is currently GONE, otherwise it
     * collapses, so tapping an open header closes it. All other sections collapse, leaving at most
     * one open. Example: with section 1 open, tapping 2 collapses 0 and 1 and expands 2; tapping 2
     * again collapses all three.
     */
    private fun performAccordionExpand(selectedPosition: Int) {
        for (index in 0 until layout.myAccountContentView.childCount) {
            val viewGroup = layout.myAccountContentView.getChildAt(index) as ViewGroup
            val headerView = viewGroup.getChildAt(0)
            // Expects the second child of each section to be a ViewGroup whose first child is the
            // content that is shown or hidden.
            val expandableView = viewGroup.getChildAt(1) as ViewGroup
            if (index == selectedPosition && expandableView.getChildAt(0).visibility == View.GONE) {
                expandSection(expandableView.getChildAt(0), headerView)
            } else {
                collapseSection(expandableView.getChildAt(0), headerView)
            }
        }
    }


    private fun collapseSection(expandableView: View, header: View) {
        showSoftwareKeyboard(false)
        expandableView.hide()
        header.background = ContextCompat.getDrawable(context, R.drawable.background_rounded_top_corners_filled_white)
        header.findViewById<ImageView>(R.id.ivHeaderExpandStatus).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down_blue_filled_triangle))
        header.findViewById<TextView>(R.id.tvHeaderTitle).setTextColor(ContextCompat.getColor(context, R.color.black_primary))
    }

    private fun expandSection(expandableView: View, header: View) {
        showSoftwareKeyboard(false)
        expandableView.show()
        header.background = ContextCompat.getDrawable(context, R.drawable.background_rounded_top_corners_filled_blue)
        header.findViewById<ImageView>(R.id.ivHeaderExpandStatus).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down_white_filled_triangle))
        header.findViewById<TextView>(R.id.tvHeaderTitle).setTextColor(ContextCompat.getColor(context, R.color.white))
        // Posted so the scroll runs after the layout pass triggered by show(). The header's top is
        // converted into the scroll view's content coordinates.
        layout.scrollView.post {
            // The rect starts at the header's own origin, so after the offset its top is the
            // header's y within the scroll view's content.
            val headerRect = Rect(0, 0, header.width, header.height)
            layout.scrollView.offsetDescendantRectToMyCoords(header, headerRect)
            layout.scrollView.smoothScrollTo(0, headerRect.top)
        }
    }

    /**
     * Both watchers are added, not replaced, so calling this twice attaches each watcher twice;
     * the state dropdown feeds the address watcher as well.
     */
    fun setListeners(deliveryAddressListener: TextWatcher, contactDetailsTextWatcher: TextWatcher) {
        layout.etNewStreetAddress.addTextChangedListener(deliveryAddressListener)
        layout.etNewTown.addTextChangedListener(deliveryAddressListener)
        layout.tvNewZipCode.addTextChangedListener(deliveryAddressListener)
        layout.tvNewState.addTextChangedListener(deliveryAddressListener)

        layout.phoneNumberUpdated.addTextChangedListener(contactDetailsTextWatcher)
        layout.emailUpdateTxt.addTextChangedListener(contactDetailsTextWatcher)
    }

    fun enableBtnUploadContactDetails() {
        layout.btnUpdateContactDetails.background = ContextCompat.getDrawable(context, R.drawable.background_purple_rounded_corners_btn)
        layout.btnUpdateContactDetails.isEnabled = true
    }

    fun disableBtnUploadContactDetails() {
        layout.btnUpdateContactDetails.background = ContextCompat.getDrawable(context, R.drawable.background_grey_rounded_corners)
        layout.btnUpdateContactDetails.isEnabled = false
    }

    fun enableBtnUploadAddress() {
        layout.btnUpdateDeliveryAddress.background = ContextCompat.getDrawable(context, R.drawable.background_purple_rounded_corners_btn)
        layout.btnUpdateDeliveryAddress.isEnabled = true
    }

    fun disableBtnUploadAddress() {
        layout.btnUpdateDeliveryAddress.background = ContextCompat.getDrawable(context, R.drawable.background_grey_rounded_corners)
        layout.btnUpdateDeliveryAddress.isEnabled = false
    }

    fun showZipCodeError() {
        layout.tvZipCodeError.show()
    }

    fun hideZipCodeError() {
        layout.tvZipCodeError.hide()
    }

    fun showPhoneNumberError() {
        layout.phoneNoError.show()
    }

    fun hidePhoneNumberError() {
        layout.phoneNoError.hide()
    }

    fun showEmailError() {
        layout.emailError.visibility = View.VISIBLE
    }

    fun hideEmailError() {
        layout.emailError.hide()
    }

    /**
     * True only when all three text fields are empty; the state selection is ignored, and any
     * single non-empty field gives false.
     */
    fun areAddressFieldsEmpty(): Boolean {
        return layout.etNewStreetAddress.length() == 0
                && layout.etNewTown.length() == 0
                && layout.tvNewZipCode.length() == 0
    }

    fun areContactFieldsEmpty(): Boolean {
        return layout.phoneNumberUpdated.length() == 0
                && layout.emailUpdateTxt.length() == 0
    }

    /**
     * Each call builds a new click Observable on the same view, so the caller subscribes once per
     * returned stream.
     */
    fun onLogoutClick() = RxView.clicks(this.layout.tvLogOut)

    fun onUpdateDeliveryAddressClick() = RxView.clicks(this.layout.btnUpdateDeliveryAddress)

    fun onUpdateContactDetails() = RxView.clicks(this.layout.btnUpdateContactDetails)

    /**
     * The host activity is finished after starting login, so Back does not return to this screen.
     */
    fun showLoginScreen() {
        LoginActivity.start(context)
        fragment.activity?.finish()
    }

    fun showSoftwareKeyboard(showKeyboard: Boolean) {
        Utils.showSoftwareKeyboard(fragment, showKeyboard)
    }

    fun showUserDeliveryAddress(userDetails: UserDetails) {
        // Passes -1 as the selected index, the same value isDeliveryAddressValid treats as no
        // state chosen. The max height is set in a post so it is measured after the dropdown has
        // been laid out.
        layout.tvNewState.setItems(userDetails.stateOptions.entries.toList(), -1).also {
            layout.tvNewState.post {
                layout.tvNewState.setDropdownMaxHeight(getDropDownMaxHeight())
            }
        }
        // Each present, non-blank part is appended with its own separator. Example: street "Main
        // St", town "Springfield", zip "12345", blank state gives "Main St, Springfield, 12345 ".
        // A missing street leaves the string empty before the town is appended.
        var address: String = ""

        userDetails.streetAddress?.takeIf { it.isNotBlank() }?.run {
            address = "$this, "
        }

        userDetails.town?.takeIf { it.isNotBlank() }?.run {
            address += "$this, "
        }

        userDetails.zipCode?.takeIf { it.isNotBlank() }?.run {
            address += "$this "
        }

        userDetails.state?.takeIf { it.isNotBlank() }?.run {
            address += "$this "
        }
        layout.deliveryAddress.text = address
        // Only the drawable is changed here; the button's isEnabled value is left as it was.
        layout.btnUpdateDeliveryAddress.background = ContextCompat.getDrawable(context, R.drawable.background_grey_rounded_corners)
    }

    /**
     * A null phone or mail hides its label; an empty string still shows it, with no text.
     */
    fun showUserContactDetails(userDetails: UserDetails) {
        userDetails.phone?.let {
            layout.phoneNumber.show()
            layout.phoneNumber.text = it
        } ?: kotlin.run {
            layout.phoneNumber.hide()
        }

        userDetails.mail?.let {
            layout.email.show()
            layout.email.text = it
        } ?: kotlin.run {
            layout.email.hide()
        }
    }

    /**
     * Like showUserPhoneNumber, this resets only the button drawable, not isEnabled.
     */
    fun showUserEmail(email: String) {
        layout.email.show()
        layout.email.text = email
        layout.btnUpdateContactDetails.background = ContextCompat.getDrawable(context, R.drawable.background_grey_rounded_corners)
    }

    fun showUserPhoneNumber(phone: String) {
        layout.phoneNumber.show()
        layout.phoneNumber.text = phone
        layout.btnUpdateContactDetails.background = ContextCompat.getDrawable(context, R.drawable.background_grey_rounded_corners)
    }

    fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun getNewPhoneNumber() = layout.phoneNumberUpdated.text.toString()

    fun getNewEmail() = layout.emailUpdateTxt.text.toString()

    fun clearMyContactFields() {
        layout.emailUpdateTxt.text.clear()
        layout.phoneNumberUpdated.text.clear()
    }

    fun clearMyDeliveryAddressFields() {
        layout.etNewStreetAddress.text.clear()
        layout.etNewTown.text.clear()
        layout.tvNewZipCode.text.clear()
    }

    /**
     * Needs all three text fields non-empty, non-empty state text and a chosen state index other
     * than -1; getNewStateKey and getNewStateDescription rely on that selection being present.
     */
    fun isDeliveryAddressValid(): Boolean {
        val isAddressValid = layout.etNewStreetAddress.text.isNotEmpty() && layout.etNewTown.text.isNotEmpty() && layout.tvNewZipCode.text.isNotEmpty()
        return isAddressValid && layout.tvNewState.text.isNotEmpty() && layout.tvNewState.getSelectedIndex() != -1
    }

    fun addResizeForSoftInputMode() {
        fragment.activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun isConnectedToInternet(): Boolean {
        return Utils.isNetworkConnected(context)
    }

    /**
     * Uses a hard cast, so the host activity must be a MainActivity or a ClassCastException is
     * thrown.
     */
    fun showNoInternetConnectionMessage() {
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }

    fun focusChangeListener() {
        layout.myAccountContentView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                showSoftwareKeyboard(false)
            }
        }
    }

    /**
     * Runs only while the fragment is added and only on non-tablets; tablets keep their layout
     * sizes. Zip code text drops to 11sp for es_es when the first value of the 6.3 diagonal check
     * is true, otherwise 13sp; state text becomes 11.5sp for de_de, 12sp for fr_ca, else 13sp.
     */
    fun adaptTextSizeByDisplayDevice() {
        if (fragment.isAdded) {
            if (!Utils.isUsedDeviceTablet(fragment.requireActivity())) {
                if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 6.3).first && sharedPrefUtil.getCurrentLanguage() == "es_es") layout.tvNewZipCode.setTextSize(COMPLEX_UNIT_SP, 11f) else layout.tvNewZipCode.setTextSize(COMPLEX_UNIT_SP, 13f)
                if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 6.3).first && sharedPrefUtil.getCurrentLanguage() == "de_de") layout.tvNewState.setTextSize(COMPLEX_UNIT_SP, 11.5f)
                else if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 6.3).first && sharedPrefUtil.getCurrentLanguage() == "fr_ca") layout.tvNewState.setTextSize(COMPLEX_UNIT_SP, 12f) else layout.tvNewState.setTextSize(COMPLEX_UNIT_SP, 13f)
            }
        }
    }

    fun showUserMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Logs the code at error level, then asks MainActivity to switch locale; with any other host
     * activity the safe cast makes this a no-op.
     */
    fun applyLanguage(languageCode: String) {
        Timber.e(languageCode)
        (fragment.activity as? MainActivity)?.setLanguage(Locale(languageCode), true)
    }

    /**
     * Changes clickability of the header template in the second and third sections only; the first
     * section is never touched here.
     */
    fun disableEnableExtendableContainers(isExtendableRequired: Boolean) {
        if (isExtendableRequired) {
            layout.myAccountContentView.getChildAt(1).findViewById<LinearLayout>(R.id.myAccountHeaderTemplate).isClickable = true
            layout.myAccountContentView.getChildAt(2).findViewById<LinearLayout>(R.id.myAccountHeaderTemplate).isClickable = true
        } else {
            layout.myAccountContentView.getChildAt(1).findViewById<LinearLayout>(R.id.myAccountHeaderTemplate).isClickable = false
            layout.myAccountContentView.getChildAt(2).findViewById<LinearLayout>(R.id.myAccountHeaderTemplate).isClickable = false
        }
    }

    /**
     * The header shows the user's language through a format string, replacing the plain title set
     * in createView.
     */
    fun updateLanguages(newLanguages: List<LanguageSettings>, userLanguage: String) {
        layout.languagesSectionView.findViewById<TextView>(R.id.tvHeaderTitle).text = context.getString(R.string.concat_language, userLanguage)
        languageAdapter.updateLanguages(newLanguages)
    }

    /**
     * Hands the subject to the adapter, so language selections are emitted there; requires
     * createView to have initialised languageAdapter.
     */
    fun setListeners(paramSelectLanguageSubject: PublishSubject<LanguageSettings>) {
        languageAdapter.selectLanguageSubject = paramSelectLanguageSubject
    }

    fun getActivity() = fragment.requireActivity()

    /**
     * Reloads labels, hints and error texts from the current resources; the languages header is
     * set by updateLanguages instead.
     */
    fun refreshData() {
        layout.deliveryAddressSectionView.findViewById<TextView>(R.id.tvHeaderTitle).text = context.getString(R.string.my_delivery_address)
        layout.contactDetailsSectionView.findViewById<TextView>(R.id.tvHeaderTitle).text = context.getString(R.string.my_contact_details)
        layout.etNewStreetAddress.hint = context.getString(R.string.new_street_address)
        layout.etNewTown.hint = context.getString(R.string.new_town)
        layout.tvNewZipCode.hint = context.getString(R.string.new_zip_code)
        layout.tvNewState.hint = context.getString(R.string.new_state)
        layout.tvZipCodeError.text = context.getString(R.string.zip_error)
        layout.btnUpdateDeliveryAddress.text = context.getString(R.string.update_address)
        layout.phoneNumberUpdated.hint = context.getString(R.string.new_phone_number)
        layout.btnUpdateContactDetails.text = context.getString(R.string.update)
        layout.emailUpdateTxt.hint = context.getString(R.string.new_email_address)
        layout.tvLogOut.text = context.getString(R.string.log_out)
        layout.phoneNoError.text = context.getString(R.string.insert_valid_phone_number)
        layout.emailError.text = context.getString(R.string.insert_valid_email)
    }

    fun showLoader() {
        layout.loader.show()
    }

    fun hideLoader() {
        layout.loader.hide()
    }

    /**
     * Does nothing if the host is not a MainActivity or its view is null.
     */
    fun disableTabLayoutClicks() {
        (fragment.activity as? MainActivity)?.let {
            it.view?.disableTabLayoutClicks()
        }
    }

    fun enableTabLayoutClicks() {
        (fragment.activity as? MainActivity)?.let {
            it.view?.enableTabLayoutClicks()
        }
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(context, "My Account Screen")
    }

    val newStreetAddress: String
        get() = layout.etNewStreetAddress.text.toString()
    val newTown: String
        get() = layout.etNewTown.text.toString()
    val newZipCode: String
        get() = layout.tvNewZipCode.text.toString()

    /**
     * Non-null assertion: throws if no state item is selected, so call it only after
     * isDeliveryAddressValid returns true.
     */
    fun getNewStateKey(): String {
        return layout.tvNewState.getSelectedItem()?.key!!
    }

    fun getNewStateDescription(): String {
        return layout.tvNewState.getSelectedItem()?.value!!
    }

    /**
     * Casts the context to an Activity; the caller owns the returned Disposable and must dispose
     * it to stop updates to isKeyboardOpened.
     */
    fun observeKeyboard(): Disposable {
        return TedRxKeyboardObserver(context as Activity)
                .listen()
                .subscribe { aBoolean: Boolean -> isKeyboardOpened = aBoolean }
    }

    fun showTopErrorMessage(@StringRes stringId: Int) {
        mainLayoutListener?.showTopErrorMessage(context.getString(stringId))
    }

}
