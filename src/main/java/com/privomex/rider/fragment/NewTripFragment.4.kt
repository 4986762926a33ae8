package com.privomex.rider.fragment

import android.content.Intent
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.privomex.rider.GetBookingDetailMVP.PresenterImp.GetBookingsPresenterImp
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.Presenter.CommonHomeApiPresenterImp
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.PresenterImp.TripActionPresenterImp
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.activities.AddressApiActivity
import com.privomex.rider.activities.NotificationInterface
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.networking.WebService
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.CustomViewPager
import com.privomex.rider.utility.gpsLocation.WRCLocation
import java.util.Timer

/**
 * Trip-booking screen. It acts as the listener for map camera events, location updates, network
 * and presenter callbacks, and touch, all delivered to this one instance.
 */
class NewTripFragment : Fragment(), OnMapReadyCallback, BannerView, WRCLocation.MyLocationListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, OnBackPressedListener, NetworkInterfaces.DriverLists, NetworkInterfaces.GoogleApiMapResponce, DriverPresentItemAdapter.BookTripClick, GetBookedDriverDataView, OnTripActionView, View.OnTouchListener {

    var googleMap: GoogleMap? = null
    private lateinit var mCommonPresenter: CommonHomeApiPresenterImp
    private var getBookingsDetailsImp: GetBookingsPresenterImp? = null
    var mTripActionPresenterImp:  TripActionPresenterImp? = null
    private var pickupLatitude: Double = 0.0
    private var pickupLongtude: Double = 0.0
    private var dropLatitude: Double = 0.0
    private var dropLongitude: Double = 0.0
    private lateinit var mDatabase: DatabaseReference
    private var notificationInterface: NotificationInterface? = null
    private var fire: ValueEventListener? = null
    private var timer3: Timer? = null
    private lateinit var commonApiHandler: Handler
    private lateinit var runnableCommonApi: Runnable
    private var onActivityCreateAdapter: Boolean = false
    private var periodMs: Long = 0
    private var startViewPager: String? = null
    private var currentStatus: String? = null
    private var bookingIdForFirebaseCheck: String? = null
    private var intent: Intent? = null



    private fun initClickListners() {
        view!!.findViewById<TextView>(R.id.to_location).setOnClickListener {
            val intent = Intent(activity, AddressApiActivity::class.java)
            intent.putExtra("pickUpLoction", view!!.findViewById<TextView>(R.id.from_location).text.toString())
            intent.putExtra("dropLocation", view!!.findViewById<TextView>(R.id.to_location).text.toString())
            intent.putExtra("passenger", view!!.findViewById<TextView>(R.id.passenger_number).text.toString())
            intent.putExtra("currentPickupLat", pickupLatitude)
            intent.putExtra("currentPickupLong", pickupLongtude)
            intent.putExtra("currentDropLat", dropLatitude)
            intent.putExtra("currentDropLong", dropLongitude)
            // All three entry points open AddressApiActivity with the same extras and request code
            // 500. Its result therefore arrives under one code no matter which view was tapped.
            startActivityForResult(intent, 500)
        }

        view!!.findViewById<TextView>(R.id.passenger_number).setOnClickListener {
            val intent = Intent(activity, AddressApiActivity::class.java)
            intent.putExtra("pickUpLoction", view!!.findViewById<TextView>(R.id.from_location).text.toString())
            intent.putExtra("dropLocation", view!!.findViewById<TextView>(R.id.to_location).text.toString())
            intent.putExtra("passenger", view!!.findViewById<TextView>(R.id.passenger_number).text.toString())
            intent.putExtra("currentPickupLat", pickupLatitude)
            intent.putExtra("currentPickupLong", pickupLongtude)
            intent.putExtra("currentDropLat", dropLatitude)
            intent.putExtra("currentDropLong", dropLongitude)
            startActivityForResult(intent, 500)
        }

        view!!.findViewById<LinearLayout>(R.id.rl_pickup_drop).setOnClickListener {
            val intent = Intent(activity, AddressApiActivity::class.java)
            intent.putExtra("pickUpLoction", view!!.findViewById<TextView>(R.id.from_location).text.toString())
            intent.putExtra("dropLocation", view!!.findViewById<TextView>(R.id.to_location).text.toString())
            intent.putExtra("passenger", view!!.findViewById<TextView>(R.id.passenger_number).text.toString())
            intent.putExtra("currentPickupLat", pickupLatitude)
            intent.putExtra("currentPickupLong", pickupLongtude)
            intent.putExtra("currentDropLat", dropLatitude)
            intent.putExtra("currentDropLong", dropLongitude)
            startActivityForResult(intent, 500)
        }
    }

