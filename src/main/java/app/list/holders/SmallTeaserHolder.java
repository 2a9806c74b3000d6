/*
 * Binds a compact article teaser row from an ArticleTimeItem. bind runs in a fixed order:
 * impression tracking, image, subbrand logo, paid icon and margin, premium labels, texts, time
 * info, advertorial styling, optional teaser text, then click listener and tag. Each view property
 * is written on every branch, because a recycled holder would otherwise keep the previous
 * article's state. The row height is never changed, the small image URL is used, and on phones the
 * info view is dropped rather than kept invisible.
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

import app.support.DeviceUtils;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.presentation.lib.ui.AnimationImageView;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ParallaxViewHolder;
import de.shz.R;
import image.ImageLoader;
import items.ArticleTimeItem;

public final class SmallTeaserHolder extends ParallaxViewHolder implements ArticleAdapter.ItemBinder {

    /**
     * Taken from the adapter and shared by all rows; bind attaches it to itemView with the item as
     * tag.
     */
    public final View.OnClickListener clickListener;
    public final TextView dachzeile;
    public final TextView labelAdvertorial;
    public final RelativeLayout teaserBg;
    public final TextView title;
    public final TextView info;

    public final AnimationImageView articleImage;
    public final ImageView subbrandLogo;
    public final View labelRead;
    public final View labelPaidArticleIcon;
    public final ImageView paidArticleIcon;
    public final View teaserOverlay;
    public final Space topSpace;
    public final TextView teaser;
    public final Context context;
    /**
     * Replaced on each bind; holds the most recently bound item.
     */
    public ArticleTimeItem item;

    public SmallTeaserHolder(ArticleAdapter articleAdapter, ViewGroup parent) {
        super(articleAdapter.inflater.inflate(R.layout.list_item_small_teaser, parent, false));

        this.clickListener = articleAdapter.clickListener;
        this.context = articleAdapter.context;

        // binding

        articleImage = itemView.findViewById(R.id.articleImage);
        dachzeile = itemView.findViewById(R.id.dachzeile);
        labelAdvertorial = itemView.findViewById(R.id.label_advertorial);
        teaserBg = itemView.findViewById(R.id.teaser_bg);
        title = itemView.findViewById(R.id.title);
        info = itemView.findViewById(R.id.info);
        teaser = itemView.findViewById(R.id.teaser);
        subbrandLogo = itemView.findViewById(R.id.subbrand_logo);

        paidArticleIcon = itemView.findViewById(R.id.paid_article_icon);
        labelRead = itemView.findViewById(R.id.label_read);
        labelPaidArticleIcon = itemView.findViewById(R.id.label_paid_article);
        teaserOverlay = itemView.findViewById(R.id.teaser_overlay);
        topSpace = itemView.findViewById(R.id.top_space);
    }


    @Override
    public void bind(ArticleAdapter.AdapterItem item, int position) {

        // The cast assumes only ArticleTimeItem entries reach this view type; any other item
        // throws ClassCastException.
        this.item = (ArticleTimeItem) item;
        Article article = this.item.article;
        if (article != null) {
            // Passes the subtitle, the article id as text and the three froomle fields to the
            // inherited trackImpression, once per bind.
            trackImpression(this.item.subtitle, String.valueOf(this.item.article.articleId), this.item.article.froomle_request_id, this.item.article.froomle_version, this.item.article.froomle_user_group);
        }
        // Show top space only for the first item
        if (topSpace != null) {
            // Only position 0 shows the space; every other position uses GONE.
            if (position == 0)
                topSpace.setVisibility(View.VISIBLE);
            else
                topSpace.setVisibility(View.GONE);
        }

        // Uses the article's small image URL; a null or empty one clears the image through
        // setPicassoUri(null).
        if (article.imageSmall != null && !article.imageSmall.isEmpty()) {
            Uri uri = Uri.parse(article.imageSmall);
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
                    // Any exception from creating the loader or loading the logo is caught and
                    // printed, and binding goes on with the logo left visible.
                    ImageLoader.instance.with(context).load(subbrandLogo, Uri.parse(this.item.logoUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Start margins here: advertorials hide the icon and use 8dp, paid articles show it and
        // use 5dp, all others hide it and use 8dp.
        if (this.item.hasAdvertorial) {
            paidArticleIcon.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dachzeile.getLayoutParams();
            layoutParams.setMarginStart(DeviceUtils.dpToPx(8.0F));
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
                layoutParams.setMarginStart(DeviceUtils.dpToPx(8.0F));
                dachzeile.setLayoutParams(layoutParams);
            }

        }
        // The paid label is hidden for every item; premium items show the read label and overlay
        // instead.
        labelPaidArticleIcon.setVisibility(View.GONE);
        labelRead.setVisibility(this.item.isPremium ? View.VISIBLE : View.GONE);
        teaserOverlay.setVisibility(this.item.isPremium ? View.VISIBLE : View.GONE);


        // HTML fields are rendered as styled text; null gives empty text so nothing from the
        // previous article remains.
        dachzeile.setText(article.subtitle != null ? Html.fromHtml(article.subtitle) : "");
        CharSequence t = article.title != null ? Html.fromHtml(article.title) : "";
        title.setText(t);


        // Example: a non-advertorial item with timeText shows it; otherwise tablets keep the view
        // INVISIBLE so it holds its space, and phones drop it with GONE.
        if (this.item.timeText != null && !this.item.hasAdvertorial) {
            info.setText(Html.fromHtml(this.item.timeText));
            info.setVisibility(View.VISIBLE);
        } else if (DeviceUtils.isTablet()) {
            info.setVisibility(View.INVISIBLE);
        } else {
            info.setVisibility(View.GONE);
        }

        // Advertorials get black dachzeile text plus the background and label; all others get the
        // normal headline color and hide both.
        if (this.item.hasAdvertorial) {
            dachzeile.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black));
            teaserBg.setVisibility(View.VISIBLE);
            labelAdvertorial.setVisibility(View.VISIBLE);
        } else {
            dachzeile.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.small_teaser_headline_color));
            teaserBg.setVisibility(View.GONE);
            labelAdvertorial.setVisibility(View.GONE);
        }

        // findViewById yields null when the layout has no teaser view, so both branches check it;
        // with the view present, a null teaser hides it.
        if (teaser != null && article.teaser != null) {
            teaser.setText(Html.fromHtml(article.teaser));
            teaser.setVisibility(View.VISIBLE);
        } else if (teaser != null) {
            teaser.setVisibility(View.GONE);
        }


        // Add click listener
        itemView.setOnClickListener(clickListener);
        // The listener receives only the view, so the item stored as tag is how it reaches this
        // row's data.
        itemView.setTag(item);
    }

    /**
     * Left empty; the image is set up in bind.
     */
    @Override
    public void bindImageView() {

    }


}
