package tv.calbeto.android.play.util;

import fg.b_2;

public class RxUtils {

    /**
     * Null entries are skipped, so fields that were never assigned can be passed.
     */
    public static void dispose(b_2 ...disposables) {
        for (b_2 disposable : disposables) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    /**
     * Holds static helpers only and cannot be instantiated.
     */
    private RxUtils(){ }
}
