/*
 * Pairs an article with the name of its resort.
 */
package ui.spinner;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

public final class ResortArticle {
	public final String resortName;
	public final Article article;

	public ResortArticle(String resortName2, Article article2) {
		this.resortName = resortName2;
		this.article = article2;
	}
}
