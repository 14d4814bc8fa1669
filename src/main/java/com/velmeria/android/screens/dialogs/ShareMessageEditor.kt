/*
 * Shows a full-screen dialog where the user edits a prefilled message and sends it by email, a
 * share chooser or SMS. getInstance stores the ShareDetails in the arguments, onCreate reads them
 * back, and onViewCreated fills the text field, sets the icon and wires the controls. On send,
 * decideShareMethod routes the text by shareOption to a chooser or an SMSTO intent. The nested
 * observer reads and writes the editor's public size fields on each layout pass to cap the message
 * area at whole lines, and onDismiss removes it before notifying the listener.
 */
package com.velmeria.android.screens.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Telephony
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import com.velmeria.android.R
import com.velmeria.android.data.domain.enums.ShareOption
import com.velmeria.android.data.domain.share.EmailDetails
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.share.SmsDetails
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.OnTaskPopupDismiss
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show

import timber.log.Timber

class ShareMessageEditor: DialogFragment() {

    /**
     * Null when the arguments hold no parcel under SHARE_DETAILS_KEY; then no icon or text is set,
     * the layout observer is not registered and the send button does nothing.
     */
    private var shareDetails: ShareDetails? = null

    /**
     * Kept as a single instance so onDismiss can remove the same listener object that
     * setDefaultViewState added.
     */
    private val messageTextSizeObserver = MessageTextSizeObserver(this)

    /**
     * Pixel values shared with MessageTextSizeObserver: availableSpace is the editor height minus
     * occupiedSpace, which covers everything except the scroll area, plus the send button.
     */
    var availableSpace = 0
    var occupiedSpace = 0
    /**
     * Send button height plus its top and bottom margins; 0 means not measured yet, so it is
     * measured again on each pass until it is nonzero.
     */
    var nonResizableValue = 0
    /**
     * Line count from the previous layout pass; a change forces the scroll area height to be set
     * again.
     */
    var prevMaxLines = 0
    /**
     * Set when a pass changes the scroll area height and cleared once the new layout is requested.
     */
    var recalulate = false
    var auxHeight = 0

    var onDismissListnener: OnTaskPopupDismiss? = null



    companion object {

        const val SHARE_DETAILS_KEY = "share_details_key"

         /**
          * Details travel in the fragment arguments, so they are restored with the fragment and
          * read again in onCreate.
          */
         fun getInstance(shareDetails: ShareDetails) : ShareMessageEditor {
            val popup = ShareMessageEditor()
            val bundle = Bundle()
            bundle.putParcelable(SHARE_DETAILS_KEY, shareDetails)
            popup.arguments = bundle
            return popup
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            shareDetails = it.getParcelable(SHARE_DETAILS_KEY)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_share_message_editor,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)


        // The text is set before initListeners adds the TextWatcher, so the prefilled text never
        // passes through afterTextChanged.
        setDefaultViewState()

        setShareOptionIcon()

        initListeners()



        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireDialog().window?.attributes?.windowAnimations = R.style.BottomSheetDialogThemeAnimation




    }


    override fun onStart() {
        super.onStart()

        val window = requireDialog().window
        // The window fills the screen with a transparent background, so layoutShareEditor covers
        // it and its click listener acts as the outside-tap area.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        requireDialog().window?.setBackgroundDrawableResource(android.R.color.transparent);

        requireDialog().setCanceledOnTouchOutside(true)


        // ADJUST_RESIZE shrinks the window when the keyboard opens, which changes
        // layoutShareEditor's height and makes the observer recompute the line cap.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);




        AnimationUtils.loadAnimation(context, R.anim.slide_up)

        AnimationUtils.loadAnimation(context, R.anim.shrink_fade_out)

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If the observer was never added because details were null, this removal has no effect.
        requireView().findViewById<LinearLayout>(R.id.layoutShareEditor).viewTreeObserver.removeOnGlobalLayoutListener(messageTextSizeObserver)
        onDismissListnener?.onDismiss()
    }


