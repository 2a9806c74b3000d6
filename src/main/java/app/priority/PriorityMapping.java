/*
 * Two-way mapping between Priority constants and fixed integer codes, filled once in the static
 * block; toValue and fromValue throw instead of returning a default.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import transport.Priority;

public final class PriorityMapping {
    public static final HashMap<Priority, Integer> valueByPriority = new HashMap<>();
    public static final SparseArray<Priority> priorityByValue = new SparseArray<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // The HashMap yields keys in no fixed order, so append may get keys that are not
        // ascending; SparseArray then falls back to a normal put, so the reverse table stays
        // correct.
        for (final Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    @SuppressWarnings("boxing")
    public static int toValue(final Priority priority) {
        // A null priority also ends up here, since the map has no null key.
        final Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * Example: 2 gives HIGHEST and 1 gives VERY_LOW, while 3 or -1 throw.
     */
    public static Priority fromValue(final int value) {
        final Priority priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
