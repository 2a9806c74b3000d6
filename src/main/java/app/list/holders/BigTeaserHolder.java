/*
 * Binds one large article teaser row in the article list. The constructor inflates the layout and
 * caches its child views once. bind then fills them from an ArticleItem each time the adapter
 * reuses the holder: impression tracking, image, subbrand logo, icons and margins, labels, texts
 * and colors, row height and info line, and last the view tag and the adapter's shared click
 * listener. Every visual property is written on every branch, because a recycled holder keeps
 * whatever the previously bound article set.
 */
package app.list.holders;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import app.audio.player.PlaylistManager;
import app.support.DeviceUtils;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.presentation.lib.ui.AnimationImageView;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ParallaxViewHolder;
import de.shz.R;
import image.ImageLoader;
import items.ArticleItem;

public final class BigTeaserHolder extends ParallaxViewHolder implements ArticleAdapter.ItemBinder {

    public final ImageView paidArticleIcon;
    public final TextView dachzeile;
    public final TextView labelAdvertorial;
    /**
     * Taken from the adapter and shared by all rows; bind attaches it to itemView together with
     * the item as tag.
     */
    public final View.OnClickListener clickListener;
    public final RelativeLayout teaserBg;
    public final View labelVideo;
    public final View labelComment;
    public final View teaserOverlay;
    public final View labelPaidArticle;
    public final View labelRead;
    public final View labelGallery;
    public final View labelVideoEmbed;

    public final TextView title;
    public final AnimationImageView articleImage;
    public final ConstraintLayout rootView;
    public final ImageView subbrandLogo;
    public final TextView info;
    public final Space topSpace;
    public final Context context;
    /**
     * Replaced on each bind; holds the most recently bound item.
     */
    public ArticleItem item;
    /**
     * Row height from the inflated layout, read in the constructor before any bind changes it, so
     * non-advertorial rows can restore it after a tablet advertorial set 420dp.
     */
    private final int defaultRootHeight;

    public BigTeaserHolder(ArticleAdapter articleAdapter, ViewGroup parent) {
        // Inflated without attaching to parent; the RecyclerView attaches the row itself.
        super(articleAdapter.inflater.inflate(R.layout.list_item_big_teaser, parent, false));
        this.clickListener = articleAdapter.clickListener;

        App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        String appLabel = PlaylistManager.INSTANCE.getAppLabel();
        this.context = articleAdapter.context;
        articleImage = itemView.findViewById(R.id.articleImage);
        rootView = itemView.findViewById(R.id.root_view);
        defaultRootHeight = rootView.getLayoutParams().height;
        paidArticleIcon = itemView.findViewById(R.id.paid_article_icon);
        labelVideo = itemView.findViewById(R.id.label_video);
        labelGallery = itemView.findViewById(R.id.label_gallery);
        labelVideoEmbed = itemView.findViewById(R.id.label_videoembed);
        labelComment = itemView.findViewById(R.id.label_comment);
        labelPaidArticle = itemView.findViewById(R.id.label_paid_article);
        labelRead = itemView.findViewById(R.id.label_read);
        teaserOverlay = itemView.findViewById(R.id.teaser_overlay);
        subbrandLogo = itemView.findViewById(R.id.subbrand_logo);
        dachzeile = itemView.findViewById(R.id.dachzeile);
        teaserBg = itemView.findViewById(R.id.teaser_bg);
        labelAdvertorial = itemView.findViewById(R.id.label_advertorial);
        title = itemView.findViewById(R.id.title);
        info = itemView.findViewById(R.id.info);
        topSpace = itemView.findViewById(R.id.top_space);

    }

