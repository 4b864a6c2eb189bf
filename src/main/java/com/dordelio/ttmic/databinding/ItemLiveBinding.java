/*
 * Typed handle to the live item layout, exposing a cover ImageView and two TextViews for the hot
 * count and the title. Static factories either inflate item_live or bind a view already inflated
 * from it. The overloads without a component look up DataBindingUtil's default component and
 * forward. The forwarded overloads give ViewDataBinding the layout id, so it builds the concrete
 * binding.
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

public abstract class ItemLiveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView liveCover;

  @NonNull
  public final TextView liveHot;

  @NonNull
  public final TextView liveTitle;

  protected ItemLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView liveCover, TextView liveHot, TextView liveTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveCover = liveCover;
    this.liveHot = liveHot;
    this.liveTitle = liveTitle;
  }

  @NonNull
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the root is added to the parent immediately. Otherwise the parent
    // only shapes the layout params.
    return ViewDataBinding.<ItemLiveBinding>inflateInternal(inflater, R.layout.item_live, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLiveBinding>inflateInternal(inflater, R.layout.item_live, null, false, component);
  }

  public static ItemLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from item_live for the layout id to match and the cast to
    // hold.
    return (ItemLiveBinding)bind(component, view, R.layout.item_live);
  }
}
