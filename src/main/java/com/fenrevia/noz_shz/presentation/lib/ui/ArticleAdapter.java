/*
 * Feeds a RecyclerView from a list of AdapterItem models, each of which reports its view type and
 * builds its own view holder. viewTypeMap maps each view type to one representative item. It is
 * rebuilt in the constructor and in refresh, so onCreateViewHolder can ask that item to create the
 * holder. Binding casts every holder to ItemBinder, stores the position on the item and hands the
 * item over. VIEW_BLOCK gets an AdViewHolder directly. A type with no representative is reported
 * to Timber and Crashlytics and shown as an error row.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrevia.noz_shz.froomle.ImpressionEvent;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ParallaxViewHolder;

import app.list.holders.AdViewHolder;
import app.support.DeviceUtils;
import items.ArticleItem;

import de.shz.R;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public final class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;

    public final int screenWidth;
    public final int screenHeight;

    public final View.OnClickListener clickListener;
    public final Context context;
    public final Hashtable<Integer, AdapterItem<?>> viewTypeMap;
    /**
     * The caller's list is stored, not copied, so outside changes show up here but need refresh()
     * to reach viewTypeMap and the RecyclerView.
     */
    public final List<AdapterItem> items;
    public static final int VIEW_BLOCK = 9;

    public ArticleAdapter(ArrayList<AdapterItem> items, Context context, View.OnClickListener clickListener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = DeviceUtils.getScreenWidth(context);
        this.screenHeight = DeviceUtils.getScreenHeight(context);
        final HashMap<String, List<ImpressionEvent>> cache = ParallaxViewHolder.impressionCache;

        int listPaddingDimension = (int) context.getResources().getDimension(R.dimen.article_card_margin);
        int listWidth = DeviceUtils.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.article_list_padding) * 2 - listPaddingDimension * 2;

        double heightHD = listWidth * 9.0 / 16.0;

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(listWidth, (int) heightHD);

        imageParams.leftMargin = listPaddingDimension;
        this.clickListener = clickListener;
        this.context = context;
        this.viewTypeMap = new Hashtable();
        rebuildViewTypeMap();
    }

    public final void refresh() {
        rebuildViewTypeMap();
        notifyDataSetChanged();
    }

    /**
     * Only the first item of each view type is kept. For items typed 1, 5, 1 the map holds 1
     * mapped to items[0] and 5 mapped to items[1].
     */
    public final void rebuildViewTypeMap() {
        this.viewTypeMap.clear();
        for (AdapterItem item : this.items) {
            int key = item.getViewType();
            Hashtable hashtable = this.viewTypeMap;
            if (!hashtable.containsKey(key)) {
                hashtable.put(key, item);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        AdapterItem model = (AdapterItem) this.viewTypeMap.get(viewType);

        // VIEW_BLOCK is handled before the model check, so it works even when no item of that type
        // is registered.
        switch (viewType) {
            case (VIEW_BLOCK): {
                return new AdViewHolder(viewGroup);
            }
        }

        if (model != null) {
            return model.createViewHolder(this, viewGroup);
        } else {
            timber.log.Timber.w("model is null, viewType is %s", viewType);
            // Reporting failures are only logged, so the error row is still returned.
            try {
                String errorMessage = "model is null, viewType is " + viewType;

                // Produces e.g. "registry=[1=<item>, 5=<item>]" from EntryToStringFunction,
                // listing every registered type for the crash log.
                String registryMessage = "registry=[" + (String) this.viewTypeMap.entrySet().stream().map(new EntryToStringFunction()).collect(Collectors.joining(", ")) + "]";

                final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.log(registryMessage);
                crashlytics.recordException(new Throwable(errorMessage));
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }

            // ErrorViewHolder does not look up its own TextView, so messageView must be assigned
            // here before bind can use it.
            ErrorViewHolder errorViewHolder = new ErrorViewHolder(this.inflater.inflate(R.layout.list_item_error, viewGroup, false));
            errorViewHolder.messageView = (TextView) errorViewHolder.itemView.findViewById(R.id.error_title);
            return errorViewHolder;
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.items.get(position).getViewType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        // Every holder returned by onCreateViewHolder must implement ItemBinder; holders built by
        // models are bounded to it by AdapterItem's type parameter.
        ItemBinder binder = (ItemBinder) viewHolder;
        AdapterItem item = (AdapterItem) this.items.get(n);
        // Position is written before bind so binders such as ErrorViewHolder can read
        // item.position.
        item.position = n;
        binder.bind(item, n);
    }


    public interface ItemBinder<T extends AdapterItem> {
        void bind(T item, int i);
    }

    /**
     * A list model that supplies its view type and the holder for it. Items sharing a view type
     * must be able to create each other's holders, because only the first one per type is asked.
     */
    public static abstract class AdapterItem<T extends RecyclerView.ViewHolder & ItemBinder> {
        public int position;
        public String title;

        public abstract int getViewType();

        public abstract T createViewHolder(ArticleAdapter articleAdapter, ViewGroup viewGroup);

        /**
         * True only for ArticleItem instances and their subclasses.
         */
        public boolean isCard() {
            return this instanceof ArticleItem;
        }
    }
}