    @Override
    public void bind(ArticleAdapter.AdapterItem item, int position) {
        // The cast assumes the adapter routes only ArticleItem entries to this view type; any
        // other item throws ClassCastException.
        this.item = (ArticleItem) item;
        Article article = this.item.article;

        // Tracking Impression
        if (article != null) {
            // Passes the item's subtitle, the article id as text and the three froomle fields to
            // the inherited trackImpression, once per bind.
            trackImpression(this.item.subtitle, String.valueOf(this.item.article.articleId), this.item.article.froomle_request_id, this.item.article.froomle_version, this.item.article.froomle_user_group);
        }
        // Show top space for the first item, or for the second one on the search list
        if (topSpace != null) {
            // Example: position 0 always shows the space; position 1 shows it only when the item
            // title lowercases to "suche", so "Suche" qualifies; every other position uses GONE so
            // the space takes no room.
            if (position == 0)
                topSpace.setVisibility(View.VISIBLE);
            else if (position == 1 && this.item.title != null && this.item.title.toLowerCase().equals("suche")) {
                topSpace.setVisibility(View.VISIBLE);
            } else
                topSpace.setVisibility(View.GONE);
        }

        // A null or empty URL goes to the else branch; a present one is parsed and the animation
        // is switched on after the URI is set.
        if (article.image != null && !article.image.isEmpty()) {
            Uri uri = Uri.parse(article.image);
            articleImage.setPicassoUri(uri);
            articleImage.setAnimationOn();
        } else {
            // Without an image the row shows the placeholder, not a recycled row's picture.
            articleImage.setPicassoUri(null);
        }

        if (subbrandLogo != null) {
            // logoUrl must be non-null here, since isEmpty is called on it directly; an empty URL
            // hides the logo.
            if (this.item.logoUrl.isEmpty() || Uri.parse(this.item.logoUrl) == null) {
                subbrandLogo.setVisibility(View.GONE);
            } else {
                subbrandLogo.setVisibility(View.VISIBLE);
                try {
                    // Lazily create the shared loader instance
                    if (ImageLoader.instance == null) {
                        ImageLoader loader = new ImageLoader();
                        loader.placeholderRes = -1;
                        loader.errorRes = -1;
                        ImageLoader.instance = loader;
                    }
                    // The loader is bound to this holder's context on each call; any exception
                    // from creating the loader or loading is caught and printed, and binding goes
                    // on with the logo left visible.
                    ImageLoader.instance.with(context).load(subbrandLogo, Uri.parse(this.item.logoUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // icons
        labelVideo.setVisibility(this.item.hasVideo ? View.VISIBLE : View.GONE);
        labelGallery.setVisibility(this.item.hasGallery ? View.VISIBLE : View.GONE);
        labelVideoEmbed.setVisibility(this.item.hasVideoEmbed ? View.VISIBLE : View.GONE);
        labelComment.setVisibility(this.item.hasComment ? View.VISIBLE : View.GONE);
        // The dachzeile start margin follows the paid icon: advertorials hide it and use 15dp,
        // paid articles show it and use 5dp, all others hide it and use 15dp; each branch writes
        // the params back.
        if (this.item.hasAdvertorial) {
            paidArticleIcon.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dachzeile.getLayoutParams();
            layoutParams.setMarginStart(DeviceUtils.dpToPx(15.0F));
            dachzeile.setLayoutParams(layoutParams);
        } else {
            // paid is a nullable Boolean; null counts as not paid.
            if (article.paid != null && article.paid == true) {
                paidArticleIcon.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dachzeile.getLayoutParams();
                layoutParams.setMarginStart(DeviceUtils.dpToPx(5.0F));
                dachzeile.setLayoutParams(layoutParams);
            } else {
                paidArticleIcon.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dachzeile.getLayoutParams();
                layoutParams.setMarginStart(DeviceUtils.dpToPx(15.0F));
                dachzeile.setLayoutParams(layoutParams);
            }
        }

        // Labels
        labelPaidArticle.setVisibility(View.GONE);
        labelRead.setVisibility(this.item.isPremium ? View.VISIBLE : View.GONE);
        teaserOverlay.setVisibility(this.item.isPremium ? View.VISIBLE : View.GONE);

        // texts
        dachzeile.setText(article.subtitle != null ? Html.fromHtml(article.subtitle) : "");
        CharSequence titleText = article.title != null ? Html.fromHtml(article.title) : "";
        title.setText(titleText);

        // Advertorials get black dachzeile text, the advertorial label and background, and a top
        // margin of 10dp plus a 420dp row on tablets, or 2dp on phones.
        if (this.item.hasAdvertorial) {
            dachzeile.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black));
            labelAdvertorial.setVisibility(View.VISIBLE);
            teaserBg.setVisibility(View.VISIBLE);
            if (DeviceUtils.isTablet()) {
                int margin = DeviceUtils.dpToPx(10.0F);
                ConstraintLayout.LayoutParams dachzeileParams = (ConstraintLayout.LayoutParams) dachzeile.getLayoutParams();
                dachzeileParams.topMargin = margin;
                dachzeile.setLayoutParams(dachzeileParams);
                // The cast requires the row to be laid out by a GridLayoutManager; the height is
                // changed on the existing params object.
                GridLayoutManager.LayoutParams rootViewParams = (GridLayoutManager.LayoutParams) rootView.getLayoutParams();
                rootViewParams.height = DeviceUtils.dpToPx(420.0F);
            } else {
                int margin = DeviceUtils.dpToPx(2.0F);
                ConstraintLayout.LayoutParams dachzeileParams = (ConstraintLayout.LayoutParams) dachzeile.getLayoutParams();
                dachzeileParams.topMargin = margin;
                dachzeile.setLayoutParams(dachzeileParams);
            }
        } else {
            dachzeile.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.small_teaser_headline_color));
            labelAdvertorial.setVisibility(View.GONE);
            teaserBg.setVisibility(View.GONE);
            // Puts the constructor's height back into the same params object, undoing the tablet
            // advertorial height if this holder showed one before.
            ViewGroup.LayoutParams rootViewParams = rootView.getLayoutParams();
            rootViewParams.height = defaultRootHeight;
            int margin = DeviceUtils.dpToPx(10.0F);
            ConstraintLayout.LayoutParams dachzeileParams = (ConstraintLayout.LayoutParams) dachzeile.getLayoutParams();
            dachzeileParams.topMargin = margin;
            dachzeile.setLayoutParams(dachzeileParams);
        }

        // info
        if (this.item.headerText != null && !this.item.hasAdvertorial) {
            info.setText(Html.fromHtml(this.item.headerText));
            info.setVisibility(View.VISIBLE);
        } else if (!DeviceUtils.isTablet()) {
            info.setVisibility(View.INVISIBLE);
            info.setPadding(0, 0, 0, 0);
        } else {
            info.setVisibility(View.GONE);
        }

        // The listener receives only the view, so the item stored as tag is how it reaches this
        // row's data.
        itemView.setTag(item);
        itemView.setOnClickListener(clickListener);
    }

    /**
     * Left empty; the image is set up in bind.
     */
    @Override
    public void bindImageView() {

    }

}
