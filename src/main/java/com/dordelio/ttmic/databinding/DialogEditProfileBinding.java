/*
 * Data-binding class for the dialog_edit_profile layout, exposing the avatar ImageView, the
 * closeTitle TextView, the nickname and signature EditTexts and the save Button. The inflate
 * overloads either attach to a parent or inflate with no parent. The inflate and bind factories
 * pass the default binding component unless one is given, and the component-taking overloads are
 * deprecated. DialogEditProfileBindingImpl finds the views and passes them to the constructor.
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

public abstract class DialogEditProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView closeTitle;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final Button save;

  @NonNull
  public final EditText signature;

  /**
   * The parameter order is the field order, avatar through signature, which the subclass must
   * match when passing views.
   */
  protected DialogEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView closeTitle, EditText nickname, Button save, EditText signature) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.closeTitle = closeTitle;
    this.nickname = nickname;
    this.save = save;
    this.signature = signature;
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters, and the caller adds the
    // returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEditProfileBinding>inflateInternal(inflater, R.layout.dialog_edit_profile, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view's layout_ attributes are not applied.
    return ViewDataBinding.<DialogEditProfileBinding>inflateInternal(inflater, R.layout.dialog_edit_profile, null, false, component);
  }

  /**
   * The view must come from dialog_edit_profile for the cast in the overload to hold.
   */
  public static DialogEditProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEditProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogEditProfileBinding)bind(component, view, R.layout.dialog_edit_profile);
  }
}
