/*
 * Gives typed access to the four views of the item_special_effects layout, which are three text
 * views and one image view. It also provides the static entry points that create or attach that
 * layout. Every inflate and bind overload ends in a ViewDataBinding helper keyed by
 * R.layout.item_special_effects. That helper returns the concrete binding, whose constructor hands
 * the matched views to the protected constructor here.
 */
package com.dordelio.ttmic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.R;

/**
 * Exposes views only. No binding variables are declared, so callers set the views' content
 * themselves through these fields.
 */
public abstract class ItemSpecialEffectsBinding extends ViewDataBinding {
  @NonNull
  public final TextView foxCoin;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView operation;

  @NonNull
  public final ImageView pic;

  /**
   * The concrete subclass calls this with views already found in the inflated tree.
   * _localFieldCount tells the base class how many observed fields to track.
   */
  protected ItemSpecialEffectsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView foxCoin, TextView name, TextView operation, ImageView pic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.foxCoin = foxCoin;
    this.name = name;
    this.operation = operation;
    this.pic = pic;
  }

  @NonNull
  public static ItemSpecialEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpecialEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_special_effects for root. When attachToRoot is false, root only supplies
    // layout params and the new tree is not added to it.
    return ViewDataBinding.<ItemSpecialEffectsBinding>inflateInternal(inflater, R.layout.item_special_effects, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpecialEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the result carries no
    // parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpecialEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSpecialEffectsBinding>inflateInternal(inflater, R.layout.item_special_effects, null, false, component);
  }

  /**
   * The view must be the root of an already inflated item_special_effects layout. Otherwise the
   * lookup keyed by that layout id cannot match it.
   */
  public static ItemSpecialEffectsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpecialEffectsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSpecialEffectsBinding)bind(component, view, R.layout.item_special_effects);
  }
}
