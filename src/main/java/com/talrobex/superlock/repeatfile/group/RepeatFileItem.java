/*
 * Wraps one RepeatFileInfo from the repeat-file SDK with two flags of its own. selected is copied
 * from the SDK's choice by RepeatGroup, and excluded is set by RepeatGroup on the most recently
 * modified file of each group.
 */
package com.talrobex.superlock.repeatfile.group;

import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileInfo;

public class RepeatFileItem {

    private RepeatFileInfo fileInfo;

    //是否被选中
    private boolean selected = false;
    //是否被排除
    private boolean excluded = false;


    public RepeatFileItem(RepeatFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setSelected(boolean isSelect) {
        selected = isSelect;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public boolean isSelected() {
        return selected;
    }

    //返回SDK文件信息中的选中状态
    public boolean isFileSelected() {
        // Reads the live SDK field, which can differ from selected because setSelected does not
        // touch fileInfo.
        return fileInfo.isSelected;
    }

    /**
     * One-way: excluded can only be set to true, and nothing here clears it.
     */
    public void setExcluded() {
        excluded = true;
    }

    public RepeatFileInfo getFileInfo() {
        return fileInfo;
    }
}
