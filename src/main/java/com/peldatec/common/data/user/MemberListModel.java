/*
 * Holds Comparable items for a Swing list and fires list-data events so attached views repaint.
 * The backing list is created lazily by checkNull or addItem, and clear sets it back to null, so
 * getSize treats null as empty. When sorting is on, the whole list is re-sorted in natural order
 * after each add or set. Add and set events are fired only after that sort, and earlier rows are
 * reported as changed because sorting can move any element.
 */
package com.peldatec.common.data.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

@SuppressWarnings("serial")
public class MemberListModel extends AbstractListModel {

    /**
     * Null until the first add, set or checkNull call, and set back to null by clear.
     */
    private List<Comparable> memberItems = null;
    /**
     * Sorting is on by default, so new items are placed in natural order unless setSorted(false)
     * is called first.
     */
    private boolean sorted = true;

    public void setItems(List<Object> newItems) {
        clear();
        int newLen = (newItems == null) ? 0 : newItems.size();
        // clear has already nulled the list, so oldLen is 0 here. Listeners see the old rows
        // removed by clear and then rows 0 to newLen-1 added; for example, 3 old items and 5 new
        // ones give a removal of 0-2 and then an addition of 0-4.
        int oldLen = (memberItems == null) ? 0 : memberItems.size();

        checkNull();
        if (newItems != null) {
            for (Object obj : newItems) {
                // Every element must implement Comparable, or the cast throws ClassCastException
                // partway through the loop.
                @SuppressWarnings("unchecked")
                Comparable c = (Comparable) obj;
                memberItems.add(c);
            }
        }

        // Sorting runs before any event is fired, so listeners read the final order.
        maybeSort();
        if (newLen > oldLen) {
            fireIntervalAdded(this, oldLen, newLen - 1);
        } else if (newLen < oldLen) {
            fireIntervalRemoved(this, newLen, oldLen - 1);
        }
        if (oldLen > 0 && newLen > 0) {
            fireContentsChanged(this, 0, newLen - 1);
        }
    }
    
    private void maybeSort() {
    	if (isSorted()) {
    		Collections.sort(memberItems);
    	}
    }

    public void clear() {
        int oldLen = (memberItems == null) ? 0 : memberItems.size();
        memberItems = null;
        if (oldLen > 0)
            fireIntervalRemoved(this, 0, oldLen - 1);
    }

    public Object removeItem(int index) {
        Object item = memberItems.get(index);
        memberItems.remove(index);
        // The list is already shorter here. With 5 items, removing index 1 reports rows 1-4 as
        // changed, then reports row 4, the old last row, as removed.
        fireContentsChanged(this, index, memberItems.size());
        fireIntervalRemoved(this, memberItems.size(), memberItems.size());
        return item;
    }

    public Object removeItem(Object itemObj) {
    	Comparable item = (Comparable) itemObj;
        checkNull();
        // Matching uses equals, so only the first equal element is removed; null is returned when
        // there is no match.
        if (memberItems.contains(item)) {
            return removeItem(memberItems.indexOf(item));
        }
        return null;
    }

    public Object getItem(Object item) {
        Object foundItem = null;
        // Returns the stored instance equal to the argument, which can be a different object; for
        // example, a UserToLGItem matches on IDs alone.
        if (memberItems != null && item != null) {
            for (Comparable curItem : memberItems) {
                if (curItem.equals(item)) {
                    foundItem = curItem;
                    break;
                }
            }
        }
        return foundItem;
    }

    public Object[] removeAll() {
        // The array is taken before clear nulls the list.
        Object[] removed = memberItems.toArray();
        clear();
        return removed;
    }

    public void addItem(Object item) {
        int oldLen;
        if (memberItems == null) {
            oldLen = 0;
            memberItems = new ArrayList<Comparable>();
        } else {
            oldLen = memberItems.size();
        }
        memberItems.add((Comparable) item);
        maybeSort();
        // A sorted insert can shift any earlier row, so rows 0 to oldLen-1 are marked changed and
        // the last row is reported as added. With 2 items: changed 0-1, added 2-2.
        if (oldLen > 0) {
            fireContentsChanged(this, 0, oldLen - 1);
        }
        fireIntervalAdded(this, oldLen, oldLen);
    }

    public void addItems(Object[] newItems) {
        checkNull();
        int oldLen = memberItems.size();
        for (Object obj : newItems) {
            @SuppressWarnings("unchecked")
            Comparable c = (Comparable) obj;
            memberItems.add(c);
        }
        maybeSort();
        if (oldLen > 0) {
            fireContentsChanged(this, 0, oldLen - 1);
        }
        // With 3 existing items and 2 new ones, this reports changed 0-2 and then added 3-4.
        fireIntervalAdded(this, oldLen, memberItems.size() - 1);
    }

    @Override
    public int getSize() {
        if (memberItems == null) {
            return 0;
        }
        return memberItems.size();
    }

    @Override
    public Object getElementAt(int index) {
        return memberItems.get(index);
    }

    public List<Object> getMemberList() {
        checkNull();
        // Returns a copy, so edits by the caller neither alter the model nor need events.
        return new ArrayList<Object>(memberItems);
    }

	public boolean isSorted() {
		return sorted;
	}

	public void setSorted(boolean sorted) {
		boolean wasSorted = isSorted();
		this.sorted = sorted;
		// Only the change from off to on re-sorts. Turning sorting off keeps the current order,
		// and later adds are appended unsorted.
		if (!wasSorted && sorted && memberItems != null && !memberItems.isEmpty()) {
			maybeSort();
			fireContentsChanged(this, 0, memberItems.size() - 1);
		}
	}

	private void checkNull() {
		if (memberItems == null) {
			memberItems = new ArrayList<Comparable>();
		}
	}
}
