/*
 * Concrete binding for dialog_user, whose root is a LinearLayout with seven id-tagged descendants.
 * The public constructor calls mapBindings to collect the views into an array indexed by the slots
 * below. The private constructor forwards those views to DialogUserBinding, clears the root's tag,
 * attaches itself to the root and requests a first bind. No variables or observable fields exist,
 * so the only state is the pending-rebind flag.
 */
package com.dordelio.ttmic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogUserBindingImpl extends DialogUserBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers start at 1 because mapBindings puts the root itself in slot 0.
        sViewsWithIds.put(com.dordelio.ttmic.R.id.avatar, 1);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.name, 2);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.divider, 3);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.buttons_layout, 4);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.one, 5);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.two, 6);
        sViewsWithIds.put(com.dordelio.ttmic.R.id.three, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // flags
    private long mDirtyFlags = -1L;

    public DialogUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matches DialogUserBinding's constructor, not slot order; for example three sits in
        // slot 7 yet is the sixth view argument, after one from slot 5. A local field count of 0
        // means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag that let mapBindings recognise the root as slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be retrieved from that view later.
        setRootTag(root);
        // Flags the layout dirty and schedules a bind; mDirtyFlags already starts at -1, so the
        // state is dirty even before this runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever used, so this single value stands for "rebind everything".
                mDirtyFlags = 0x1L;
        }
        // Schedules the pass instead of running it, and is called after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a bind was requested and executeBindings has not yet consumed it.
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
            // Swapping the flags out under the lock keeps a concurrent invalidateAll from being
            // lost; with no expressions to evaluate, clearing is all this pass does.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // The switch has no cases because there are no observable fields, so false is always
        // returned.
        return false;
    }
}
