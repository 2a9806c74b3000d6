package mainpage;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of MainActivity: holds the config subscription and builds the screen's frame (bottom
 * navigation, drawer) once the config is there. view is cleared in onDestroy, after which results
 * are ignored.
 */
public final class MainActivityPresenter {
    public MainActivityHost view;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule preferences;
    public final ConfigResortUseCase configResortUseCase;
    public Config config;

    public MainActivityPresenter(ThreadingModule threadingModule, SharedPreferencesModule preferences, ConfigResortUseCase configResortUseCase) {
        this.threadingModule = threadingModule;
        this.preferences = preferences;
        this.configResortUseCase = configResortUseCase;
    }

    public void onConfigLoaded(Config config) {
        this.config = config;
        MainActivityHost host = view;
        if (host instanceof MainActivity) {
            MainActivity activity = (MainActivity) host;
            activity.setupDrawer();
            activity.buildBottomNavigation(config);
        }
    }
}
