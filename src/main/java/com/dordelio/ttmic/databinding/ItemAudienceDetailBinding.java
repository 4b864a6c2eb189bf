/*
 * Gives typed handles to the item_audience_detail layout's views: an ImageView avatar and
 * TextViews blankMic, contributionCount and name. The static inflate overloads create the views
 * from the layout resource, while bind wraps views already inflated. Both reach ViewDataBinding,
 * and because the class is abstract, the object returned is a subclass. That subclass supplies the
 * four views in the constructor's parameter order.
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

public abstract class ItemAudienceDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView blankMic;

  @NonNull
  public final TextView contributionCount;

  @NonNull
  public final TextView name;

  /**
   * The four views are stored by position in alphabetical field order; the local field count is
   * passed through to ViewDataBinding unchanged.
   */
  protected ItemAudienceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView blankMic, TextView contributionCount, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.blankMic = blankMic;
    this.contributionCount = contributionCount;
    this.name = name;
  }

  @NonNull
  public static ItemAudienceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component and delegates to the next overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAudienceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters; attachToRoot chooses whether the new view also becomes
    // root's child, which matters when a list container inflates rows itself.
    return ViewDataBinding.<ItemAudienceDetailBinding>inflateInternal(inflater, R.layout.item_audience_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAudienceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent form: the view is created detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAudienceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null root and false keep the inflated view unattached and without container layout
    // parameters.
    return ViewDataBinding.<ItemAudienceDetailBinding>inflateInternal(inflater, R.layout.item_audience_detail, null, false, component);
  }

  public static ItemAudienceDetailBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAudienceDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for item_audience_detail on the view and casts it, relying on the view
    // being that layout's root.
    return (ItemAudienceDetailBinding)bind(component, view, R.layout.item_audience_detail);
  }
}
