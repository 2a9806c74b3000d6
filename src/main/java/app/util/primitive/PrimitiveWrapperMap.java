/*
 * Two read-only lookup tables between the nine primitive classes, void included, and their wrapper
 * classes, filled once in the static initializer. primitiveToWrapper maps int.class to
 * Integer.class and so on, and wrapperToPrimitive maps the reverse; a class outside these pairs
 * yields null. LinkedHashMap keeps insertion order, so iteration runs boolean, byte, char, double,
 * float, int, long, short, void.
 */
package app.util.primitive;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class PrimitiveWrapperMap {
    public static final Map<Class<?>, Class<?>> primitiveToWrapper;
    public static final Map<Class<?>, Class<?>> wrapperToPrimitive;

    static {
        Map<Class<?>, Class<?>> primitives = new LinkedHashMap<>(16);
        // Capacity 16 at the default 0.75 load factor allows 12 entries, more than the nine added,
        // so no resize happens.
        Map<Class<?>, Class<?>> wrappers = new LinkedHashMap<>(16);
        primitives.put(boolean.class, Boolean.class);
        wrappers.put(Boolean.class, boolean.class);
        primitives.put(byte.class, Byte.class);
        wrappers.put(Byte.class, byte.class);
        primitives.put(char.class, Character.class);
        wrappers.put(Character.class, char.class);
        primitives.put(double.class, Double.class);
        wrappers.put(Double.class, double.class);
        primitives.put(float.class, Float.class);
        wrappers.put(Float.class, float.class);
        primitives.put(int.class, Integer.class);
        wrappers.put(Integer.class, int.class);
        primitives.put(long.class, Long.class);
        wrappers.put(Long.class, long.class);
        primitives.put(short.class, Short.class);
        wrappers.put(Short.class, short.class);
        primitives.put(void.class, Void.class);
        wrappers.put(Void.class, void.class);
        // The unmodifiable views reject put and remove with UnsupportedOperationException, and
        // only this initializer writes the backing maps.
        primitiveToWrapper = Collections.unmodifiableMap(primitives);
        wrapperToPrimitive = Collections.unmodifiableMap(wrappers);
    }
}
