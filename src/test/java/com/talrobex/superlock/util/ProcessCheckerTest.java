/*
 * ProcessChecker.detect classifies the Robolectric test process, and the checks read its result:
 * main, neither service nor X process.
 */
package com.talrobex.superlock.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessCheckerTest {

    @Test
    public void theAppsOwnProcessIsTheMainOne() {
        ProcessChecker.detect(RuntimeEnvironment.getApplication());
        assertTrue(ProcessChecker.isMainProcess());
        assertFalse(ProcessChecker.isServiceProcess());
        assertFalse(ProcessChecker.isXProcess());
    }
}
