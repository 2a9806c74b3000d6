package app.support;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.consumer.ValueConsumer;
import app.events.SharedPrefsEvents;
import app.functional.ThrowingFunction;
import app.listener.ResultListener;
import items.ArticleArgs;
import items.ArticleTimeItem;

import java.net.InetAddress;

import tv.calbeto.android.play.api.interceptor.ISessionStateCallback;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.provider.ControllerProviderHelper;

/**
 * One class serves several callback interfaces. The type field selects the branch in apply and
 * onClick, and the other methods ignore it.
 */
public final class PlayerCallbacks implements ResultListener, ValueConsumer, NexxLayout.OnClickListener, NexxLayout.OnEventCallback, ISessionStateCallback, ThrowingFunction {
    public final int type;

    public PlayerCallbacks(int type) {
        this.type = type;
    }

    @Override
    public void accept(Object obj) {
        APIManager.g((ApiResponse) obj);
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
    public void subscribe(SharedPrefsEvents.Emitter emitter) {
        // Resolving a well-known host serves as a connectivity check
        try {
            // onNext is reached only when the host lookup succeeds. A failed lookup emits an error
            // instead.
            emitter.onNext(!InetAddress.getByName("www.google.com").equals(""));
        } catch (Exception e) {
            emitter.onError(new Throwable("No Internet Connection"));
        }
        // onComplete runs after either branch, including after onError.
        emitter.onComplete();
    }

    @Override
    public void execute() {
        VideoControllerView.e0();
    }

    @Override
    public void onClick() {
        // Only type 2 takes a separate click path; all other types share the default.
        switch (this.type) {
            case 2:
                VideoControllerView.R();
                return;
            default:
                VideoControllerView.f();
                return;
        }
    }

    @Override
    public void onForbidden() {
        ControllerProviderHelper.a();
    }
}
