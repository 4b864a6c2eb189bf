/*
 * Typed handle to the fans item layout, exposing its avatar ImageView and name TextView. It offers
 * static factories that either inflate the layout or attach to a view that already exists. The
 * overloads without a component argument fetch DataBindingUtil's default component and forward to
 * the overloads that take one. Those pass the item_fans layout id to ViewDataBinding, which builds
 * the matching concrete binding.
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

public abstract class ItemFansBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fansAvatar;

  @NonNull
  public final TextView fansName;

  protected ItemFansBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fansAvatar, TextView fansName) {
    // The views arrive already resolved from the layout, so both fields are final and set only
    // here.
    super(_bindingComponent, _root, _localFieldCount);
    this.fansAvatar = fansAvatar;
    this.fansName = fansName;
  }

  @NonNull
  public static ItemFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFansBinding>inflateInternal(inflater, R.layout.item_fans, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<ItemFansBinding>inflateInternal(inflater, R.layout.item_fans, null, false, component);
  }

  public static ItemFansBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFansBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which concrete binding to create for the view, and the
    // result is narrowed to this type.
    return (ItemFansBinding)bind(component, view, R.layout.item_fans);
  }
}
