/*
 * Gives typed access to the item_vip layout's avatar image and three text views: contribution
 * count, name and number. The four factory entry points resolve to ViewDataBinding.inflateInternal
 * with R.layout.item_vip. The two bind entry points resolve to ViewDataBinding.bind with the same
 * id. In both cases the concrete subclass supplies the views to the protected constructor.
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
 * A view holder with no binding variables. Text and images are set through the public fields.
 */
public abstract class ItemVipBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView contributionCount;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  /**
   * Parameters follow alphabetical field order, not the order of the views in the layout.
   */
  protected ItemVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView contributionCount, TextView name, TextView number) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.contributionCount = contributionCount;
    this.name = name;
    this.number = number;
  }

  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false uses root only for layout params. True adds the inflated tree to root.
    return ViewDataBinding.<ItemVipBinding>inflateInternal(inflater, R.layout.item_vip, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, passing null and false to inflateInternal.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVipBinding>inflateInternal(inflater, R.layout.item_vip, null, false, component);
  }

  /**
   * view must already be the root of an item_vip layout, or the layout-id lookup will not match
   * it.
   */
  public static ItemVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVipBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVipBinding)bind(component, view, R.layout.item_vip);
  }
}
