package com.talrobex.superlock.lib.usage;

import com.talrobex.framework.utils.HashUtils;
import com.talrobex.superlock.lib.core.ui.view.pattern.LockPatternView;

import java.util.List;

/**
 * Turns an entered PIN or pattern into the string LockDataManager keeps: the SHA-256 of its digits
 * or of its cells (row * 3 + column) in input order.
 */
public class PatternEncoder {

    public static String encodeNumbers(List<Integer> numbers) {
        StringBuilder sb = new StringBuilder();
        for (Integer number : numbers) {
            sb.append(number);
        }
        return HashUtils.sha256(sb.toString());
    }

    public static String encodePattern(List<LockPatternView.PatternCell> cells) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.PatternCell cell : cells) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return HashUtils.sha256(sb.toString());
    }
}
