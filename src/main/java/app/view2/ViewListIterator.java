/*
 * List cursor over a ViewList in which index holds the position just before the cursor, so
 * starting at i - 1 makes the first next return element i. Reads go through the ViewList, but add,
 * remove and set act on its items directly.
 */
package app.view2;

import java.util.ArrayList;
import java.util.ListIterator;

public final class ViewListIterator implements ListIterator {

    public int index;
    public final ViewList list;

    public ViewListIterator(ViewList viewList, int i) {
        this.list = viewList;
        this.index = i - 1;
    }

    public final void add(Object obj) {
        ((ArrayList) this.list.items).add(this.index + 1, obj);
        this.index++;
    }

    public final boolean hasNext() {
        return this.index + 1 != this.list.items.size();
    }

    public final boolean hasPrevious() {
        return this.index >= 0;
    }

    public final Object next() {
        ViewList viewList = this.list;
        int i = this.index + 1;
        this.index = i;
        return viewList.get(i);
    }

    public final int nextIndex() {
        return this.index + 1;
    }

    public final Object previous() {
        int i = this.index;
        this.index = i - 1;
        return this.list.get(i);
    }

    public final int previousIndex() {
        return this.index;
    }

    public final void remove() {
        ViewList viewList = this.list;
        viewList.items.remove(this.index);
        this.index--;
    }

    public final void set(Object obj) {
        ((ArrayList) this.list.items).set(this.index, obj);
    }
}
