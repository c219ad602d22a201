// Stand-in for DiscreteScrollView: a horizontal RecyclerView that settles with one item in the
// centre; see README.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private int itemTransitionTimeMillis = 150;
    private DiscreteScrollItemTransformer itemTransformer;
    private boolean scrolledSinceIdle;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain LinearLayoutManager here; the library lays its items out with its own layout
        // manager.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
    }

    // HORIZONTAL is the only orientation here, and the layout manager is already horizontal.
    public void setOrientation(DSVOrientation orientation) {
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            // A side padding of half the free width lets every item, the first and the last too,
            // reach the centre. The item shown whole stays the current one. A layout request made
            // here would be dropped, so the items are laid out again at once.
            int side = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (side != getPaddingLeft() || side != getPaddingRight()) {
                int current = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition());
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
                layoutManager.scrollToPositionWithOffset(current, 0);
                super.onLayout(changed, left, top, right, bottom);
            }
        }
        applyItemTransformer();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dx != 0) {
            scrolledSinceIdle = true;
        }
        applyItemTransformer();
    }

    // When the scroll stops between two items, the item nearest the centre is brought to it. A
    // snap helper attached from outside (it sets the OnFlingListener) settles the items itself.
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !scrolledSinceIdle) {
            return;
        }
        scrolledSinceIdle = false;
        View nearest = findCenterItem();
        if (nearest == null || getOnFlingListener() != null) {
            return;
        }
        int dx = itemCenter(nearest) - getWidth() / 2;
        if (dx != 0 && canScrollHorizontally(dx)) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                }

                @Override
                protected int calculateTimeForDeceleration(int dx) {
                    return itemTransitionTimeMillis;
                }
            };
            scroller.setTargetPosition(getChildAdapterPosition(nearest));
            layoutManager.startSmoothScroll(scroller);
        }
    }

    private View findCenterItem() {
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(itemCenter(child) - getWidth() / 2);
            if (distance < nearestDistance) {
                nearest = child;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private int itemCenter(View child) {
        return (child.getLeft() + child.getRight()) / 2;
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = (itemCenter(child) - getWidth() / 2f) / Math.max(1, child.getWidth());
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }
}
