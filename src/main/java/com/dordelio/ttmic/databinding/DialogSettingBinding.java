/*
 * Exposes the settings dialog's close TextView, close-room Button and a RadioGroup holding two
 * RadioButtons (all, family) as typed fields. It builds the binding either by inflating
 * R.layout.dialog_setting or by binding an existing view. Each overload without a component
 * argument fetches DataBindingUtil's default component and forwards to its deprecated counterpart,
 * which calls ViewDataBinding.
 */
package com.dordelio.ttmic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.R;

public abstract class DialogSettingBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton all;

  @NonNull
  public final TextView close;

  @NonNull
  public final Button closeRoom;

  @NonNull
  public final RadioButton family;

  @NonNull
  public final RadioGroup permission;

  /**
   * Parameters come in alphabetical order of field name; each view is stored as given and
   * _localFieldCount goes to the base.
   */
  protected DialogSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton all, TextView close, Button closeRoom, RadioButton family,
      RadioGroup permission) {
    super(_bindingComponent, _root, _localFieldCount);
    this.all = all;
    this.close = close;
    this.closeRoom = closeRoom;
    this.family = family;
    this.permission = permission;
  }

  @NonNull
  public static DialogSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot unchanged, adding the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_setting; attachToRoot false uses root only to size the new
    // view.
    return ViewDataBinding.<DialogSettingBinding>inflateInternal(inflater, R.layout.dialog_setting, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the view is returned detached and its root layout params are dropped.
    return ViewDataBinding.<DialogSettingBinding>inflateInternal(inflater, R.layout.dialog_setting, null, false, component);
  }

  public static DialogSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from dialog_setting; the layout id selects the binding class,
    // and the result is cast.
    return (DialogSettingBinding)bind(component, view, R.layout.dialog_setting);
  }
}
