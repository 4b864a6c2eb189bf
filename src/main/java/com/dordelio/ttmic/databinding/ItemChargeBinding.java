/*
 * Provides final references to the item_charge layout's four TextViews: bonus, foxCoin, foxHint
 * and rmb. The static inflate overloads create the layout, and bind adopts an existing one. Every
 * path ends in ViewDataBinding and returns a concrete subclass of this abstract class. That
 * subclass passes the views to the protected constructor in its parameter order.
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

public abstract class ItemChargeBinding extends ViewDataBinding {
  @NonNull
  public final TextView bonus;

  @NonNull
  public final TextView foxCoin;

  @NonNull
  public final TextView foxHint;

  @NonNull
  public final TextView rmb;

  /**
   * Each view is stored by position in alphabetical field order; swapping two TextView arguments
   * would compile but point the fields at the wrong views.
   */
  protected ItemChargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bonus, TextView foxCoin, TextView foxHint, TextView rmb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bonus = bonus;
    this.foxCoin = foxCoin;
    this.foxHint = foxHint;
    this.rmb = rmb;
  }

  @NonNull
  public static ItemChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Plugs in DataBindingUtil's default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gives layout parameters; when attachToRoot is true, the inflated view is also added
    // under root.
    return ViewDataBinding.<ItemChargeBinding>inflateInternal(inflater, R.layout.item_charge, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand without a parent; the view is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false keep the view detached and free of container layout parameters.
    return ViewDataBinding.<ItemChargeBinding>inflateInternal(inflater, R.layout.item_charge, null, false, component);
  }

  public static ItemChargeBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChargeBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the item_charge binding for the view and casts it, which relies on the view being
    // the root of that layout.
    return (ItemChargeBinding)bind(component, view, R.layout.item_charge);
  }
}
