/*
 * Builds an app-side copy of one SDK RepeatFileGroup of duplicate files, with counters copied from
 * the SDK, one RepeatFileItem per file, and a list of selected items. The constructor walks the
 * file list once, mirrors each file's SDK selection into its item and sums the sizes of the
 * selected files, while tracking the most recently modified file. It then unselects that newest
 * file, both in its item and in the SDK info, marks it excluded, and subtracts its size if it was
 * counted. Only selectedItems and selectedFileSize reflect that last change; the copied
 * selectedCount and selectedSize keep the SDK's values.
 */
package com.talrobex.superlock.repeatfile.group;

import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileGroup;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileInfo;

import java.util.ArrayList;
import java.util.List;

public class RepeatGroup {

    public String md5;
    public boolean allSelected;
    public long totalSize;
    public int totalCount;
    public int selectedCount;
    public long selectedSize;

    public List<RepeatFileItem> items;

    public List<RepeatFileItem> selectedItems=new ArrayList<>();
    
    public long selectedFileSize;
    public long latestModifyTime;

    public RepeatGroup(RepeatFileGroup repeatFileGroup){
        md5 = repeatFileGroup.md5;
        allSelected = repeatFileGroup.isAllSelected;
        totalSize = repeatFileGroup.totalSize;
        totalCount = repeatFileGroup.totalCount;
        selectedCount = repeatFileGroup.selectedCount;
        selectedSize = repeatFileGroup.selectedSize;
        items = new ArrayList<>();


        //选中状态由SDK给出，这里找出修改时间最新的文件，并将其设为不选中状态。
        RepeatFileItem latestFileItem = null;
        // Starting at Long.MIN_VALUE lets the first file always become the latest. Because the
        // comparison is strict, a tie keeps the earlier file: with modify times 5, 9, 9 the second
        // file wins.
        latestModifyTime = Long.MIN_VALUE;

        for (RepeatFileInfo repeatFileInfo : repeatFileGroup.repeatFileList) {
            RepeatFileItem item = new RepeatFileItem(repeatFileInfo);
            if (repeatFileInfo.modifyTime > latestModifyTime) {
                latestModifyTime = repeatFileInfo.modifyTime;
                latestFileItem = item;
            }
            items.add(item);
            // For example, selected files of sizes 10 and 20 give selectedItems of two items and a
            // selectedFileSize of 30.
            if (repeatFileInfo.isSelected) {
               //누적계산
                item.setSelected(true);
                selectedItems.add(item);
                selectedFileSize += repeatFileInfo.size;
            } else {
                item.setSelected(false);
            }
        }
        // Null only when the SDK group's file list is empty.
        if (latestFileItem != null) {
           // remove returns true only if the newest file was selected. In the example above, if
           // the size-20 file is newest, selectedFileSize drops from 30 to 10.
           if (selectedItems.remove(latestFileItem)) {
               selectedFileSize -= latestFileItem.getFileInfo().size;
           }
            latestFileItem.setExcluded();
            latestFileItem.setSelected(false);
            // Writing back to the SDK object makes isFileSelected and the SDK itself see the file
            // as unselected too.
            latestFileItem.getFileInfo().isSelected = false;
        }

    }

}
