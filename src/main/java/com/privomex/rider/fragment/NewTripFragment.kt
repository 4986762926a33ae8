package com.privomex.rider.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.privomex.rider.GetBookingDetailMVP.PresenterImp.GetBookingsPresenterImp
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.Presenter.CommonHomeApiPresenterImp
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.PresenterImp.TripActionPresenterImp
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.activities.NotificationInterface
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.fragment.modelsUsedOnHomePage.DriverList
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.CustomViewPager
import com.privomex.rider.utility.gpsLocation.GPSTracker
import com.privomex.rider.utility.gpsLocation.LocationAddress
import com.privomex.rider.utility.gpsLocation.WRCLocation
import java.util.Timer

class NewTripFragment : Fragment(), OnMapReadyCallback, BannerView, NetworkInterfaces.GoogleApiMapResponce, NetworkInterfaces.DriverLists, DriverPresentItemAdapter.BookTripClick, GetBookedDriverDataView, OnTripActionView, WRCLocation.MyLocationListener, View.OnTouchListener, OnBackPressedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener {


    // Receives the geocoded address and shows it as the pickup location.
    @SuppressLint("HandlerLeak")
    private inner class GeocoderHandler : Handler() {
        override fun handleMessage(message: Message) {
            // The handler may fire after the fragment has been removed; isAdded keeps view!! from
            // being read once there is no view.
            if (isAdded) {
                // Only messages with what == 1 carry an address, under the "address" key. Any
                // other message, or a missing key, changes nothing.
                val locationAddress: String? = if (message.what == 1) {
                    val bundle: Bundle = message.data
                    bundle.getString("address")
                } else null

                if (locationAddress != null) {
                    // This text is a failure marker from the geocoder, not an address, so it shows
                    // a network toast and leaves the pickup field unchanged.
                    if (locationAddress == "Unable connect to Geocoder")
                        Toast.makeText(mContext, this@NewTripFragment.getString(R.string.no_network_connection), Toast.LENGTH_LONG).show()
                    else
                        view!!.findViewById<TextView>(R.id.from_location).text = locationAddress

                }

            }
        }
    }

    /**
     * Request code 501 lets the SMS permission result be told apart from other requests.
     */
    private val requestCodeSendSms = 501
    private var mContext: Context? = null
    internal var dialogVisibleOnCancel: String? = ""
    private var estimatePrice: String? = null
    private var cancelledFee: String? = ""
    internal var bookingId: String = ""
    internal lateinit var userPref: SharedPreferences
    private var handler: Handler? = null
    private var intent: Intent? = null
    private var notificationInterface: NotificationInterface? = null
    private lateinit var layoutManager: RecyclerView.LayoutManager

   private lateinit var driverItemsAdapter: DriverPresentItemAdapter
    private lateinit var mCommonPresenter: CommonHomeApiPresenterImp
    private lateinit var getBookingsDetailsImp: GetBookingsPresenterImp
    internal lateinit var mTripActionPresenterImp: TripActionPresenterImp

    private var currentPage: Int = 0

    private var noPassenger: String? = null
    private var toMsg: String? = null

    private var carType: String? = null
    private var dropMsg: String? = null
    internal var googleMap: GoogleMap? = null
    private var pickupMarker: Marker? = null
    private var dropMarker: Marker? = null
    private var mPickupLarLng: LatLng? = null
    private var mDropLarLng: LatLng? = null
    private var pickupLatitude = 0.0
    private var pickupLongtude = 0.0
    private var dropLatitude = 0.0
    private var dropLongitude = 0.0
    private var marker1: Marker? = null
    private lateinit var polylineOptions: PolylineOptions

    private var onActivityCreateAdapter = false
    private var lat = 0.0
    private var lng = 0.0
    private var gpsTracker: GPSTracker? = null

    private var index: Int = 0
    private var next: Int = 0
    private var v = 0f
    private var marker: MarkerOptions? = null

    private var timer3: Timer? = null
    private var polyline: Polyline? = null


    private var oldLatLng: LatLng? = null
    private var sourceLatLng: LatLng? = null

