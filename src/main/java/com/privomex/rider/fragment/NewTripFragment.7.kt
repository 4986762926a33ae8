package com.privomex.rider.fragment

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Handler
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.activities.DriverBookDetailActivity
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.fragment.modelsUsedOnHomePage.DriverList
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.networking.modelForGoogleApiMap.AddressFromGeocode
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.CustomViewPager
import com.privomex.rider.utility.gpsLocation.WRCLocation
import java.util.Timer
import java.util.TimerTask

class NewTripFragment : Fragment(), OnMapReadyCallback, BannerView, NetworkInterfaces.GoogleApiMapResponce, NetworkInterfaces.DriverLists, DriverPresentItemAdapter.BookTripClick,
    GetBookedDriverDataView, OnTripActionView, WRCLocation.MyLocationListener, View.OnTouchListener, OnBackPressedListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener {
    private var timer3: Timer?= null
    private var timeInterval: Long = 0
    private var currentPage: Int = 0
    var googleMap: GoogleMap?= null
    private var mContext: Context?= null
    private var handler: Handler?= null

    private lateinit var driverItemsAdapter: DriverPresentItemAdapter
    private var pickupLatitude: Double = 0.0
    private var pickupLongtude: Double = 0.0
    private var dropLatitude: Double = 0.0
    private var dropLongitude: Double = 0.0
    private var bothLocationString: String?= null

    private var driversLists: DriverList?= null
    private var driverListHaveValue: String?= null

    private var startViewPager: String?= null

    /**
     * Scrolls the view pager to the next page every timeInterval seconds, wrapping around at the last page.
     */
    private fun handleViewPager(size: Int) {
        // Handler() binds to this thread's looper, so the TimerTask, which runs on the Timer's own
        // thread, posts each page change back here to touch the view.
        try {
                val handler = Handler()
                val update = Runnable {
                    // The reset is checked before the scroll, so when currentPage reaches size - 1
                    // the next scroll goes to page 0.
                    if (currentPage == size - 1) {
                        currentPage = 0
                    }
                    if (view?.findViewById<CustomViewPager>(R.id.viewpager)!=null) {
                        // Marks that the auto-scroll has moved the pager at least once.
                        startViewPager = "yes"
                        view!!.findViewById<CustomViewPager>(R.id.viewpager).setCurrentItem(currentPage++, true)
                    }
                }
                timer3 = Timer()
                // The first tick comes after 500 ms, then one every timeInterval seconds; with
                // timeInterval = 5 that is every 5000 ms. A timeInterval of 0 gives a period of 0,
                // so Timer.schedule throws IllegalArgumentException, the empty catch swallows it,
                // and no auto-scroll runs.
                timer3?.schedule(object : TimerTask() {
                    // task to be scheduled

                    override fun run() {
                        handler.post(update)
                    }
                }, 500, 1000 * timeInterval )

        } catch (e: Exception) {

        }

    }
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext= context
    }


    /**
     * This method used for Marker Bouncing
     */
    fun bounceAnimationMarker(animationMarker: Marker?, animationLatLng: LatLng?) {
        if (animationLatLng != null) {
            val animationHandler = Handler()
            val uptimeMillis = SystemClock.uptimeMillis()
            // The map must already be ready here; the projection converts between screen pixels
            // and LatLng.
            val proj = googleMap!!.projection
            val startPoint = proj.toScreenLocation(animationLatLng)
            // The second point sits 100 px above the target on screen, whatever the zoom level.
            startPoint.offset(0, -100)
            val startLatLng = proj.fromScreenLocation(startPoint)
            val bounceInterpolator = BounceInterpolator()

            animationHandler.post(object : Runnable {

                override fun run() {
                    val elapsed = SystemClock.uptimeMillis() - uptimeMillis
                    val duration: (Long) = 1500
                    // The interpolation runs from 0 to 1 over 1500 ms, so t runs from 1 to 0. At t
                    // = 1 the marker is at animationLatLng, and at t = 0 it is 100 px above it.
                    // Clamping at 0 keeps it from passing that end point.
                    val t = Math.max(1 - bounceInterpolator.getInterpolation(elapsed.toFloat() / duration), 0f)

                    val lng = t * animationLatLng.longitude + (1 - t) * startLatLng.longitude
                    val lat = t * animationLatLng.latitude + (1 - t) * startLatLng.latitude

                    animationMarker?.position = LatLng(lat, lng)

                    if (t > 0.0) {
                        // Redraws about every 16 ms, roughly 60 frames per second, and stops once
                        // t is no longer above 0.
                        animationHandler.postDelayed(this, 16)
                    }
                }
            })

        }
    }
    /**
     * Measures the southwest-to-northeast diagonal in meters. For example, a 50 m diagonal with
     * minDistanceInMeter = 100 returns true.
     */
    private fun areBoundsTooSmall(bounds: LatLngBounds, minDistanceInMeter: Int): Boolean {
        val result = FloatArray(1)
        Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude, result)
        return result[0] < minDistanceInMeter
    }

    private fun checkReady(): Boolean {
        if (googleMap == null) {
            Toast.makeText(mContext, "Google Map not ready", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }


    override fun onGeocodeSuccess(addressFromGeocode: AddressFromGeocode) {
        // Only the first result is read; a null or empty results list throws here.
        Log.d("HomeActivity ", addressFromGeocode.results!![0].formattedAddress)
        if (addressFromGeocode.results!![0].formattedAddress != null) {
            // This text marks a geocoder connection failure rather than a real address.
            if(addressFromGeocode.results!![0].formattedAddress ==  "Unable connect to Geocoder"){
                Toast.makeText(mContext,getString(R.string.no_network_connection),Toast.LENGTH_LONG).show()
            }else {
                val locationAddress = addressFromGeocode.results!![0].formattedAddress
                Log.d("locationAddress", "locationAddress = $locationAddress==$bothLocationString")
                // bothLocationString chooses which field gets the address. After a pickup fills
                // in, focus moves to the drop field.
                if (bothLocationString == "pickUp") {
                    if (view?.findViewById<TextView>(R.id.from_location) != null) {
                        view!!.findViewById<TextView>(R.id.from_location).text = addressFromGeocode.results!![0].formattedAddress
                        val focusOnView = view!!.findViewById<View>(R.id.to_location)
                        focusOnView.requestFocus()
                    }
                } else if (bothLocationString == "drop") {
                    if (view?.findViewById<TextView>(R.id.to_location) != null) {
                        view!!.findViewById<TextView>(R.id.to_location).text = addressFromGeocode.results!![0].formattedAddress
                    }
                }
            }
        }
        // Runs on every path, including the failure text and a null address.
        markerAdd()
    }

    override fun driverListsSuccess(bannerModel: DriverList) {
        // These view!! calls run before the isAdded check.
        view!!.findViewById<CardView>(R.id.dialog_pick_location).setVisibility(View.VISIBLE)
        view!!.findViewById<CustomViewPager>(R.id.viewpager).setVisibility(View.GONE)
        driverListHaveValue = "yes"

        if (isAdded) {
            if (view?.findViewById<ProgressBar>(R.id.progressbar)!=null) {
                view!!.findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
            }
            view!!.findViewById<RecyclerView>(R.id.recyclerDrivers).setVisibility(View.VISIBLE)
            if(bannerModel.status=="success") {

                driversLists = bannerModel

                driverItemsAdapter = DriverPresentItemAdapter(activity!!, bannerModel, this@NewTripFragment)
                if (view!!.findViewById<RecyclerView>(R.id.recyclerDrivers) != null) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerDrivers).setAdapter(driverItemsAdapter)
                }
            }
            else
            {

                Common.showDialog(activity, "Sorry", "${bannerModel.message}","", "")
                // A null data set clears any drivers still shown from an earlier search.
                driverItemsAdapter = DriverPresentItemAdapter(activity!!, null, this@NewTripFragment)
                if (view!!.findViewById<RecyclerView>(R.id.recyclerDrivers) != null) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerDrivers).setAdapter(driverItemsAdapter)
                }
            }
            driverItemsAdapter.notifyDataSetChanged()

        }
    }
    
    /**
     * Opens the driver detail screen with the selected driver's image, name, car, rating and rate card,
     * together with the trip's locations and passenger count
     */
    override fun clickDetailTrip(position: Int) {
        val intent = Intent(activity, DriverBookDetailActivity::class.java)

        // position indexes driversLists.data, so a successful driver list must have been stored
        // first; otherwise the !! throws.
        intent.putExtra("rating", driversLists?.data!![position].rating)
        intent.putExtra("pickup_lat", pickupLatitude)
        intent.putExtra("pickup_long", pickupLongtude)
        intent.putExtra("drop_lat", dropLatitude)
        intent.putExtra("drop_long", dropLongitude)
        intent.putExtra("ratecard_id", driversLists?.data!![position].ratecard?.ratecard_id)
        intent.putExtra("driver_id", driversLists?.data!![position].driver_id)
        // This is plain string concatenation: a null path or image is sent as the text "null".
        intent.putExtra("driverImage", driversLists?.driverimagepath + driversLists?.data!![position].image)
        intent.putExtra("driverName", driversLists?.data!![position].name)
        // Sent as "carNo | carName".
        intent.putExtra("driverCarType", driversLists!!.data!![position].cardata?.carNo+" | "+driversLists!!.data!![position].cardata?.carName)
        // This is the same value as the "rating" extra under a second key.
        intent.putExtra("driverRate", driversLists?.data!![position].rating)
        intent.putExtra("driverServices", driversLists!!.data!![position].cardata?.amenities)
        intent.putExtra("totalDistance", driversLists?.approxDistance)
        intent.putExtra("passengers", view!!.findViewById<TextView>(R.id.passenger_number).text)
        intent.putExtra("totalBill", driversLists!!.data!![position].ratecard?.approx_price)
        intent.putExtra("approx_time", driversLists?.approxTime ?: null)
        intent.putExtra("pickUpLocation", view!!.findViewById<TextView>(R.id.from_location).text)
        intent.putExtra("dropUpLocation", view!!.findViewById<TextView>(R.id.to_location).text)
        startActivity(intent)
    }
    override fun driverListsFailure(msg: String?) {
                Toast.makeText(activity!!, msg, Toast.LENGTH_SHORT).show()
                    view!!.findViewById<CardView>(R.id.dialog_pick_location).setVisibility(View.VISIBLE)
                        view!!.findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
                // The adapter is given null so that a failed lookup leaves the list empty.
                driverItemsAdapter = DriverPresentItemAdapter(activity!!, null, this@NewTripFragment)
                if (view!!.findViewById<RecyclerView>(R.id.recyclerDrivers) != null) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerDrivers).setAdapter(driverItemsAdapter)
                }
                driverItemsAdapter.notifyDataSetChanged()

    }
}
