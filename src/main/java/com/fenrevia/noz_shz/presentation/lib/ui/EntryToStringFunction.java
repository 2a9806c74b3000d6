/*
 * Formats a viewTypeMap entry as "key=value" for the Crashlytics registry log; for example, key 3
 * gives "3=" followed by the item's toString. andThen and compose pass straight to the Function
 * defaults.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import java.util.Map;
import java.util.function.Function;

public final class EntryToStringFunction implements Function<Map.Entry<Integer, ArticleAdapter.AdapterItem<?>>, String> {

    public final Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public String apply(Map.Entry<Integer, ArticleAdapter.AdapterItem<?>> entry) {
        return entry.getKey() + "=" + entry.getValue();
    }

    public final Function compose(Function function) {
        return Function.super.compose(function);
    }
}
