/*
 * Holds what the startup screen presenter works with: the threading module, preferences module,
 * resort use case and launch bundle, all fixed at construction. It also holds mutable state: the
 * view, selected id, topic subscriber, subscribe component and local editions, each starting out
 * null.
 */
package app.presenter;

import app.support.ArticleReadStatus;
import app.support.TopicSubscriber;

import android.os.Bundle;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.List;

import mvp.Presenter;

public final class StartupPresenter implements Presenter<StartupView> {

    public StartupView view;
    public String selectedId;
    /**
     * scheduler is bound to the shared ArticleReadStatus.INSTANCE rather than passed to the
     * constructor.
     */
    public final ArticleReadStatus scheduler = ArticleReadStatus.INSTANCE;
    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule preferencesModule;
    public final Bundle args;
    public final ConfigResortUseCase resortUseCase;
    public TopicSubscriber topicSubscriber;
    public SubscribeComponent subscribeComponent;
    public List<ConfigLocalEdition> localEditions;

    public StartupPresenter(ThreadingModule threadingModule, SharedPreferencesModule preferencesModule, ConfigResortUseCase configResortUseCase, Bundle bundle) {
        this.threadingModule = threadingModule;
        this.preferencesModule = preferencesModule;
        this.resortUseCase = configResortUseCase;
        this.args = bundle;
    }
}
