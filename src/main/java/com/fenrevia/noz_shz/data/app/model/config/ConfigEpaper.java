package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

/**
 * The e-paper apps a local edition may open.
 */
public class ConfigEpaper {
    public List<ConfigEpaperApp> apps;
}
