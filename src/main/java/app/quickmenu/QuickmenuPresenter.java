/*
 * Handles leaving the quick-menu settings screen. A back press, caught through a BackPressHandler
 * built with this presenter, goes to retry, which either closes at once or asks the view to
 * confirm unsaved changes. Saving goes through reportChange, which persists settings, tells the
 * MainViewModel to reload the quick menu, logs a tracking event and closes. Both paths call remove
 * on the handler before closing the view. The view field must be set before a back press arrives,
 * since retry and reportChange dereference it.
 */
package app.quickmenu;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.functional.Callback;
import app.navigation.BackPressHandler;
import app.main.viewmodel.MainViewModel;
import app.support.AppUtils;
import app.support.ArticleReadStatus;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import mvp.Presenter;
import mvp.TrackingView;

public final class QuickmenuPresenter implements Presenter<QuickmenuView> {
    public io.reactivex.disposables.CompositeDisposable disposable;
    public QuickmenuView view;
    public final ArticleReadStatus mapper = ArticleReadStatus.INSTANCE;
    public final MainViewModel quickmenuSource;
    public final ThreadingModule threading;
    public final ConfigResortUseCase resortUseCase;
    public final Boolean pushRegistrationEnabled;
    public final BackPressHandler activityHelper;

    public QuickmenuPresenter(MainViewModel mainViewModel, ThreadingModule threadingModule, ConfigResortUseCase resortRepository, FragmentActivity activity, Boolean bool) {
        this.quickmenuSource = mainViewModel;
        this.threading = threadingModule;
        this.resortUseCase = resortRepository;
        this.pushRegistrationEnabled = bool;
        this.activityHelper = new BackPressHandler(activity, new QuickmenuCallbacks(this));
    }

    public final void retry() {
        BackPressHandler helper = this.activityHelper;
        try {
            if (this.view.hasSettingsChanged()) {
                QuickmenuView quickmenuView = this.view;
                // Discard path: detaches the handler and closes without saving.
                Callback secondaryCallback = () -> {
                    helper.remove();
                    this.view.close();
                };
                // The first callback saves through reportChange when run; the second discards and
                // closes.
                quickmenuView.showUnsavedChangesDialog(new QuickmenuCallbacks(this), secondaryCallback);
            } else {
                helper.remove();
                this.view.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            helper.remove();
            this.view.close();
        }
    }

    public final void reportChange() {
        this.view.saveSettings();
        this.quickmenuSource.propertyChangeSupport.firePropertyChange("pcsReloadQuickmenuAction", (Object) null, (Object) null);
        this.mapper.getClass();
        // Example: ressort ids 3, 7 and 12 give "3|7|12", which is sent both as settings_selection
        // and as event_label.
        String readStatusIdsString = TextUtils.join("|", ArticleReadStatus.getQuickMenuRessortIds());
        TrackingView trackingView = this.view;
        trackingView.logEvent("settings_change", AppUtils.createBundle("settings_selection", readStatusIdsString, "event_category", "settings", "event_action", "quick_menu", "event_label", readStatusIdsString));
        // The same remove-then-close order is used on every exit path in retry.
        this.activityHelper.remove();
        this.view.close();
    }

}
