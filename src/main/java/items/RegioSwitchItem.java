/*
 * Adapter item that copies a RegioSwitch's headline and two button texts at construction and keeps
 * a MainViewModel listener for a RegioSwitchViewHolder, under view type 21.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.RegioSwitchViewHolder;
import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.data.app.model.config.RegioSwitch;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class RegioSwitchItem extends ArticleAdapter.AdapterItem {
    public final String h1;
    public final String btn1;
    public final String btn2;
    public final MainViewModel listener;

    /**
     * The texts are read once here, so later changes to regionSwitch do not reach this item.
     */
    public RegioSwitchItem(RegioSwitch regionSwitch, MainViewModel listener) {
        this.h1 = regionSwitch.getH1();
        this.btn1 = regionSwitch.getBtn1();
        this.btn2 = regionSwitch.getBtn2();
        this.listener = listener;
    }

    @Override
    public final int getViewType() {
        return 21;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new RegioSwitchViewHolder(adapter, parent);
    }
}
