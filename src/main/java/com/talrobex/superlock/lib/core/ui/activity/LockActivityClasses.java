/*
 * Holds the concrete classes the library launches: the verify and create activities used by lock()
 * and start(), plus a floating view class. The fields are public and the no-argument constructor
 * leaves them null until they are assigned.
 */
package com.talrobex.superlock.lib.core.ui.activity;

import com.talrobex.superlock.lib.core.ui.view.floating.BaseLockVerifyFloatingView;

public class LockActivityClasses {

    public Class<? extends BaseLockVerifyActivity> verifyActivityClass;
    public Class<? extends BaseLockCreateActivity> createActivityClass;
    public Class<? extends BaseLockVerifyFloatingView> floatingViewClass;

    public LockActivityClasses() {

    }

    public LockActivityClasses(Class<? extends BaseLockVerifyActivity> verifyActivityClass, Class<? extends BaseLockCreateActivity> createActivityClass, Class<? extends BaseLockVerifyFloatingView> floatingViewClass) {
        this.verifyActivityClass = verifyActivityClass;
        this.createActivityClass = createActivityClass;
        this.floatingViewClass = floatingViewClass;
    }
}
