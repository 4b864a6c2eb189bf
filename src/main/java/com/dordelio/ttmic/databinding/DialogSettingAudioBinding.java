/*
 * Gives typed access to the audio settings dialog's two SeekBars (music, voice) and their two
 * TextViews. Its static factories create the binding by inflating R.layout.dialog_setting_audio or
 * by wrapping an existing view. Overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated versions, which call ViewDataBinding's inflateInternal or
 * bind.
 */
package com.dordelio.ttmic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dordelio.ttmic.R;

public abstract class DialogSettingAudioBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar sbMusic;

  @NonNull
  public final SeekBar sbVoice;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvVoice;

  /**
   * Views are found before this runs and are only assigned; _localFieldCount goes to the base
   * class as the number of observable fields.
   */
  protected DialogSettingAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar sbMusic, SeekBar sbVoice, TextView tvMusic, TextView tvVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sbMusic = sbMusic;
    this.sbVoice = sbVoice;
    this.tvMusic = tvMusic;
    this.tvVoice = tvVoice;
  }

  @NonNull
  public static DialogSettingAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSettingAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding typed as this class.
    return ViewDataBinding.<DialogSettingAudioBinding>inflateInternal(inflater, R.layout.dialog_setting_audio, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSettingAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSettingAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view's layout params are dropped and the
    // view is left unattached.
    return ViewDataBinding.<DialogSettingAudioBinding>inflateInternal(inflater, R.layout.dialog_setting_audio, null, false, component);
  }

  public static DialogSettingAudioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSettingAudioBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from dialog_setting_audio; the layout id picks the binding, which is cast
    // here.
    return (DialogSettingAudioBinding)bind(component, view, R.layout.dialog_setting_audio);
  }
}
