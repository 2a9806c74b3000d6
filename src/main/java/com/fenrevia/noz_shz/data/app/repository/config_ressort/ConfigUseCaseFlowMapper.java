package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

// Wraps a Kotlin function; the selector picks the use case step it is applied through.
public final class ConfigUseCaseFlowMapper implements Function {
    public final int selector;
    public final Function1 function;

    public ConfigUseCaseFlowMapper(int switchValue, Function1 function1) {
        this.selector = switchValue;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Only 0 selects j. Every other value, negative or large, falls through to k with the same
        // function and input.
        switch (selector) {
            case 0:
                return this.function.invoke(obj);
            default:
                return this.function.invoke(obj);
        }
    }
}
