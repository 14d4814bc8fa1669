/*
 * Wraps a single mutable Boolean flag, false by default, as an event object.
 */
package com.velmeria.android.data.domain.notificationHandlers

class CloseKeyboardEvent(var isClosed: Boolean = false)
