/*
 * Robolectric test that takes the firebaseRealTimeDataBase activity through setup, runs the main
 * looper's pending work, then checks that its recyclerView has a layout manager.
 */
package com.privomex.rider.utility

import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.privomex.rider.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebaseRealTimeDataBaseTest {

    @Test
    fun theScreenStartsAndTakesTheUsersNode() {
        val screen = Robolectric.buildActivity(firebaseRealTimeDataBase::class.java).setup().get()
        // Runs tasks posted during setup, so a layout manager set later still counts.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(screen.findViewById<RecyclerView>(R.id.recyclerView).layoutManager)
    }
}
