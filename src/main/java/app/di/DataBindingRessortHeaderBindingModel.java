package app.di;

import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModel;

import de.shz.R;

/**
 * Epoxy model for the title of a ressort group whose children are listed below it in the quick menu editor (QuickmenuController). The data binding
 * library is not at hand, so the layout variables are set on the row's views directly, as in
 * SelectedRessortBindingModel.
 */
public final class DataBindingRessortHeaderBindingModel extends EpoxyModel<View> {
  public String title;

  public final DataBindingRessortHeaderBindingModel title(String title) {
    onMutation();
    this.title = title;
    return this;
  }


  @Override
  protected final int getDefaultLayout() {
    return R.layout.epoxy_layout_data_binding_ressort_header;
  }

  @Override
  public final void bind(View view) {
    ((TextView) view.findViewById(R.id.ressort_header_title)).setText(title);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DataBindingRessortHeaderBindingModel) || !super.equals(obj)) {
      return false;
    }
    DataBindingRessortHeaderBindingModel other = (DataBindingRessortHeaderBindingModel) obj;
    return java.util.Objects.equals(title, other.title);
  }

  @Override
  public final int hashCode() {
    return java.util.Objects.hash(super.hashCode(), title);
  }
}
