/*
 * Typed handle to the judge item layout, exposing an avatar ImageView and a score TextView. Static
 * factories inflate item_judge or bind an already inflated view. Calls without a component
 * argument pull DataBindingUtil's default component and forward to the component-taking overloads.
 * Those pass the layout id to ViewDataBinding, which creates the matching concrete binding.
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

public abstract class ItemJudgeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView judgeAvatar;

  @NonNull
  public final TextView score;

  protected ItemJudgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView judgeAvatar, TextView score) {
    // The local field count passed up tells ViewDataBinding how many observable fields to track.
    // The concrete class supplies it.
    super(_bindingComponent, _root, _localFieldCount);
    this.judgeAvatar = judgeAvatar;
    this.score = score;
  }

  @NonNull
  public static ItemJudgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemJudgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemJudgeBinding>inflateInternal(inflater, R.layout.item_judge, root, attachToRoot, component);
  }

  @NonNull
  public static ItemJudgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemJudgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach mean the returned root has no parent yet.
    return ViewDataBinding.<ItemJudgeBinding>inflateInternal(inflater, R.layout.item_judge, null, false, component);
  }

  public static ItemJudgeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemJudgeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding choose the concrete binding for this view, and the cast
    // narrows the result.
    return (ItemJudgeBinding)bind(component, view, R.layout.item_judge);
  }
}
