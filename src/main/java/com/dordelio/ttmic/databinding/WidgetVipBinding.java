/*
 * Gives typed access to the widget_vip layout's two image views, avatar and bg, and its two text
 * views, contributionCount and name, with factories to inflate or attach that layout. Besides
 * standalone use, this type appears as each of the three nested bindings inside
 * item_vip_top_three. The factories resolve to inflateInternal or bind keyed by
 * R.layout.widget_vip, and the concrete subclass supplies the matched views.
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
 * View references only. No binding variables are declared, so content is set through these fields.
 */
public abstract class WidgetVipBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView contributionCount;

  @NonNull
  public final TextView name;

  /**
   * Parameters are in alphabetical order, and the subclass must match it when passing the views it
   * finds.
   */
  protected WidgetVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, ImageView bg, TextView contributionCount, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.bg = bg;
    this.contributionCount = contributionCount;
    this.name = name;
  }

  @NonNull
  public static WidgetVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the result is not added to root, and root only shapes its layout
    // params.
    return ViewDataBinding.<WidgetVipBinding>inflateInternal(inflater, R.layout.widget_vip, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, equivalent to a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WidgetVipBinding>inflateInternal(inflater, R.layout.widget_vip, null, false, component);
  }

  /**
   * view must be the root of an inflated widget_vip layout, or the layout-id lookup will not match
   * it.
   */
  public static WidgetVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetVipBinding bind(@NonNull View view, @Nullable Object component) {
    return (WidgetVipBinding)bind(component, view, R.layout.widget_vip);
  }
}
