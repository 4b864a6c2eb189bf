/*
 * Typed handle to the singer item layout, exposing a hint TextView, a singer avatar ImageView and
 * TextViews for the singer and song names. Static factories inflate item_singer or bind a view
 * already built from it. The component-less overloads fetch DataBindingUtil's default component
 * and forward to those taking one. Those forwarded overloads pass the layout id to ViewDataBinding
 * to create the concrete binding.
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

public abstract class ItemSingerBinding extends ViewDataBinding {
  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView singerAvatar;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final TextView songName;

  protected ItemSingerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView hint, ImageView singerAvatar, TextView singerName, TextView songName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hint = hint;
    this.singerAvatar = singerAvatar;
    this.singerName = singerName;
    this.songName = songName;
  }

  @NonNull
  public static ItemSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the root is added to the given parent now. The parent is used
    // for layout params either way.
    return ViewDataBinding.<ItemSingerBinding>inflateInternal(inflater, R.layout.item_singer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSingerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the root is returned detached, so the caller must add it to a hierarchy.
    return ViewDataBinding.<ItemSingerBinding>inflateInternal(inflater, R.layout.item_singer, null, false, component);
  }

  public static ItemSingerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSingerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id ties the view to item_singer so ViewDataBinding can create the right concrete
    // binding.
    return (ItemSingerBinding)bind(component, view, R.layout.item_singer);
  }
}
