/*
 * Data-binding class for the dialog_choose_push_type layout, exposing back and close TextViews and
 * confirmChoose, video and voice Buttons. The inflate overloads either attach to a parent or
 * inflate with no parent. All of them, like bind, use the default binding component unless a
 * component is passed; the component-taking overloads are deprecated.
 * DialogChoosePushTypeBindingImpl finds the five views and passes them to the constructor.
 */
package com.dordelio.ttmic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.R;

public abstract class DialogChoosePushTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView close;

  @NonNull
  public final Button confirmChoose;

  @NonNull
  public final Button video;

  @NonNull
  public final Button voice;

  /**
   * The parameter order is the field order, back through voice, which the subclass must match when
   * passing views.
   */
  protected DialogChoosePushTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView close, Button confirmChoose, Button video, Button voice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.close = close;
    this.confirmChoose = confirmChoose;
    this.video = video;
    this.voice = voice;
  }

  @NonNull
  public static DialogChoosePushTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters, and the caller adds the
    // returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChoosePushTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChoosePushTypeBinding>inflateInternal(inflater, R.layout.dialog_choose_push_type, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChoosePushTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChoosePushTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view's layout_ attributes are not applied.
    return ViewDataBinding.<DialogChoosePushTypeBinding>inflateInternal(inflater, R.layout.dialog_choose_push_type, null, false, component);
  }

  /**
   * The view must come from dialog_choose_push_type for the cast in the overload to hold.
   */
  public static DialogChoosePushTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChoosePushTypeBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogChoosePushTypeBinding)bind(component, view, R.layout.dialog_choose_push_type);
  }
}
