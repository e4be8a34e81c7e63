/*
 * Builds CPU descriptions, a core-count summary, a frequency and a fingerprint string from
 * /proc/cpuinfo, the /sys/devices/system/cpu tree and /system/build.prop. Text fields come from
 * readCpuInfoField, which keeps the trimmed text after the first colon of a matching cpuinfo line.
 * Core counts are taken as the larger of countProcessors and countCpuCores. getCpuId caches its
 * result in a static field, so a non-empty fingerprint is computed once per process and later
 * calls return it without reading any files.
 */
package com.talrobex.superlock.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.talrobex.framework.utils.FileUtils;
import com.talrobex.framework.utils.SystemPropertyUtils;
import com.talrobex.framework.utils.function.Func1;
import com.talrobex.framework.utils.function.Func2;
import com.talrobex.framework.utils.function.FuncUtils;
import com.talrobex.framework.utils.log.Logger;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuHelper {
    private static final String TAG = "CPUHelper";
    private static String cpuInfoPath = "/proc/cpuinfo";
    /**
     * The frequency suffixes are appended to a per-core directory such as
     * /sys/devices/system/cpu/cpu0. readCpuFreqs appends maxFreqSuffix.
     */
    static String maxFreqSuffix = "/cpufreq/cpuinfo_max_freq";
    static String minFreqSuffix = "/cpufreq/cpuinfo_min_freq";
    static String curFreqSuffix = "/cpufreq/scaling_cur_freq";

    // 缓存
    private static String cachedCpuId;
    private static int cachedProcessorCount;

    /**
     * 解析ARM类型，未匹配时返回原字符串
     */
    private static String parseArm(String arch) {
        if (!TextUtils.isEmpty(arch)) {
            // 获取正则表达式
            String regex = "(ARM.\\d+)";
            // The pattern is "ARM", any single character, then digits, matched case-insensitively.
            // "ARMv7 Processor rev 3" yields "ARMv7".
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(arch);
            // Only the first match is returned. Text with no match comes back unchanged, and null
            // or empty input gives "".
            while (matcher.find()) {
                return matcher.group(1);
            }
            return arch;
        }
        return "";
    }

    /**
     * 获取CPU厂家和型号
     */
    public static String getCpuDescription() {
        // On x86 the name comes from CpuInfo.getCpuName instead of cpuinfo fields.
        if (DeviceIdUtils.isX86()) {
            return CpuInfo.getCpuName();
        }
        StringBuilder retSb = new StringBuilder();
        // readCpuInfoField returns "" rather than null when the key is absent, so contains can be
        // called on the result directly.
        String hardware = readCpuInfoField("Hardware");
        if (Build.MODEL != null && hardware.contains(Build.MODEL)) {
            // 有一些设备，设备名与厂商+型号名一样，这是重复的，将其设置为null
            hardware = null;
        }
        if (hardware != null)
            retSb.append(hardware);
        String arch = getPlatformName();
        if (Build.MODEL != null && arch.contains(Build.MODEL))
            arch = null;
        // There are three possible shapes: hardware only, platform only, or both as
        // "hardware(platform)". Hardware "abc" with platform "xyz" gives "abc(xyz)", and both
        // empty gives "".
        if (!TextUtils.isEmpty(arch)) {
            if (TextUtils.isEmpty(retSb)) {
                retSb.append(arch);
            } else {
                retSb.append("(");
                retSb.append(arch);
                retSb.append(")");
            }
        }
        return retSb.toString();
    }

    /**
     * Trims, lowercases and strips one leading "0x", so " 0xA1 " becomes "a1". Null or empty input
     * is returned as it is.
     */
    private static String normalizeHex(String src) {
        if (!TextUtils.isEmpty(src)) {
            src = src.trim().toLowerCase();
            if (src.startsWith("0x")) {
                src = src.substring(2);
            }
        }
        return src;
    }

    /**
     * CPU核心数量 + 版本
     */
    public static String getCpuSummary() {
        // A core count of 0 is printed as 1. Eight cores with processor "ARMv8 Processor rev 4"
        // gives "(8)ARMv8".
        long coreCountAndroid = Math.max(countProcessors(), countCpuCores());
        String arch = parseArm(getProcessorName());
        return String.format("(%d)%s", coreCountAndroid == 0 ? 1 : coreCountAndroid, arch);
    }


    private static int countProcessors() {
        String procInfoStr = FileUtils.readFile(cpuInfoPath);
        int MaxCpuCount = 0;
        if (!TextUtils.isEmpty(procInfoStr)) {
            // 获取正则表达式
            String regex = "^.*processor.*\\d$";
            Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
            Matcher matcher = pattern.matcher(procInfoStr);
            while (matcher.find()) {
                MaxCpuCount++;
            }
        }
        return MaxCpuCount;
    }

    /**
     * CPU指纹包含如下信息：核心数，Implementer，Part(hex)，Variant(hex)，Revision(hex)，Architecture
     *
     * @return CPU指纹ID
     */
    public static String getCpuId() {
        // The check is on emptiness, so a null or "" cache is rebuilt on every call.
        if (TextUtils.isEmpty(cachedCpuId)) {
            int coreCountAndroid = Math.max(countProcessors(), countCpuCores());

            if (DeviceIdUtils.isX86()) {
                cachedCpuId = "" + coreCountAndroid;
            } else {
                try {
                    // The five lists are kept in the order implementer, architecture, variant,
                    // part, revision. The get(0) to get(4) calls below depend on that order.
                    List<List<String>> cpuInfos = Arrays.asList(FileUtils.readLinesContaining(cpuInfoPath, "CPU implementer"),
                            FileUtils.readLinesContaining(cpuInfoPath, "CPU architecture"),
                            FileUtils.readLinesContaining(cpuInfoPath, "CPU variant"),
                            FileUtils.readLinesContaining(cpuInfoPath, "CPU part"),
                            FileUtils.readLinesContaining(cpuInfoPath, "CPU revision"));
                    List<List<String>> cpuSplitInfos = new ArrayList<>();
                    for (List<String> infos : cpuInfos) {
                        List<String> tmp = new ArrayList<>();
                        // Each line is reduced to its normalized value after the first colon.
                        // Empty lines and lines without a colon become "", so positions stay
                        // aligned across the five lists.
                        for (String item : infos) {
                            if (!TextUtils.isEmpty(item)) {
                                String[] sp = item.split(":");
                                if (sp.length > 1) {
                                    tmp.add(normalizeHex(sp[1]));
                                    continue;
                                }
                            }
                            tmp.add("");
                        }
                        cpuSplitInfos.add(tmp);
                    }
                    // oneToOne stays true only when all five lists have the same length, which
                    // allows them to be paired by index.
                    boolean oneToOne = true;
                    for (int i = 1; i < cpuSplitInfos.size(); i++) {
                        if (cpuSplitInfos.get(i).size() != cpuSplitInfos.get(i - 1).size()) {
                            oneToOne = false;
                            break;
                        }
                    }
                    List<String> cpuImplementerInfos = cpuSplitInfos.get(0);
                    List<String> cpuArchitectureInfos = cpuSplitInfos.get(1);
                    List<String> cpuVariantInfos = cpuSplitInfos.get(2);
                    List<String> cpuPartInfos = cpuSplitInfos.get(3);
                    List<String> cpuRevisionInfos = cpuSplitInfos.get(4);

                    // Mismatched lists, or lists with a single entry, use only the first entry of
                    // each. If the first list is empty, get(0) throws and the catch below stores
                    // the core count alone.
                    if (!oneToOne || cpuImplementerInfos.size() == 1) {
                        // 各字段数量不一致 或者 只有单条记录的情况，只取第一条
                        String implementer = cpuImplementerInfos.get(0);
                        String architecture = cpuArchitectureInfos.get(0);
                        // One value can hold two halves separated by "&". normalizeHex only
                        // removed the leading 0x, so " 0xb & 0xa" arrives as "b & 0xa". It splits
                        // into "b" and then "a" after the second normalizeHex.
                        if (cpuPartInfos.get(0).contains("&")) {
                            String part = "";
                            String part2 = "";
                            String[] tmp = cpuPartInfos.get(0).split("&");
                            part = tmp[0].trim();
                            part2 = normalizeHex(tmp[1]);
                            String variant = "";
                            String variant2 = "";
                            tmp = cpuVariantInfos.get(0).split("&");
                            // A variant or revision without "&" is used for both halves.
                            if (tmp.length > 1) {
                                variant = tmp[0].trim();
                                variant2 = normalizeHex(tmp[1]);
                            } else {
                                variant = variant2 = tmp[0].trim();
                            }
                            String revision = "";
                            String revision2 = "";
                            tmp = cpuRevisionInfos.get(0).split("&");
                            if (tmp.length > 1) {
                                revision = tmp[0].trim();
                                revision2 = normalizeHex(tmp[1]);
                            } else {
                                revision = revision2 = tmp[0].trim();
                            }
                            // The comparison is lexicographic on strings, so "9" ranks above "10".
                            // The larger part, with its variant and revision, goes first.
                            if (part.compareTo(part2) > 0) {
                                // 大数字在前
                                cachedCpuId = String.format("%d.%s.%s&%s.%s&%s.%s&%s" +
                                                ".%s", coreCountAndroid, implementer,
                                        part, part2, variant, variant2,
                                        revision, revision2, architecture);
                            } else {
                                // 确保part的数值大的在前面
                                cachedCpuId = String.format("%d.%s.%s&%s.%s&%s.%s&%s" +
                                                ".%s", coreCountAndroid, implementer,
                                        part2, part, variant2, variant, revision2,
                                        revision, architecture);
                            }
                        } else {
                            // The plain form is
                            // cores.implementer.part.variant.revision.architecture, for example
                            // "8.x.p.v.r.a".
                            String part = cpuPartInfos.get(0).trim();
                            String variant = cpuVariantInfos.get(0).trim();
                            String revision = cpuRevisionInfos.get(0).trim();
                            cachedCpuId = String.format("%d.%s.%s.%s.%s.%s",
                                    coreCountAndroid, implementer, part, variant, revision, architecture);
                        }
                    } else {
                        // Holds one core's five fields. equals and hashCode cover all five, so the
                        // HashSet below merges cores that are identical in every field.
                        class CpuCoreInfo {
                            String implementer; // CPU implementer 部分
                            String architecture; // CPU architecture 部分
                            String variant;   // CPU variant 部分
                            String part;  // CPU part 部分
                            String revision; // CPU revision 部分

                            @Override
                            public boolean equals(Object obj) {
                                CpuCoreInfo item = (CpuCoreInfo) obj;
                                return TextUtils.equals(implementer, item.implementer)
                                        && TextUtils.equals(architecture, item.architecture)
                                        && TextUtils.equals(variant, item.variant)
                                        && TextUtils.equals(part, item.part)
                                        && TextUtils.equals(revision, item.revision);
                            }

                            @Override
                            public int hashCode() {
                                return (implementer + architecture + variant + part + revision).hashCode();
                            }

                        }

                        // 每个核心各有一条记录的情况
                        List<CpuCoreInfo> cpuInfo = new ArrayList<>();
                        // Pairing by index is valid only because oneToOne guaranteed equal list
                        // lengths. If every list is empty, nothing is built and cachedCpuId is
                        // left unset.
                        for (int i = 0; i < cpuPartInfos.size(); i++) {
                            CpuCoreInfo cpuCoreInfo = new CpuCoreInfo();
                            cpuCoreInfo.architecture = cpuArchitectureInfos.get(i);
                            cpuCoreInfo.implementer = cpuImplementerInfos.get(i);
                            cpuCoreInfo.part = cpuPartInfos.get(i);
                            cpuCoreInfo.variant = cpuVariantInfos.get(i);
                            cpuCoreInfo.revision = cpuRevisionInfos.get(i);
                            cpuInfo.add(cpuCoreInfo);
                        }
                        // 去重
                        Set<CpuCoreInfo> noRepeat = new HashSet<>(cpuInfo);
                        // HashSet order is unspecified, so the sort that follows sets the order.
                        List<CpuCoreInfo> tmp = new ArrayList<>(noRepeat);
                        // 按照part从大到小排序
                        Collections.sort(tmp, new Comparator<CpuCoreInfo>() {
                            @Override
                            public int compare(CpuCoreInfo item1, CpuCoreInfo item2) {
                                // Sorts descending by the part string. Entries with equal parts
                                // but different other fields keep whatever order the set produced.
                                return item2.part.compareTo(item1.part);
                            }
                        });
                        String partAll = "";
                        String variantAll = "";
                        String revisionAll = "";
                        // Unique entries are joined with "&". Four cores of part "b" and four of
                        // part "a" that otherwise match give parts "b&a", variants "v&v" and
                        // revisions "r&r", so the result is "8.x.b&a.v&v.r&r.arch". Implementer
                        // and architecture come from the first entry only.
                        for (int i = 0; i < tmp.size(); i++) {
                            if (i == 0) {
                                variantAll = tmp.get(i).variant;
                                partAll = tmp.get(i).part;
                                revisionAll = tmp.get(i).revision;
                            } else {
                                variantAll += "&" + tmp.get(i).variant;
                                partAll += "&" + tmp.get(i).part;
                                revisionAll += "&" + tmp.get(i).revision;
                            }
                        }
                        if (tmp.size() > 0) {
                            String architecture = tmp.get(0).architecture;
                            String implementer = tmp.get(0).implementer;
                            cachedCpuId = String.format("%d.%s.%s.%s.%s.%s", coreCountAndroid,
                                    implementer, partAll, variantAll, revisionAll, architecture);
                        }
                    }
                } catch (Throwable e) {
                    // Any failure while building the fingerprint falls back to the core count
                    // alone, and that result is cached.
                    cachedCpuId = "" + coreCountAndroid;
                    Logger.error(TAG, e);
                }
            }
        }
        return cachedCpuId;
    }


    private static int parseBogoMips() {
        String bogoMips = FileUtils.readLineContaining(cpuInfoPath, "BogoMIPS");
        if (!TextUtils.isEmpty(bogoMips)) {
            int nPos = bogoMips.indexOf(':');
            if (nPos >= 0) {
                // The value is parsed as a float and truncated, so "BogoMIPS : 38.40" gives 38. A
                // non-numeric value throws NumberFormatException to the caller.
                return (int) Float.parseFloat(bogoMips.substring(nPos + 1).trim());
            }
        }
        return 0;
    }

    /**
     * 获取cpu 最大频率(khz)， 并返回
     *
     * @return 最大频率
     */
    private static int getMaxFreqKhz() {
        // The reducer folds the per-core maximum frequencies with Math.max, starting from 0. A
        // null or empty list therefore yields 0.
        return readCpuFreqs(new Func1<List<Pair<String, Integer>>, Integer>() {
            @Override
            public Integer apply(List<Pair<String, Integer>> infos) {
                Integer initial = 0;
                if (infos == null) {
                    return initial;
                }

                return FuncUtils.reduce(infos, initial, new Func2<Pair<String, Integer>,
                        Integer, Integer>() {
                    @Override
                    public Integer apply(Pair<String, Integer> pair, Integer max) {
                        return Math.max(pair.second, max);
                    }
                });
            }
        });
    }

    /**
     * 获取CPU最大频率，无法获取时，返回BogoMIPS值
     *
     * @return CPU频率
     */
    public static long getCpuFreqMhz() {
        // kHz are converted to MHz by integer division, so 2841600 becomes 2841. A result of 0
        // means no core frequency could be read, and BogoMIPS is used instead.
        long coreFreq = getMaxFreqKhz();
        if (coreFreq == 0) {
            return parseBogoMips();
        } else {
            return coreFreq / 1000;
        }
    }

    /**
     * 获取CPU核心数量,并返回
     *
     * @return CPU核心数量
     */
    public static int countCpuCores() {
        // 就是检测/sys/devices/system/cpu/目录下cpu\d格式的文件夹有多少个
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // 过滤出cpu0-cpuN文件夹
            File[] files = dir.listFiles(new CpuDirFilter());
            // CPU核心数
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    private static String getProcessorName() {
        String procInfo = null;
        // Models starting with this prefix go straight to the "model name" field.
        if (Build.MODEL.startsWith("SM-N910")) {
            procInfo = readCpuInfoField("model name");
        } else {
            procInfo = readCpuInfoField("Processor");
            // Falls back to "model name" when "Processor" is empty or contains neither "ARM" nor
            // "aarch64".
            if (TextUtils.isEmpty(procInfo)
                    || !procInfo.contains("ARM") && !procInfo.contains("aarch64")) {
                procInfo = readCpuInfoField("model name");
            }
        }
        return procInfo;
    }

    public static String getCpuArch() {
        if (DeviceIdUtils.isX86()) {
            return "Intel x86";
        }
        String procInfo = getProcessorName();
        // Returns the ARM token when one is found, and otherwise the raw processor name.
        String archStr = parseArm(procInfo);
        return archStr;
    }


    /**
     * 过滤出cpu0-cpuN文件夹
     */
    static class CpuDirFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            // The pattern accepts exactly one digit, so only cpu0 to cpu9 match and cpu10 or
            // higher is not counted.
            return Pattern.matches("cpu[0-9]", pathname
                    .getName());
        }

    }

    /**
     * Builds (core directory, max frequency in kHz) pairs and passes them to the callback. The
     * callback gets null when the directory or its cpuN entries are missing. Cores whose frequency
     * file is unreadable or non-numeric are skipped, so the list can be empty.
     */
    private static <T> T readCpuFreqs(Func1<List<Pair<String, Integer>>, T> dealVaule) {
        File path = new File("/sys/devices/system/cpu");
        if (!path.exists()) {
            return dealVaule.apply(null);
        }
        // 获取所有cpu的数目
        File[] files = path.listFiles(new CpuDirFilter());
        if (files == null || files.length < 1) {
            return dealVaule.apply(null);
        }
        List<Pair<String, Integer>> infos = new ArrayList<>();
        for (File file : files) {
            String cpuPath = file.getAbsolutePath();
            try {
                // 获取cpu的最大频率
                int freq = Integer.parseInt(FileUtils.readFirstLine(cpuPath + maxFreqSuffix));
                infos.add(new Pair<String, Integer>(cpuPath, freq));
            } catch (Throwable ignored) {
            }
        }
        return dealVaule.apply(infos);
    }

    /**
     * 读取cpuinfo字段
     */
    private static String readCpuInfoField(String key) {
        String info = FileUtils.readLineContaining(cpuInfoPath, key);
        // 查找到文件中的某个字段(key)的描述信息
        // 比如: model name        : Intel(R) Xeon(R) CPU E3-1230 v2 @ 3.30GHz(这个key = 'model name')
        if (!TextUtils.isEmpty(info)) {
            // The part after the first colon is kept, and anything after a second colon is
            // dropped. A matching line with no colon makes values[1] throw.
            String[] values = info.split(":");
            return values[1].trim();
        }
        return "";
    }

    private static String getPlatformName() {
        String platformStr = "";
        // Samsung devices with no cpuinfo Hardware field try ro.chipname first and then
        // ro.board.platform. All other devices read ro.board.platform.
        if ("samsung".equalsIgnoreCase(Build.BRAND) && TextUtils.isEmpty(readCpuInfoField("Hardware"))) {
            platformStr = FileUtils.readLineContaining("/system/build.prop", "ro.chipname");
            if (TextUtils.isEmpty(platformStr)) {
                platformStr = FileUtils.readLineContaining("/system/build.prop", "ro.board.platform");
            }
        } else {
            platformStr = FileUtils.readLineContaining("/system/build.prop", "ro.board.platform");
        }

        if (!TextUtils.isEmpty(platformStr)) {
            // A line such as "ro.board.platform=abc" gives "abc". A line without "=" gives null.
            String[] prop = platformStr.split("=");
            if (prop.length > 1) {
                platformStr = prop[1].trim();
            } else {
                platformStr = null;
            }
        } else {
            platformStr = null;
        }
        // Values that are still empty are read from the system property, with "" as the default.
        if (TextUtils.isEmpty(platformStr)) {
            platformStr = SystemPropertyUtils.get("ro.board.platform", "");
        }
        return platformStr;
    }

}
