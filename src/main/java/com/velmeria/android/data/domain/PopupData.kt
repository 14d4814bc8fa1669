/*
 * Bundles a dialog with a nullable FragmentManager for showing it, plus an isDailyBreath flag.
 */
package com.velmeria.android.data.domain

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

data class PopupData(
    var dialog: DialogFragment,
    var fragmentManager: FragmentManager?,
    var isDailyBreath: Boolean
)
