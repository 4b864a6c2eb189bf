/*
 * Exposes the post dialog's close ImageView, mic ImageView and a LinearLayout as typed fields. It
 * offers static factories that inflate R.layout.dialog_post or bind an existing view of it. The
 * plain overloads look up DataBindingUtil's default component and delegate to the deprecated ones,
 * which call into ViewDataBinding.
 */
package com.dordelio.ttmic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.R;

public abstract class DialogPostBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView icMic;

  @NonNull
  public final LinearLayout viewPost;

  /**
   * Only stores the views; finding them in the tree happens before this constructor is called.
   */
  protected DialogPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnClose, ImageView icMic, LinearLayout viewPost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.icMic = icMic;
    this.viewPost = viewPost;
  }

  @NonNull
  public static DialogPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; false uses root only for layout params.
    return ViewDataBinding.<DialogPostBinding>inflateInternal(inflater, R.layout.dialog_post, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attach is false, so the view comes back unattached without parent-based
    // layout params.
    return ViewDataBinding.<DialogPostBinding>inflateInternal(inflater, R.layout.dialog_post, null, false, component);
  }

  public static DialogPostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPostBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for a view already inflated from dialog_post; the layout id selects the
    // binding, and the result is cast.
    return (DialogPostBinding)bind(component, view, R.layout.dialog_post);
  }
}
