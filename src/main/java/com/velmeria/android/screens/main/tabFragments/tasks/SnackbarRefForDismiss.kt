/*
 * Property reference tied to the given TasksView, exposing its snackbar for reading and replacing,
 * with name, owner class and getter signature for reflection.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SnackbarRefForDismiss(view: TasksView) :
    MutablePropertyReference0(view) {

    override fun get() = (receiver as TasksView).snackbar
    /**
     * Values are cast to Snackbar, so null or other types throw instead of being stored.
     */
    override fun set(value: Any?) {(receiver as TasksView).snackbar = value as Snackbar }

    override val name: String
        get() = "snackbar"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(TasksView::class.java)

    override fun getSignature(): String =
        "getSnackbar()Lcom/google/android/material/snackbar/Snackbar;"
}
