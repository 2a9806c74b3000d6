package app.livedata;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import app.main.PushUrlsHandler;

import push.NotificationUrlMapper;
import push.PushController;

import app.logging.Logger;

/**
 * The meaning of source and target depends on kind, and onChanged casts them by kind, so callers
 * must pass the matching types.
 */
public final class ResultObserver implements Observer {
    public final int kind;
    public final Object source;
    public final Object target;

    public ResultObserver(int kind, Object source, Object target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    /**
     * Kind 0 hands a non-null value of a {@link SingleLiveEvent} to its observer once and clears it;
     * any other kind fetches the push notifications for the given fragment when the value is true.
     */
    @Override
	public final void onChanged(Object debugEnabled) {
		int k = kind;
		Object t = this.target;
		Object r = this.source;
		switch (k) {
			case 0:
				SingleLiveEvent me = (SingleLiveEvent) r;
				Observer obs = (Observer) t;
				if (debugEnabled != null) {
					obs.onChanged(debugEnabled);
					// Clearing re-enters onChanged with null, which the check above skips, so each
					// value reaches the wrapped observer once.
					me.setValue(null);
				}
				break;

			default:
				MainFragment mf = (MainFragment) r;
				String baseLink = (String) t;
				Boolean isDebugEnabled = (Boolean) debugEnabled;
				if (isDebugEnabled) {
					try {
						PushController pushController = App.instance.applicationComponent.getDataModule().getPushController();
						PushUrlsHandler pushUrlsHandler = new PushUrlsHandler(mf, baseLink);
						pushController.fetchNotifications((kotlin.jvm.functions.Function1) new NotificationUrlMapper(pushUrlsHandler));
					} catch (Exception e) {
						Logger.logError(e);
					}
				}
				break;
		}
	}
}
