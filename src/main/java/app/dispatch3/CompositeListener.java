/*
 * Packs a target object, two arguments and a variant number into one callback object that serves
 * several unrelated interfaces. Each interface method casts the stored fields to the types it
 * expects and forwards them. accept hands an API response to one of two PlayerLogicStateMachine
 * handlers, apply(Object) turns a cursor of stored event rows into StoredEvent records,
 * apply(Object, Object) builds a RessortConfig for an article pager, invoke reports a completed
 * load, and onClicked forwards a click to an inbox or story view. The caller must fill the fields
 * with the types the method it will call casts to, or the casts throw ClassCastException.
 */
package app.dispatch3;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import app.article.paywall.ArticlePagerPaywallData;
import app.article.paywall.RessortConfig;
import app.article.pager.ArticleIdPredicate;
import app.article.pager.ArticlePagerPresenter;
import app.functional.ThrowingBiFunction;

import com.elronex.inbox.InboxView;
import com.elronex.inbox.listener.OnItemClickListener;
import com.elronex.stories.StoryView;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import app.consumer.ValueConsumer;
import j$.util.Collection$_EL;
import app.source.LoadEventInfo;
import app.source.MediaLoadData;
import app.encoding.Encoding;
import app.transport.EventPayload;
import app.transport.EventRecordData;
import app.transport.TransportContext;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import app.util.ListenerSet;
import app.core.OverlayAnimationListener;
import app.persistence.EventStore;
import app.persistence.StoredEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CompositeListener implements ListenerSet.Event, OnItemClickListener, com.elronex.stories.listener.OnItemClickListener, EventStore.Function, ThrowingBiFunction, ValueConsumer {
    /**
     * Read only by accept and onClicked: accept treats 5 specially and onClicked treats 1
     * specially, and every other value takes the default branch.
     */
    public final int variant;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    public CompositeListener(Object target, Object firstArg, Object secondArg, int variant) {
        this.variant = variant;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override // app.consumer.ValueConsumer
    public final void accept(Object response) {
        int variant = this.variant;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        PlayerLogicStateMachine playerLogicStateMachine = (PlayerLogicStateMachine) this.target;
        // Variant 5 expects a ConnectedFile in firstArg; any other value expects a ConnectedEvent
        // there, so a variant that does not match the stored argument fails on the cast.
        switch (variant) {
            case 5:
                PlayerLogicStateMachine.l0(playerLogicStateMachine, (ConnectedFile) firstArg, (NexxLayout) secondArg, (ApiResponse) response);
                return;
            default:
                PlayerLogicStateMachine.b0(playerLogicStateMachine, (MediaResult.ConnectedMedia.ConnectedEvent) firstArg, (NexxLayout) secondArg, (ApiResponse) response);
                return;
        }
    }

    @Override // app.persistence.EventStore.Function
    public final Object apply(Object input) {
        EventStore eventStore = (EventStore) this.target;
        List list = (List) this.firstArg;
        TransportContext transportContext = (TransportContext) this.secondArg;
        Cursor cursor = (Cursor) input;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        eventStore.getClass();
        // Expected column order: 0 event id, 1 transport name, 2 timestamp, 3 uptime, 4 encoding
        // name, 5 inline payload, 6 code, 7 inline flag. The query that produced the cursor must
        // select them in exactly this order.
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            boolean inline = cursor.getInt(7) != 0;
            EventRecordData.Builder builder = new EventRecordData.Builder();
            builder.metadata = new HashMap();
            String string = cursor.getString(1);
            if (string != null) {
                builder.transportName = string;
                builder.timestampMs = cursor.getLong(2);
                builder.uptimeMs = cursor.getLong(3);
                String encodingName = cursor.getString(4);
                // A null encoding column falls back to the store default.
                Encoding encoding2 = encodingName == null ? EventStore.DEFAULT_ENCODING : new Encoding(encodingName);
                // When column 7 is nonzero, column 5 holds the whole payload. Otherwise the chunks
                // in event_payloads are read back ordered by sequence_num, which matches the
                // numbering starting at 1 that MultiCallback uses when writing them.
                if (inline) {
                    builder.setPayload(new EventPayload(encoding2, cursor.getBlob(5)));
                } else {
                    // Payloads stored out of line are read back from their chunks
                    builder.setPayload(new EventPayload(encoding2, (byte[]) EventStore.readRows(eventStore.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), new OverlayAnimationListener(1))));
                }
                // The code is optional; checking isNull keeps a SQL NULL from being read as a
                // number.
                if (!cursor.isNull(6)) {
                    builder.code = cursor.getInt(6);
                }
                list.add(new StoredEvent(eventId, transportContext, builder.build()));
            } else {
                // A null transport name stops the whole read with NullPointerException; rows added
                // before it stay in the list.
                throw new NullPointerException("Null transportName");
            }
        }
        return null;
    }

    /**
     * Sets the ampLink from firstArg on the article and prepends the article to a copy of the list
     * unless some entry matches the predicate built from it. It then rebuilds the presenter's
     * article list and the parallel ampLinks list. When the article is prepended it matches itself
     * at index 0, so currentIndex is 0 unless a later entry shares its id or ampLink.
     */
    @Override // app.functional.ThrowingBiFunction
    public final Object apply(Object articleValue, Object articleList) {
        ArticlePagerPresenter articlePagerPresenter = (ArticlePagerPresenter) this.target;
        String ampLink = (String) this.firstArg;
        Config config = (Config) this.secondArg;
        Article article = (Article) articleValue;
        List list2 = (List) articleList;
        articlePagerPresenter.getClass();
        ArrayList articles = new ArrayList(list2);
        article.ampLink = ampLink;
        if (Collection$_EL.stream(articles).noneMatch(new ArticleIdPredicate(article))) {
            articles.add(0, article);
        }
        ArrayList ampLinks = new ArrayList(articles.size() + 1);
        articlePagerPresenter.articles = new ArrayList(articles.size());
        String currentAmpLink = null;
        int currentIndex = 0;
        for (int index = 0; index < articles.size(); index++) {
            Article article2 = (Article) articles.get(index);
            articlePagerPresenter.articles.add(article2);
            ampLinks.add(article2.ampLink);
            // A later match overwrites an earlier one, so the last matching entry wins. With no
            // match, currentIndex stays 0 and currentAmpLink stays null. An entry whose id differs
            // must have a non-null ampLink, since equals is called on it.
            if (article2.articleId == article.articleId || article2.ampLink.equals(article.ampLink)) {
                currentAmpLink = article2.ampLink;
                currentIndex = index;
            }
        }
        // Only the first paywall entry is consulted. Paid flags, one per article in pager order,
        // are built only for an active paywall whose method is "freemium"; in every other case the
        // paywall data stays null.
        Paywall paywall = config.paywall.get(0);
        ArticlePagerPaywallData articlePagerPaywallData = null;
        if (paywall.active && paywall.method != null && "freemium".equals(paywall.method)) {
            ArrayList paidFlags = new ArrayList();
            for (Article article3 : (ArrayList<Article>) articles) {
                paidFlags.add(article3.paid);
            }
            articlePagerPaywallData = new ArticlePagerPaywallData(paidFlags);
        }
        // The article is marked read before the result is built, whether or not it was prepended.
        articlePagerPresenter.markArticleRead(article);
        return new RessortConfig(ampLinks, currentIndex, ArticlePagerPresenter.getArticleSwipeTooltip(config), config, articlePagerPresenter.pageCount, currentAmpLink, articlePagerPaywallData, articlePagerPresenter.isPaywallEnabled, articles);
    }

    /**
     * Uses target as the event time and the two arguments as load info and media data; variant is
     * ignored.
     */
    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onLoadCompleted((AnalyticsListener.EventTime) this.target, (LoadEventInfo) this.firstArg, (MediaLoadData) this.secondArg);
    }

    @Override // com.elronex.inbox.listener.OnItemClickListener
    public final void onClicked(int position) {
        int variant = this.variant;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object target = this.target;
        // Variant 1 routes the click to the inbox view and any other value to the story view,
        // whose helper takes the position before the RecyclerView.
        switch (variant) {
            case 1:
                InboxView.a((InboxView) target, (ArrayList) firstArg, (RecyclerView) secondArg, position);
                return;
            default:
                StoryView.c((StoryView) target, (ArrayList) firstArg, position, (RecyclerView) secondArg);
                return;
        }
    }
}
