/*
 * Holds one mutable flag for whether the congratulations snackbar should show.
 */
package com.velmeria.android.data.domain.eventData

class CongratsSnackbarOnSettingGoals(var showCongratsSnackbar: Boolean)
