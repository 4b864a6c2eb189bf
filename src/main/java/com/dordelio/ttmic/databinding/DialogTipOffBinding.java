/*
 * Holds typed references to the report dialog's views: a close TextView, a confirm Button, a
 * screenshot ImageView, an EditText for the report text, a hint TextView and a user TextView. The
 * static inflate overloads build the binding from R.layout.dialog_tip_off, and bind wraps a view
 * already inflated from it. Overloads without a component argument pass DataBindingUtil's default
 * component to the deprecated versions. Those versions call ViewDataBinding to do the work and
 * return the result typed as this class.
 */
package com.dordelio.ttmic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.R;

public abstract class DialogTipOffBinding extends ViewDataBinding {
  @NonNull
  public final TextView closeTitle;

  @NonNull
  public final Button confirm;

  @NonNull
  public final ImageView screenShot;

  @NonNull
  public final EditText tipOffContent;

  @NonNull
  public final TextView tipOffHint;

  @NonNull
  public final TextView user;

  /**
   * Views are already located when this runs; each is stored unchanged in its final field, and
   * _localFieldCount goes to the base as the number of observable fields.
   */
  protected DialogTipOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView closeTitle, Button confirm, ImageView screenShot, EditText tipOffContent,
      TextView tipOffHint, TextView user) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeTitle = closeTitle;
    this.confirm = confirm;
    this.screenShot = screenShot;
    this.tipOffContent = tipOffContent;
    this.tipOffHint = tipOffHint;
    this.user = user;
  }

  @NonNull
  public static DialogTipOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps root and attachToRoot, adding the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTipOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true, the inflated view is
    // added to it.
    return ViewDataBinding.<DialogTipOffBinding>inflateInternal(inflater, R.layout.dialog_tip_off, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTipOffBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTipOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent means the returned view is unattached and its root layout params are
    // dropped.
    return ViewDataBinding.<DialogTipOffBinding>inflateInternal(inflater, R.layout.dialog_tip_off, null, false, component);
  }

  public static DialogTipOffBinding bind(@NonNull View view) {
    // Uses the default component for an already inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTipOffBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library build the matching binding for the view; the returned object
    // is cast to this type.
    return (DialogTipOffBinding)bind(component, view, R.layout.dialog_tip_off);
  }
}
