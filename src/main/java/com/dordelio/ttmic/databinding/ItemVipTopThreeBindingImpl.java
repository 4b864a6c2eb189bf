/*
 * Concrete binding for item_vip_top_three. It builds the three included widget_vip bindings during
 * the initial tree walk and registers them as contained bindings. It then drives their work from
 * its own methods. Its dirty flags hold one bit per child (0x1, 0x2, 0x4) plus its own
 * invalidation bit 0x8. invalidateAll and hasPendingBindings cover all three children as well as
 * itself. executeBindings resets its flags and runs each child's pending bindings at once, in the
 * order one, two, three.
 */
package com.dordelio.ttmic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemVipTopThreeBindingImpl extends ItemVipTopThreeBinding {

    /**
     * The size 4 matches the bindings array length passed to mapBindings: the root plus three
     * includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // The includes live under slot 0, the root. They are three widget_vip layouts whose
        // bindings land in slots 1, 2 and 3. No other views carry ids of interest, so
        // sViewsWithIds is left null.
        sIncludes.setIncludes(0, 
            new String[] {"widget_vip", "widget_vip", "widget_vip"},
            new int[] {1, 2, 3},
            new int[] {com.dordelio.ttmic.R.layout.widget_vip,
                com.dordelio.ttmic.R.layout.widget_vip,
                com.dordelio.ttmic.R.layout.widget_vip});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // flags
    private long mDirtyFlags = -1L;

    public ItemVipTopThreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings inflates the includes' bindings as part of the same walk, so the array holds
        // WidgetVipBinding objects in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemVipTopThreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are reserved, one per nested binding. Slot 1 becomes one, slot 3
        // becomes three and slot 2 becomes two, which matches the parent's parameter order.
        super(bindingComponent, root, 3
            , (com.dordelio.ttmic.databinding.WidgetVipBinding) bindings[1]
            , (com.dordelio.ttmic.databinding.WidgetVipBinding) bindings[3]
            , (com.dordelio.ttmic.databinding.WidgetVipBinding) bindings[2]
            );
        // Each child is linked to this binding, so a rebind it requests is forwarded here instead
        // of scheduling its own pass.
        setContainedBinding(this.one);
        setContainedBinding(this.three);
        setContainedBinding(this.two);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 marks this binding's own invalidation and sits above the per-child bits.
                // Each child is then invalidated as well, so the whole tree gets rebound.
                mDirtyFlags = 0x8L;
        }
        one.invalidateAll();
        two.invalidateAll();
        three.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work anywhere counts: first this binding's flags, then one, two and three in
        // turn.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (one.hasPendingBindings()) {
            return true;
        }
        if (two.hasPendingBindings()) {
            return true;
        }
        if (three.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is one, 1 is two and 2 is three. Any other id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeOne((com.dordelio.ttmic.databinding.WidgetVipBinding) object, fieldId);
            case 1 :
                return onChangeTwo((com.dordelio.ttmic.databinding.WidgetVipBinding) object, fieldId);
            case 2 :
                return onChangeThree((com.dordelio.ttmic.databinding.WidgetVipBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOne(com.dordelio.ttmic.databinding.WidgetVipBinding One, int fieldId) {
        // Only a whole-object change, BR._all, is recorded, and it sets bit 0x1. For example,
        // flags at 0 become 0x1, and hasPendingBindings stays true until executeBindings clears
        // it. Any other fieldId returns false.
        if (fieldId == com.dordelio.ttmic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwo(com.dordelio.ttmic.databinding.WidgetVipBinding Two, int fieldId) {
        // Same rule for two, using bit 0x2. With flags at 0x1, the flags become 0x3.
        if (fieldId == com.dordelio.ttmic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThree(com.dordelio.ttmic.databinding.WidgetVipBinding Three, int fieldId) {
        // Same rule for three, using bit 0x4.
        if (fieldId == com.dordelio.ttmic.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are cleared under the lock and not read afterwards. Each child then runs
            // its pending bindings synchronously instead of waiting for its own frame.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(one);
        executeBindingsOn(two);
        executeBindingsOn(three);
    }
}
