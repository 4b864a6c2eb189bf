/*
 * Typed handle to the follow item layout, exposing its avatar ImageView and name TextView. Static
 * inflate and bind factories create the binding from a new inflation or from a view already
 * inflated from item_follow. The component-less overloads look up DataBindingUtil's default
 * component on each call and forward to the component-taking overloads. Those hand the layout id
 * to ViewDataBinding to construct the concrete class.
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

public abstract class ItemFollowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView followAvatar;

  @NonNull
  public final TextView followName;

  protected ItemFollowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView followAvatar, TextView followName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followAvatar = followAvatar;
    this.followName = followName;
  }

  @NonNull
  public static ItemFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is read on each call, so a component installed later through
    // DataBindingUtil applies to later inflations.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFollowBinding>inflateInternal(inflater, R.layout.item_follow, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view comes back detached, and its layout
    // params are not resolved against any parent.
    return ViewDataBinding.<ItemFollowBinding>inflateInternal(inflater, R.layout.item_follow, null, false, component);
  }

  public static ItemFollowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFollowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from item_follow, and the layout id lets
    // ViewDataBinding pick the matching concrete binding.
    return (ItemFollowBinding)bind(component, view, R.layout.item_follow);
  }
}