    private fun initPresentersAndInterfaces() {
        getBookingsDetailsImp = GetBookingsPresenterImp(this)
        mCommonPresenter = CommonHomeApiPresenterImp(this)
        mTripActionPresenterImp =  TripActionPresenterImp(this)
        // The hosting activity must implement NotificationInterface, or this cast throws.
        notificationInterface = activity as NotificationInterface
    }



    /**
     * googleMap stays null until this runs, so code that uses it must tolerate null.
     */
    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map
        googleMap?.setOnCameraIdleListener(this)
        googleMap?.setOnCameraMoveStartedListener(this)
        googleMap?.setOnCameraMoveListener(this)
        googleMap?.setOnCameraMoveCanceledListener(this)
    }

    override fun onResume() {
        super.onResume()

        WRCLocation.getInstance().register(activity, this)
        bookingIdForFirebaseCheck = ""

        // The countdown restarts on resume only while the status is "1"; onPause always cancels
        // it.
        if (currentStatus == "1") {
            startCountDownTimer()
        }
        // Stopping before calling again leaves at most one pending runnable on commonApiHandler.
        // onPause resets the flag to false, so every resume restarts the cycle.
        if (!onActivityCreateAdapter) {
            stopCommonApiHandler()
            commonApiCall()
            startViewPager = "no"
        }
    }

    /**
     * Undoes onResume: location updates, timers, both handlers and the Firebase listener all stop,
     * so nothing updates the views while paused.
     */
    override fun onPause() {
        super.onPause()
        WRCLocation.getInstance().stop(activity)
        cancelCountDownTimer()
        stopCommonApiHandler()
        stopGetBookingsHandler()
        if (fire != null) {
            mDatabase.removeEventListener(fire!!)
            Log.d("cancelledStatus", "jkjfkdfhgkjfhdgkjh")
        }
        if (timer3 != null) {
            timer3?.cancel()
            timer3?.purge()
            timer3 = null
        }

        cancelCountDownTimer()
        onActivityCreateAdapter = false
    }

    private fun commonApiCall() {
        // Any exception is caught and ignored. A throw before the postDelayed line also skips
        // scheduling the next run.
        try {
            if (isAdded) {
                view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
                if (activity != null) {
                    view!!.findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
                    view!!.findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.GONE
                    if (isAdded) {
                        if (Common.isNetworkAvailable(activity!!)) {
                            mCommonPresenter.getDataForAdervertismentAndDriver()
                        } else if (activity != null) {
                            Toast.makeText(activity, resources.getString(R.string.no_internet_connection),
                                    Toast.LENGTH_LONG).show()
                        }
                        // The next run is scheduled even without a network, so polling keeps going
                        // while offline. With periodMs still at its default of 0, the runnable is
                        // queued with no delay.
                        commonApiHandler.postDelayed(runnableCommonApi, periodMs)
                    }
                }
            }

        }catch (e: Exception){

        }
    }

    private fun callDriverList() {
        view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
        view!!.findViewById<CardView>(R.id.dialog_pick_location).visibility = View.VISIBLE
        callRecyclerViewClear()
        // Stopping the repeating common call first keeps its next run from hiding the driver list
        // again.
        stopCommonApiHandler()
        // Zero doubles as "not set" for all four coordinates, so the driver search runs only once
        // pickup and drop are both known and a passenger count is entered. A real coordinate of
        // exactly 0.0 also counts as unset.
        if (pickupLatitude != 0.0 && pickupLongtude != 0.0 && dropLatitude != 0.0 && dropLongitude != 0.0
                && view!!.findViewById<TextView>(R.id.passenger_number).text.toString() != "") {
            view!!.findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
            view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerDrivers)?.visibility = View.VISIBLE
            // Coordinates go out as their default string form, e.g. 12.5 becomes "12.5". Results
            // come back through this fragment's NetworkInterfaces.DriverLists callbacks.
            WebService.getInstance().callDriverList("" + pickupLatitude, "" + pickupLongtude,
                    "" + dropLatitude, "" + dropLongitude,
                    view!!.findViewById<TextView>(R.id.passenger_number).text.toString(), this)

        } else
            view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
    }



}
