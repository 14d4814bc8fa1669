/*
 * Plain holder pairing a numeric id with a display name, both mutable.
 */
package com.velmeria.android.data.domain.customItems

class TopTabsItem(var id:Int = 0, var name: String = "")
