package app.quickmenu;

import app.article.paywall.MenuData;

import mvp.TrackingView;

public interface QuickmenuView extends TrackingView {
    /**
     * Checked by retry to decide whether closing needs a confirmation dialog first.
     */
    boolean hasMenu();

    void retry();

    void setMenu(MenuData menuData);
}
