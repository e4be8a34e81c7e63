/*
 * Verification callback extended with password-creation events: a change of the type being created
 * and the start of input.
 */
package com.talrobex.superlock.lib.password.callback;

public interface LockStatusCallback extends LockVerifyCallback {
    /**
     * 创建密码类型变化时触发
     *
     * @param newPwdType 目前要创建的密码类型
     */
    void onCreateStatusChange(int newPwdType);

    /**
     * 开始输入密码时，触发
     */
    void onInputPwdStart();
}
