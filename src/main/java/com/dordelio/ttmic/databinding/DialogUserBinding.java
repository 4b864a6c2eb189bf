/*
 * Keeps direct references to the views of the dialog_user layout: an ImageView avatar, a
 * LinearLayout buttonsLayout, a plain View divider, and TextViews name, one, two and three.
 * Instances come from the static inflate and bind methods, which delegate to ViewDataBinding and
 * DataBindingUtil. The class is abstract, so what they return is a subclass such as
 * DialogUserBindingImpl. That subclass hands the mapped views to the protected constructor here.
 */
package com.dordelio.ttmic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.R;

public abstract class DialogUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView one;

  @NonNull
  public final TextView three;

  @NonNull
  public final TextView two;

  /**
   * Views are stored purely by position, and the parameters run in alphabetical field order, so
   * three comes before two; a subclass must pass them in exactly this order.
   */
  protected DialogUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, LinearLayout buttonsLayout, View divider, TextView name, TextView one,
      TextView three, TextView two) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.buttonsLayout = buttonsLayout;
    this.divider = divider;
    this.name = name;
    this.one = one;
    this.three = three;
    this.two = two;
  }

  @NonNull
  public static DialogUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes DataBindingUtil's current default component, then defers to the four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; either way root, if given,
    // supplies the layout parameters.
    return ViewDataBinding.<DialogUserBinding>inflateInternal(inflater, R.layout.dialog_user, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the result is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the root detached, with no container layout parameters
    // applied.
    return ViewDataBinding.<DialogUserBinding>inflateInternal(inflater, R.layout.dialog_user, null, false, component);
  }

  public static DialogUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUserBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for dialog_user from a view that is already inflated; the cast assumes
    // that view is this layout's root.
    return (DialogUserBinding)bind(component, view, R.layout.dialog_user);
  }
}
