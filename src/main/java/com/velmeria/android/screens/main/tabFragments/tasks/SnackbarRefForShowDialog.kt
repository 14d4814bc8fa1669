/*
 * Lets a TasksView's snackbar be passed around as a mutable property reference: get returns the
 * view's current snackbar, set replaces it, and the overrides report name, owner and getter
 * signature.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SnackbarRefForShowDialog(view: TasksView) :
    MutablePropertyReference0(view) {

    override fun get() = (receiver as TasksView).snackbar
    /**
     * Casts first; null or non-Snackbar values throw.
     */
    override fun set(value: Any?) {(receiver as TasksView).snackbar = value as Snackbar }

    override val name: String
        get() = "snackbar"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(TasksView::class.java)

    override fun getSignature(): String =
        "getSnackbar()Lcom/google/android/material/snackbar/Snackbar;"
}
