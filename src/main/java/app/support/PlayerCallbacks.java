package app.support;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.functional.ThrowingFunction;
import items.ArticleArgs;
import items.ArticleTimeItem;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.net.InetAddress;

/**
 * One class serves several callback interfaces. The type field selects the branch in apply, and
 * the other methods ignore it. (The player SDK callbacks it also served went with the SDK's
 * shrunk entry points; nothing in the app built it for them.)
 */
public final class PlayerCallbacks implements ObservableOnSubscribe<Boolean>, ThrowingFunction {
    public final int type;

    public PlayerCallbacks(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object obj) {
        // Type 0 expects a Config and returns its ticker. Every other type expects ArticleArgs, so
        // a mismatched argument fails the cast.
        switch (this.type) {
            case 0:
                return ((Config) obj).ticker;
            default:
                return new ArticleTimeItem((ArticleArgs) obj);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        // Resolving a well-known host serves as a connectivity check (the setting
        // newsapp.connectivity.host names another host, e.g. this machine's).
        try {
            // onNext is reached only when the host lookup succeeds. A failed lookup emits an error
            // instead.
            emitter.onNext(!InetAddress.getByName(System.getProperty("newsapp.connectivity.host", "www.google.com")).equals(""));
        } catch (Exception e) {
            emitter.onError(new Throwable("No Internet Connection"));
        }
        // onComplete runs after either branch, including after onError.
        emitter.onComplete();
    }
}
