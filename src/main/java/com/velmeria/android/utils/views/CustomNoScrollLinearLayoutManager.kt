/*
 * A vertical LinearLayoutManager whose vertical scrolling can be switched off, and which calls an
 * optional LayoutCompletedCallback after each completed layout pass.
 */
package com.velmeria.android.utils.views

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomNoScrollLinearLayoutManager(context : Context) : LinearLayoutManager(context) {

    var context : Context
    /**
     * False makes canScrollVertically report no vertical scrolling.
     */
    var canScroll = true
    var onLayoutCompletedCallback: LayoutCompletedCallback? = null

    init {
        this.context = context
    }

    override fun canScrollVertically(): Boolean {
        return canScroll
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        onLayoutCompletedCallback?.onLayoutCompleted()
    }

}
