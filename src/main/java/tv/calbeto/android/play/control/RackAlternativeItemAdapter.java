/*
 * Binds media models to thumbnail cards in a RecyclerView. Each card is sized from dimension
 * resources times a scale factor, loads its thumbnail with Glide, and is labelled with the
 * container purpose or else the title. The position fixed at construction is drawn as selected,
 * with accent-coloured text and an accent stroke drawn over the thumbnail. A click reports the
 * holder's adapter position to an optional listener.
 */
package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

public class RackAlternativeItemAdapter extends RecyclerView.Adapter<RackAlternativeItemAdapter.NextItemVH> {
  private final List<MediaDisplayModel> items;
  private float scale = 1.0f;
  private ItemClickListener mClickListener;
  /**
   * Fixed for the adapter's life. A value that matches no position, such as -1, leaves every item
   * unselected.
   */
  private final int selectedPosition;
  private final NexxLayout.Palette palette;

  public RackAlternativeItemAdapter(List<MediaDisplayModel> items, int selectedPosition, NexxLayout.Palette palette) {
    this.items = items;
    this.selectedPosition = selectedPosition;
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
    // setScale affects only binds made after it is called. For example, a 200 px width resource
    // with scale 1.5 gives 300 px.
    int defaultHeight = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_height) * scale);
    int defaultWidth = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_width) * scale);

    holder.thumb.getLayoutParams().height = defaultHeight;
    holder.thumb.getLayoutParams().width = defaultWidth;
    holder.duration.getLayoutParams().width = defaultWidth;

    holder.duration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);

    MediaDisplayModel data = items.get(position);

    Glide
            .with(holder.thumb)
            .load(data.getThumb().getThumbUrl())
            .into(holder.thumb);
    holder.thumb.setContentDescription(data.getThumb().getDescription());

    String cpTitle = data.getMedia().getOriginalResult().getGeneral().getContainerPurpose();
    // TextUtils.isEmpty covers both null and "", so either falls back to the media title.
    String duration = TextUtils.isEmpty(cpTitle) ? data.getMedia().getTitle() : cpTitle;
    holder.duration.setText(duration);

    // When this stays null, setForeground clears the stroke a recycled holder may carry from the
    // selected item.
    Drawable selectedColor = null;
    VideoControllerView.setTextViewFontColor(holder.duration, palette);

    // The accent text colour overrides the palette colour set just above.
    if (position == selectedPosition) {
      holder.duration.setTextColor(palette.getAccentColor());

      GradientDrawable drawable = new GradientDrawable();
      drawable.setStroke(
              holder.duration.getResources().getDimensionPixelOffset(
                      R.dimen.default_card_stroke_width),
              palette.getAccentColor());
      selectedColor = drawable;
    } else {
      VideoControllerView.setTextViewFontColor(holder.duration, palette);
    }
    holder.thumb.setForeground(selectedColor);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setClickListener(ItemClickListener itemClickListener) {
    this.mClickListener = itemClickListener;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  /**
   * The title view is looked up, but this adapter's binding writes only the thumbnail and the
   * duration text.
   */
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
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed before
        // the click was handled.
        mClickListener.onItemClick(v, getAdapterPosition());
      }
    }
  }

  public interface ItemClickListener {

    void onItemClick(View view, int position);
  }
}
