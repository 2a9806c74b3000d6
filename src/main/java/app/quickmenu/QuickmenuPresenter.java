package app.quickmenu;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.q0_2;

import app.activity.ActivityHelper;
import app.main.viewmodel.MainViewModel;
import app.support.AppUtils;
import app.support.ArticleReadStatus;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import mvp.Presenter;
import mvp.TrackingView;

public final class QuickmenuPresenter implements Presenter<QuickmenuView> {
    public jf.a_2 disposable;
    public QuickmenuView view;
    public final ArticleReadStatus mapper = ArticleReadStatus.INSTANCE;
    public final MainViewModel quickmenuSource;
    public final ThreadingModule threading;
    public final ConfigResortUseCase resortUseCase;
    public final Boolean pushRegistrationEnabled;
    public final ActivityHelper activityHelper;

    public QuickmenuPresenter(MainViewModel mainViewModel, ThreadingModule threadingModule, ConfigResortUseCase resortRepository, FragmentActivity activity, Boolean bool) {
        this.quickmenuSource = mainViewModel;
        this.threading = threadingModule;
        this.resortUseCase = resortRepository;
        this.pushRegistrationEnabled = bool;
        this.activityHelper = new ActivityHelper(activity, new QuickmenuCallbacks(this));
    }

    /**
     * With a menu shown the user is asked first. The dialog gets QuickmenuCallbacks, whose run
     * calls reportChange. Without a menu the helper is released and the view closed.
     */
    public final void retry() {
        ActivityHelper helper = this.activityHelper;
        try {
            if (this.view.hasMenu()) {
                QuickmenuView quickmenuView = this.view;
                q0_2 secondaryCallback = new q0_2(this, 23);
                quickmenuView.showUnsavedChangesDialog(new QuickmenuCallbacks(this), secondaryCallback);
            } else {
                helper.release();
                this.view.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            helper.release();
            this.view.close();
        }
    }

    public final void reportChange() {
        this.view.retry();
        // Both values are null, so PropertyChangeSupport does fire. Equal non-null values would be
        // dropped as no change.
        this.quickmenuSource.propertyChangeSupport.firePropertyChange("pcsReloadQuickmenuAction", (Object) null, (Object) null);
        this.mapper.getClass();
        // Selection ids joined with pipes, e.g. [3, 7] becomes "3|7". An empty selection gives an
        // empty string.
        String readStatusIdsString = TextUtils.join("|", ArticleReadStatus.getSelection());
        TrackingView trackingView = this.view;
        trackingView.logEvent("settings_change", AppUtils.createBundle("settings_selection", readStatusIdsString, "event_category", "settings", "event_action", "quick_menu", "event_label", readStatusIdsString));
        // Release comes before close here, as on both exit paths in retry.
        this.activityHelper.release();
        this.view.close();
    }

}
