package com.fennolor.livescore.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list over a list of Listable items. Each item is shown as one row (a ChildHolder),
 * and while it is expanded its child items follow it, one row (a BaseHolder) each. The adapter
 * keeps a reference to the given list; after changing the list, the caller reports the change
 * with the notifySection... methods, in item indexes.
 */
public abstract class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_CHILD is an item's own row (ChildHolder). TYPE_SECTION is one of its child rows
     * (BaseHolder).
     */
    private static final int TYPE_CHILD = 0;
    private static final int TYPE_SECTION = 1;

    private List<? extends Listable> items;
    // Per item, in list order: whether it is expanded, and how many child rows follow its row.
    private ArrayList<Boolean> expandedStates = new ArrayList<>();
    /**
     * Both lists always hold one entry per item the adapter knows. The count is the child count
     * while expanded and 0 while collapsed.
     */
    private ArrayList<Integer> shownCounts = new ArrayList<>();

    public SectionAdapter(List<? extends Listable> items) {
        this.items = items;
        // isInitiallyExpanded and getChildItems of every item are read here, once.
        addStates(0, items.size());
    }

    public abstract BaseHolder createSectionHolder(ViewGroup parent);

    public abstract ChildHolder createChildHolder(ViewGroup parent);

    public abstract void bindSectionHolder(BaseHolder holder, int sectionAdapterPosition, Object object);

    public abstract void bindChildRow(ChildHolder holder, int childAdapterPosition, Listable data);

    @Override
    public int getItemCount() {
        int count = 0;
        // Counts [3, 0] give (1 + 3) + (1 + 0) = 5 rows.
        for (int shown : shownCounts) {
            count += 1 + shown;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A child index of -1 marks the item's own row.
        return locate(position)[1] < 0 ? TYPE_CHILD : TYPE_SECTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            return createSectionHolder(parent);
        }
        ChildHolder holder = createChildHolder(parent);
        // Only item rows get the adapter reference, so only they can toggle.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        Listable item = items.get(location[0]);
        if (location[1] < 0) {
            ChildHolder childHolder = (ChildHolder) holder;
            bindChildRow(childHolder, position, item);
            // The stored state is passed, not isInitiallyExpanded, so a recycled row shows the
            // current state.
            childHolder.onExpandedChanged(expandedStates.get(location[0]));
        } else {
            // getChildItems() must still hold at least as many entries as the adapter counted for
            // this item.
            bindSectionHolder((BaseHolder) holder, position, item.getChildItems().get(location[1]));
        }
    }

    /**
     * Items inserted into the list at sectionStart. They start expanded if isInitiallyExpanded().
     */
    public void notifySectionRangeInserted(int sectionStart, int count) {
        // The new items must already be in the list. States go in before the notify, because
        // RecyclerView may ask for counts and rows during it.
        addStates(sectionStart, count);
        // Inserting at item 1, after an item with 2 shown children, starts at row 3.
        notifyItemRangeInserted(rowPosition(sectionStart), rowCount(sectionStart, count));
    }

    /**
     * Items at sectionStart changed. They keep their expanded state.
     */
    public void notifySectionRangeChanged(int sectionStart, int count) {
        // Child rows are matched to the list only while it holds as many items as the adapter
        // knows. Otherwise an insert or removal is still to be reported, and index i of the list
        // may be another item than the adapter's item i.
        boolean inStep = items.size() == shownCounts.size();
        for (int i = sectionStart; i < sectionStart + count; i++) {
            int start = rowPosition(i);
            int old = shownCounts.get(i);
            int now = old;
            // While not in step, the old count is kept and only the rows are rebound.
            if (inStep) {
                now = expandedStates.get(i) ? items.get(i).getChildItems().size() : 0;
            }
            shownCounts.set(i, now);
            // Rows present before and after are rebound, and the difference is inserted or removed
            // after them. For example, 2 children becoming 4 rebinds rows start..start+2 and
            // inserts 2 at start+3. rowPosition includes the earlier items already updated in this
            // loop.
            notifyItemRangeChanged(start, 1 + Math.min(old, now));
            if (now > old) {
                notifyItemRangeInserted(start + 1 + old, now - old);
            } else if (old > now) {
                notifyItemRangeRemoved(start + 1 + now, old - now);
            }
        }
    }

    /**
     * Items removed from the list at sectionStart, with their child rows.
     */
    public void notifySectionRangeRemoved(int sectionStart, int count) {
        // Both values are taken before the states go, while the removed items' counts still exist.
        int start = rowPosition(sectionStart);
        int rows = rowCount(sectionStart, count);
        for (int i = 0; i < count; i++) {
            // Removing at one index count times drops that many consecutive entries, since later
            // ones shift down.
            expandedStates.remove(sectionStart);
            shownCounts.remove(sectionStart);
        }
        notifyItemRangeRemoved(start, rows);
    }

    /**
     * Expands the item at sectionIndex, if it is collapsed.
     */
    public void expandSection(int sectionIndex) {
        // sectionIndex must be a valid item index. An item that is already expanded sends no
        // notifications.
        if (expandedStates.get(sectionIndex)) {
            return;
        }
        setExpanded(sectionIndex, true);
        // Rebinding the item's row lets it show the new state.
        notifyItemChanged(rowPosition(sectionIndex));
    }

    /**
     * A tap on an item's row: flips its state and lets the row animate the change.
     */
    void toggleRow(ChildHolder holder, int position) {
        int section = locate(position)[0];
        boolean expand = !expandedStates.get(section);
        setExpanded(section, expand);
        // The hooks run after the child rows are notified: onExpandedChanged first, then
        // onExpandedAnimated. Unlike expandSection, the item's own row is not rebound.
        holder.onExpandedChanged(expand);
        holder.onExpandedAnimated(expand);
    }

    private void setExpanded(int section, boolean expand) {
        // The first child row sits right after the item's row.
        int start = rowPosition(section) + 1;
        int old = shownCounts.get(section);
        int now = expand ? items.get(section).getChildItems().size() : 0;
        expandedStates.set(section, expand);
        shownCounts.set(section, now);
        // Old child rows are removed and the new ones inserted, so a different child count cannot
        // leave stale rows. Empty ranges are not reported.
        if (old > 0) {
            notifyItemRangeRemoved(start, old);
        }
        if (now > 0) {
            notifyItemRangeInserted(start, now);
        }
    }

    private void addStates(int sectionStart, int count) {
        for (int i = sectionStart; i < sectionStart + count; i++) {
            Listable item = items.get(i);
            boolean expanded = item.isInitiallyExpanded();
            // add(i, ...) inserts and shifts the later states down, keeping them aligned with the
            // list.
            expandedStates.add(i, expanded);
            shownCounts.add(i, expanded ? item.getChildItems().size() : 0);
        }
    }

    // Adapter position of the row of item section
    private int rowPosition(int section) {
        // With counts [3, 0], rowPosition(2) is (1 + 3) + (1 + 0) = 5.
        return rowCount(0, section);
    }

    // Rows taken by count items from sectionStart, child rows included
    private int rowCount(int sectionStart, int count) {
        int rows = 0;
        for (int i = sectionStart; i < sectionStart + count; i++) {
            rows += 1 + shownCounts.get(i);
        }
        return rows;
    }

    /**
     * Returns {item index, child index} of an adapter position. The child index is -1 for the
     * item's own row.
     */
    private int[] locate(int position) {
        int section = 0;
        // position must be below getItemCount(). With counts [3, 0], position 4 gives {1, -1} and
        // position 2 gives {0, 1}.
        while (position > shownCounts.get(section)) {
            position -= 1 + shownCounts.get(section);
            section++;
        }
        return new int[]{section, position - 1};
    }
}
