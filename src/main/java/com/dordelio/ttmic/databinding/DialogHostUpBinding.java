/*
 * Gives typed access to the views of the dialog_host_up layout: two Button fields, allow and deny,
 * and one TextView field, title, each set once in the constructor. Callers get an instance in one
 * of two ways. They can inflate the layout through a static inflate overload, or wrap an already
 * inflated root with bind. Both paths go through ViewDataBinding, and because the class is
 * abstract, what comes back is a concrete subclass that fills these fields.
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

public abstract class DialogHostUpBinding extends ViewDataBinding {
  @NonNull
  public final Button allow;

  @NonNull
  public final Button deny;

  @NonNull
  public final TextView title;

  protected DialogHostUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button allow, Button deny, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allow = allow;
    this.deny = deny;
    this.title = title;
  }

  @NonNull
  public static DialogHostUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes whatever component DataBindingUtil holds as its default, then defers to the
    // four-argument overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHostUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, also receives the inflated
    // view as a child; the layout id decides which binding class is built.
    return ViewDataBinding.<DialogHostUpBinding>inflateInternal(inflater, R.layout.dialog_host_up, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHostUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHostUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the inflated root has no container layout parameters and stays
    // detached until the caller adds it somewhere.
    return ViewDataBinding.<DialogHostUpBinding>inflateInternal(inflater, R.layout.dialog_host_up, null, false, component);
  }

  public static DialogHostUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHostUpBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for dialog_host_up on an existing view; the cast relies on that view
    // being the root of this very layout.
    return (DialogHostUpBinding)bind(component, view, R.layout.dialog_host_up);
  }
}
