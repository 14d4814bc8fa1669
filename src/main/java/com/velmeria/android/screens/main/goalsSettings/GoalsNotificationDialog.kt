/*
 * Shows a blurred, full-screen dialog with two goal totals and posts SaveGoalsEvent to the RxBus
 * when the done button is pressed. The close button and a tap on the background only dismiss the
 * dialog. initRxBus must be called before the done button is pressed. setGoalsValues must be
 * called before the view is created, because showValues reads the fields once in onViewCreated.
 */
package com.velmeria.android.screens.main.goalsSettings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velmeria.android.R
import com.velmeria.android.data.domain.eventData.SaveGoalsEvent
import com.velmeria.android.utils.rx.RxBus
import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment

class GoalsNotificationDialog : SupportBlurDialogFragment() {

    /**
     * Pressing done before initRxBus throws UninitializedPropertyAccessException.
     */
    private lateinit var rxBus: RxBus
    /**
     * "0" stays on screen when setGoalsValues was not called before the view was created.
     */
    private var totalPRV = "0"
    private var totalNewBg = "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, R.layout.goals_set_notification, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        showValues()
    }


    override fun onStart() {
        super.onStart()
        // The window fills the screen with a transparent background, so taps outside the content
        // land on layoutDialogBack and dismiss the dialog.
        requireDialog().window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        requireDialog().window?.setGravity(Gravity.CENTER)
        requireDialog().window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Both values are handed to the blur base class, as its downscale factor and to turn its
     * dimming on.
     */
    override fun getDownScaleFactor(): Float = 2f

    override fun isDimmingEnable(): Boolean = true

    private fun initListeners() {
        requireView().findViewById<Button>(R.id.btnDoneGoals).setOnClickListener {
            rxBus.send(SaveGoalsEvent())
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutDialogBack).setOnClickListener {
            dismiss()
        }
    }

    private fun showValues() {
        // If the fragment has no context, getString is skipped and "null" is appended before " :".
        requireView().findViewById<TextView>(R.id.totalPrvTitle).text = StringBuilder().append(context?.getString(R.string.total_prv)).append(" :").toString()
        requireView().findViewById<TextView>(R.id.newBgTitle).text = StringBuilder().append(context?.getString(R.string.new_bg)).append(" :").toString()
        requireView().findViewById<TextView>(R.id.newBgValue).text = totalNewBg
        requireView().findViewById<TextView>(R.id.totalPrvValue).text = totalPRV
    }

    fun setGoalsValues(prvValue: String, bgValue: String) {
        totalNewBg = bgValue
        // Moves the first character to the end
        val prv = prvValue.substring(1) + prvValue.substring(0, 1)
        totalPRV = prv
    }

    fun initRxBus(rxBus: RxBus) {
        this.rxBus = rxBus
    }

}
