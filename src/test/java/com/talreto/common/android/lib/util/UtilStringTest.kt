/*
 * Pins down how versionScore packs a dotted version into one comparable number, and how phone
 * numbers are checked and masked.
 */
package com.talreto.common.android.lib.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UtilStringTest {
    /** The update check offers a version only when its score is above the installed one. */
    @Test
    fun versionScoreOrdersVersionsBySegment() {
        // 1.2.3 packs as 1,002,003,000, three digits per segment, so 2.8.10 outranks 2.8.9; five
        // segments score 0, and the x in 2.x.0 adds nothing.
        assertEquals(1002003000L, "1.2.3".versionScore())
        assertTrue("2.8.10".versionScore() > "2.8.9".versionScore())
        assertTrue("3.0".versionScore() > "2.8.2".versionScore())
        assertEquals(0L, "1.2.3.4.5".versionScore())
        assertEquals(2000000000L, "2.x.0".versionScore())
    }

    @Test
    fun phoneNumbersAreCheckedAndMasked() {
        assertTrue("13812345678".isValidPhone())
        assertFalse("1381234567".isValidPhone())
        assertFalse("23812345678".isValidPhone())
        assertEquals("138****5678", formatPhone("13812345678"))
        assertEquals("inValid Phone", formatPhone("12345"))
    }
}
