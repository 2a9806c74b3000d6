/*
 * Reusable RxJava mapping function whose behavior is chosen by an integer selector. Selector 0
 * filters invalid items out of a PlaylistResponse through the AudioRepository target, and any
 * other value turns a Config into a QuickmenuState. Input and target are cast unchecked, so each
 * selector must be paired with the matching types.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;

import viewstate.QuickmenuState;

import io.reactivex.functions.Function;

import app.support.AppUtils;

public final class ConfigMapper implements Function {
    public final int selector;
    public final Object target;

    public ConfigMapper(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int sel = this.selector;
        Object tgt = this.target;
        switch (sel) {
            case 0:
                return AudioRepository.filterInvalidItems((AudioRepository) tgt, (PlaylistResponse) obj);
            default: {
                Config config = (Config) obj;
                QuickmenuState playerControls;
                // With a null config or no menu ressorts, the state gets a null headline and text;
                // otherwise both come from the menu setting named quickMenu.
                if (config != null && config.menuRessorts != null) {
                    ConfigMenuSetting setting = AppUtils.findMenuSetting(config, "quickMenu");
                    playerControls = new QuickmenuState(config, setting.headline, setting.txt);
                } else {
                    playerControls = new QuickmenuState(config, null, null);
                }
                return playerControls;
            }
        }
    }
}
