/*
 * Binds media models to scene cards in a RecyclerView. Each card shows a thumbnail loaded with
 * Glide, the media title, and a line joining the stream's valid-from and valid-to strings. Every
 * size is multiplied by a scale factor, and the palette colours are applied on each bind. A click
 * reports the holder's adapter position to an optional listener.
 */
package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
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

public class SceneItemAdapter extends RecyclerView.Adapter<SceneItemAdapter.NextItemVH> {
  /**
   * The list is held as passed in, and items are read by position on every bind, so the caller
   * must notify the adapter of changes.
   */
  private final List<MediaDisplayModel> items;
  private float scale = 1.0f;
  private ItemClickListener mClickListener;
  private final NexxLayout.Palette palette;

  public SceneItemAdapter(List<MediaDisplayModel> items, NexxLayout.Palette palette) {
    this.items = items;
    this.palette = palette;
  }

  @NonNull
  @Override
  public NextItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_video_item, parent, false);
    return new NextItemVH(view);
  }

  @Override
  @SuppressLint("SetTextI18n")
  public void onBindViewHolder(@NonNull NextItemVH holder, int position) {
    // Layout params are changed in place without a requestLayout call, which relies on the bind
    // happening before layout.
    int defaultHeight = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_height) * scale);
    int defaultWidth = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_width) * scale);

    holder.thumb.getLayoutParams().height = defaultHeight;
    holder.thumb.getLayoutParams().width = defaultWidth;
    holder.title.getLayoutParams().width = defaultWidth;
    holder.duration.getLayoutParams().width = defaultWidth;

    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
    // Title text is 14 dp and the date line is 10 dp, both times scale. With scale 2 they become
    // 28 dp and 20 dp.
    holder.duration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);

    holder.thumb.setContentDescription(items.get(position).getMedia().getThumbDescription());

    Glide
            .with(holder.thumb)
            .load(items.get(position).getThumb().getThumbUrl())
            .into(holder.thumb);
    holder.thumb.setContentDescription(items.get(position).getThumb().getDescription());

    holder.title.setText(items.get(position).getMedia().getTitle());
    String validFrom = items.get(position).getMedia().getOriginalResult().getStreamdata().getValidfrom();
    String validTo = items.get(position).getMedia().getOriginalResult().getStreamdata().getValidto();
    // Plain string concatenation, so a null bound appears as "null". For example, validFrom "A"
    // and validTo "B" show "A - B".
    holder.duration.setText(validFrom + " - " + validTo);

    // Colours are set on every bind, so a recycled holder always takes the current palette.
    VideoControllerView.setTextViewFontColor(holder.title, palette);
    VideoControllerView.setTextViewSubtitleColor(holder.duration, palette);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setClickListener(ItemClickListener itemClickListener) {
    this.mClickListener = itemClickListener;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public class NextItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView thumb;
    TextView title, duration;

    public NextItemVH(@NonNull View view) {
      super(view);
      thumb = view.findViewById(R.id.next_item_thumb);
      title = view.findViewById(R.id.next_item_title);
      duration = view.findViewById(R.id.next_item_duration);
      view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (mClickListener != null) {
        // The position can be RecyclerView.NO_POSITION (-1) if the item was removed before the
        // click was handled.
        mClickListener.onItemClick(v, getAdapterPosition());
      }
    }
  }

  public interface ItemClickListener {

    void onItemClick(View view, int position);
  }
}
