/*
 * Builds the quick-menu customizing list. The first section holds the ressorts chosen for the
 * start page, which can be dragged to reorder or tapped to remove; the second holds the remaining
 * ressorts of the config menu tree, which are tapped to add. The selection is kept as stored ids
 * in selectedItemIDs and matching config entries in selectedItems, and each edit updates both,
 * sets settingsChanged and requests a model rebuild. Stored ids use the placeholder "lokales" for
 * the local edition: it is replaced by the real local edition id on load and restored in saveState
 * before writing back. initQuickmenuList seeds the stored list once, guarded by a preferences
 * flag.
 */
package com.fenrevia.noz_shz.presentation.page.quickmenu

import app.support.ArticleReadStatus
import app.support.AppUtils
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyTouchHelper
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import app.logging.Logger
import app.quickmenu.QuickmenuCustomizeFragment
import app.di.DataBindingRessortBindingModel
import app.di.DataBindingRessortDividerBindingModel
import app.di.DataBindingRessortHeaderBindingModel
import app.di.DataBindingSectionHeaderBindingModel
import app.di.SelectedRessortBindingModel
import app.di.UrlUtils
import java.util.ArrayList

/**
 * Reads the stored selection in its init block and attaches drag handling to the given recycler
 * view, so it is meant to be created with the view that displays its models.
 */
