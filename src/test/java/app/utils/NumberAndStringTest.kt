/*
 * Pins the conversions in NumberUtils and StringFormatter: toLong across many input types with
 * zero on failure, formatCount's plain, K and M forms under a rounding mode, randomInt's closed
 * range, and string formatting that falls back to the template.
 */
package app.utils

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/**
 * Covers the deprecated BigDecimal rounding constants used below.
 */
@Suppress("DEPRECATION")
class NumberAndStringTest {
    @Test
    fun toLongConvertsEachTypeAndFallsBackToZero() {
        val inputs = listOf(null, "", BigDecimal("12.9"), -3.99, 2.5f, 5, 9L, "12.7", "1e3", "abc", listOf(1))
        // Fractions cut toward zero, so -3.99 gives -3 and "12.7" gives 12; "1e3" parses as 1000,
        // while "abc" and a list fall back to 0.
        assertEquals(listOf<Long>(0, 0, 12, -3, 2, 5, 9, 12, 1000, 0, 0), inputs.map(NumberUtils::toLong))
    }

    @Test
    fun formatCountPrintsPlainKOrM() {
        val up = BigDecimal.ROUND_HALF_UP
        assertEquals("999", NumberUtils.formatCount(999, 1, up))
        assertEquals("-5000", NumberUtils.formatCount(-5000, 1, up))
        assertEquals("1.2K", NumberUtils.formatCount(1234, 1, up))
        // Scale -3 rounds to whole thousands: 1999 rounded half up is 2 thousand, printed as "2K".
        assertEquals("2K", NumberUtils.formatCount("1999", -3, up))
        assertEquals("2.5M", NumberUtils.formatCount(2_500_000L, 1, up))
        // ROUND_DOWN cuts 1.999999M to 1.9M, where half-up rounding would not.
        assertEquals("1.9M", NumberUtils.formatCount(1_999_999, 1, BigDecimal.ROUND_DOWN))
        assertEquals("0", NumberUtils.formatCount("n/a", 1, up))
    }

    @Test
    fun randomIntStaysInClosedRange() {
        // 200 draws make it very unlikely that either end of 1..2 goes unseen, so the set shows
        // both bounds are reachable.
        assertEquals(setOf(1, 2), List(200) { NumberUtils.randomInt(1, 2) }.toSet())
        assertThrows(IllegalArgumentException::class.java) { NumberUtils.randomInt(3, 2) }
    }

    @Test
    fun formatStringKeepsTemplateOnBadFormat() {
        assertEquals("3 videos", StringFormatter.formatString("%d videos", 3))
        // A string argument for %d makes the formatting fail, and the template comes back
        // unchanged.
        assertEquals("%d videos", StringFormatter.formatString("%d videos", "three"))
        assertEquals("", StringFormatter.formatString(null))
        assertEquals("", StringFormatter.getContextString(null, 1))
    }
}
