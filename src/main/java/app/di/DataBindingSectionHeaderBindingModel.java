package app.di;

import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModel;

import de.shz.R;

/**
 * Epoxy model for a section title ("Auswahl für die Startseite:", "Nicht im Schnellmenü:") in
 * the quick menu editor (QuickmenuController). The data binding library is not at hand, so the layout variables are set on the row's views directly, as in
 * SelectedRessortBindingModel.
 */
public final class DataBindingSectionHeaderBindingModel extends EpoxyModel<View> {
  public String title;
  public boolean showDivider;

  public final DataBindingSectionHeaderBindingModel title(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  public final DataBindingSectionHeaderBindingModel showDivider(boolean showDivider) {
    onMutation();
    this.showDivider = showDivider;
    return this;
  }


  @Override
  protected final int getDefaultLayout() {
    return R.layout.epoxy_layout_data_binding_section_header;
  }

  @Override
  public final void bind(View view) {
    ((TextView) view.findViewById(R.id.section_header_title)).setText(title);
    view.findViewById(R.id.section_header_divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DataBindingSectionHeaderBindingModel) || !super.equals(obj)) {
      return false;
    }
    DataBindingSectionHeaderBindingModel other = (DataBindingSectionHeaderBindingModel) obj;
    return java.util.Objects.equals(title, other.title) && showDivider == other.showDivider;
  }

  @Override
  public final int hashCode() {
    return java.util.Objects.hash(super.hashCode(), title, showDivider);
  }
}
