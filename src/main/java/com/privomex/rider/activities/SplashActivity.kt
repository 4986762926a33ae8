/*
 * Decides where the app starts after launch. onCreate initialises Firebase, then either asks for
 * fine location permission, continuing in onRequestPermissionsResult, or, when it is already
 * granted and the device is online, calls initAppView. A logged-in user gets location updates
 * registered and a 3-second fallback timer; whichever comes first, the first location update or
 * the timer, opens LandingScreen with the coordinates, and isLaunchCalled stops the other from
 * opening it again. Users who are not logged in go to LoginActivity, and the timer is removed on
 * stop and finish.
 */
package com.privomex.rider.activities

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.google.firebase.FirebaseApp
import com.privomex.rider.R
import com.privomex.rider.userLoginMvp.LoginActivity
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.gpsLocation.WRCLocation

class SplashActivity : AppCompatActivity(),WRCLocation.MyLocationListener {
    private var isLaunchCalled: Boolean = false
    /**
     * Both coordinates stay 0.0 when the timer fires before any location arrives.
     */
    private var pickupLatitude: Double = 0.0
    private var pickupLongitude: Double = 0.0
    internal lateinit var userPref: SharedPreferences
    private val requestPermissionLocation: Int = 99
    private val handler = Handler()
    /**
     * The fallback that opens LandingScreen without a location.
     */
    private val runnable = Runnable {
        if (!isLaunchCalled) {
            launchLandingScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        FirebaseApp.initializeApp(this)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION), requestPermissionLocation)
        } else {
            if (Common.isNetworkAvailable(this)) {
                initAppView()
            } else {
                // When offline, Common.showInternetInfo is called and no screen is opened from
                // here.
                Common.showInternetInfo(this, "")
            }
        }

    }

    private fun initAppView() {
        userPref = PreferenceManager.getDefaultSharedPreferences(this@SplashActivity)
        // Counts as logged in only when "isLogin" is "1" and "id" is not empty.
        if (userPref.getString("isLogin", "") == "1") {
            if (userPref.getString("id", "") != "") {
                // If the network is gone at this point, neither the listener nor the timer is set,
                // so nothing opens the next screen.
                if (Common.isNetworkAvailable(this)) {
                    WRCLocation.getInstance().register(this@SplashActivity, this)
                    handler.postDelayed(runnable, 3000)
                }
            } else {
                //move on login screen
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                // finishAffinity closes this task's activities, so back does not return to the
                // splash.
                finishAffinity()
            }
        } else {
            //move on login screen
            startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
            finishAffinity()
        }
    }

    private fun launchLandingScreen() {
        // Set before starting the next screen, so a later location update or timer tick does
        // nothing.
        isLaunchCalled = true
        val intent = Intent(this@SplashActivity, LandingScreen::class.java)
        intent.putExtra("pickupLatitude", pickupLatitude)
        // The landing screen has to read these exact key names, including "pickupLongtude".
        intent.putExtra("pickupLongtude", pickupLongitude)
        startActivity(intent)
        finishAffinity()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            requestPermissionLocation -> {
                // An empty result array counts as a denial, which closes the splash.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("Location", "Permission has been granted by user")
                    initAppView()
                }
                else {//denied
                    finish()
                    Log.i("Location", "Permission has been denied by user")
                }
                return
            }
        }
    }

    override fun onLocationUpdate(location: Location?, isLastKnownLocation: Boolean?) {
        // Cancels the fallback first so the timer cannot fire once a location has arrived.
        handler.removeCallbacks(runnable)
        // A null location gives 0.0 for both coordinates.
        pickupLatitude = location?.latitude ?: 0.0
        pickupLongitude = location?.longitude ?: 0.0
        if (!isLaunchCalled) {
            launchLandingScreen()
        }
    }

    /**
     * Lazy updates are ignored; only onLocationUpdate can open the next screen.
     */
    override fun onLazyLocationUpdate(location: Location?, isLastKnownLocation: Boolean?) {

    }

    override fun onStop() {
        super.onStop()
        // Stops a pending timer from opening LandingScreen after the screen is hidden.
        handler.removeCallbacks(runnable)
    }

    override fun finish() {
        super.finish()
        handler.removeCallbacks(runnable)
    }
}
