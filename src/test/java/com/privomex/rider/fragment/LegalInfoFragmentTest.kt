/*
 * Opens Legal Information from the home menu and taps its three rows in turn. Each tap must start
 * WebViewActivity, showing the row's title string and loading the row's page address. setUp starts
 * the server, sets the location and logs in before LandingScreen is built.
 */
package com.privomex.rider.fragment

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.activities.LandingScreen
import com.privomex.rider.activities.WebViewActivity
import com.privomex.rider.menuOption
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class LegalInfoFragmentTest {

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.at(40.758, -73.9855, "Times Square", "New York, NY 10036")
        Phone.loggedIn()
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun eachRowOpensItsPage() {
        val home = Robolectric.buildActivity(LandingScreen::class.java).setup().get()
        Phone.menuOption(home, "Legal Information")
        // Intents started while the menu opened are cleared, so the first check sees only the
        // activity started by the first row.
        shadowOf(home).clearNextStartedActivities()
        // Each triple holds the row's view id, the string resource the page must show as its
        // title, and the exact address the web view must load last.
        val pages = listOf(
                Triple(R.id.llTermsAndCondition, R.string.terms_and_conditions, "https://www.legal-pages.example/riders"),
                Triple(R.id.llPrivacyPolicy, R.string.privacy_policy, "https://www.legal-pages.example/riders-1"),
                Triple(R.id.llLocationInformation, R.string.location_information, "https://www.legal-pages.example/riders-2"))
        for ((row, title, url) in pages) {
            home.findViewById<View>(row).performClick()
            // Each page is checked before the next row is tapped, so every started page is matched
            // to the row that opened it.
            val page = Phone.opened(home, WebViewActivity::class.java)
            assertEquals(home.getString(title), page.findViewById<TextView>(R.id.mTvTagInformation).text.toString())
            assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        }
    }
}
