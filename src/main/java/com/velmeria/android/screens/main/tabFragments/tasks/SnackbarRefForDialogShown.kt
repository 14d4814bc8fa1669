/*
 * Wraps a TasksView's snackbar as a KMutableProperty0: reads and writes reach the view's own
 * property, and the metadata overrides name it snackbar on TasksView.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SnackbarRefForDialogShown(view: TasksView) :
    MutablePropertyReference0(view) {

    override fun get() = (receiver as TasksView).snackbar
    /**
     * Only a Snackbar can be stored; null or another type makes the cast throw.
     */
    override fun set(value: Any?) {(receiver as TasksView).snackbar = value as Snackbar }

    override val name: String
        get() = "snackbar"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(TasksView::class.java)

    override fun getSignature(): String =
        "getSnackbar()Lcom/google/android/material/snackbar/Snackbar;"
}
