package com.fenrevia.noz_shz.start;

import backend.ContentBackend;

import java.util.List;

import org.junit.rules.ExternalResource;

/** The content backend stand-in for one test class: started before its tests (the app reached on this machine), stopped after. */
public final class BackendRule extends ExternalResource {
    private ContentBackend backend;

    @Override
    protected void before() throws Exception {
        System.setProperty("newsapp.connectivity.host", "localhost");
        backend = ContentBackend.start();
    }

    @Override
    protected void after() {
        backend.stop();
    }

    public String url() {
        return backend.url();
    }

    public List<String> events() {
        return backend.events();
    }
}
