/*
 * Forwards touches to a ViewDragHelper, whose callback clamps the front view between minus the
 * menu width and 0, records that offset in frontLeft and reports it to both listeners. On release
 * the front view settles fully open or closed, and computeScroll drives the settling frame by
 * frame. When dragging goes idle, setClosed turns the final offset into onOpened or onClosed.
 * onLayout reapplies frontLeft after each layout pass.
 */
package com.velmeria.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.OffsetListener;

/**
 * Swipe-to-reveal row. The first child is the menu (laid out at the end, behind); the last child
 * is the front view, which is dragged left by up to the menu's width and settles open or closed.
 * Java, so that listeners may declare their SwipeMenuLayout parameters nullable or not.
 */
public class SwipeMenuLayout extends FrameLayout {

    /**
     * onOpened and onClosed fire only when the open state changes; onSlide reports a fraction from
     * 0 when closed to 1 when fully open.
     */
    public interface SwipeListener {
        void onOpened(SwipeMenuLayout view);

        void onClosed(SwipeMenuLayout view);

        void onSlide(SwipeMenuLayout view, float slideOffset);
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    private OffsetListener offsetListener;
    private boolean closed = true;
    /**
     * Last left edge of the front view: 0 when closed, minus the menu width when open.
     */
    private int frontLeft = 0;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // With fewer than two children menuWidth is 0, so nothing can be dragged.
                return child == front() && menuWidth() > 0;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Keeps a scrolling parent from taking over the gesture once the row is captured.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With a 200-px menu, left -250 clamps to -200 and left 30 clamps to 0, so the row
                // never moves right.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                frontLeft = left;
                if (offsetListener != null) offsetListener.setOffsetLeftAndRight(left);
                // Fraction open: left -50 with a 200-px menu gives 0.25.
                if (swipeListener != null) swipeListener.onSlide(SwipeMenuLayout.this, -left / (float) menuWidth());
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes; with no fling the row
                // opens past halfway, so with a 200-px menu a release at -120 opens and one at -80
                // closes.
                boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -menuWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? -menuWidth() : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeMenuLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // The state is read only once motion stops, so no open or close is reported during
                // a settle.
                if (state == ViewDragHelper.STATE_IDLE) setClosed(frontLeft == 0);
            }
        });
    }

    private View front() {
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void setClosed(boolean isClosed) {
        if (closed == isClosed) return;
        closed = isClosed;
        if (swipeListener == null) return;
        if (isClosed) swipeListener.onClosed(this);
        else swipeListener.onOpened(this);
    }

    public boolean isClosed() {
        return closed;
    }

    /** Closes the menu, sliding the front view back when animate is true. */
    public void close(boolean animate) {
        View front = front();
        if (front == null) return;
        if (animate) {
            // An animated close leaves closed unchanged until the settle goes idle and
            // onViewDragStateChanged updates it.
            dragHelper.smoothSlideViewTo(front, 0, front.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Stops any drag or settle first so it cannot move the view after the jump.
            dragHelper.abort();
            boolean moved = front.getLeft() != 0;
            front.offsetLeftAndRight(-front.getLeft());
            frontLeft = 0;
            // Listeners hear of the jump only if the view was not already at 0.
            if (moved && offsetListener != null) offsetListener.setOffsetLeftAndRight(0);
            if (moved && swipeListener != null) swipeListener.onSlide(this, 0f);
            setClosed(true);
        }
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setOffsetListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout (e.g. a child's margins changing while sliding) keeps the front view's offset.
        View front = front();
        // The shift is the saved left minus the current left: with frontLeft -200 and the view
        // placed back at 0 by super, it moves by -200.
        if (front != null && getChildCount() > 1) front.offsetLeftAndRight(frontLeft - front.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle by one step and posts the next frame until the settle
        // ends.
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }
}
