package com.fennolor.livescore.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a row that shows one child item of an expanded Listable.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * Unlike ChildHolder, it gets no adapter reference and no click handling.
     */
    public BaseHolder(View itemView) {
        super(itemView);
    }
}
