/*
 * Disposes each given RxJava disposable, skipping nulls; the private constructor keeps the class
 * from being instantiated.
 */
package tv.calbeto.android.play.util;

import io.reactivex.rxjava3.disposables.Disposable;

public class RxUtils {

    public static void dispose(Disposable ...disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    private RxUtils(){ }
}
