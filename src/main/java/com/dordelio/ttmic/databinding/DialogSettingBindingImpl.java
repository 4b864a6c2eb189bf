/*
 * Maps the settings dialog's views into the binding's five fields and keeps the root LinearLayout.
 * mapBindings walks the tree into a six-slot array, and the private constructor casts each slot to
 * its view type and hands them to the parent in alphabetical field order. Construction ends by
 * setting the dirty flag and requesting a rebind. That flag, mDirtyFlags, is the only mutable
 * state, and it is always accessed under this object's lock.
 */
package com.dordelio.ttmic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogSettingBindingImpl extends DialogSettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots: close 1, permission 2, all 3, family 4, close_room 5; slot 0 is the root.
        sViewsWithIds.put(com.dordelio.ttmic.R.id.close, 1);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.permission, 2);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.all, 3);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.family, 4);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.close_room, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1L sets every bit, so hasPendingBindings is true at creation.
     */
    private long mDirtyFlags = -1L;

    public DialogSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 = highest slot 5 plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order by field name: all slot 3, close slot 1, closeRoom slot 5, family slot 4,
        // permission slot 2.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag on the root before setRootTag records this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and schedules executeBindings.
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
            // Any non-zero flag, including the initial -1L, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables; true is returned without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping in zero under the lock ends the pending state; no view changes follow.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, since no fields are observed.
        switch (localFieldId) {
        }
        return false;
    }
}
