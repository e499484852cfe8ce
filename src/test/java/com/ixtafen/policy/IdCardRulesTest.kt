/*
 * Checks IdCardUtils' rules for 18-character ID numbers: which numbers pass, the birthday and sex
 * read from a valid one, null for both on an invalid one, and the underage cut at eighteen years.
 */
package com.ixtafen.policy

import com.ixtafen.policy.util.IdCardUtils
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The ID-card number rules the real-name check rests on: format, birthday, sex and age. */
class IdCardRulesTest {
    @Test
    fun idCardRules() {
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002x"))
        // Each one differs from ADULT_MAN in a single way: a digit short, a leading zero, day 32,
        // or a letter among the digits.
        for (idCard in listOf("44030619900101123", "040306199001011236", "440306199001321236", "4403061990010112Y6")) {
            assertFalse(idCard, IdCardUtils.isValidIdCard(idCard))
            assertNull(IdCardUtils.getBirthdayMillis(idCard))
            assertNull(IdCardUtils.isFemale(idCard))
        }
        // clear() zeroes every field first, so this is local midnight in the default zone.
        val born = Calendar.getInstance().apply { clear(); set(1990, Calendar.JANUARY, 1) }.timeInMillis
        assertEquals(born, IdCardUtils.getBirthdayMillis(ADULT_MAN))
        assertEquals(false, IdCardUtils.isFemale(ADULT_MAN))
        assertEquals(true, IdCardUtils.isFemale(MINOR_GIRL))
        val eighteenYearsAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }
        // One day in milliseconds on either side of eighteen years ago: born a day later is
        // underage, born a day earlier is not.
        assertTrue(IdCardUtils.isUnderage(eighteenYearsAgo.timeInMillis + 86_400_000))
        assertFalse(IdCardUtils.isUnderage(eighteenYearsAgo.timeInMillis - 86_400_000))
    }

    private companion object {
        const val ADULT_MAN = "440306199001011236"
        const val MINOR_GIRL = "440306201506151242"
    }
}
