/*
 * Decides, when a Config arrives, whether a Froomle impression for one piece of content is sent at
 * once or queued. It looks up the ressort with this.ressortId among config.menuRessorts. A ressort
 * listed among the quick-menu ressort ids but not on the current pager page gets its event
 * appended to the static ParallaxViewHolder.impressionCache list under ressortId. Every other case
 * sends the event directly through FroomleService when the list parameter is non-empty.
 */
package tracking;

import android.text.TextUtils;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.froomle.ImpressionEvent;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ParallaxViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.functional.ThrowingConsumer;

import app.resort.RessortPagerAdapter;

import app.support.AppUtils;
import app.support.ArticleReadStatus;

public final class ImpressionTracker implements ThrowingConsumer<Object> {
    public final ParallaxViewHolder parallax;
    public final String ressortId;
    public final String screenName;
    public final String contentType;
    public final String contentId;
    public final String contentTitle;

    public ImpressionTracker(ParallaxViewHolder parallax, String ressortId, String screenName, String contentType, String contentId, String contentTitle) {
        this.parallax = parallax;
        this.ressortId = ressortId;
        this.screenName = screenName;
        this.contentType = contentType;
        this.contentId = contentId;
        this.contentTitle = contentTitle;
    }

    @Override
    public final void accept(Object o) {
        // The consumer accepts Object but throws ClassCastException for anything other than a
        // Config.
        Config config = (Config) o;

        List<ConfigMenuRessort> ressorts = config.menuRessorts;
        ConfigMenuRessort currentRessort = AppUtils.findRessortById(this.ressortId, ressorts);

        boolean sendDirectly = false;
        // Computed before the null check, so it is called even when no ressort matches.
        String listParam = AppUtils.getFroomleListParam(currentRessort, false);

        if (currentRessort != null) {
            String readIds = TextUtils.join(",", ArticleReadStatus.getQuickMenuRessortIds());
            // Queues only when the ressort id is one of the comma-joined read ids and is not the
            // current page.
            if (readIds != null && Arrays.asList(readIds.split(",")).contains(currentRessort.id) && !currentRessort.id.equals(RessortPagerAdapter.currentPageId)) {
                FroomleService froomleService = FroomleService.INSTANCE;
                ImpressionEvent impressionEvent = froomleService.getImpressionEvent(FroomePageType.HOME, this.screenName, listParam, this.contentType, this.contentId, this.contentTitle);
                // When ressortId is null or empty, the built event is neither cached nor sent,
                // since sendDirectly stays false.
                if(ressortId != null && !ressortId.isEmpty()) {
                    HashMap impressionCache = ParallaxViewHolder.impressionCache;
                    // An existing key gets the event appended to its list; a key mapped to null
                    // gets nothing added.
                    if(impressionCache.containsKey(ressortId)) {
                        List list = (List) impressionCache.get(ressortId);
                        if(list != null) {
                            list.size();
                            list.add(impressionEvent);
                        }
                    }
                    else {
                        ArrayList list = new ArrayList<>();
                        list.add(impressionEvent);
                        impressionCache.put(ressortId, list);
                    }
                }
            } else {
                sendDirectly = true;
            }
        } else {
            // For example, an id missing from menuRessorts leaves currentRessort null, so the
            // event is sent directly if listParam is non-empty.
            sendDirectly = true;
        }
        if (!listParam.isEmpty() && sendDirectly) {
            FroomleService.INSTANCE.sendImpressionEvent(FroomePageType.HOME, screenName, listParam, contentType, contentId, contentTitle);
        }
    }
}
