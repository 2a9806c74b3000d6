package app.di;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;

import de.shz.R;

/**
 * Epoxy model for the divider after the last child of a ressort group in the quick menu editor (QuickmenuController). The data binding
 * library is not at hand, so the layout variables are set on the row's views directly, as in
 * SelectedRessortBindingModel.
 */
public final class DataBindingRessortDividerBindingModel extends EpoxyModel<View> {


  @Override
  protected final int getDefaultLayout() {
    return R.layout.epoxy_layout_data_binding_ressort_divider;
  }

  @Override
  public final void bind(View view) {
    // A plain divider line: nothing to bind.
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DataBindingRessortDividerBindingModel) || !super.equals(obj)) {
      return false;
    }
    DataBindingRessortDividerBindingModel other = (DataBindingRessortDividerBindingModel) obj;
    return true;
  }

  @Override
  public final int hashCode() {
    return java.util.Objects.hash(super.hashCode());
  }
}
