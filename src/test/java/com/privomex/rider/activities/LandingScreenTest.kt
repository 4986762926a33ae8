/*
 * Drives the rider's home screen through its server work, one concern per test. setUp prepares a
 * running server, a device location and a stored login. home() opens the screen with matching
 * pickup extras. Each test then either waits on server records or reads the screen's views. The
 * last two tests build the drawer's list adapter and the banner adapter directly, without any
 * screen. tearDown pauses whatever screen was built and then stops the server, so no poll outlives
 * the server it calls.
 */
package com.privomex.rider.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.privomex.rider.GeocodingService
import com.privomex.rider.HomeCommonApiMVP.Bean.Advertisement
import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.adapters.ViewpagerAdapter
import com.privomex.rider.fragment.Historyfragment
import com.privomex.rider.fragment.LegalInfoFragment
import com.privomex.rider.fragment.NewTripFragment
import com.privomex.rider.userLoginMvp.LoginActivity
import com.privomex.server.StandInServer
import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The home screen: what it tells the server, its banners, its drawer, the network coming back and an expired login. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class LandingScreenTest {

    /**
     * Nullable because the two adapter tests never build a screen, and tearDown then has nothing
     * to pause.
     */
    private var screen: ActivityController<LandingScreen>? = null

    @Before
    fun setUp() {
        Phone.startServer()
        // The pickup extras passed in home() repeat these coordinates, so the pickup and the
        // device location agree.
        Phone.at(40.7128, -74.006, "1 Centre St", "New York, NY 10007")
        // Every test that opens the screen relies on this login; the rider record read back below
        // is this account's.
        Phone.loggedIn()
    }

    @After
    fun tearDown() {
        // Leaving the screen stops its polls and the banner timer
        screen?.pause()
        StandInServer.stop()
    }

    private fun home(): LandingScreen {
        // setup() takes the activity through create, start and resume, so the screen's first
        // requests are already under way when this returns.
        screen = Robolectric.buildActivity(LandingScreen::class.java,
                Intent().putExtra("pickupLatitude", 40.7128).putExtra("pickupLongtude", -74.006)).setup()
        return screen!!.get()
    }

    /**
     * Looked up anew on each call, because the test waits for an adapter that the screen attaches
     * only once the server has answered.
     */
    private fun banners(home: LandingScreen) = home.findViewById<ViewPager>(R.id.viewpager)

    @Test
    fun theRidersLocationAndDeviceTokenReachTheServer() {
        home()
        val rider = StandInServer.rider("rider@example.com")!!
        // Both values are sent from the screen's own requests after it opens, so the test waits
        // for them rather than reading them at once.
        Phone.waitFor { rider.lat != null && rider.deviceToken.isNotEmpty() }
        assertEquals(40.7128, rider.lat!!, 1e-6)
        assertEquals(-74.006, rider.lng!!, 1e-6)
        // The device token the server keeps must be the one this device's Firebase instance
        // reports.
        assertEquals(FirebaseInstanceId.getInstance().token, rider.deviceToken)
    }

    @Test
    fun bannersShowInTheCarouselAndATapOpensTheirLink() {
        val home = home()
        // A page count alone is not enough: the pager must also have laid out a child before there
        // is a view to click.
        Phone.waitFor { banners(home).adapter?.count == 2 && banners(home).childCount > 0 }
        banners(home).getChildAt(0).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://127.0.0.1:18765/offers/airport", opened.dataString)
    }

    @Test
    fun theDrawerOpensHistoryLegalPagesNewTripAndTheProfile() {
        val home = home()
        // In the menu view, child 0 is the profile header and child 1 holds the option rows that
        // are tapped below.
        val menu = home.findViewById<DuoDrawerLayout>(R.id.drawer).menuView as ViewGroup
        assertEquals("Demo Rider", home.findViewById<TextView>(R.id.duo_view_header_text_sub_title).text.toString())
        val options = menu.getChildAt(1) as ViewGroup
        val title = home.findViewById<TextView>(R.id.toolBarText)
        // Idling the main looper commits the pending fragment transaction before the container is
        // read, so each check sees the fragment the last tap chose.
        val shown = { shadowOf(Looper.getMainLooper()).idle(); home.supportFragmentManager.findFragmentById(R.id.container) }
        options.getChildAt(1).performClick()
        assertTrue(shown() is Historyfragment)
        assertEquals("Trip History", title.text.toString())
        options.getChildAt(2).performClick()
        assertTrue(shown() is LegalInfoFragment)
        assertEquals("Legal Information", title.text.toString())
        // New Trip is tapped last, so it must replace Legal Information rather than just remain in
        // place as the first fragment shown.
        options.getChildAt(0).performClick()
        assertTrue(shown() is NewTripFragment)
        assertEquals("New Trip", title.text.toString())
        menu.getChildAt(0).performClick()
        assertEquals(UserProfileActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun whenTheNetworkComesBackTheShownScreenReloads() {
        // The current network is kept so it can be restored; clearing it before the screen is
        // built makes the screen start offline.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val home = home()
        // No adapter means the screen fetched no banners while it had no network.
        assertEquals(null, banners(home).adapter)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        home.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        // At once, not at the screen's next poll: the clock stands still meanwhile
        var tries = 0
        // Up to 500 rounds of 20 ms each, about ten seconds of real time, leave room for the
        // server's answer to arrive on its own thread.
        while (banners(home).adapter == null && tries++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(2, banners(home).adapter?.count)
    }

    @Test
    fun anExpiredLoginLogsOutToTheLoginScreen() {
        // The server's token for this rider no longer matches the one stored on the phone.
        StandInServer.rider("rider@example.com")!!.token = "expired elsewhere"
        val home = home()
        Phone.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The login flag is removed rather than blanked, so reading it with a null default gives
        // null.
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(home).getString("isLogin", null))
    }

    @Test
    fun eachDrawerOptionKeepsItsIconWhenTheListBindsItAgain() {
        val icons = intArrayOf(R.drawable.limousine_menu_icon, R.drawable.my_trips)
        val adapter = MenuAdapter(arrayListOf("New Trip", "Trip History"), icons)
        val list = LinearLayout(RuntimeEnvironment.getApplication())
        // As a list does: the first option made to measure it, then both laid out, the first in the view made before
        val first = adapter.getView(0, adapter.getView(0, null, list), list)
        val second = adapter.getView(1, null, list)
        // The icons are set only after both views exist, so they must reach views already bound,
        // including the one the list reused. The activity is built but never created and serves
        // only as a context.
        adapter.setOptionImages(Robolectric.buildActivity(Activity::class.java).get(), icons)
        // An option's icon is the image view at its first child, read back as the drawable's
        // resource id.
        val icon = { option: View -> shadowOf(((option as ViewGroup).getChildAt(0) as ImageView).drawable).createdFromResId }
        assertEquals(R.drawable.limousine_menu_icon, icon(first))
        assertEquals(R.drawable.my_trips, icon(second))
    }

    @Test
    fun aBannerWithoutALinkOpensNothing() {
        val app = RuntimeEnvironment.getApplication()
        // A banner whose fields are all left unset, so it carries no link.
        val banner = ViewpagerAdapter(app, HomeCommonApiBean().apply { advertisement = listOf(Advertisement()) })
        (banner.instantiateItem(ViewPager(app), 0) as View).performClick()
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
