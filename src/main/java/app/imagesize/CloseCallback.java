package app.imagesize;

import app.base.BaseFragment;
import navigation.BackNavigator;

/**
 * Back handler for the image size screen; it asks about saving only when a selection is unsaved.
 */
public final class CloseCallback implements BackNavigator.Listener, lf.a_2 {

    public final ImageSizePresenter presenter;

    public CloseCallback(ImageSizePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * With unsaved changes, the dialog is given saveSize and this class's run() as its two
     * outcomes.
     */
    @Override
    public void onConfirmClose() {
        if (presenter.changed) {
            ((BaseFragment) presenter.view).showUnsavedChangesDialog(presenter::saveSize, new CloseCallback(presenter));
        } else {
            presenter.navigator.release();
            ((BaseFragment)presenter.view).close();
        }

    }

    @Override
    public void run() { // closeNotSaved
        presenter.navigator.release();
        ((BaseFragment)presenter.view).close();
    }
}
