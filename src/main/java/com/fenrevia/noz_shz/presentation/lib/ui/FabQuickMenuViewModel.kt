/*
 * Builds the state of a floating quick-menu button for the current article's ressort: whether the
 * ressort is in the quick menu, whether its push channel is subscribed, and the label text and
 * color resources for each action. Three LiveData inputs feed a MediatorLiveData, and a new
 * FabState is computed through updateFabState whenever any of them emits. Push state arrives
 * through a callback that writes into shared Ref holders, so update sees it only if
 * checkTopicAvailable has called back before update runs. fetchQuickMenuRessorts loads the ids at
 * construction and can be called again to refresh them.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.di.UrlUtils
import app.logging.Logger
import app.support.ArticleReadStatus
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.resort.Article
import de.shz.R
import kotlin.jvm.internal.Ref

class FabQuickMenuViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Pairs the shown article with its menu ressort; a null ressort produces the neutral default
     * state.
     */
    data class ArticleRessortContainer(val article: Article, val configMenuRessort: ConfigMenuRessort?)

    /**
     * Quick-menu fields are fixed at construction, while the push fields are vars that start as
     * empty text and not activated; updateFabState overwrites them right after building the
     * object.
     */
    class FabState(pushTextColorRessource: Int, pushTextbackgroundColorRessource: Int,
        textQuickMenu: String?, quickTextColorRessource: Int, quickTextbackgroundColorRessource: Int,
         quickButtonActivated: Boolean, ressortId: String?, ressortName: String?, pushChannel: String?) {

            public var pushText: String?=""
            public var pushTextColor = pushTextColorRessource
            public var pushTextBackgroundColor = pushTextbackgroundColorRessource
            public var pushButtonActivated: Boolean=false
            public val quickText = textQuickMenu
            public val quickTextColor = quickTextColorRessource
            public val quickTextBackgroundColor = quickTextbackgroundColorRessource
            public val quickButtonActivated: Boolean = quickButtonActivated
            public val ressortId = ressortId
            public val ressortName = ressortName
            public val pushChannelName = pushChannel

        override fun toString(): String {
            return "FabState(" +
                    "textPush=$pushText, " +
                    "pushTextColorRessource=$pushTextColor, " +
                    "pushTextbackgroundColorRessource=$pushTextBackgroundColor, " +
                    "pushButtonActivated=$pushButtonActivated, " +
                    "textQuickMenu=$quickText, " +
                    "quickTextColorRessource=$quickTextColor, " +
                    "quickTextbackgroundColorRessource=$quickTextBackgroundColor, " +
                    "quickButtonActivated=$quickButtonActivated, " +
                    "ressortId=$ressortId, " +
                    "ressortName=$ressortName, " +
                    "pushChannelName=$pushChannelName)"
        }

        /**
         * Compares all eleven properties, including the mutable push fields, so two states that
         * are equal can stop being equal if either is mutated.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FabState) return false
            if (pushText != other.pushText) return false
            if (pushTextColor != other.pushTextColor) return false
            if (pushTextBackgroundColor != other.pushTextBackgroundColor) return false
            if (pushButtonActivated != other.pushButtonActivated) return false
            if (quickText != other.quickText) return false
            if (quickTextColor != other.quickTextColor) return false
            if (quickTextBackgroundColor != other.quickTextBackgroundColor) return false
            if (quickButtonActivated != other.quickButtonActivated) return false
            if (ressortId != other.ressortId) return false
            if (ressortName != other.ressortName) return false
            if (pushChannelName != other.pushChannelName) return false
            return true
        }

        /**
         * Uses the same 1231/1237 values as Java's Boolean.hashCode; because push fields are
         * mutable, the hash changes if they are changed after the state is stored in a hashed
         * collection.
         */
        override fun hashCode(): Int {
            var result = pushText?.hashCode() ?: 0
            result = 31 * result + pushTextColor
            result = 31 * result + pushTextBackgroundColor
            result = 31 * result + if (pushButtonActivated) 1231 else 1237
            result = 31 * result + (quickText?.hashCode() ?: 0)
            result = 31 * result + quickTextColor
            result = 31 * result + quickTextBackgroundColor
            result = 31 * result + if (quickButtonActivated) 1231 else 1237
            result = 31 * result + (ressortId?.hashCode() ?: 0)
            result = 31 * result + (ressortName?.hashCode() ?: 0)
            result = 31 * result + (pushChannelName?.hashCode() ?: 0)
            return result
        }
    }

    private val prefs = App.instance.applicationComponent.sharedPreferencesModule

    /**
     * Supplies the local edition id and the stored quick-menu ressort ids.
     */
    val quickMenuSource = ArticleReadStatus
    val containerData = MutableLiveData<ArticleRessortContainer>()
    val quickMenuRessortIds = MutableLiveData<List<String>>()
    /**
     * Its value is not read by updateFabState; setting it only forces a recompute.
     */
    val selectedIdData = MutableLiveData<String>()

    val fabStateData: MediatorLiveData<FabState>

    companion object {
        // Reads the view model's current inputs and publishes exactly one FabState to the given
        // LiveData, except when the quick-menu ids are still null, in which case nothing is
        // published.
        fun updateFabState(viewModel: FabQuickMenuViewModel, fabStateLiveData: MediatorLiveData<FabState>) {
            try {
                val container = viewModel.containerData.value
                val ressort = container?.configMenuRessort
                // With no ressort there is nothing to add or subscribe, so the result is
                // black-on-white with empty text and both buttons off.
                if (ressort == null) {
                    fabStateLiveData.value = FabState(R.color.black,R.color.white,
                            "", R.color.black, R.color.white,
                            false, null, null, null)
                    return
                }

                // "disabled" stays in place when the ressort has no push channel or the push check
                // has not answered; PushStateUpdater replaces it with "true" or "false".
                val ressortPushId = Ref.ObjectRef<String>()
                ressortPushId.element = "disabled"
                val ressortPushChannelName = Ref.ObjectRef<String>()
                ressortPushChannelName.element = ""
                val pushChannel = ressort.pushChannel
                // Only ressorts with a push channel are checked, and the callback fills both Ref
                // holders.
                if (pushChannel != null) {
                        App.instance.applicationComponent.dataModule.pushController
                                .checkTopicAvailable(pushChannel, PushStateUpdater(ressortPushId, ressortPushChannelName, ressort))
                }

                var id = ressort.id

                val ids = viewModel.quickMenuRessortIds.value
                // Returns without publishing, so observers keep the previous state until the ids
                // are loaded.
                if (ids == null) {
                    return
                }
                var local = false
                // the local ressort is listed in the quick menu as "lokales"
                if (id == viewModel.quickMenuSource.getLocalEditionId() && UrlUtils.localRessortEnabled) {
                    local = true
                    id = "lokales"
                }
                Logger.forest.logDebug("fabquick quickmenu: " + ids)
                Logger.forest.logDebug("fabquick ressortId: " + ressort.id + " %s", if (local) "(lokales)" else "")

                // This local function captures id, ressort and both Ref holders, and reads the
                // holders only when it runs.
                fun update(ids: List<String>) {
                    val fabState: FabState
                    // The ressort is in the quick menu, so the quick action offers removal, drawn
                    // white on colorPrimary with the quick button active.
                    if (ids.contains(id)) {
                        fabState = FabState(R.color.white,R.color.colorPrimary,
                                "\"" + ressort.title + "\" vom Schnellmenü entfernen", R.color.white, R.color.colorPrimary, true,
                                ressort.id, ressort.title, ressortPushChannelName.element)
                        // There is no push answer or no channel, so the push text is empty and the
                        // push button keeps the highlighted colors.
                        if(ressortPushId.element=="disabled") {
                            fabState.pushText=""
                            fabState.pushTextColor=R.color.white
                            fabState.pushTextBackgroundColor=R.color.colorPrimary
                        } else{
                            // "true" offers unsubscribing with highlighted colors; any other value
                            // offers subscribing in black on white.
                            if (ressortPushId.element=="true") {
                                fabState.pushButtonActivated=true
                                fabState.pushText="\"" + ressort.title + "\" als Push-Kanal deaktivieren"
                                fabState.pushTextColor=R.color.white
                                fabState.pushTextBackgroundColor=R.color.colorPrimary
                            } else {
                                fabState.pushButtonActivated = false
                                fabState.pushText = "\"" + ressort.title + "\" als Push-Kanal aktivieren"
                                fabState.pushTextColor = R.color.black
                                fabState.pushTextBackgroundColor = R.color.white
                            }
                        }//else pushid
                    }//if ids.contains
                    else{
                        // The ressort is not in the menu, so the quick action offers adding it,
                        // drawn black on white.
                        fabState = FabState(R.color.black,R.color.white,
                                "\"" + ressort.title + "\" zum Schnellmenü hinzufügen", R.color.black, R.color.white,
                                false, ressort.id, ressort.title, ressortPushChannelName.element)
                        // This is the same three-way push decision as in the branch above.
                        if(ressortPushId.element=="disabled"){
                            fabState.pushButtonActivated=false
                            fabState.pushText=""
                            fabState.pushTextColor=R.color.white
                            fabState.pushTextBackgroundColor=R.color.colorPrimary
                        } else{
                            if (ressortPushId.element=="true") {
                                fabState.pushButtonActivated=true
                                fabState.pushText="\"" + ressort.title + "\" als Push-Kanal deaktivieren"
                                fabState.pushTextColor=R.color.white
                                fabState.pushTextBackgroundColor=R.color.colorPrimary
                            } else {
                                fabState.pushButtonActivated = false
                                fabState.pushText = "\"" + ressort.title + "\" als Push-Kanal aktivieren"
                                fabState.pushTextColor = R.color.black
                                fabState.pushTextBackgroundColor = R.color.white
                            }
                        }//else pushid
                    }//else ids.contains
                    // LiveData.setValue must be called on the main thread; the mediator callbacks
                    // that reach this point run there.
                    fabStateLiveData.value = fabState
                }//update

                update(ids)
            } catch (e: Exception) {
                // Any exception becomes a red-on-black state whose quick text is the exception
                // message, with both buttons off.
                Logger.logError(e)
                fabStateLiveData.value = FabState(R.color.red,R.color.black,
                        e.message, R.color.red, R.color.black,
                        false, null, null, null)
            }
        }
    }

    /**
     * Reads the stored ids and sets them synchronously on the calling thread, which must be the
     * main thread; this triggers a recompute while fabStateData is observed.
     */
    fun fetchQuickMenuRessorts() {
        val ressortIds = quickMenuSource.getQuickMenuRessortIds()
        Logger.forest.logDebug("fetchRessortsInQuickmenu: ${ressortIds}")
        quickMenuRessortIds.setValue(ressortIds)
    }

    /**
     * The mediator must exist before the sources are added, and the ids are fetched last;
     * MediatorLiveData handles source values only while it has active observers, so the first
     * state appears once something observes fabStateData.
     */
    init {
        this.fabStateData = MediatorLiveData<FabState>()
        fabStateData.addSource(containerData) { updateFabState(this@FabQuickMenuViewModel,
                this@FabQuickMenuViewModel.fabStateData) }
        fabStateData.addSource(quickMenuRessortIds) { updateFabState(this@FabQuickMenuViewModel,
                this@FabQuickMenuViewModel.fabStateData) }
        fabStateData.addSource(selectedIdData) { updateFabState(this@FabQuickMenuViewModel,
                this@FabQuickMenuViewModel.fabStateData) }
        fetchQuickMenuRessorts()
    }
}
