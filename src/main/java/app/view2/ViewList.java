/*
 * Presents a separate ArrayList, items, as this list while reporting changes to a
 * ViewListCallback: adding a non-null element calls attach with DrawerItemAdapter.ATTACH, and
 * taking one out calls detach. The inherited ArrayList storage stays empty, because the overrides
 * read and write items instead. Mutations through this class's own methods fire callbacks, but
 * sort and the list iterator change items without them.
 */
package app.view2;

import android.view.View;

import j$.util.Collection$_CC;
import j$.util.Collection$_EL;
import j$.util.List;
import j$.util.List$_EL;
import j$.util.Spliterator$Wrapper;
import j$.util.stream.Stream$Wrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

/**
 * List facade over a backing list that tells a callback about views that are added or removed.
 */
public final class ViewList<E> extends ArrayList<E> implements List<E> {

    public interface ViewListener<E> {
    }

    public final ViewListener<E> listener;
    public ArrayList<E> items;

    public ViewList(ArrayList<E> arrayList, ViewListCallback callback) {
        super(0);
        this.items = arrayList;
        // The callback is stored as a ViewListener and cast back to ViewListCallback at each use,
        // so it must be one.
        this.listener = (ViewListener<E>) callback;
    }

    @Override
    public final void add(int i, E obj) {
        this.items.add(i, obj);
        // The element is stored before this cast, so a non-View element stays in items and then a
        // ClassCastException is thrown; null is stored without any attach.
        View view = (View) obj;
        if (view != null) {
            ((ViewListCallback) this.listener).attach(view, DrawerItemAdapter.ATTACH);
        }
    }

