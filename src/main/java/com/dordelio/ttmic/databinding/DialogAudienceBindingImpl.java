package com.dordelio.ttmic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for dialog_audience, which has no variables or expressions. The constructor
 * maps the view tree into an array of 3 slots: slot 0 is the root LinearLayout, and sViewsWithIds
 * places close at 1 and audiences_list at 2. The superclass receives slots 2 and 1 in its own
 * field order. The dirty flag is a single bit that invalidateAll sets and executeBindings clears
 * without touching any view.
 */
public class DialogAudienceBindingImpl extends DialogAudienceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers must match the bindings indexes used in the constructor; swapping them
        // would hand each field the wrong view type.
        sViewsWithIds.put(com.dordelio.ttmic.R.id.close, 1);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.audiences_list, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // flags
    private long mDirtyFlags = -1L;

    public DialogAudienceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the root plus the two views that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogAudienceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag read while mapping, then setRootTag stores this binding on the root so it
        // can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the one flag and asks for a rebind, which only clears it again.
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
        // There are no variables, so this returns true for any id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so every change reports false.
        switch (localFieldId) {
        }
        return false;
    }
}
