package com.privomex.rider

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import com.privomex.rider.models.Response.UserLoginDetailModel
import com.privomex.rider.networking.APIClient
import com.privomex.rider.tripsMvp.Model.DriverBook
import com.privomex.rider.tripsMvp.Presenter.TripPresenterImp
import com.privomex.rider.tripsMvp.View.TripView
import com.privomex.rider.userLoginMvp.Presenter.LoginPresenterImp
import com.privomex.rider.userLoginMvp.View.LoginView
import com.privomex.server.StandInServer
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.net.InetAddress
import java.time.Duration
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/** The phone's geocoding service: answers with `places`, or fails when there are none. Tests add it with @Config(shadows). */
@Implements(Geocoder::class)
class GeocodingService {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        places ?: throw IOException("service not available")

    companion object {
        var places: List<Address>? = null
    }
}

/** What the screen tests share: the stand-in server, the phone's location and time on its main looper. */
object Phone {

    fun startServer() {
        StandInServer.start()
        // The host makes a fresh Application for each test, while the app's client is built once per process
        APIClient.userPref = PreferenceManager.getDefaultSharedPreferences(TaxiApplication.instance)
        // Connections kept from an earlier test's server are dead: a phone's would be gone with the process
        (APIClient.getClient().callFactory() as OkHttpClient).connectionPool().evictAll()
    }

    /**
     * Runs [block] with another backend in the stand-in server's place: one that answers the paths ending in the keys
     * the block puts in its map with their bodies, and anything else with HTTP 404.
     */
    fun otherBackend(block: (MutableMap<String, String>, MockWebServer) -> Unit) {
        StandInServer.stop()
        val answers = ConcurrentHashMap<String, String>()
        val backend = MockWebServer()
        backend.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = answers.entries.firstOrNull { request.path.substringBefore('?').endsWith(it.key) }?.value
                return if (body == null) MockResponse().setResponseCode(404) else MockResponse().setBody(body)
            }
        })
        backend.start(InetAddress.getByName("127.0.0.1"), StandInServer.PORT)
        (APIClient.getClient().callFactory() as OkHttpClient).connectionPool().evictAll()
        try {
            block(answers, backend)
        } finally {
            backend.shutdown()
        }
    }

    /** Runs the main looper, its clock going on, until [done], as the phone would while the user waits. */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("no answer in time", done())
    }

    /** The location permission granted and the phone at this place, with the address its geocoder gives. */
    fun at(latitude: Double, longitude: Double, vararg addressLines: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
        GeocodingService.places = listOf(Address(Locale.US).apply {
            addressLines.forEachIndexed { i, line -> setAddressLine(i, line) }
            this.latitude = latitude
            this.longitude = longitude
        })
    }

    /** Logs in on the server and keeps the login as the login screen does. */
    fun loggedIn(email: String = "rider@example.com", password: String = "secret123") {
        var answer: UserLoginDetailModel? = null
        LoginPresenterImp(object : LoginView {
            override fun showProgress() {}
            override fun hideProgress() {}
            override fun onLogin(msg: String, userLoginDetailModel: UserLoginDetailModel) { answer = userLoginDetailModel }
        }).getLoginCredentials("", email, password)
        waitFor { answer != null }
        assertEquals("success", answer!!.status)
        APIClient.userPref.edit().putString("isLogin", "1").putString("id", answer!!.userDetail?.id)
            .putString("name", answer!!.userDetail?.name).putString("backendToken", answer!!.backendToken).commit()
    }

    /** The activity [from] started, brought up as Android would. */
    fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("no screen opened", intent)
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}

/** Books a ride from Times Square to Brooklyn Bridge through the app's presenter, then the driver's [driverActions]; gives its id. */
fun Phone.ride(vararg driverActions: String): String {
    var booked: DriverBook? = null
    TripPresenterImp(object : TripView {
        override fun onResponce(driverBook: DriverBook) { booked = driverBook }
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun tokenExpiredOnTrip(msg: String?) {}
    }).toSetdataForGetResponce(DriverBook().apply {
        pickup_lat = "40.758"; pickup_long = "-73.9855"; drop_lat = "40.7061"; drop_long = "-73.9969"
        passenger_no = "1"; driver_id = "101"; ratecard_id = "1"; pickup_Area = "Times Square"; drop_area = "Brooklyn Bridge"
    })
    waitFor { booked != null }
    assertEquals("success", booked!!.status)
    val bookingId = StandInServer.lastBookingId()!!
    driverActions.forEach { StandInServer.driverAction(bookingId, it) }
    return bookingId
}

/** Taps the option of the home screen's drawer menu that shows [title]; the screen it puts in comes up. */
fun Phone.menuOption(home: Activity, title: String) {
    val found = ArrayList<View>()
    home.window.decorView.findViewWithTag<View>("menu").findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
    var option = found.first()
    while (!option.hasOnClickListeners()) option = option.parent as View
    option.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
