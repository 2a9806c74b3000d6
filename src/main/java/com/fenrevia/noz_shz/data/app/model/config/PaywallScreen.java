package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

/**
 * One paywall screen: its texts per operating system. Only the "android" entries are read.
 */
public class PaywallScreen {
    public List<PaywallScreenOS> android;
}
