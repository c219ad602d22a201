package com.fennolor.livescore.widget;

import java.util.List;

/**
 * An item of a SectionAdapter: shown as one row, followed by its child items while expanded.
 */
public interface Listable {

    /**
     * Read once, when the item enters the adapter.
     */
    boolean isInitiallyExpanded();

    /**
     * While the item is expanded, the size must stay as the adapter last counted it.
     */
    List<?> getChildItems();
}
