package com.fennolor.livescore.overflowindicator;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a RecyclerView to one page at a time and tells the indicator which page it settled on.
 * Attaching it takes the list's fling listener, so the list must not have one already.
 */
public class PagerIndicatorBinder extends PagerSnapHelper {
    private OverflowPagerIndicator indicator;

    /**
     * This only keeps the indicator. Snapping starts with attachToRecyclerView on the list.
     */
    public PagerIndicatorBinder(OverflowPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Asked each time the list comes to rest; the view found is the page it snaps to.
        View snapView = super.findSnapView(layoutManager);
        if (snapView != null) {
            // The adapter position of the snapped view is used directly as the dot index.
            indicator.onPageSelected(layoutManager.getPosition(snapView));
        }
        return snapView;
    }
}
