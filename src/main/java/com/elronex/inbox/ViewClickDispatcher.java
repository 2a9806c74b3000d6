/*
 * Routes clicks from many views through one listener type. The actionId fixed at construction
 * picks a case in onClick, and that case casts the stored target to the class it expects, so a
 * pairing of id and target that does not match throws ClassCastException. Most cases forward the
 * clicked view to a static handler on the target's class. The other cases toggle password masking,
 * fire an audio-player property change, pass the click to a drawer presenter, log tracking and
 * open the notifications screen, or subscribe a fragment to its view model's updates.
 */
package com.elronex.inbox;

import app.support.AppUtils;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import app.base.BaseFragment;

import com.google.android.material.textfield.r_2;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import handling.ErrorHandler;

import ui.ressort.RessortFragment;

import tv.calbeto.android.play.control.AudioHeroControllerView;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.control.tv.TvControllersView;

import app.core.OverlayAnimationListener;
import app.drawer.DrawerFragment;
import app.logging.Logger;
import app.main.viewmodel.MainViewModel;
import mvp.ViewClickEvent;

/**
 * Shared click listener; actionId selects which target handles the click.
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Values 0 to 8 select their own case; any other value, negatives included, reaches the
     * default captions handler.
     */
    public final int actionId;

    /**
     * Must be an instance of the class that the chosen case casts to.
     */
    public final Object target;

    public ViewClickDispatcher(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        Object target = this.target;
        switch (actionId) {
            case 0:
                InboxDetailActivity.handleClick((InboxDetailActivity) target, view);
                return;
            case 1:
                r_2 passwordToggle = (r_2) target;
                TextView textView = passwordToggle.f;
                // When the field is null the click does nothing, and q is not called either.
                if (textView != null) {
                    // Read before the transformation is swapped so the cursor can be put back at
                    // the same spot afterwards.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentText = passwordToggle.f;
                    TextView tv;
                    PasswordTransformationMethod method;
                    // Toggle between hidden and visible password text
                    if (currentText == null || !(currentText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        // Text that is not masked gets masking applied.
                        tv = passwordToggle.f;
                        method = PasswordTransformationMethod.getInstance();
                    } else {
                        tv = passwordToggle.f;
                        // Passing a null transformation method shows the characters as plain text.
                        method = null;
                    }
                    tv.setTransformationMethod(method);
                    // getSelectionEnd returns -1 when there is no cursor, so restoring is skipped
                    // in that case.
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    passwordToggle.q();
                    return;
                }
                return;
            case 2:
                MainViewModel mainViewModel = (MainViewModel) target;
                int defaultValue = AudioPlayerWidget.DEFAULT_VALUE;
                Bundle bundle = new Bundle();
                // The event fires only when the audio feature flag is set; otherwise the click has
                // no effect.
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    // The null old value means PropertyChangeSupport does not treat the change as
                    // equal to the new Bundle, so listeners are notified on every click.
                    mainViewModel.propertyChangeSupport.firePropertyChange("pcsOpenAudioPlayerAction", null, bundle);
                    return;
                }
                return;
            case 3:
                ((DrawerFragment) target).presenter.onViewClicked(new ViewClickEvent(view.getId(), view.getTag()));
                return;
            case 4:
                MainActivity main = (MainActivity) target;
                BaseFragment fragment = main.inboxFragment;
                // Tracking is skipped when there is no inbox fragment, but the notifications
                // screen still opens below.
                if (fragment != null) {
                    String location = "einstellungen";
                    String eventLocationId = "settings_topic";
                    // The trackingName of the "push" menu setting names the tracked page and fills
                    // four of the event's values.
                    ConfigMenuSetting menuSettings = AppUtils.findMenuSetting(App.config, "push");
                    Logger.instance.d("Tracking Screen %s", menuSettings.trackingName);
                    fragment.trackPage(menuSettings.trackingName, location);
                    fragment.logEvent("settings_change",
                            AppUtils.createBundle(new String[]{eventLocationId,
                                    menuSettings.trackingName,
                                    "settings_selection",
                                    menuSettings.trackingName,
                                    "navigation_bar",
                                    "sidebar",
                                    "event_category",
                                    "settings",
                                    "event_action",
                                    menuSettings.trackingName,
                                    "event_label",
                                    menuSettings.trackingName}));
                }
                main.showFullViewFragment(new NotificationFragment(), "NotificationFragment");
                return;
            case 5:
                RessortFragment ressortFragment = (RessortFragment) target;
                // Errors go to a handler bound to this fragment, and an overlay animation listener
                // is passed along with the subscription.
                ressortFragment.subscribe(ressortFragment.viewModel.updates, new ErrorHandler(ressortFragment, 24), new OverlayAnimationListener(16));
                return;
            case 6:
                AudioHeroControllerView.clickPlayPause((AudioHeroControllerView) target, view);
                return;
            case 7:
                NexxTVControllerView.invokeSetLayoutReplay((NexxTVControllerView) target, view);
                return;
            case 8:
                TvControllersView.onPlayPauseClick((TvControllersView) target, view);
                return;
            default:
                // Reached by every actionId outside 0 to 8.
                TvControllersView.onCaptionsClick((NexxLayout.OnClickListener) target, view);
                return;
        }
    }
}
