package com.talrobex.superlock.ui.widget.photoview;

/**
 * RotationGestureDetector calls onScale with the rotation change in degrees as scaleFactor.
 */
interface OnScaleChangeListener {

    /**
     * 旋转角度改变时回调
     *
     * @param scaleFactor 旋转角度的变化量（度）
     * @param focusX 两指中点的X坐标
     * @param focusY 两指中点的Y坐标
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
