/*
 * Holds typed references to the menu dialog's five TextViews (close, edit, share, report, leave
 * room). Its static factories either inflate R.layout.dialog_menu or bind a view that already has
 * that layout. Each factory without a component argument fetches DataBindingUtil's default
 * component and forwards to its deprecated twin, which does the work through ViewDataBinding.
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

public abstract class DialogMenuBinding extends ViewDataBinding {
  @NonNull
  public final TextView close;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView leaveRoom;

  @NonNull
  public final TextView report;

  @NonNull
  public final TextView share;

  /**
   * _localFieldCount is how many observable fields a subclass tracks; the views arrive already
   * found in the tree and are only stored.
   */
  protected DialogMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView close, TextView edit, TextView leaveRoom, TextView report, TextView share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.edit = edit;
    this.leaveRoom = leaveRoom;
    this.report = report;
    this.share = share;
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; with attachToRoot false, root
    // only supplies layout params for the new view.
    return ViewDataBinding.<DialogMenuBinding>inflateInternal(inflater, R.layout.dialog_menu, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the view is returned detached, and LayoutInflater drops its root
    // layout params.
    return ViewDataBinding.<DialogMenuBinding>inflateInternal(inflater, R.layout.dialog_menu, null, false, component);
  }

  public static DialogMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view; the result is cast to
    // this type.
    return (DialogMenuBinding)bind(component, view, R.layout.dialog_menu);
  }
}
