/*
 * Bound mutable property reference to one TasksView's snackbar: get and set go straight to that
 * property, while name, owner and signature describe it for reflection.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SnackbarRefForBottomLimit(view: TasksView) :
    MutablePropertyReference0(view) {

    override fun get() = (receiver as TasksView).snackbar
    /**
     * The cast throws for null or any non-Snackbar value, so nothing else gets stored.
     */
    override fun set(value: Any?) {(receiver as TasksView).snackbar = value as Snackbar }

    override val name: String
        get() = "snackbar"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(TasksView::class.java)

    override fun getSignature(): String =
        "getSnackbar()Lcom/google/android/material/snackbar/Snackbar;"
}
