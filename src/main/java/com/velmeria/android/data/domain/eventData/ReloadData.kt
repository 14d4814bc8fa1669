/*
 * Holds one mutable flag for whether data should be reloaded.
 */
package com.velmeria.android.data.domain.eventData

class ReloadData(var shouldReload: Boolean)
