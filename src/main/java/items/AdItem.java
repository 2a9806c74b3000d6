/*
 * Adapter item that carries an ad together with optional title, ressort and date texts, and
 * creates an AdViewHolder under view type 9.
 */
package items;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.AdViewHolder;
import com.fenrevia.noz_shz.data.app.model.config.AdModels;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class AdItem extends ArticleAdapter.AdapterItem {
    public final AdModels.Ad ad;
    public final String title3;
    public final ConfigMenuRessort ressort;
    public final String label;

    /**
     * The year argument is stored in label and the month in the inherited title, while title goes
     * to title3; only ad is marked non-null.
     */
    public AdItem(@NonNull AdModels.Ad ad, @Nullable String title, @Nullable ConfigMenuRessort ressort, @Nullable String month, String year) {
        this.ad = ad;
        this.title3 = title;
        this.ressort = ressort;
        this.label = year;
        super.title = month;
    }

    @Override
    public final int getViewType() {
        return 9;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new AdViewHolder(parent);
    }
}
