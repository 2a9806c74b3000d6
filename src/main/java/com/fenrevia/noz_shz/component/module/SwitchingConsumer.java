package com.fenrevia.noz_shz.component.module;

import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import kotlin.jvm.functions.Function1;


// Passes the accepted value on to one of two callbacks, chosen by type.
public final class SwitchingConsumer implements io.reactivex.functions.Consumer, io.reactivex.rxjava3.functions.Consumer {
    public final int type;
    public final Function1 handler;

    public SwitchingConsumer(int type, Function1 handler) {
        this.type = type;
        this.handler = handler;
    }

    @Override
    public final void accept(Object object) {
        // Only type 1 goes to ConfigResortUseCase.invokeCallback; every other value goes straight
        // to the handler (the text track handler's callback).
        switch (type) {
            default: {
                handler.invoke(object);
                break;
            }
            // This is the last case, so the missing break lets nothing fall through.
            case 1: {
                ConfigResortUseCase.invokeCallback(handler, object);
            }
        }
    }
}
