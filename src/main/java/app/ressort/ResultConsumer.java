/*
 * Delivers an emitted ArticleList to the presenter's view and then scrolls to the top; both kinds
 * behave the same. When the presenter has no view yet, for example before
 * RessortFragment.onViewCreated sets it, the list is dropped and no scroll happens. The view must
 * be a RessortFragment, since it is cast to call showItems.
 */
package app.ressort;

import article.ArticleList;

public final class ResultConsumer
implements io.reactivex.functions.Consumer {
    public final int kind;
    public final TeaserListPresenter presenter;

    public ResultConsumer(TeaserListPresenter teaserListPresenter, int n) {
        this.kind = n;
        this.presenter = teaserListPresenter;
    }

    @Override
    public final void accept(Object object) {
        int n = this.kind;
        TeaserListPresenter teaserListPresenter = this.presenter;
        switch (n) {
            case 0: {
                ArticleList articleList = (ArticleList) object;
                FavouriteRequestCall favouriteRequestCall = teaserListPresenter.view;
                if (favouriteRequestCall != null) {
                    ((RessortFragment) favouriteRequestCall).showItems(articleList);
                    teaserListPresenter.scrollToTop();
                }
                return;
            }
            default: {
                ArticleList articleList = (ArticleList) object;
                FavouriteRequestCall favouriteRequestCall = teaserListPresenter.view;
                if (favouriteRequestCall != null) {
                    ((RessortFragment) favouriteRequestCall).showItems(articleList);
                    teaserListPresenter.scrollToTop();
                }
                return;
            }
        }
    }
}
