/*
 * Feeds two async results into the push onboarding presenter: accept fills the push screen's texts
 * from a loaded Config, and onTopicsLoaded hands the loaded topics back to the presenter on the
 * main thread.
 */
package onboarding.push;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchTask;
import app.functional.ThrowingConsumer;
import app.logging.Logger;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;

import app.support.TopicSubscriber;

import java.util.List;

public final class OnboardingConfigHandler implements ThrowingConsumer, TopicSubscriber.TopicsCallback {
    public final PushOnboardingPresenter handler;

    public OnboardingConfigHandler(final PushOnboardingPresenter handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(final Object o) {
        final Config config = (Config) o;
        final PushOnboardingPresenter presenter = handler;
        try {
            // Uses the third onboarding entry; a config with fewer than three entries throws here,
            // and the catch below only logs it, leaving the screen's earlier texts in place.
            final ConfigOnboarding onboarding = config.onboarding.get(2);
            final PushFragment fragment = (PushFragment) presenter.view;
            fragment.trackPage("newsapp/einfuehrung/3", "PushFragment");
            fragment.titleView.setText(onboarding.title);
            fragment.textView.setText(onboarding.text);
            fragment.nextButton.setText(onboarding.button);
            final String link = onboarding.link;
            // Without a link the skip button keeps its existing text.
            if (link != null) {
                fragment.skipButton.setText(link);
            }
        } catch (final Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    public final void onTopicsLoaded(final List topics) {
        // Posting to the main looper runs the task on the UI thread whichever thread reports the
        // topics.
        new Handler(Looper.getMainLooper()).post(new DispatchTask(13, handler, topics));
    }
}
