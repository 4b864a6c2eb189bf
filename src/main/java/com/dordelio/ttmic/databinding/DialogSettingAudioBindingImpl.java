/*
 * Fills the audio settings binding with its two SeekBars and two TextViews and holds the root
 * LinearLayout. mapBindings gathers the views into a five-slot array, the private constructor
 * casts each slot and passes them up, and invalidateAll then schedules a first pass. mDirtyFlags
 * carries the pending state between invalidateAll, hasPendingBindings and executeBindings. It is
 * changed only inside synchronized blocks on this instance.
 */
package com.dordelio.ttmic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogSettingAudioBindingImpl extends DialogSettingAudioBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // sb_voice takes slot 1, tv_voice 2, sb_music 3 and tv_music 4; the root keeps slot 0.
        sViewsWithIds.put(com.dordelio.ttmic.R.id.sb_voice, 1);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.tv_voice, 2);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.sb_music, 3);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.tv_music, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits set at start, so the binding is pending from creation.
     */
    private long mDirtyFlags = -1L;

    public DialogSettingAudioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 = highest slot 4 plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogSettingAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Matches the parent's parameter order: sbMusic slot 3, sbVoice slot 1, tvMusic slot 4,
        // tvVoice slot 2.
        super(bindingComponent, root, 0
            , (android.widget.SeekBar) bindings[3]
            , (android.widget.SeekBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's plain tag, then setRootTag ties this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Dirty bit 0x1, then a rebind request.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores no variable; the result is true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock marks the bindings done; no views are set.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so false is returned for every field.
        switch (localFieldId) {
        }
        return false;
    }
}