    @Override
    public final boolean addAll(int i, Collection<? extends E> collection) {
        ArrayList<E> arrayList = new ArrayList<>(collection);
        // Reversing lets every element be inserted at the same index i and still end in its
        // original order: adding [A, B, C] at 1 to [X, Y] inserts C, then B, then A, giving [X, A,
        // B, C, Y]. The result is true whenever the collection is non-empty.
        Collections.reverse(arrayList);
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            add(i, arrayList.get(i2));
        }
        return arrayList.size() > 0;
    }

    @Override
    public final void clear() {
        // The copy is taken first, so every detach runs after items is already empty, null
        // elements included.
        ArrayList<E> arrayList = new ArrayList<>(this.items);
        this.items.clear();
        for (int i = 0; i < arrayList.size(); i++) {
            ((ViewListCallback) this.listener).detach(arrayList.get(i));
        }
    }

    @Override
    public final Object clone() {
        // Returns a shallow copy of items as a plain ArrayList, which has no callback.
        return this.items.clone();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.items.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        return this.items.containsAll(collection);
    }

    @Override
    public final void ensureCapacity(int i) {
        this.items.ensureCapacity(i);
    }

    @Override
    public final boolean equals(Object obj) {
        return this.items.equals(obj);
    }

    @Override
    public final void forEach(Consumer consumer) {
        for (int i = 0; i < this.items.size(); i++) {
            consumer.accept(this.items.get(i));
        }
    }

    @Override
    public final E get(int i) {
        return this.items.get(i);
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final int indexOf(Object obj) {
        return this.items.indexOf(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public final Iterator<E> iterator() {
        // The iterator reads through this list's size and get, and remove steps the cursor back
        // and calls ViewList.remove, so detach fires; remove is only valid after next.
        return new Iterator<E>() {
            public int cursor = 0;

            @Override
            public final boolean hasNext() {
                return this.cursor != size();
            }

            @Override
            public final E next() {
                int i = this.cursor;
                this.cursor = i + 1;
                return get(i);
            }

            @Override
            public final void remove() {
                int i = this.cursor - 1;
                this.cursor = i;
                ViewList.this.remove(i);
            }
        };
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return this.items.lastIndexOf(obj);
    }

    @Override
    public final ListIterator<E> listIterator() {
        // ViewListIterator edits items directly, so its add, remove and set call neither attach
        // nor detach.
        return new ViewListIterator(this, 0);
    }

    @Override
    public final Stream parallelStream() {
        return Stream$Wrapper.convert(Collection$_EL.parallelStream(this.items));
    }

    @Override
    public final boolean remove(Object obj) {
        // Only the first equal element is removed, and detach fires only when one was found.
        if (!this.items.remove(obj)) {
            return false;
        }
        ((ViewListCallback) this.listener).detach(obj);
        return true;
    }

    @Override
    public final E remove(int i) {
        E remove = this.items.remove(i);
        ((ViewListCallback) this.listener).detach(remove);
        return remove;
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        boolean removed = false;
        // Each entry of the collection removes at most one matching element; for example, items
        // [A, A] with collection [A] leaves [A].
        for (Object obj : collection) {
            if (this.items.remove(obj)) {
                ((ViewListCallback) this.listener).detach(obj);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final boolean removeIf(Predicate predicate) {
        // Walking from the end keeps the indices of unvisited elements stable while remove(int)
        // shifts later ones down, and each removal fires detach.
        int i = this.items.size() - 1;
        boolean removed = false;
        for (; i >= 0; i--) {
            if (predicate.test(this.items.get(i))) {
                remove(i);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final void removeRange(int i, int i2) {
        // Removes at index i repeatedly because later elements shift down: removeRange(1, 3) on
        // [A, B, C, D] takes B, then C, leaving [A, D].
        for (int i3 = i; i3 < i2; i3++) {
            remove(i);
        }
    }

    @Override
    public final void replaceAll(UnaryOperator operator) {
        // Each replacement goes through set, so the old element gets detach and the new one gets
        // attach.
        for (int i = 0; i < this.items.size(); i++) {
            ArrayList<E> list = this.items;
            set(i, (E) operator.apply(list.get(i)));
        }
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        Iterator<E> iterator = this.items.iterator();
        boolean removed = false;
        while (iterator.hasNext()) {
            E obj = iterator.next();
            if (!collection.contains(obj)) {
                // Removal goes through the iterator of items so the walk stays valid, and each
                // dropped element gets detach.
                iterator.remove();
                ((ViewListCallback) this.listener).detach(obj);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final E set(int i, E view) {
        E view2 = this.items.set(i, view);
        ViewListCallback callback = (ViewListCallback) this.listener;
        // Detach always comes before attach, and it runs even when the replaced element was null.
        callback.detach(view2);
        View newView = (View) view;
        if (newView != null) {
            callback.attach(newView, DrawerItemAdapter.ATTACH);
        }
        return view2;
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    @Override
    public final void sort(Comparator comparator) {
        // Reorders items in place and fires no callbacks.
        Collections.sort(this.items, comparator);
    }

    @Override
    public final Spliterator spliterator() {
        return Spliterator$Wrapper.convert(List$_EL.spliterator(this.items));
    }

    @Override
    public final Stream stream() {
        return Stream$Wrapper.convert(Collection$_EL.stream(this.items));
    }

    @Override
    public final java.util.List<E> subList(int i, int i2) {
        // Returns a new list holding elements i to i2 - 1, not a view, so writes to it reach
        // neither items nor the callback; for example, subList(1, 3) on [A, B, C, D] gives [B, C].
        ArrayList<E> arrayList = new ArrayList<>(i2 - i);
        while (i < i2) {
            arrayList.add(this.items.get(i));
            i++;
        }
        return arrayList;
    }

    @Override
    public final Object[] toArray() {
        return this.items.toArray();
    }

    @Override
    public final String toString() {
        return this.items.toString();
    }

    @Override
    public final void trimToSize() {
        this.items.trimToSize();
    }

    @Override
    public final <T> T[] toArray(T[] tArr) {
        return this.items.toArray(tArr);
    }

    @Override
    public final ListIterator<E> listIterator(int i) {
        return new ViewListIterator(this, i);
    }

    @Override
    public final boolean add(E obj) {
        boolean added = this.items.add(obj);
        View view = (View) obj;
        if (view != null) {
            ((ViewListCallback) this.listener).attach(view, DrawerItemAdapter.ATTACH);
        }
        return added;
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        // Each element goes through add, so non-null views are attached; the result is true
        // whenever the collection is non-empty.
        for (E next : collection) {
            add(next);
        }
        return collection.size() > 0;
    }

    @Override
    public final Object[] toArray(IntFunction function) {
        return Collection$_CC.$default$toArray(this, function);
    }

    @Override
    public final j$.util.stream.Stream<E> parallelStream_2() {
        // The _2 variants return the j$ stream and spliterator types directly, while stream,
        // parallelStream and spliterator above convert them to java.util types.
        return Collection$_EL.parallelStream(this.items);
    }

    @Override
    public final j$.util.Spliterator<E> spliterator_2() {
        return List$_EL.spliterator(this.items);
    }

    @Override
    public final j$.util.stream.Stream<E> stream_2() {
        return Collection$_EL.stream(this.items);
    }
}
