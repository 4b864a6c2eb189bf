/*
 * Concrete binding for item_audience_detail, rooted in a LinearLayout with four id-tagged
 * descendants. Construction collects the tagged views with mapBindings and passes them to
 * ItemAudienceDetailBinding. It then clears the root tag, attaches this binding to the root and
 * marks it dirty. Nothing is bound through expressions, so a rebind only resets the dirty flags.
 */
package com.dordelio.ttmic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemAudienceDetailBindingImpl extends ItemAudienceDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id gets a slot from 1 upward; slot 0 belongs to the root.
        sViewsWithIds.put(com.dordelio.ttmic.R.id.avatar, 1);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.name, 2);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.contribution_count, 3);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.blank_mic, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // flags
    private long mDirtyFlags = -1L;

    public ItemAudienceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array of 5: root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemAudienceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order avatar, blankMic, contributionCount, name, so the
        // slots come out 1, 4, 3, 2: blank_mic from slot 4 is second.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag once mapBindings has used it to find the root.
        this.mboundView0.setTag(null);
        // Keeps this binding on the root view so it can be looked up from the view again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag bit 0x1 marks the whole binding as needing a pass.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings rather than calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while a requested pass is still waiting, including the starting value
            // -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags in one locked step means no invalidation is dropped;
            // nothing else needs updating.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }
}
