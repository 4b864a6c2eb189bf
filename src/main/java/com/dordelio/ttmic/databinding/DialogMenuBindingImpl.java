/*
 * Fills the menu binding's five TextViews from the dialog's view tree and owns the root
 * LinearLayout. Construction runs in two steps: mapBindings gathers the views into a slot array,
 * then the private constructor passes them to the parent in its parameter order. Binding state is
 * a single dirty-flag word, set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings, always under this object's lock.
 */
package com.dordelio.ttmic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogMenuBindingImpl extends DialogMenuBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.dordelio.ttmic.R.id.close, 1);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.edit, 2);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.share, 3);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.report, 4);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.leave_room, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1L sets all bits, so a binding counts as pending from the moment it exists.
     */
    private long mDirtyFlags = -1L;

    public DialogMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 = highest slot 5 plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots to the parent's parameter order: close 1, edit 2, leaveRoom 5, report 4,
        // share 3.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's plain tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit to 0x1 and requests a rebind.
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
        // Stores nothing and reports true whatever variableId is passed.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps out the flags under the lock so that hasPendingBindings turns false; no view
            // is touched.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so the switch has no cases and false is returned.
        switch (localFieldId) {
        }
        return false;
    }
}
