package app.di;

import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModel;

import de.shz.R;

/**
 * Epoxy model for a ressort row that is not in the quick menu; a tap moves it there in the quick menu editor (QuickmenuController). The data binding
 * library is not at hand, so the layout variables are set on the row's views directly, as in
 * SelectedRessortBindingModel.
 */
public final class DataBindingRessortBindingModel extends EpoxyModel<View> {
  public String title;
  public boolean selected;
  public View.OnClickListener clickListener;

  public final DataBindingRessortBindingModel title(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  public final DataBindingRessortBindingModel selected(boolean selected) {
    onMutation();
    this.selected = selected;
    return this;
  }

  public final DataBindingRessortBindingModel clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }


  @Override
  protected final int getDefaultLayout() {
    return R.layout.epoxy_layout_data_binding_ressort;
  }

  @Override
  public final void bind(View view) {
    ((TextView) view.findViewById(R.id.ressort_title)).setText(title);
    view.setSelected(selected);
    view.setOnClickListener(clickListener);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DataBindingRessortBindingModel) || !super.equals(obj)) {
      return false;
    }
    DataBindingRessortBindingModel other = (DataBindingRessortBindingModel) obj;
    return java.util.Objects.equals(title, other.title) && selected == other.selected && (clickListener == null) == (other.clickListener == null);
  }

  @Override
  public final int hashCode() {
    return java.util.Objects.hash(super.hashCode(), title, selected, clickListener != null);
  }
}
