/*
 * Wraps a host context so that a request for the layout inflater service returns an inflater
 * cloned into this wrapper, made once and then reused, while every other service comes from the
 * base context. The second constructor takes its base context from the given inflater and clones
 * that inflater.
 */
package app.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * The context a Hilt-style fragment hands out: its host context, with a layout inflater that
 * inflates in this context.
 */
public final class HiltContextWrapper extends ContextWrapper {
    public final Fragment fragment;
    private final LayoutInflater baseInflater;
    private LayoutInflater inflater;

    public HiltContextWrapper(Context base, Fragment fragment) {
        super(base);
        this.fragment = fragment;
        this.baseInflater = null;
    }

    public HiltContextWrapper(LayoutInflater baseInflater, Fragment fragment) {
        super(baseInflater.getContext());
        this.fragment = fragment;
        this.baseInflater = baseInflater;
    }

    @Override
    public Object getSystemService(String name) {
        if (!Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        if (inflater == null) {
            LayoutInflater from = baseInflater != null ? baseInflater : LayoutInflater.from(getBaseContext());
            // Cloning into this wrapper makes views inflated through it get this wrapper as their
            // context.
            inflater = from.cloneInContext(this);
        }
        return inflater;
    }
}
