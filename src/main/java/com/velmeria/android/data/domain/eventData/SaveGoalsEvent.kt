package com.velmeria.android.data.domain.eventData

/**
 * An event used to save the user's goals
 */
class SaveGoalsEvent