    private fun setShareOptionIcon() {

        if (shareDetails == null) return

        val ctx = context

        ctx?.let {
            // Each option sets its own drawable; any other value leaves the layout's default
            // image.
            when (shareDetails?.shareOption) {

                ShareOption.GENERAL_SHARE -> {
                    requireView().findViewById<ImageView>(R.id.ivShareOption).setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.ic_share_2))
                }

                ShareOption.EMAIL -> {
                    requireView().findViewById<ImageView>(R.id.ivShareOption).setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.ic_mail_1))
                }

                ShareOption.SMS -> {
                    requireView().findViewById<ImageView>(R.id.ivShareOption).setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.ic_message_buble_1))

                }

                else -> {}
            }
        }



    }

    private fun setDefaultViewState() {

        requireView().findViewById<TextView>(R.id.tvShareMessageError).hide()

        if (shareDetails == null) return

        when(shareDetails?.shareOption) {

            ShareOption.GENERAL_SHARE -> {
                // General share starts from the email content, as decideShareMethod sends it
                // through the same chooser path as email.
                requireView().findViewById<EditText>(R.id.etShareMessage).setText(shareDetails?.emailDetails?.emailContent)
            }

            ShareOption.EMAIL -> {
                requireView().findViewById<EditText>(R.id.etShareMessage).setText(shareDetails?.emailDetails?.emailContent)
            }

            ShareOption.SMS -> {
                requireView().findViewById<EditText>(R.id.etShareMessage).setText(shareDetails?.smsDetails?.smsContent)

            }

            else -> {}
        }

        // Added after the text is set, so the first layout pass measures the prefilled message.
        requireView().findViewById<LinearLayout>(R.id.layoutShareEditor).viewTreeObserver.addOnGlobalLayoutListener(messageTextSizeObserver)

    }

    private fun initListeners() {

        requireView().findViewById<ImageView>(R.id.ivDismissShareEditor).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.ivClearSharedMessage).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etShareMessage).text.clear()
        }

        requireView().findViewById<Button>(R.id.btnShareMessage).setOnClickListener {

            // The Editable is live, so the check and the send both use the current field content.
            val message = requireView().findViewById<EditText>(R.id.etShareMessage).text

            // Only an empty field is rejected; text made only of spaces is sent. The error label
            // stays visible until the TextWatcher sees non-empty text.
            if (message.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tvShareMessageError).show()
                return@setOnClickListener
            }

            shareDetails?.let {
                decideShareMethod(message.toString(),it)
            }




        }

        requireView().findViewById<EditText>(R.id.etShareMessage).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {

                if (s.isNotEmpty()) {
                    if (requireView().findViewById<TextView>(R.id.tvShareMessageError).isVisible) {
                        requireView().findViewById<TextView>(R.id.tvShareMessageError).hide()
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        requireView().findViewById<LinearLayout>(R.id.layoutShareEditor).setOnClickListener {

            val inputMethodManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            val isKeyboardExisted = inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)

            // A tap outside the content closes the keyboard first, and the dialog only when no keyboard was open
            if (!isKeyboardExisted) {
                dismiss()
            }

        }


    }

    private fun decideShareMethod(message: String, shareDetails: ShareDetails) {

        // GENERAL_SHARE and EMAIL both use the chooser with the email subject and address; only
        // SMS uses a dedicated intent. The dialog stays open after either.
        when(shareDetails.shareOption) {
            ShareOption.GENERAL_SHARE -> { startShareIntent(message,shareDetails.emailDetails)}
            ShareOption.EMAIL -> { startShareIntent(message,shareDetails.emailDetails)}
            ShareOption.SMS -> { startSmsIntent(message,shareDetails.smsDetails)}
        }

    }

    private fun startShareIntent(message: String, emailDetails: EmailDetails) {

        // ShareCompat needs an Activity; when the context is missing or is not one, nothing is
        // sent.
        val ctx = context as? Activity

        ctx?.let {
            val shareIntent = ShareCompat.IntentBuilder.from(it)
                .setType("text/plain")
            shareIntent.setText(message)
            shareIntent.setSubject(emailDetails.emailSubject)
            shareIntent.addEmailTo(emailDetails.emailAddress)
            shareIntent.startChooser()
        }

    }


    private fun startSmsIntent(message: String,smsDetails: SmsDetails) {


        // Null when no default SMS app is set, so the intent stays implicit and the system picks a
        // handler.
        val packageName = Telephony.Sms.getDefaultSmsPackage(context)

        val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            type = "text/plain"
            data = Uri.parse("smsto:${smsDetails.phoneNumber}")
            // sms_body is the extra messaging apps read as the prefilled text.
            putExtra("sms_body",message)
            if (packageName != null) {
                setPackage(packageName)
            }
        }
        // When no app handles the intent the failure is only logged and the dialog keeps the text.
        try {
            startActivity(smsIntent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "No activity available to send SMS")
        }

    }




    // Sizes the message scroll area to a whole number of text lines that fit in the space left by the rest of the dialog
    private class MessageTextSizeObserver(private val shareEditor: ShareMessageEditor): ViewTreeObserver.OnGlobalLayoutListener {


        /**
         * Runs after every layout pass of the editor, including passes it triggers itself; it only
         * changes the height when the mode flips or the line count changes, so repeated passes
         * settle.
         */
        override fun onGlobalLayout() {

            val layoutEditor = shareEditor.requireView().findViewById<LinearLayout>(R.id.layoutShareEditor)

            val height =  layoutEditor.height
            if (shareEditor.nonResizableValue == 0) {


                // Button height plus its top and bottom margins; a margin counts as 0 when the
                // button's layout params carry none.
                shareEditor.nonResizableValue = shareEditor.requireView().findViewById<Button>(R.id.btnShareMessage).height+((shareEditor.requireView().findViewById<Button>(R.id.btnShareMessage).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +((shareEditor.requireView().findViewById<Button>(R.id.btnShareMessage).layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)


            }

            // shareMainContent minus the scroll area is the fixed content; adding the button gives
            // all the space that message lines cannot use.
            shareEditor.occupiedSpace = shareEditor.requireView().findViewById<LinearLayout>(R.id.shareMainContent).height - shareEditor.requireView().findViewById<ScrollView>(R.id.scrollableMessageContent).height +shareEditor.nonResizableValue

            shareEditor.availableSpace = height - shareEditor.occupiedSpace

            val message = shareEditor.requireView().findViewById<EditText>(R.id.etShareMessage)

            val lineSize = message.lineHeight

            // Integer division keeps whole lines: height 1600, occupied 700 and lineHeight 48 give
            // 900 available and max 18, so the cap is 864 px.
            val max = shareEditor.availableSpace/lineSize

            // When the scroll area already reaches the cap it is pinned to the cap; otherwise it
            // wraps its content.
            if (shareEditor.requireView().findViewById<ScrollView>(R.id.scrollableMessageContent).height >= (lineSize * max)) {


                if (shareEditor.requireView().findViewById<ScrollView>(R.id.scrollableMessageContent).layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || shareEditor.prevMaxLines != max) {


                    shareEditor.requireView().findViewById<ScrollView>(R.id.scrollableMessageContent).layoutParams.height = (lineSize * max)
                    shareEditor.recalulate = true

                }
            }else {

                if (shareEditor.requireView().findViewById<ScrollView>(R.id.scrollableMessageContent).layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT || shareEditor.prevMaxLines != max) {

                    shareEditor.requireView().findViewById<ScrollView>(R.id.scrollableMessageContent).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    shareEditor.recalulate = true

                }

            }

            // A message shorter than the scroll area, for example after clearing, returns the area
            // to wrap content so the dialog shrinks.
            if (message.height < shareEditor.requireView().findViewById<ScrollView>(R.id.scrollableMessageContent).height) {
                shareEditor.requireView().findViewById<ScrollView>(R.id.scrollableMessageContent).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                shareEditor.recalulate = true
            }



            shareEditor.auxHeight = height

            // Stored after the comparisons, so the next pass compares against this pass's line
            // count.
            shareEditor.prevMaxLines = max

            if (shareEditor.recalulate) {
                Timber.e("height $height occupied ${shareEditor.occupiedSpace} line size = $lineSize available space ${shareEditor.availableSpace} max lines = $max")
                // requestLayout schedules another pass, which calls onGlobalLayout again to
                // confirm the new height.
                shareEditor.requireView().findViewById<ScrollView>(R.id.scrollableMessageContent).requestLayout()
                shareEditor.recalulate = false
                // Skip the next frame so the stale layout isn't drawn before the new height is applied
                layoutEditor.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
                    override fun onPreDraw(): Boolean {

                        layoutEditor.viewTreeObserver.removeOnPreDrawListener(this)

                        // The listener removes itself first, so returning false cancels only this
                        // one draw.
                        return false
                    }

                })

            }

        }
    }



    }
