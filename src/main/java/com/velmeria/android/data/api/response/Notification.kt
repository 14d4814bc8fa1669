/*
 * Holds one notification category, with its id and whether it is switched on.
 */
package com.velmeria.android.data.api.response

class Notification(
        var id: Int = 0,
        var description: String = "",
        var activated: Boolean = false
)
