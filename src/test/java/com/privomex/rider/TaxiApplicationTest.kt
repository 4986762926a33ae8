/*
 * Checks that the Application Robolectric creates registers itself as TaxiApplication.instance,
 * loads two distinct fonts and initialises ACRA.
 */
package com.privomex.rider

import org.acra.ACRA
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TaxiApplicationTest {
    @Test
    fun applicationStartsWithFontsAndCrashReporting() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, TaxiApplication.instance)
        assertNotEquals(TaxiApplication.gotamRounded, TaxiApplication.gotamRoundedMedium)
        assertTrue(ACRA.isInitialised())
    }
}
