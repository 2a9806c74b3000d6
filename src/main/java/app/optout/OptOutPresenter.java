/*
 * Holds the opt-out screen's state, which OptOutFragment reads and writes directly. The fragment
 * sets view, disposables and optedIn on each start. The config subscription fills config, and the
 * toggle updates optedIn through onCheckedChanged. The fragment's click handler then reads optedIn
 * to save and config to find the privacy link.
 */
package app.optout;

import android.widget.CompoundButton;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import mvp.Presenter;

import io.reactivex.disposables.CompositeDisposable;

public final class OptOutPresenter implements Presenter<OptOutView>, CompoundButton.OnCheckedChangeListener {
    public final ConfigResortUseCase configResortUseCase;
    public CompositeDisposable disposables;
    /**
     * This is the choice shown on the toggle but not yet saved; only the save click writes it to
     * preferences.
     */
    public boolean optedIn;
    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule sharedPreferencesModule;
    /**
     * This stays null until the first config arrives, and the privacy click checks for that.
     */
    public Config config;
    public OptOutView view;

    public OptOutPresenter(ThreadingModule threadingModule, SharedPreferencesModule sharedPreferencesModule, ConfigResortUseCase configResortUseCase) {
        this.threadingModule = threadingModule;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.configResortUseCase = configResortUseCase;
    }

    /**
     * This only records the new toggle state; saving happens in the fragment's save click.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean opt) {
        this.optedIn = opt;
    }
}
