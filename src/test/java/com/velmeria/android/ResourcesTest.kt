/*
 * Checks that fixed resource ids and styleable index positions still name the resources that code
 * reads by number. The splash test ties the numeric id in the video URI to its entry name. The
 * styleable test maps array indices to attribute names, so a reordered attribute list fails here.
 */
package com.velmeria.android

import android.widget.VideoView
import com.velmeria.android.launcher.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ResourcesTest : AppTest() {
    @Test
    fun theSplashPlaysTheVideoThatTheFixedSmallDeviceIdNames() {
        val splash = Host.launch()
        val video = splash.findViewById<VideoView>(R.id.splashVideo)
        // The URI holds the resource id as a number, and the next line checks that this number
        // resolves to the splash video's entry.
        assertEquals("android.resource://com.velmeria.android/2131623937", shadowOf(video).videoURIString)
        assertEquals("splash_screen_video", splash.resources.getResourceEntryName(2131623937))
    }

    @Test
    fun stylablesReadByIndexHoldTheAttributesTheirReadersMean() {
        val res = RuntimeEnvironment.getApplication().resources
        // Maps each index in the styleable array to its attribute's entry name.
        fun names(styleable: IntArray, vararg at: Int) = at.map { res.getResourceEntryName(styleable[it]) }
        assertEquals(listOf("shadowLayoutCornerRadius", "shadowLayoutShadowColor", "shadowLayoutDrawShadow", "shadowLayoutMargins"),
            names(R.styleable.ShadowLayout, 1, 3, 7, 8))
        assertEquals(listOf("statesArrowDrawable", "statesDropDownShadowColor", "statesTopPaddingDisabled", "statesVerticalOffset"),
            names(R.styleable.StatesDropdownSpinner, 0, 7, 8, 9))
        assertEquals(listOf("gravity", "padding", "tooltipArrowHeight", "tooltipBackgroundColor", "tooltipCancelable", "tooltipMargin"),
            names(R.styleable.Tooltip, 4, 5, 12, 14, 16, 19))
    }
}
