package welcome;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.onboarding.welcome.WelcomeFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of the onboarding welcome page. WelcomeFragment sets its fields before onStart.
 */
public final class WelcomePresenter {
    public ThreadingModule threadingModule;
    public ConfigResortUseCase configResortUseCase;
    public WelcomeView view;
    public CompositeDisposable disposables;

    /**
     * Shows the texts of the config's first onboarding page; without one the layout's texts stay.
     */
    public void showConfig(Config config) {
        if (config.onboarding == null || config.onboarding.isEmpty()) {
            return;
        }
        ConfigOnboarding page = config.onboarding.get(0);
        WelcomeFragment fragment = (WelcomeFragment) view;
        fragment.titleView.setText(page.title);
        fragment.textView.setText(page.text);
        fragment.nextButton.setText(page.button);
    }
}