    private var bothLocationString = ""
    private var driverListHaveValue = ""


    private var fire: ValueEventListener? = null
    private var mDatabase: DatabaseReference? = null
    private var database: FirebaseDatabase? = null
    private var timeInterval: Long = 0
    private var driverName = ""
    private var driverPhoneNo: String? = null
    private var driverRating: String? = null
    private var cancelFee = ""
    private var driverImg: String? = null
    private var driverPhone = ""
    private var driverCarNo = ""
    private var driverCarName = ""
    private var bookingDate = ""
    private var driversLists: DriverList? = null
    private var driverImgPath: String? = null
    private var firebasePojo: FirebasePojo? = null
    private var countDownTimer: CountDownTimer? = null
    private val bookingDetailsHandler = Handler()
    private val commonApiHandler = Handler()
    private val delayMs = 100L
    /**
     * Delay between two runs of each polling runnable.
     */
    private val periodMs: Long = 8000
    private var startViewPager: String? = "no"
    private var afterBookingIntentStatus: String? = "no"
    private var afterAddressActivity: String? = "no"
    private var currentStatusCode = ""
    private var currentStatus: String? = ""
    private var ratingStatus = ""
    private var dialogVisibleOnExpired = ""
    private var lastRatingPending = ""
    private var bookingIdForFirebaseCheck = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.new_trip_frag, container, false)
    }

    /**
     * Reposts itself after every run, even when offline, so commonApiHandler polls every periodMs
     * (8 s) until the callback is removed from that handler. It reads activity!!, so it must not
     * run after the fragment is detached.
     */
    private val runnableCommonApi: Runnable = object : Runnable {
        override fun run() {
            if (Common.isNetworkAvailable(activity!!)) {
                //doRequestApi
                mCommonPresenter.getDataForAdervertismentAndDriver()
            } else {
                if (activity != null) Toast.makeText(activity, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
            }
            commonApiHandler.postDelayed(this, periodMs)
        }
    }
    /**
     * Same self-rescheduling 8 s poll as runnableCommonApi, for the details of the current
     * bookingId; it keeps running until removed from bookingDetailsHandler.
     */
    private val runnableBookingDetails: Runnable = object : Runnable {
        override fun run() {
            if (Common.isNetworkAvailable(activity!!)) {
                //doRequestApi
                getBookingsDetailsImp.getDataForBookingDetails(bookingId)
            } else {
                Toast.makeText(activity, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
            }
            bookingDetailsHandler.postDelayed(this, periodMs)
        }
    }

    override fun onLocationUpdate(location: Location?, isLastKnownLocation: Boolean?) {
        Log.d("locationWRC", ".........")
        // Only acts while the pickup is still unset, meaning either coordinate is exactly 0.0. A
        // null location leaves both at 0.0, so the next update is tried instead.
        if (pickupLongtude == 0.0 || pickupLatitude == 0.0) {
            pickupLatitude = location?.latitude ?: 0.0
            pickupLongtude = location?.longitude ?: 0.0

            when {
                pickupLatitude != 0.0 && pickupLongtude != 0.0 -> {
                    // The first fix with both coordinates non-zero ends location updates, so later
                    // fixes never replace this pickup.
                    WRCLocation.getInstance().stop(activity as Activity)

                    mPickupLarLng = LatLng(pickupLatitude, pickupLongtude)
                    bothLocationString = "pickUp"

                    LocationAddress.getAddressFromLocationLatLong(pickupLatitude, pickupLongtude,
                            mContext ?: context!!, GeocoderHandler())
                    if (Common.isNetworkAvailable(activity!!)) {
                        mPickupLarLng = LatLng(pickupLatitude, pickupLongtude)
                        // The marker is added 1000 ms later and only when online. The address
                        // lookup above runs either way.
                        Handler().postDelayed({ this@NewTripFragment.markerAdd() }, 1000)

                    } else {
                        Toast.makeText(mContext, "No Network", Toast.LENGTH_LONG).show()
                    }

                }
            }
        }


    }

    /**
     * Must run before initMapLoctions, which dereferences notificationInterface!!, and before
     * either poll, which call these lateinit presenters. The host activity must implement
     * NotificationInterface, or the cast throws.
     */
    private fun initPresentersAndInterfaces() {
        mCommonPresenter = CommonHomeApiPresenterImp(activity!!, this)
        getBookingsDetailsImp = GetBookingsPresenterImp(activity!!, this)
        mTripActionPresenterImp = TripActionPresenterImp(activity!!, this)
        notificationInterface = activity as NotificationInterface
    }






    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPresentersAndInterfaces()

        this@NewTripFragment.onActivityCreateAdapter = true
        database = FirebaseDatabase.getInstance()
        val mapFragment = childFragmentManager.findFragmentById(R.id.map1) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        userPref = PreferenceManager.getDefaultSharedPreferences(activity!!)

        // getDouble returns 0.0 when the key is absent, and initMapLoctions then falls back to the
        // device location.
        pickupLatitude = arguments!!.getDouble("pickupLatitude")
        pickupLongtude = arguments!!.getDouble("pickupLongtude")
        view!!.findViewById<RecyclerView>(R.id.recyclerDrivers)?.setHasFixedSize(true)
        this@NewTripFragment.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerDrivers)?.layoutManager = this@NewTripFragment.layoutManager

        this@NewTripFragment.afterBookingIntentStatus = arguments?.getString("FromDriverBookActivity")
        afterAddressActivity = arguments?.getString("FromAddressApiActivity")

        // Coming back from a booking in "waiting" state clears driverListHaveValue.
        if (this@NewTripFragment.afterBookingIntentStatus == "waiting") {
            driverListHaveValue = ""
        }
        view!!.findViewById<CardView>(R.id.dialog_pick_location).visibility = View.GONE
        val viewpager: CustomViewPager = view!!.findViewById(R.id.viewpager)
        viewpager.visibility = View.VISIBLE
        startViewPager = "no"

        // Must come after the pickup arguments are read, because it decides from them whether to
        // look up the device location.
        initMapLoctions()
        initClickListners()
        commonApiCall()


        // Turns off swiping, so pages change only through the three tab labels. Tab 0 (active)
        // starts highlighted.
        disableViewPager()
        initFonts()


    }

    private fun disableViewPager() {
        view!!.findViewById<CustomViewPager>(R.id.viewpager).isPagingEnabled = false
        view!!.findViewById<TextView>(R.id.textview_active).setTextColor(ContextCompat.getColor(activity!!, R.color.backbrown))
        view!!.findViewById<TextView>(R.id.textview_completed).setTextColor(ContextCompat.getColor(activity!!, R.color.gray_med))
        view!!.findViewById<TextView>(R.id.tv_cancelled).setTextColor(ContextCompat.getColor(activity!!, R.color.gray_med))
    }


    private fun initFonts() {
    }

    private fun initMapLoctions() {
        handler = GeocoderHandler()

        gpsTracker = GPSTracker(activity!!)
        notificationInterface!!.visibleBookingView()
        lat = gpsTracker!!.getLatitude()
        lng = gpsTracker!!.getLongitude()
        val mGpsTracker = arguments!!.getString("GPSTracker")

        // The passed pickup is kept only when both coordinates are greater than zero. Otherwise
        // the pickup address is taken from the device position.
        if (!(pickupLatitude > 0 && pickupLongtude > 0)) {
            if (mGpsTracker == "is_on") {

                // Neither the arguments nor GPSTracker give a position, so a single fix is
                // requested. Its result arrives in onLocationUpdate.
                if (pickupLongtude == 0.0 && pickupLatitude == 0.0 && lng == 0.0 && lat == 0.0) {

                    val location = WRCLocation.getInstance()
                    location.requestLocationSingle(this, activity as Activity, this)
                    location.start(activity as Activity)
                } else if (lat != 0.0 && lng != 0.0) {
                    // "Both" is set before the lookup starts, so the value is in place when
                    // GeocoderHandler later fills from_location.
                    bothLocationString = "Both"
                    val locationAddress = LocationAddress()

                    locationAddress.getAddressFromLocation(lat, lng, activity!!, GeocoderHandler())
                }
            } else {
                if (lat != 0.0 && lng != 0.0) {
                    bothLocationString = "Both"
                    val locationAddress = LocationAddress()

                    locationAddress.getAddressFromLocation(lat, lng, activity!!, GeocoderHandler())
                }
            }
        }

        if (mapFrag?.getFragmentManager() != null) {
            mapFrag?.getMapAsync(this)
        }
        view!!.findViewById<TextView>(R.id.tv_mySelfDropText).typeface = FontHelper().getTypeface(mContext!!, "Regular")

    }

    private fun initClickListners() {

        // Each tab highlights its own label, greys the other two and selects its page: active 0,
        // completed 1, cancelled 2.
        textviewCompleted().setOnClickListener {
            view!!.findViewById<TextView>(R.id.textview_active).setTextColor(ContextCompat.getColor(activity!!, R.color.gray_med))
            view!!.findViewById<TextView>(R.id.tv_cancelled).setTextColor(ContextCompat.getColor(activity!!, R.color.gray_med))
            view!!.findViewById<TextView>(R.id.textview_completed).setTextColor(ContextCompat.getColor(activity!!, R.color.backbrown))
            val viewpager: CustomViewPager = view!!.findViewById(R.id.viewpager)
            viewpager.currentItem = 1
        }

        textviewActive().setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_cancelled).setTextColor(ContextCompat.getColor(activity!!, R.color.gray_med))
            view!!.findViewById<TextView>(R.id.textview_completed).setTextColor(ContextCompat.getColor(activity!!, R.color.gray_med))
            view!!.findViewById<TextView>(R.id.textview_active).setTextColor(ContextCompat.getColor(activity!!, R.color.backbrown))

            val viewpager: CustomViewPager = view!!.findViewById(R.id.viewpager)
            viewpager.currentItem = 0
        }

        view!!.findViewById<TextView>(R.id.tv_mySelfDropText).setOnClickListener {

        }

        tvCancelled().setOnClickListener {
            view!!.findViewById<TextView>(R.id.textview_active).setTextColor(ContextCompat.getColor(activity!!, R.color.gray_med))
            view!!.findViewById<TextView>(R.id.textview_completed).setTextColor(ContextCompat.getColor(activity!!, R.color.gray_med))
            view!!.findViewById<TextView>(R.id.tv_cancelled).setTextColor(ContextCompat.getColor(activity!!, R.color.backbrown))

            val viewpager: CustomViewPager = view!!.findViewById(R.id.viewpager)
            viewpager.currentItem = 2
        }
        view!!.findViewById<View>(R.id.iv_showAllAvailableCar)
                .setOnTouchListener(OnTouchListener { _, motionEvent ->
                    when (motionEvent.action) {
                        // The sheet toggles on the press, so one tap shows it if hidden and hides
                        // it if shown.
                        MotionEvent.ACTION_BUTTON_PRESS, MotionEvent.ACTION_DOWN -> {
                            if (view!!.findViewById<MaterialSheetFab<Fab>>(R.id.fab_sheet).isSheetVisible) {
                                view!!.findViewById<MaterialSheetFab<Fab>>(R.id.fab_sheet).hideSheet()
                            } else {
                                view!!.findViewById<MaterialSheetFab<Fab>>(R.id.fab_sheet).showSheet()
                            }

                        }


                    }
                    // Returning true consumes every touch on this view, so no click listener on it
                    // runs.
                    true
                })

        // Every touch event that reaches this view calls changeAddress and is consumed.
        view!!.findViewById<View>(R.id.changed_my_location).setOnTouchListener { _, _ ->
            changeAddress()
            true
        }

    }









    /**
     * Clears the pending location mode and makes the pickup text itself open the address change.
     */
    fun onBackGetAddressFragNotCalledShareLoctaion() {
        bothLocationString = ""
        view!!.findViewById<View>(R.id.from_location).setOnClickListener {
            changeAddress()
        }

    }
}
