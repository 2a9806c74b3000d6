/*
 * Binds a list of media display models to RecyclerView rows inflated from one item layout. Each
 * row's thumbnail and title are sized by a scale factor, the thumb image is loaded through Glide
 * and the title is coloured from the palette. Clicks go from each view holder to an optional
 * ItemClickListener together with the row's adapter position, and a static focus handler enlarges
 * the focused row.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.model.MediaDisplayModel;

/**
 * Lists the similar media offered after playback (the thumbs row of the exit screen). Each row
 * shows the thumbnail, tinted with the overlay colour when one is given, and the media title.
 */
public class NextItemAdapter extends RecyclerView.Adapter<NextItemAdapter.NextItemVH> {
  private final Context context;
  /**
   * The list is kept by reference, not copied, so a change made to it from outside needs the
   * matching notify call on this adapter before RecyclerView shows it.
   */
  private final List<MediaDisplayModel> items;
  private final String overlayColor;
  private final NexxLayout.Palette palette;
  private float scale = 1.0f;
  private ItemClickListener mClickListener;

  public NextItemAdapter(Context context, List<MediaDisplayModel> items, String overlayColor, NexxLayout.Palette palette) {
    this.context = context;
    this.items = items;
    this.overlayColor = overlayColor;
    this.palette = palette;
  }

  /**
   * Focused rows (TV) are drawn slightly larger, so the D-pad position is visible.
   */
  public static void onItemFocusChange(View view, boolean hasFocus) {
    // Focus scales a row to 110 %: a 200 px wide row grows to 220 px over 150 ms, and losing focus
    // animates it back to 100 %.
    float itemScale = hasFocus ? 1.1f : 1.0f;
    view.animate().scaleX(itemScale).scaleY(itemScale).setDuration(150).start();
  }

  @NonNull
  @Override
  public NextItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row view to its parent itself.
    View view = LayoutInflater.from(context).inflate(R.layout.scene_video_item, parent, false);
    return new NextItemVH(view);
  }

  @Override
  public void onBindViewHolder(@NonNull NextItemVH holder, int position) {
    // Pixel dimensions are multiplied by scale and truncated, as in the other item adapters.
    int defaultHeight = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_height) * scale);
    int defaultWidth = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_width) * scale);

    holder.thumb.getLayoutParams().height = defaultHeight;
    holder.thumb.getLayoutParams().width = defaultWidth;
    holder.title.getLayoutParams().width = defaultWidth;
    // The title size is 14 dp times scale, so a scale of 1.5 gives 21 dp.
    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);

    MediaDisplayModel data = items.get(position);
    Glide
            .with(holder.thumb)
            .load(data.getThumb().getThumbUrl())
            .into(holder.thumb);
    holder.thumb.setContentDescription(data.getThumb().getDescription());
    // overlayColor is fixed for the adapter, so every row gets the same tint or none, and a
    // recycled holder never keeps a different foreground. A value Color.parseColor cannot read
    // throws during binding.
    if (!TextUtils.isEmpty(overlayColor)) {
      holder.thumb.setForeground(new ColorDrawable(Color.parseColor(overlayColor.startsWith("#") ? overlayColor : "#" + overlayColor)));
    }

    holder.title.setText(data.getMedia().getTitle());
    VideoControllerView.setTextViewFontColor(holder.title, palette);
    holder.itemView.setOnFocusChangeListener(new NextItemFocusListener());
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setClickListener(ItemClickListener itemClickListener) {
    this.mClickListener = itemClickListener;
  }

  /**
   * The new scale only affects rows bound after this call.
   */
  public void setScale(float scale) {
    this.scale = scale;
  }

  public class NextItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView thumb;
    TextView title;

    public NextItemVH(@NonNull View view) {
      super(view);
      thumb = view.findViewById(R.id.next_item_thumb);
      title = view.findViewById(R.id.next_item_title);
      view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (mClickListener != null) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
        // removed, so the listener must check it before indexing items.
        mClickListener.onItemClick(v, getAdapterPosition());
      }
    }
  }

  public interface ItemClickListener {

    void onItemClick(View view, int position);
  }
}
