/*
 * Turns a layout resource id and an inflated view into the matching data binding object for seven
 * list and header layouts. A static table maps each layout id to a type number, and the lookup
 * method branches on that number, checks that the view's tag names the same layout, and builds the
 * binding. The selected-ressort binding is assembled here field by field; the others come from
 * their binding class constructors. collectDependencies supplies the base-adapters and Epoxy
 * mappers.
 */
package com.fenrevia.noz_shz;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.EpoxyRessortBinding;
import binding.EpoxyRessortDividerBinding;
import binding.EpoxyRessortHeaderBinding;
import binding.EpoxySectionHeaderBinding;
import binding.EpoxySelectedRessortBinding;
import binding.ListItemUpdateAppBinding;
import binding.ListItemWelcomeMessageBinding;

import bindingres.BindingIds;

import databinding.DataBinderMapper;
import databinding.ViewDataBinding;

import de.shz.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout resource id to binding type, 1 through 7; ids not present read as 0.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray ids;
        // Capacity 7 fits the seven entries exactly, so the array does not need to grow.
        layoutIds = ids = new SparseIntArray(7);
        ids.put(R.layout.epoxy_layout_data_binding_ressort, 1);
        ids.put(R.layout.epoxy_layout_data_binding_ressort_divider, 2);
        ids.put(R.layout.epoxy_layout_data_binding_ressort_header, 3);
        ids.put(R.layout.epoxy_layout_data_binding_section_header, 4);
        ids.put(R.layout.epoxy_layout_data_binding_selected_ressort, 5);
        ids.put(R.layout.list_item_update_app, 6);
        ids.put(R.layout.list_item_welcome_message, 7);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Both library mappers are returned as dependencies; this class itself only resolves the
        // seven layouts in layoutIds.
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(2);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public final ViewDataBinding b(View view, int layoutId) {
        // For example, a layout id absent from the table yields 0, skips every branch and returns
        // null.
        int bindingType = layoutIds.get(layoutId);
        if (bindingType > 0) {
            Object tag = view.getTag();
            // Only views carrying a data binding layout tag are accepted; the null check runs
            // before the type is examined, so an untagged view fails the same way for every type.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }

            // Each branch accepts only its layout's exact tag string, for instance type 6 needs
            // "layout/list_item_update_app_0"; any other tag throws IllegalArgumentException
            // naming the tag received.
            if (bindingType != 1) {
                if (bindingType != 2) {
                    if (bindingType != 3) {
                        if (bindingType != 4) {
                            if (bindingType != 5) {
                                if (bindingType != 6) {
                                    if (bindingType == 7) {
                                        // equals is called on the literal, so a non-string tag
                                        // simply fails the match instead of throwing a cast error.
                                        if (!"layout/list_item_welcome_message_0".equals(tag)) {
                                            StringBuilder message = new StringBuilder();
                                            message.append("The tag for list_item_welcome_message is invalid. Received: ");
                                            message.append(tag);
                                            throw new IllegalArgumentException(message.toString());
                                        }

                                        return new ListItemWelcomeMessageBinding(view);
                                    }
                                } else {
                                    if (!"layout/list_item_update_app_0".equals(tag)) {
                                        StringBuilder message = new StringBuilder();
                                        message.append("The tag for list_item_update_app is invalid. Received: ");
                                        message.append(tag);
                                        throw new IllegalArgumentException(message.toString());
                                    }

                                    return new ListItemUpdateAppBinding(view);
                                }
                            } else {
                                if (!"layout/epoxy_layout_data_binding_selected_ressort_0".equals(tag)) {
                                    StringBuilder message = new StringBuilder();
                                    message.append("The tag for epoxy_layout_data_binding_selected_ressort is invalid. Received: ");
                                    message.append(tag);
                                    throw new IllegalArgumentException(message.toString());
                                }

                                // Collects the four bound views of the layout by index.
                                Object[] boundViews = ViewDataBinding.S(view, 4, EpoxySelectedRessortBinding.viewsWithIds);
                                // Array slots follow the layout's binding indexes: 0 root layout,
                                // 1 title, 2 and 3 the two image views; a different view type in a
                                // slot would surface as ClassCastException.
                                ImageView iconView = (ImageView)boundViews[3];
                                TextView titleView = (TextView)boundViews[1];
                                ConstraintLayout rootLayout = (ConstraintLayout)boundViews[0];
                                ImageView checkView = (ImageView)boundViews[2];
                                // Only the title view and root layout go to the constructor.
                                EpoxySelectedRessortBinding binding = new EpoxySelectedRessortBinding(view, titleView, rootLayout);
                                // -1 as a long sets all 64 bits for the setup steps; it is
                                // replaced by 4, only bit 2, once the binding is stored.
                                binding.dirtyFlags = -1L;
                                // Clears the plain tags on the root layout and title view.
                                binding.rootLayout.setTag(null);
                                binding.titleText.setTag(null);
                                // Stored under the BindingIds.dataBinding key, a slot separate
                                // from the plain tag that getTag read above.
                                view.setTag(BindingIds.dataBinding, binding);
                                // The flag write happens under the binding's own monitor, so other
                                // code synchronizing on the binding sees it consistently.
                                synchronized (binding) {
                                    binding.dirtyFlags = 4L;
                                }
                                binding.T();
                                return binding;
                            }
                        } else {
                            if (!"layout/epoxy_layout_data_binding_section_header_0".equals(tag)) {
                                StringBuilder message = new StringBuilder();
                                message.append("The tag for epoxy_layout_data_binding_section_header is invalid. Received: ");
                                message.append(tag);
                                throw new IllegalArgumentException(message.toString());
                            }

                            return new EpoxySectionHeaderBinding(view);
                        }
                    } else {
                        if (!"layout/epoxy_layout_data_binding_ressort_header_0".equals(tag)) {
                            StringBuilder message = new StringBuilder();
                            message.append("The tag for epoxy_layout_data_binding_ressort_header is invalid. Received: ");
                            message.append(tag);
                            throw new IllegalArgumentException(message.toString());
                        }

                        return new EpoxyRessortHeaderBinding(view);
                    }
                } else {
                    if (!"layout/epoxy_layout_data_binding_ressort_divider_0".equals(tag)) {
                        StringBuilder message = new StringBuilder();
                        message.append("The tag for epoxy_layout_data_binding_ressort_divider is invalid. Received: ");
                        message.append(tag);
                        throw new IllegalArgumentException(message.toString());
                    }

                    return new EpoxyRessortDividerBinding(view);
                }
            } else {
                if (!"layout/epoxy_layout_data_binding_ressort_0".equals(tag)) {
                    StringBuilder message = new StringBuilder();
                    message.append("The tag for epoxy_layout_data_binding_ressort is invalid. Received: ");
                    message.append(tag);
                    throw new IllegalArgumentException(message.toString());
                }

                return new EpoxyRessortBinding(view);
            }
        }

        // Also reached for a type outside 1 to 7, which the nested checks let fall through.
        return null;
    }
}
