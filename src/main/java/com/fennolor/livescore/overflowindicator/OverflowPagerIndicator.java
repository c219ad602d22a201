package com.fennolor.livescore.overflowindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.fennolor.livescore.R;
import com.fennolor.livescore.util.UiUtils;

/**
 * Row of dots under a paging RecyclerView: one dot per item of its adapter, the current page's dot
 * bigger and in the full text colour. A PagerIndicatorBinder on the same list reports the page.
 */
public class OverflowPagerIndicator extends View {
    /**
     * Kept so the observer can be unregistered from this adapter when another list is attached.
     */
    private RecyclerView.Adapter adapter;
    private int itemCount;
    /**
     * updateItemCount pulls this back into 0..itemCount-1, or to 0 when there are no items.
     */
    private int current;
    private float dotSize;
    private float currentDotSize;
    private float spacing;
    private Paint dotPaint;
    private Paint currentPaint;

    // Redraws the dots whenever the adapter reports any change to its items.
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        // Only the count matters here. Range changes and moves keep the default no-op handlers,
        // since they leave the number of dots alone.
        @Override
        public void onChanged() {
            updateItemCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int count) {
            updateItemCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int count) {
            updateItemCount();
        }
    };

    public OverflowPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp. At density 2.0 a dot is 12px, the current dot 16px and the gap 12px.
        float density = getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        currentDotSize = 8 * density;
        spacing = 6 * density;
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(UiUtils.resolveThemeColor(R.attr.text_data_disable, context));
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint.setColor(UiUtils.resolveThemeColor(R.attr.text_data, context));
    }

    /**
     * Follows the adapter the list has now; set the list's adapter first. The first page is
     * current until the binder reports another.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Unregister from the previous adapter first, so that adapter stops updating this view.
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        // Read once: an adapter set on the list later is not followed until this is called again.
        adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        current = 0;
        updateItemCount();
    }

    /**
     * Only the binder in this package calls this. The position is not clamped here.
     */
    void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    private void updateItemCount() {
        // With 5 items and current 4, shrinking to 3 makes current 2. Shrinking to 0 makes it 0.
        itemCount = adapter == null ? 0 : adapter.getItemCount();
        // A shrunk list keeps the last page current.
        if (current >= itemCount) {
            current = Math.max(itemCount - 1, 0);
        }
        // The width depends on itemCount, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the current dot is big, so the row is one big dot plus (n - 1) small dots, each
        // with its gap. At density 2 with 5 items that is 16 + 4 * (12 + 12) = 112px, plus
        // padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + (itemCount == 0 ? 0 : currentDotSize + (itemCount - 1) * (dotSize + spacing)));
        // The height fits the bigger dot.
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + currentDotSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemCount == 0) {
            return;
        }
        // The dots are centred in the space inside the padding.
        float rowWidth = currentDotSize + (itemCount - 1) * (dotSize + spacing);
        // A view narrower than the row gives a negative offset, so the dots overflow evenly at
        // both sides.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < itemCount; i++) {
            float size = i == current ? currentDotSize : dotSize;
            // Circles are drawn by their centre, half a size past x. All dots share the centre
            // line y.
            canvas.drawCircle(x + size / 2, y, size / 2, i == current ? currentPaint : dotPaint);
            x += size + spacing;
        }
    }
}
