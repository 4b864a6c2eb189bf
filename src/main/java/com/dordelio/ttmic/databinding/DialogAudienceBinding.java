/*
 * Data-binding class for the dialog_audience layout, exposing its audience RecyclerView and close
 * TextView as fields. The static inflate and bind factories all go through ViewDataBinding, using
 * the default binding component unless one is passed. The overloads that take a component are
 * deprecated. DialogAudienceBindingImpl supplies the views for these fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dordelio.ttmic.R;

public abstract class DialogAudienceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView audiencesList;

  @NonNull
  public final TextView close;

  /**
   * The views arrive already found, so the fields never change after construction.
   */
  protected DialogAudienceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView audiencesList, TextView close) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audiencesList = audiencesList;
    this.close = close;
  }

  @NonNull
  public static DialogAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters, and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAudienceBinding>inflateInternal(inflater, R.layout.dialog_audience, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAudienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no parent means the root's layout_ attributes have no container to apply to.
    return ViewDataBinding.<DialogAudienceBinding>inflateInternal(inflater, R.layout.dialog_audience, null, false, component);
  }

  /**
   * The view must have been inflated from dialog_audience for the cast in the overload to hold.
   */
  public static DialogAudienceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAudienceBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAudienceBinding)bind(component, view, R.layout.dialog_audience);
  }
}
