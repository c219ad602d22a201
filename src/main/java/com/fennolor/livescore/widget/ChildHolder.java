package com.fennolor.livescore.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a Listable's own row, the one that expands and collapses. A tap anywhere on the row
 * toggles it, so subclasses need no click listener of their own.
 */
public class ChildHolder extends RecyclerView.ViewHolder {
    /**
     * SectionAdapter sets this when it creates the holder. Taps are ignored while it is null.
     */
    SectionAdapter adapter;

    public ChildHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is being removed or not yet laid out has no position and is ignored.
                int position = getAdapterPosition();
                if (adapter != null && position != RecyclerView.NO_POSITION) {
                    // The row's adapter position; toggleRow maps it back to the item index.
                    adapter.toggleRow(ChildHolder.this, position);
                }
            }
        });
    }

    /**
     * Called with the row's state on every bind and on every toggle, before any animation.
     */
    public void onExpandedChanged(boolean expanded) {
    }

    /**
     * Called only when a tap toggles the row, with the new state, right after onExpandedChanged.
     */
    public void onExpandedAnimated(boolean isExpand) {
    }
}
