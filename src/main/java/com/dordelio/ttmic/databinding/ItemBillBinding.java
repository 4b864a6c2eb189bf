/*
 * Wraps the item_bill layout's three TextViews, billTitle, desc and rmb, as final fields set once
 * at construction. Instances are made either by inflating the layout through a static inflate
 * overload or by binding an existing root with bind. Both routes go through ViewDataBinding, and
 * because the class is abstract, the result is a concrete subclass.
 */
package com.dordelio.ttmic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.R;

public abstract class ItemBillBinding extends ViewDataBinding {
  @NonNull
  public final TextView billTitle;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView rmb;

  /**
   * Views are stored by position in the order billTitle, desc, rmb; the local field count passes
   * straight to ViewDataBinding.
   */
  protected ItemBillBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView billTitle, TextView desc, TextView rmb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.billTitle = billTitle;
    this.desc = desc;
    this.rmb = rmb;
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and forwards to the full overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when present, supplies layout parameters; attachToRoot decides whether the inflated
    // row is also added to it.
    return ViewDataBinding.<ItemBillBinding>inflateInternal(inflater, R.layout.item_bill, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shorthand: the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, no container parameters are applied and nothing is attached.
    return ViewDataBinding.<ItemBillBinding>inflateInternal(inflater, R.layout.item_bill, null, false, component);
  }

  public static ItemBillBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBillBinding bind(@NonNull View view, @Nullable Object component) {
    // Fetches the binding for item_bill from the view and casts it, relying on the view being that
    // layout's root.
    return (ItemBillBinding)bind(component, view, R.layout.item_bill);
  }
}
