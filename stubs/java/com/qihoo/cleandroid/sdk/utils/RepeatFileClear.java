// Part of the stand-in for the commercial clean SDK (com.qihoo.cleandroid.sdk, served by no registry):
// finds files with the same contents (same size, then same MD5) on the storage.
package com.qihoo.cleandroid.sdk.utils;

import android.os.Environment;

import com.qihoo.cleandroid.sdk.i.repeatfileclear.IRepeatFileClear;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileGroup;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RepeatFileClear implements IRepeatFileClear {
    private volatile boolean canceled;

    @Override
    public List<RepeatFileGroup> scan() {
        canceled = false;
        Map<Long, List<File>> bySize = new LinkedHashMap<>();
        for (File top : StorageFiles.children(Environment.getExternalStorageDirectory())) {
            StorageFiles.walk(top, file -> {
                if (file.length() > 0) {
                    List<File> same = bySize.get(file.length());
                    if (same == null) {
                        same = new ArrayList<>();
                        bySize.put(file.length(), same);
                    }
                    same.add(file);
                }
            });
        }
        List<RepeatFileGroup> groups = new ArrayList<>();
        for (List<File> sameSize : bySize.values()) {
            if (sameSize.size() < 2) {
                continue;
            }
            Map<String, RepeatFileGroup> byHash = new LinkedHashMap<>();
            for (File file : sameSize) {
                if (canceled) {
                    return new ArrayList<>();
                }
                String md5 = md5(file);
                RepeatFileGroup group = byHash.get(md5);
                if (group == null) {
                    group = new RepeatFileGroup();
                    group.md5 = md5;
                    group.isAllSelected = true;
                    byHash.put(md5, group);
                }
                RepeatFileInfo info = new RepeatFileInfo();
                info.filename = file.getName();
                info.path = file.getParent();
                info.size = file.length();
                info.modifyTime = file.lastModified();
                info.source = StorageFiles.source(file);
                info.isSelected = true;
                group.repeatFileList.add(info);
                group.totalCount++;
                group.totalSize += info.size;
            }
            for (RepeatFileGroup group : byHash.values()) {
                if (group.md5 != null && group.totalCount > 1) {
                    group.selectedCount = group.totalCount;
                    group.selectedSize = group.totalSize;
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /** null when the file can't be read. */
    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    @Override
    public void cancelScan() {
        canceled = true;
    }

    @Override
    public void clear(List<RepeatFileInfo> files) {
        for (RepeatFileInfo info : files) {
            new File(info.path, info.filename).delete();
        }
    }
}
