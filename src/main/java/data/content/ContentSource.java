/*
 * Declares a content store keyed by owner and section (or identity for favorites): articles,
 * bookmarks, subscriptions and playlists are loaded, saved or synced, and a ContentState can be
 * merged. Some operations report through an ItemCallback. A shared default is reachable through
 * the interface's defaults field.
 */
package data.content;

import identity.Identity;

import java.util.ArrayList;

import owner.Owner;

import playlist.Playlist;

import section.Section;

import state.ContentState;

import ui.ItemCallback;

public interface ContentSource {

	/**
	 * Holds one shared ContentDefaults and a DefaultContentSource, both created when this class is
	 * initialised.
	 */
	final class ContentDefaults {
		public static final ContentDefaults instance = new ContentDefaults();
		public static final DefaultContentSource alternateInstance = new DefaultContentSource();
	}

	ArrayList fetchFavorites(Owner owner, Identity identity);

	ArrayList loadArticles(Owner owner, Section section);

	ArrayList loadBookmarks(Owner owner, Section section);

	ContentState mergeState(Owner owner, Section section, ContentState newState);

	void saveArticles(Owner owner, Section section, ArrayList data);

	void storeSubscriptions(Owner owner, Section section, ItemCallback callback, ArrayList data);

	void syncPlaylist(Owner owner, Section section, ItemCallback callback, Playlist playlist);

	void updateFavorites(Owner owner, Identity identity, ItemCallback callback, ArrayList uploaded);

	/**
	 * As an interface field, this is implicitly public static final and points at
	 * ContentDefaults.instance.
	 */
	ContentDefaults defaults = ContentDefaults.instance;
}
