package app.di;

import android.view.View;

import com.airbnb.epoxy.b0_2;
import com.airbnb.epoxy.i_2;
import com.airbnb.epoxy.o_2;
import com.airbnb.epoxy.r_2;
import com.airbnb.epoxy.t_2;

import de.shz.R;

import app.quickmenu.ClickListener;

import x0.f_2;

/**
 * Epoxy data-binding model for the selected ressort row. Its equality decides whether the row is
 * rebound.
 */
public final class SelectedRessortBindingModel extends i_2 implements b0_2<i_2.a_2> {
  public String text_String = null;
  public View.OnClickListener onClick_ClickListener = null;

  public final SelectedRessortBindingModel setOnClick(ClickListener onClick) {
    p();
    this.onClick_ClickListener = onClick;
    return this;
  }

  public final SelectedRessortBindingModel setText(String text) {
    p();
    this.text_String = text;
    return this;
  }

  @Override
  public final void a(Object o, int index) {
    i_2.a_2 holder = (i_2.a_2) o;
    t(index, "The model was changed between being added to the controller and being bound.");
  }

  @Override
  public final void b(int index, Object boundObject) {
    i_2.a_2 holder = (i_2.a_2) boundObject;
    t(index, "The model was changed during the bind call.");
  }

  @Override
  public final void c(o_2 c) {
    c.addInternal(this);
    d(c);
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
    // Text is compared by value. The click listener is compared only by presence, so models with
    // different non-null listeners are equal.
    if ((text_String == null) ? (other.text_String != null) : !text_String.equals(other.text_String)) {
      return false;
    }
    return ((onClick_ClickListener == null)) == ((other.onClick_ClickListener == null));
  }

  @Override
  public final int hashCode() {
    // Mirrors equals: the listener adds 1 or 0, never its own hash.
    int result = super.hashCode() * 28629151;
    result = (result + (text_String != null ? text_String.hashCode() : 0)) * 31 + (onClick_ClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public final int k() {
    return R.layout.epoxy_layout_data_binding_selected_ressort;
  }

  @Override
  public final void m(long id) {
    super.m(id);
  }

  @Override
  public final void s(Object o) {
    super.z((i_2.a_2) o);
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
  public final void s(r_2 dataBinding) {
    super.z((i_2.a_2) dataBinding);
  }

  @Override
  public final void x(f_2 binding) {
    // Variable ids 4 (text) and 2 (onClick) must match the layout. A false result throws, naming
    // the attribute.
    if (!binding.U(4, text_String)) {
      throw new IllegalStateException("The attribute text was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.U(2, onClick_ClickListener)) {
      throw new IllegalStateException("The attribute onClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public final void y(f_2 binding, t_2<?> previouslyBoundModel) {
    // A previous model of another type gets a full bind. Otherwise only changed values are set
    // again.
    if (!(previouslyBoundModel instanceof SelectedRessortBindingModel)) {
      x(binding);
      return;
    }
    SelectedRessortBindingModel that = (SelectedRessortBindingModel) previouslyBoundModel;
    if ((text_String == null) ? (that.text_String != null) : !text_String.equals(that.text_String)) {
      binding.U(4, text_String);
    }
    // A listener swapped for another non-null one is not set again, matching equals.
    if ((onClick_ClickListener == null) != (that.onClick_ClickListener == null)) {
      binding.U(2, onClick_ClickListener);
    }
  }
}
