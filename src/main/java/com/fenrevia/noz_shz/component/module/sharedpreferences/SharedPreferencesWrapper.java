/*
 * Wraps one SharedPreferences instance and exposes typed reads and writes in two forms. Methods
 * returning an RxJava Observable run their body again on each subscription, on the subscribing
 * thread. Methods with the Synchronously suffix run immediately. Every write goes through an
 * Editor and commit, which writes to disk before it returns, and the class-level SuppressLint
 * turns off the lint check that flags commit. String reads fall back to the
 * SharedPreferencesModule.KEY_NOT_FOUND sentinel, and string lists are stored as one string joined
 * by a fixed separator that getListString splits on.
 */
package com.fenrevia.noz_shz.component.module.sharedpreferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import androidx.collection.ArraySet;

@SuppressLint("ApplySharedPref")
public class SharedPreferencesWrapper {

    /**
     * Shared by every method. getSharedPreferences exposes it directly, so writes made through it
     * bypass the editing steps used here.
     */
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesWrapper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    public Observable<Boolean> getBoolean(final String key) {
        // The preference is read when a subscriber arrives, not when the Observable is built, so
        // each subscription sees the value current at that moment.
        return Observable.create(emitter -> {
            Boolean result = false;
            try {
                result = sharedPreferences.getBoolean(key, false);
            } catch (ClassCastException e) {
                // a non-boolean value under this key is reported as false
            }
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    /**
     * Unlike getBoolean, no ClassCastException is caught here, so a non-boolean value stored under
     * key makes this call throw.
     */
    public Boolean getBooleanSynchronously(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public Boolean getBooleanSynchronously(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public Observable<Boolean> hasKey(final String key) {
        return Observable.create(emitter -> {
            Boolean result = sharedPreferences.contains(key);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    public boolean hasKeySynchronously(String key) {
        return sharedPreferences.contains(key);
    }

    public Observable<Integer> getInt(final String key, final int defaultValue) {
        return Observable.create(emitter -> {
            Integer result = sharedPreferences.getInt(key, defaultValue);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    /**
     * The Integer default is unboxed to int, so null throws a NullPointerException.
     */
    public Integer getIntSynchronously(String key, Integer defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public Long getLongSynchronously(String key) {
        // A missing key gives 0.
        return sharedPreferences.getLong(key, 0);
    }

    public Long getLongSynchronously(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }
    public Observable<Set<String>> getSet(final String key) {
        return Observable.create(emitter -> {
            // An absent key yields a new empty ArraySet. Android requires that a set returned for an
            // existing key is not modified.
            Set<String> result = sharedPreferences.getStringSet(key, new ArraySet<String>());
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    public Set<String> getSetSynchronously(String key) {
        // Same empty ArraySet default as getSet, but read at once on the caller's thread.
        return sharedPreferences.getStringSet(key, new ArraySet<String>());
    }

    public Observable<String> getString(final String key) {
        return Observable.create(emitter -> {
            // Absent keys, and values equal to the sentinel, reach only emitter.onComplete, so no string is
            // delivered.
            String result = sharedPreferences.getString(key, SharedPreferencesModule.KEY_NOT_FOUND);
            if (!result.equals(SharedPreferencesModule.KEY_NOT_FOUND)) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        });
    }

    /**
     * Unlike getString, this always emits one item, which is KEY_NOT_FOUND when the key is absent.
     */
    public Observable<String> getStringOrKeyNotFound(final String key) {
        return Observable.create(emitter -> {
            String result = sharedPreferences.getString(key, SharedPreferencesModule.KEY_NOT_FOUND);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    public String getStringSynchronously(String key) {
        return sharedPreferences.getString(key, SharedPreferencesModule.KEY_NOT_FOUND);
    }

    public String getStringSynchronously(String key, String defaultLocationTitle) {
        // A missing key returns defaultLocationTitle exactly as given, including null.
        return sharedPreferences.getString(key, defaultLocationTitle);
    }

    public List<String> getListString(String key) {
        // A missing key reads as "", which TextUtils.split turns into an empty array and so an
        // empty list. A list ["a","b"] saved by putListString comes back as ["a","b"] in a new
        // ArrayList that the caller may modify.
        String stringList = sharedPreferences.getString(key, "");
        // An element that contains the separator comes back as several elements. A list holding
        // one empty string is stored as "" and read back as an empty list.
        String[] parts = TextUtils.split(stringList, "\u201a\u2017\u201a");
        List<String> resultList = new ArrayList<>(Arrays.asList(parts));
        return resultList;
    }

    public Observable<Boolean> putBoolean(final String key, final boolean value) {
        return Observable.create(emitter -> {
            Editor editor = sharedPreferences.edit();
            // Removing and then putting in the same edit leaves value under key, whatever type was
            // stored there before. The emitted item is the argument, and the boolean returned by
            // commit is not checked.
            if (sharedPreferences.contains(key)) {
                editor.remove(key);
            }
            editor.putBoolean(key, value);
            editor.commit();
            emitter.onNext(value);
            emitter.onComplete();
        });
    }

    /**
     * Same steps as putBoolean, but run on the caller's thread immediately.
     */
    public Boolean putBooleanSynchronously(String key, boolean value) {
        Editor editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }
        editor.putBoolean(key, value);
        editor.commit();
        return value;
    }

    /**
     * Emits the same values object that was passed in after committing it.
     */
    public Observable<Set<String>> putSet(final String key, final Set<String> values) {
        return Observable.create(emitter -> {
            Editor editor = sharedPreferences.edit();
            if (sharedPreferences.contains(key)) {
                editor.remove(key);
            }
            editor.putStringSet(key, values);
            editor.commit();
            emitter.onNext(values);
            emitter.onComplete();
        });
    }

    public Set<String> putSetSynchronously(String key, Set<String> values) {
        Editor editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }
        editor.putStringSet(key, values);
        editor.commit();
        return values;
    }

    public Observable<String> putString(final String key, final String value) {
        return Observable.create(emitter -> {
            Editor editor = sharedPreferences.edit();
            if (sharedPreferences.contains(key)) {
                editor.remove(key);
            }
            editor.putString(key, value);
            editor.commit();
            emitter.onNext(value);
            emitter.onComplete();
        });
    }

    public String putStringSynchronously(String key, String value) {
        Editor editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }
        editor.putString(key, value);
        editor.commit();
        return value;
    }

    /**
     * value is unboxed for putInt, so null throws a NullPointerException.
     */
    public Integer putIntSynchronously(String key, Integer value) {
        Editor editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }
        editor.putInt(key, value);
        editor.commit();
        return value;
    }

    public Long putLongSynchronously(String key, Long value) {
        Editor editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }
        editor.putLong(key, value);
        editor.commit();
        return value;
    }

    public void putListString(String key, List<String> list) {
        // list must be non-null. An empty list is stored as "".
        String[] myStringList = list.toArray(new String[list.size()]);
        Editor sharedPreferencesEditor = sharedPreferences.edit();
        // Joins with the same separator that getListString splits on, and overwrites any earlier
        // value under key.
        sharedPreferencesEditor.putString(key, TextUtils.join("\u201a\u2017\u201a", myStringList)).commit();
    }

    public Observable<Integer> putInt(final String key, final int value) {
        // fromCallable emits the returned value and then completes. An exception thrown while
        // editing reaches subscribers through onError instead.
        return Observable.fromCallable(() -> {
            Editor editor = sharedPreferences.edit();
            if (sharedPreferences.contains(key)) {
                editor.remove(key);
            }
            editor.putInt(key, value);
            editor.commit();
            return value;
        });
    }

    public Observable<String> remove(final String key) {
        return Observable.create(emitter -> {
            Editor editor = sharedPreferences.edit();
            // Nothing is committed for an absent key, but the key is still passed to emitter.onNext.
            if (sharedPreferences.contains(key)) {
                editor.remove(key);
                editor.commit();
            }
            emitter.onNext(key);
            emitter.onComplete();
        });
    }

    public void removeSynchronously(String key) {
        Editor editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key)) {
            editor.remove(key);
            editor.commit();
        }
    }

    public Observable<Void> clear() {
        return Observable.create(emitter -> {
            Editor editor = sharedPreferences.edit();
            // Removes every key in this preferences file, including ones written outside this
            // class.
            editor.clear();
            editor.commit();
            emitter.onComplete();
        });
    }
}
