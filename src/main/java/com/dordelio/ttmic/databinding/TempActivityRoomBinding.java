/*
 * Gives typed access to the single name text view of the temp_activity_room layout, with static
 * factories that inflate or attach that layout. The overloads without a component pass the default
 * component from DataBindingUtil. Every path ends in inflateInternal or bind with
 * R.layout.temp_activity_room. The concrete subclass then supplies the view to the protected
 * constructor.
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

/**
 * Holds one view reference and declares no binding variables.
 */
public abstract class TempActivityRoomBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  /**
   * Receives the name view already resolved by the subclass.
   */
  protected TempActivityRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
  }

  @NonNull
  public static TempActivityRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TempActivityRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout params. Otherwise the inflated tree is
    // added to it.
    return ViewDataBinding.<TempActivityRoomBinding>inflateInternal(inflater, R.layout.temp_activity_room, root, attachToRoot, component);
  }

  @NonNull
  public static TempActivityRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, passing null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TempActivityRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TempActivityRoomBinding>inflateInternal(inflater, R.layout.temp_activity_room, null, false, component);
  }

  /**
   * Requires the root view of an inflated temp_activity_room layout, or the layout-id lookup will
   * not match it.
   */
  public static TempActivityRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TempActivityRoomBinding bind(@NonNull View view, @Nullable Object component) {
    return (TempActivityRoomBinding)bind(component, view, R.layout.temp_activity_room);
  }
}
