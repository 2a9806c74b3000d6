package app.support

import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule

/**
 * The user's reading state kept in the app's shared preferences: which articles were read (and the
 * update date they had when read), the chosen local edition (its id is also the id of the local
 * menu ressort) and its title, the ressorts of the quick menu / ressort pager, and the
 * alternate-home flag.
 */
object ArticleReadStatus {

    /**
     * The app-wide preferences module. Read on every call, so it is only used after App.onCreate.
     */
    @JvmStatic
    val preferences: SharedPreferencesModule
        get() = App.instance.applicationComponent.getSharedPreferencesModule()

    private fun readString(key: String): String {
        val value = preferences.getStringSynchronously(key, "")
        return if (preferences.stringIsValid(value)) value else ""
    }

    /**
     * Id of the chosen local edition, "" when none was chosen.
     */
    @JvmStatic
    fun getLocalEditionId(): String = readString(SharedPreferencesModule.LOCATION_ID)

    /**
     * Title of the chosen local edition, "" when none was chosen.
     */
    @JvmStatic
    fun getPublicationTitle(): String = readString(SharedPreferencesModule.LOCATION_TITLE)

    /**
     * Stores the chosen local edition's id and its title.
     */
    @JvmStatic
    fun saveLocalTitle(id: String, title: String) {
        preferences.putStringSynchronously(SharedPreferencesModule.LOCATION_ID, id)
        preferences.putStringSynchronously(SharedPreferencesModule.LOCATION_TITLE, title)
    }

    /**
     * Ids of the ressorts in the quick menu, in their order; the local ressort stands as
     * "lokales". The list is a fresh copy that callers may change and save back.
     */
    @JvmStatic
    fun getQuickMenuRessortIds(): MutableList<String> =
        ArrayList(preferences.getListStringSynchronously(SharedPreferencesModule.QUICKMENU_RESSORTS))

    @JvmStatic
    fun saveQuickMenuRessortIds(ids: List<String>) {
        preferences.putListStringSynchronously(SharedPreferencesModule.QUICKMENU_RESSORTS, ids)
    }

    @JvmStatic
    fun isAlternateHome(): Boolean =
        preferences.getBooleanSynchronously(SharedPreferencesModule.ALTERNATE_HOME, false)

    @JvmStatic
    fun isArticleRead(articleId: Int): Boolean =
        preferences.getBooleanSynchronously(SharedPreferencesModule.ARTICLE_READ + articleId, false)

    /**
     * Marks the article as read and keeps the update time it had, so a later update of the
     * article can mark it unread again.
     */
    @JvmStatic
    fun markRead(articleId: Int, updateTime: String?) {
        preferences.putBooleanSynchronously(SharedPreferencesModule.ARTICLE_READ + articleId, true)
        if (updateTime != null) {
            preferences.putStringSynchronously(SharedPreferencesModule.ARTICLE_READ_UPDATE_DATE + articleId, updateTime)
        }
    }
}