class QuickmenuController(
    config: Config,
    recyclerView: EpoxyRecyclerView,
    fragment: QuickmenuCustomizeFragment
) :
    EpoxyController() {
    val config: Config
    val fragment: QuickmenuCustomizeFragment
    private val sharedPreferencesModule: SharedPreferencesModule
    private val repository: ArticleReadStatus
    private val locationId: String

    /**
     * Ids in display order; they are free of duplicates after loading and are written back by
     * saveState.
     */
    private lateinit var selectedItemIDs: MutableList<String>
    /**
     * Config entries for those ids that match a visible ressort, in id order; the first section
     * renders these.
     */
    private var selectedItems: MutableList<ConfigMenuRessort>
    private var settingsChanged = false

    init {
        this.config = config
        this.fragment = fragment
        sharedPreferencesModule = App.instance.applicationComponent
            .getSharedPreferencesModule()
        repository = ArticleReadStatus
        locationId = ArticleReadStatus.getLocalEditionId()

        selectedItemIDs = initSelectedItemIDs()
        selectedItems = initSelected(config, selectedItemIDs)

        // Only selected ressorts can be dragged; positions are shifted by one because of the section header
        EpoxyTouchHelper.initDragging(this)
            .withRecyclerView(recyclerView)
            .forVerticalList()
            .withTarget(SelectedRessortBindingModel::class.java)
            .andCallbacks(object : EpoxyTouchHelper.DragCallbacks<SelectedRessortBindingModel>() {
                override fun onModelMoved(
                    fromPosition: Int,
                    toPosition: Int,
                    modelBeingMoved: SelectedRessortBindingModel,
                    itemView: View
                ) {
                    // For example, a drag from adapter position 1 to 3 moves the first selected
                    // ressort to index 2.
                    moveSelectedItemFromTo(fromPosition - 1, toPosition - 1)
                }
            })
    }

    /**
     * Adds one config entry recursively. Ticker and ece_frontpage entries are left out, as are web
     * entries that open externally or need entitlements. A parent gets a header, then its children
     * in order, then a divider when its last child is a leaf; for example, a group whose children
     * a and b are both leaves yields header, a, b, divider. A leaf appears only if its id is not
     * already selected, and tapping it moves it into the selection.
     */
    private fun addMenuRessort(
        menuRessort: ConfigMenuRessort,
        config: Config,
        isLastChild: Boolean
    ) {
        if ("ticker".contentEquals(menuRessort.id)) {
            return
        }

        if (menuRessort.id.contentEquals("ece_frontpage")) {
            return
        }

        if ("ticker".contentEquals(menuRessort.id) && !config.tickerEnabled) {
            return
        }

        if (menuRessort.openWeb && (menuRessort.openExtern || menuRessort.hasEntitlements())) {
            return
        }

        if (menuRessort.children != null) {
            val headerModel = DataBindingRessortHeaderBindingModel()
            headerModel.id(menuRessort.id)
            headerModel.title(menuRessort.title)
            add(headerModel)

            var i = 0
            for (childRessort in menuRessort.children) {
                addMenuRessort(
                    childRessort!!, config,
                    i == menuRessort.children.size - 1
                )
                i++
            }

            // if last children has no sub ressorts, a divider will be added
            val lastRessort = menuRessort.children.lastOrNull()
            if (lastRessort != null && (lastRessort.children == null || lastRessort.children.isEmpty())) {
                val divider = DataBindingRessortDividerBindingModel()
                // The divider id pairs a fixed prefix with the parent id, so it stays unique per
                // group.
                divider.id("divider", menuRessort.id)
                add(divider)
            }
        } else {
            for (id in selectedItemIDs) {
                if (id == menuRessort.id) {
                    return
                }
            }

            val ressort = DataBindingRessortBindingModel()
            ressort.id(menuRessort.id)
            ressort.title(menuRessort.title)
            ressort.selected(false)
            ressort.clickListener(View.OnClickListener { moveItemToSelected(menuRessort) })
            add(ressort)
        }
    }

    private fun addSelectedRessorts() {
        for (menuRessort in selectedItems) {
            val ressort = SelectedRessortBindingModel()
            ressort.id(menuRessort.id)
            ressort.setText(menuRessort.title)
            ressort.setOnClick(
                View.OnClickListener { removeItemFromSelected(menuRessort) }
            )
            add(ressort)
        }
    }

    /**
     * Resolves the stored ids against the visible ressorts collected from the config; ids with no
     * match get no entry, and the result follows the id order.
     */
    private fun initSelected(
        config: Config,
        selectedItemIDs: List<String>
    ): MutableList<ConfigMenuRessort> {
        val result: MutableList<ConfigMenuRessort> = ArrayList()
        val ressortsInConfig: MutableList<ConfigMenuRessort> = ArrayList()
        AppUtils.collectVisibleRessorts(ressortsInConfig as ArrayList<ConfigMenuRessort>, config.menuRessorts)

        for (id in selectedItemIDs) {
            for (menuRessort in ressortsInConfig) {
                if (id == menuRessort.id) {
                    result.add(menuRessort)
                    break
                }
            }
        }
        return result
    }

    /**
     * Loads the stored ids, drops empty and null entries, and resolves the first "lokales"
     * placeholder: it becomes the local edition id when local ressorts are enabled and is removed
     * otherwise. For example, [a, lokales, a] with local edition id x becomes [a, x, a], then [a,
     * x] after de-duplication.
     */
    private fun initSelectedItemIDs(): MutableList<String> {
        val ids: MutableList<String> = repository.getQuickMenuRessortIds()
        Logger.forest.logDebug(
            "initSelectedItems: " + ids
                .joinToString()
        )
        @Suppress("UNCHECKED_CAST")
        (ids as MutableCollection<String?>).removeAll(listOf("", null))
        for (i in ids.indices) {
            if (ids[i] == "lokales") {
                if (UrlUtils.localRessortEnabled) {
                    ids[i] = locationId
                } else {
                    ids.removeAt(i)
                }
                // Only the first placeholder is handled; stopping here also keeps the index loop
                // from running past a removed element.
                break
            }
        }

        // safety mechanism to ensure that our ids are unique
        return if (ids.isNotEmpty()) {
            // toMutableSet keeps the first occurrence of each id in its original order, so the
            // user's ordering survives.
            ids.toMutableSet().toList().toMutableList()
        } else {
            ids
        }
    }

    /**
     * Rebuilt after each edit: a section header, the selected ressorts, a second header, then the
     * config tree. The first header is the single model ahead of the draggable items, which the
     * drag offset relies on.
     */
    override fun buildModels() {
        val sectionHeader = DataBindingSectionHeaderBindingModel()
        sectionHeader.id("section 1")
        sectionHeader.showDivider(false)
        sectionHeader.title("Auswahl für die Startseite:")
        add(sectionHeader)

        addSelectedRessorts()

        val secondSectionHeader = DataBindingSectionHeaderBindingModel()
        secondSectionHeader.id("section 2")
        secondSectionHeader.showDivider(true)
        secondSectionHeader.title("Nicht im Schnellmenü:")
        add(secondSectionHeader)

        var i = 0
        for (menuRessort in config.menuRessorts) {
            addMenuRessort(
                menuRessort!!,
                config,
                i == config.menuRessorts.size - 1
            )
            i++
        }
    }

    private fun moveItemToSelected(menuRessort: ConfigMenuRessort) {
        settingsChanged = true
        // The ressort is appended, so it lands at the end of the first section, and the rebuild
        // drops it from the second.
        selectedItemIDs.add(menuRessort.id)
        selectedItems.add(menuRessort)

        requestModelBuild()
    }

    /**
     * Removes the id at from and reinserts it at to, then moves the config entry at the same
     * indices in selectedItems.
     */
    private fun moveSelectedItemFromTo(from: Int, to: Int) {
        settingsChanged = true
        val id = selectedItemIDs.removeAt(from)
        if (id.isNotEmpty()) {
            selectedItemIDs.add(to, id)

            // move all the view-models too - after we moved all the items into the new order
            val ressort = selectedItems.removeAt(from)
            selectedItems.add(to, ressort)

            requestModelBuild()
        }
    }

    /**
     * Removal is by value, so the first matching id and entry are dropped, and the rebuild shows
     * the ressort in the second section again.
     */
    private fun removeItemFromSelected(menuRessort: ConfigMenuRessort) {
        settingsChanged = true
        selectedItemIDs.remove(menuRessort.id)
        selectedItems.remove(menuRessort)

        requestModelBuild()
    }

    /**
     * Reports whether any add, move or remove has happened since creation; saveState does not
     * reset it.
     */
    fun getSettingsChanged(): Boolean {
        return settingsChanged
    }

    /**
     * When local ressorts are enabled, the first local edition id is turned back into the
     * "lokales" placeholder before the ids are stored. This changes selectedItemIDs itself, so [x,
     * a] with local edition x is stored, and kept in memory, as [lokales, a].
     */
    fun saveState() {
        for (i in 0 until selectedItemIDs.size) {
            if (selectedItemIDs[i] == locationId) {
                if (UrlUtils.localRessortEnabled) {
                    selectedItemIDs[i] = "lokales"
                }
                break
            }
        }

        repository.saveQuickMenuRessortIds(selectedItemIDs)

        Logger.forest.logDebug(
            "saveSelectedItems: " + selectedItemIDs
                .joinToString()
        )
    }

    companion object {
        // Seeds the stored quick menu once, with the local ressort if one is available
        @JvmStatic
        fun initQuickmenuList(repository: ArticleReadStatus, config: Config) {
            // Nothing happens once quickmenu_ressorts_initialized_key is set. Otherwise this
            // stores a list holding only the "lokales" placeholder when local ressorts are enabled
            // and a local edition id exists, or an empty list, then sets the flag.
            val sharedPreferencesModule = ArticleReadStatus.preferences
            if (!sharedPreferencesModule.getBooleanSynchronously("quickmenu_ressorts_initialized_key", false)) {
                val ids: MutableList<String> = ArrayList()
                if (UrlUtils.localRessortEnabled) {
                    val locationId: String = ArticleReadStatus.getLocalEditionId()
                    if (locationId.length > 0) {
                        ids.add("lokales")
                    }
                }
                repository.saveQuickMenuRessortIds(ids)
                sharedPreferencesModule.putBooleanSynchronously("quickmenu_ressorts_initialized_key", true)
            }
        }
    }
}
