/*
 * Mutable property reference over a TasksView's snackbar, read and written on the receiver
 * captured at construction, with the property's name, owning class and getter signature reported
 * for reflection.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SnackbarRefForTaskDialogDismiss(view: TasksView) :
    MutablePropertyReference0(view) {

    override fun get() = (receiver as TasksView).snackbar
    /**
     * Non-Snackbar values, null included, fail the cast and leave the property unchanged.
     */
    override fun set(value: Any?) {
        (receiver as TasksView).snackbar = value as Snackbar
    }
    override val name: String
        get() = "snackbar"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(TasksView::class.java)

    override fun getSignature(): String =
        "getSnackbar()Lcom/google/android/material/snackbar/Snackbar;"
}
