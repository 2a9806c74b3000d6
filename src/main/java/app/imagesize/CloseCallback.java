/*
 * Handles leaving the image-size screen for ImageSizePresenter, on back press and as the dialog's
 * close-without-saving action; each exit removes the presenter's back-press handler before closing
 * the view.
 */
package app.imagesize;

import app.base.BaseFragment;
import app.functional.Callback;
import app.navigation.BackPressHandler;

public final class CloseCallback implements BackPressHandler.Listener, Callback {

    public final ImageSizePresenter presenter;

    public CloseCallback(ImageSizePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, the dialog gets saveSize and a fresh CloseCallback whose run
        // closes without saving.
        if (presenter.changed) {
            ((BaseFragment) presenter.view).showUnsavedChangesDialog(presenter::saveSize, new CloseCallback(presenter));
        } else {
            presenter.navigator.remove();
            ((BaseFragment)presenter.view).close();
        }

    }

    @Override
    public void run() { // closeNotSaved
        presenter.navigator.remove();
        ((BaseFragment)presenter.view).close();
    }
}
