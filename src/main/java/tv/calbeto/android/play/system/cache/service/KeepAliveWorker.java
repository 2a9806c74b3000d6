/*
 * Sends one keep-alive through the API manager on each run; any exception is printed and
 * swallowed, so a single failed call does not escape into the periodic Worker thread.
 */
package tv.calbeto.android.play.system.cache.service;

import tv.calbeto.android.play.apiv3.APIManager;

/**
 * Keeps the API session alive while the player runs.
 */
class KeepAliveWorker implements CacheWorker {
    private final APIManager apiManager;

    KeepAliveWorker(APIManager apiManager) {
        this.apiManager = apiManager;
    }

    @Override
    public void execute() {
        try {
            apiManager.sendKeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
