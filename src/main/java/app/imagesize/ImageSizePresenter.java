/*
 * Keeps the image-size selection for the screen and writes it out on save. The fragment assigns
 * view, disposables and changed directly and calls selectSize and saveSize. selectSize mirrors
 * currentSize onto the switches, and saveSize stores it, logs a pic_size event, broadcasts the
 * change and closes. Back presses go through the BackPressHandler built here with a CloseCallback
 * bound to this presenter.
 */
package app.imagesize;

import app.base.BaseFragment;
import app.navigation.BackPressHandler;
import app.support.AppUtils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import mvp.Presenter;

public final class ImageSizePresenter implements Presenter<ImageSizeView> {

    public final ConfigResortUseCase configUseCase;
    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule sharedPreferences;
    /**
     * Set by the fragment in onStart; the methods below cast it to ImageSizeFragment and
     * BaseFragment.
     */
    public ImageSizeView view;
    /**
     * Stays null until selectSize first runs.
     */
    public ImageSize currentSize;
    /**
     * Set true only by switch taps in the fragment; CloseCallback reads it to decide whether to
     * ask about unsaved changes.
     */
    public boolean changed;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public final BackPressHandler navigator;

    public ImageSizePresenter(ThreadingModule threadingModule, ConfigResortUseCase configUseCase, SharedPreferencesModule sharedPreferences, FragmentActivity activity) {
        this.threadingModule = threadingModule;
        this.configUseCase = configUseCase;
        this.sharedPreferences = sharedPreferences;
        this.navigator = new BackPressHandler(activity, new CloseCallback(this));
    }

    public void selectSize(int value) {
        ImageSizeFragment fragment = (ImageSizeFragment) view;
        // Any value other than 1 or 2 falls through to DEFAULT, so 0 and 5 both check the standard
        // switch.
        if(value == 1) {
            currentSize = ImageSize.BIG;
            fragment.saveButton.setTag(currentSize);
            fragment.standardSwitch.setChecked(false);
            fragment.bigSwitch.setChecked(true);
            fragment.smallSwitch.setChecked(false);
        } else if(value == 2) {
            currentSize = ImageSize.SMALL;
            fragment.saveButton.setTag(currentSize);
            fragment.standardSwitch.setChecked(false);
            fragment.bigSwitch.setChecked(false);
            fragment.smallSwitch.setChecked(true);
        } else {
            currentSize = ImageSize.DEFAULT;
            fragment.saveButton.setTag(currentSize);
            fragment.standardSwitch.setChecked(true);
            fragment.bigSwitch.setChecked(false);
            fragment.smallSwitch.setChecked(false);
        }
    }

    /**
     * Until a size has been selected nothing is stored and the screen only closes, since
     * currentSize is written unconditionally below.
     */
    public void saveSize() {
        if (currentSize == null) {
            navigator.remove();
            ((BaseFragment) view).close();
            return;
        }
        // Each size logs the same event, with a label that names it.
        if (currentSize == ImageSize.DEFAULT) {
            ((BaseFragment) view).logEvent("pic_size", AppUtils.createBundle("event_category", "pic_size", "event_action", "click",
                    "event_label", "standard"));
        } else if (currentSize == ImageSize.BIG) {
            ((BaseFragment) view).logEvent("pic_size", AppUtils.createBundle("event_category", "pic_size", "event_action", "click",
                    "event_label", "groß"));
        } else if (currentSize == ImageSize.SMALL) {
            ((BaseFragment) view).logEvent("pic_size", AppUtils.createBundle("event_category", "pic_size", "event_action", "click",
                    "event_label", "klein"));
        }
        // The int value, for example 1 for BIG, is written before the broadcast is sent, so a
        // receiver reading the preference finds the new size.
        sharedPreferences.putIntSynchronously("imageSize_key", currentSize.value);
        App.instance.sendLocalBroadcast(new Intent("actionImageSizeChanged"));
        navigator.remove();
        ((BaseFragment)view).close();
    }
}
