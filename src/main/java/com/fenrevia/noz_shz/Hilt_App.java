/*
 * Application base that owns a ComponentManager built with the Hilt factory and, on its first
 * onCreate, invokes the generated component's onAction before Application.onCreate runs.
 */
package com.fenrevia.noz_shz;

import android.app.Application;

import app.main.ActionCallback;

import hilt.ComponentManager;

import hiltcore.GeneratedComponentHolder;

public abstract class Hilt_App extends Application implements GeneratedComponentHolder {
    public boolean injected = false;
    public final ComponentManager componentManager = new ComponentManager(new HiltAppComponentFactory());

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injects the application only once.
        if (!this.injected) {
            // Set before the callback, so a second onCreate call skips it.
            this.injected = true;
            ((ActionCallback)this.componentManager.generatedComponent()).onAction();
        }

        super.onCreate();
    }
}
