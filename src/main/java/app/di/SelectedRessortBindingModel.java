/*
 * Epoxy model for a row that shows a text in its title view and carries a click listener on the
 * row itself. Setters go through Epoxy's mutation hook. addTo records the state, and the pre- and
 * post-bind hooks then check that the model did not change after it was added. A full bind pushes
 * both values. A bind against a previous model of this class pushes only the values that differ.
 */
package app.di;

import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import de.shz.R;


/**
 * Epoxy data-binding model for the selected ressort row. Its equality decides whether the row is
 * rebound. The data binding library is not at hand, so the two layout variables (text, onClick)
 * are set on the row's views directly: the title view and the row itself.
 */
public final class SelectedRessortBindingModel extends EpoxyModel<View> implements GeneratedModel<View> {
  public String text_String = null;
  public View.OnClickListener onClick_ClickListener = null;

  public final SelectedRessortBindingModel setOnClick(View.OnClickListener onClick) {
    // Runs before the field is written, so Epoxy's mutation check sees the change while the old
    // value is still in place.
    onMutation();
    this.onClick_ClickListener = onClick;
    return this;
  }

  public final SelectedRessortBindingModel setText(String text) {
    onMutation();
    this.text_String = text;
    return this;
  }

  @Override
  public final void handlePreBind(EpoxyViewHolder holder, View o, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public final void handlePostBind(View boundObject, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  @Override
  public final void addTo(EpoxyController c) {
    super.addTo(c);
    // Records the state that handlePreBind and handlePostBind later compare against.
    addWithDebugValidation(c);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SelectedRessortBindingModel)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    SelectedRessortBindingModel other = (SelectedRessortBindingModel) obj;
    other.getClass();
    if ((text_String == null) ? (other.text_String != null) : !text_String.equals(other.text_String)) {
      return false;
    }
    // Only the null-ness of the listener counts here. Two models with equal text and two different
    // non-null listeners are equal.
    return ((onClick_ClickListener == null)) == ((other.onClick_ClickListener == null));
  }

  @Override
  public final int hashCode() {
    int result = super.hashCode() * 28629151;
    // Mirrors equals: the listener adds only 1 or 0. With null text and a listener set, the result
    // is (super.hashCode() * 28629151 + 0) * 31 + 1.
    result = (result + (text_String != null ? text_String.hashCode() : 0)) * 31 + (onClick_ClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  protected final int getDefaultLayout() {
    return R.layout.epoxy_layout_data_binding_selected_ressort;
  }

  @Override
  public final SelectedRessortBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public final void unbind(View o) {
    super.unbind(o);
  }

  @Override
  public final String toString() {
    return "DataBindingSelectedRessortBindingModel_{"
        + "text=" + text_String
        + ", onClick=" + onClick_ClickListener
        + "}"
        + super.toString();
  }

  @Override
  public final void bind(View view) {
    x(view);
  }

  @Override
  public final void bind(View view, EpoxyModel<?> previouslyBoundModel) {
    y(view, previouslyBoundModel);
  }

  /**
   * Sets variable 4 (text) on the title view and variable 2 (onClick) on the row; false when the
   * layout has no place for the variable.
   */
  private static boolean setVariable(View binding, int variableId, Object value) {
    // Variable 4 is the text and 2 is the click listener. Any other id reports false.
    if (variableId == 4) {
      View title = binding.findViewById(R.id.selected_ressort_title);
      // A missing title view, or one that is not a TextView, reports false, and x turns that into
      // an IllegalStateException.
      if (!(title instanceof TextView)) {
        return false;
      }
      ((TextView) title).setText((CharSequence) value);
      return true;
    }
    if (variableId == 2) {
      // A null value removes the row's listener. This branch always reports true.
      binding.setOnClickListener((View.OnClickListener) value);
      return true;
    }
    return false;
  }

  /**
   * Pushes both values unconditionally, used for a first bind or when the previous model is
   * another class.
   */
  public final void x(View binding) {
    if (!setVariable(binding, 4, text_String)) {
      throw new IllegalStateException("The attribute text was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!setVariable(binding, 2, onClick_ClickListener)) {
      throw new IllegalStateException("The attribute onClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  public final void y(View binding, EpoxyModel<?> previouslyBoundModel) {
    // Without a previous model of this class there is nothing to diff against, so everything is
    // set.
    if (!(previouslyBoundModel instanceof SelectedRessortBindingModel)) {
      x(binding);
      return;
    }
    SelectedRessortBindingModel that = (SelectedRessortBindingModel) previouslyBoundModel;
    if ((text_String == null) ? (that.text_String != null) : !text_String.equals(that.text_String)) {
      // The result is ignored here, so a missing title view does not throw on a partial rebind.
      setVariable(binding, 4, text_String);
    }
    // As in equals, a swap between two non-null listeners leaves the old listener on the row.
    if ((onClick_ClickListener == null) != (that.onClick_ClickListener == null)) {
      setVariable(binding, 2, onClick_ClickListener);
    }
  }
}
