package com.fenrevia.noz_shz.component.module;

import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import hg.b_2;

import kotlin.jvm.functions.Function1;

import app.functional.f_2;

import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;

// Passes the accepted value on to one of two callbacks, chosen by type.
public final class SwitchingConsumer implements f_2, b_2 {
    public final int type;
    public final Function1 handler;

    public SwitchingConsumer(int type, Function1 handler) {
        this.type = type;
        this.handler = handler;
    }

    @Override
    public final void accept(Object object) {
        // Only type 1 goes to ConfigResortUseCase.invokeCallback; every other value goes to
        // TextTrackHandler.i.
        switch (type) {
            default: {
                TextTrackHandler.i(handler, object);
                break;
            }
            // This is the last case, so the missing break lets nothing fall through.
            case 1: {
                ConfigResortUseCase.invokeCallback(handler, object);
            }
        }
    }
}
