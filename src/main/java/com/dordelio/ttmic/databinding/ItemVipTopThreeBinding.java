/*
 * Gives typed access to item_vip_top_three, whose content is three included widget_vip layouts.
 * Each include is exposed as its own WidgetVipBinding rather than as raw views. The factories
 * resolve to inflateInternal or bind with R.layout.item_vip_top_three. The concrete subclass
 * builds the three nested bindings and passes them in the parameter order one, three, two.
 */
package com.dordelio.ttmic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.R;

/**
 * Each field is a nested binding, so the widget's views are reached through it, for example
 * one.name.
 */
public abstract class ItemVipTopThreeBinding extends ViewDataBinding {
  @NonNull
  public final WidgetVipBinding one;

  @NonNull
  public final WidgetVipBinding three;

  @NonNull
  public final WidgetVipBinding two;

  /**
   * The order is one, three, two, which is alphabetical and not the visual order. The subclass
   * must pass the nested bindings in exactly this order.
   */
  protected ItemVipTopThreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WidgetVipBinding one, WidgetVipBinding three, WidgetVipBinding two) {
    super(_bindingComponent, _root, _localFieldCount);
    this.one = one;
    this.three = three;
    this.two = two;
  }

  @NonNull
  public static ItemVipTopThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVipTopThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the new tree is only measured against root's layout params and not
    // added to it.
    return ViewDataBinding.<ItemVipTopThreeBinding>inflateInternal(inflater, R.layout.item_vip_top_three, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVipTopThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVipTopThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVipTopThreeBinding>inflateInternal(inflater, R.layout.item_vip_top_three, null, false, component);
  }

  /**
   * view must be the root of an item_vip_top_three layout. The nested bindings come from that same
   * lookup.
   */
  public static ItemVipTopThreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVipTopThreeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVipTopThreeBinding)bind(component, view, R.layout.item_vip_top_three);
  }
}
