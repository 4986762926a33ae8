package com.privomex.rider.fragment

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.preference.PreferenceManager
import android.provider.Telephony
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.akexorcist.googledirection.model.Leg
import com.akexorcist.googledirection.util.DirectionConverter
import com.facebook.FacebookSdk
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata
import com.privomex.rider.GetBookingDetailMVP.PresenterImp.GetBookingsPresenterImp
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.Bean.Bookingdata
import com.privomex.rider.HomeCommonApiMVP.Bean.Datum
import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.HomeCommonApiMVP.Presenter.CommonHomeApiPresenterImp
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.Bean.TripActionBean
import com.privomex.rider.OnBookingTripActionsMvp.PresenterImp.TripActionPresenterImp
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.activities.AddressApiActivity
import com.privomex.rider.activities.DriverBookDetailActivity
import com.privomex.rider.activities.NotificationInterface
import com.privomex.rider.activities.PaymentActivity
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.adapters.ViewpagerAdapter
import com.privomex.rider.fragment.modelsUsedOnHomePage.DriverList
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.networking.WebService
import com.privomex.rider.networking.modelForGoogleApiMap.AddressFromGeocode
import com.privomex.rider.ratingMVP.AfterRideActivity
import com.privomex.rider.utility.BeanOfLocations
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.CustomViewPager
import com.privomex.rider.utility.UtilityPermissionsCheck
import com.privomex.rider.utility.gpsLocation.GPSTracker
import com.privomex.rider.utility.gpsLocation.LocationAddress
import com.privomex.rider.utility.gpsLocation.WRCGooglePath
import com.privomex.rider.utility.gpsLocation.WRCLocation
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import kotlin.jvm.internal.Ref
import kotlin.math.atan

/**
 * Trip-booking screen. It acts as the listener for map camera events, location updates, network
 * and presenter callbacks, and touch, all delivered to this one instance.
 *
 * Map camera and location callbacks plus the trip-action, banner and driver-list views all feed
 * this one fragment, which redraws itself from whatever booking status the server reports last.
 */
@Suppress("DEPRECATION")
class NewTripFragment : Fragment(), OnMapReadyCallback, BannerView, NetworkInterfaces.GoogleApiMapResponce, NetworkInterfaces.DriverLists, DriverPresentItemAdapter.BookTripClick, GetBookedDriverDataView, OnTripActionView, WRCLocation.MyLocationListener, View.OnTouchListener, OnBackPressedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener {


    // Receives the geocoded address and shows it as the pickup location.
    @SuppressLint("HandlerLeak")
    private inner class GeocoderHandler : Handler() {
        /**
         * Writes only while the fragment is added, because view!! fails once it is detached. A
         * message whose what is not 1 carries no address and is ignored. The result always lands
         * in the pickup field, whatever bothLocationString holds.
         */
        override fun handleMessage(message: Message) {
            if (isAdded) {
                val locationAddress: String? = if (message.what == 1) {
                    val bundle: Bundle = message.data
                    bundle.getString("address")
                } else null

                if (locationAddress != null) {
                    // This exact literal is treated as a geocoder failure marker: a no-network
                    // toast appears and the pickup field keeps its previous text.
                    if (locationAddress == "Unable connect to Geocoder")
                        Toast.makeText(mContext, this@NewTripFragment.getString(R.string.no_network_connection), Toast.LENGTH_LONG).show()
                    else
                        view!!.findViewById<TextView>(R.id.from_location).text = locationAddress

                }

            }
        }
    }

    /**
     * Request code for the SMS permission, matched in onRequestPermissionsResult; the call
     * permission uses the literal 101 instead.
     */
    private val requestCodeSendSms = 501
    private var mContext: Context? = null
    /**
     * One-shot flag for the cancellation dialog: "" means not shown yet, "yes" means shown.
     * viewRejected and onTripActionResponce set it, and viewPending, viewAccepted and viewOnPickup
     * reset it so the next booking can show the dialog again.
     */
    internal var dialogVisibleOnCancel: String? = ""
    /**
     * Booking amount with two decimals, produced by DecimalFormat("####0.00"); 12.5 becomes
     * "12.50" and 0.5 becomes "0.50".
     */
    private var estimatePrice: String? = null
    /**
     * Fee quoted in the cancel-at-pickup prompt, refreshed from every booking-details reply.
     */
    private var cancelledFee: String? = ""
    /**
     * booking id for specific booking detail
     */
    internal var bookingId: String = ""
    internal lateinit var userPref: SharedPreferences
    private var handler: Handler? = null
    /**
     * Reused for the SMS share intent; afterSmsPermission assigns it before any use.
     */
    private lateinit var intent: Intent
    /**
     * The host activity cast in initPresentersAndInterfaces; the cast throws if the activity does
     * not implement NotificationInterface.
     */
    private lateinit var notificationInterface: NotificationInterface
    private lateinit var layoutManager: RecyclerView.LayoutManager

   private lateinit var driverItemsAdapter: DriverPresentItemAdapter
    private lateinit var mCommonPresenter: CommonHomeApiPresenterImp
    private lateinit var getBookingsDetailsImp: GetBookingsPresenterImp
    internal lateinit var mTripActionPresenterImp: TripActionPresenterImp

    /**
     * Index of the next banner page. The auto-scroll runnable shows it, then increments it, and
     * wraps it to 0 when it reaches the page count.
     */
    private var currentPage: Int = 0

    private var noPassenger: String? = null
    /**
     * Drop and pickup area text from the booking details. afterSmsPermission keeps only the part
     * before the first comma of each.
     */
    private var toMsg: String? = null

    private var carType: String? = null
    private var fromMsg: String? = null
    /**
     * Null until onMapReady delivers the map. markerAdd checks it through checkReady; other
     * callers use ?. or an explicit null check.
     */
    internal var googleMap: GoogleMap? = null
    private var pickupMarker: Marker? = null
    private var dropMarker: Marker? = null
    /**
     * Pickup and drop points drawn on the map. Every booking-details reply overwrites both from
     * the server's coordinates.
     */
    private var mPickupLarLng: LatLng? = null
    private var mDropLarLng: LatLng? = null
    /**
     * A value of 0.0 in either coordinate means no pickup yet to onLocationUpdate. callDriverList
     * treats such a coordinate as missing and skips the driver request.
     */
    private var pickupLatitude = 0.0
    private var pickupLongtude = 0.0
    private var dropLatitude = 0.0
    private var dropLongitude = 0.0
    /**
     * Driver's car marker. It is reset to null right after the map is cleared on a status change,
     * so the next onPathUpdate creates a new one instead of moving a marker that is gone.
     */
    private var driverMarker: Marker? = null
    /**
     * Route line options built in onPathUpdate from the route points, black with width 4.
     */
    private lateinit var polylineOptions: PolylineOptions

    /**
     * True from onActivityCreated until the next onPause. While it is true, onResume skips its own
     * commonApiCall, so the first resume after creation does not start a second polling loop.
     */
    private var onActivityCreateAdapter = false
    private var lat = 0.0
    private var lng = 0.0
    private lateinit var gpsTracker: GPSTracker

    private var index: Int = 0
    private var next: Int = 0
    private var v = 0f
    /**
     * Last pickup MarkerOptions. Once it is non-null, markerAdd clears the map before redrawing.
     * The marker click listener reads its title, not the clicked marker's.
     */
    private var marker: MarkerOptions? = null

    /**
     * Timer that drives banner auto-scroll. handleViewPager cancels and replaces it; onPause
     * cancels, purges and nulls it.
     */
    private var bannerTimer: Timer? = null
    /**
     * Current route line. It is removed before each new one is added, so only one route is on the
     * map.
     */
    private var polyline: Polyline? = null


    /**
     * Previous driver position. Together with sourceLatLng it gives the bearing that rotates the
     * driver marker.
     */
    private var oldLatLng: LatLng? = null
    /**
     * Start of the route passed to WRCGooglePath: the pickup point in status 1, the driver's
     * Firebase position in statuses 2 and 4.
     */
    private var sourceLatLng: LatLng? = null

    /**
     * Holds "pickUp" or "drop". onGeocodeSuccess uses it to choose which address field a geocoded
     * address fills, and the marker listeners update it from marker titles.
     */
    private var bothLocationString = ""
    /**
     * Set to "yes" when a driver-list reply arrives. While it is non-empty, doBack clears the list
     * instead of finishing the activity.
     */
    private var driverListHaveValue = ""


    /**
     * Firebase listener for the driver's location. It also implements
     * WRCGooglePath.PathUpdateListener, so route results come back to the same object. It is kept
     * so it can be removed before re-registering and in onPause.
     */
    private var driverLocationListener: ValueEventListener? = null
    /**
     * Assigned only in updateBookingsDetailView, just before callFireBase. Both
     * removeEventListener calls first need driverLocationListener to be non-null, which happens
     * only inside callFireBase, so they never reach this lateinit before it is set.
     */
    private lateinit var mDatabase: DatabaseReference
    private lateinit var database: FirebaseDatabase
    /**
     * Banner period in seconds from the home data reply. handleViewPager multiplies it by 1000, so
     * 5 gives one page change every 5000 ms.
     */
    private var timeInterval: Long = 0
    private var driverName:String? = ""
    /**
     * Number that afterCallPermission dials, from the latest details reply.
     */
    private var driverPhoneNo: String? = null
    private var driverRating: String? = null
    private var cancelFee = ""
    private var driverImg: String? = null
    /**
     * Driver phone and car name quoted in the share SMS built by afterSmsPermission.
     */
    private var driverPhone:String? = ""
    private var driverCarNo: String? = null
    private var driverCarName:String? = ""
    /**
     * Booking creation time as returned by Common.getFormattedDate. getTimeDifference parses it
     * with the pattern MM-dd-yyyy HH:mm:ss.
     */
    private var bookingDate = ""
    /**
     * Last successful driver list. clickDetailTrip indexes its data by adapter position, and
     * failed replies leave it unchanged.
     */
    private var driversLists: DriverList? = null
    /**
     * Base path placed in front of driverImg when the driver photo is loaded.
     */
    private var driverImgPath: String? = null
    /**
     * Last driver snapshot read from Firebase. Its location map is read with the keys latitude and
     * longitude.
     */
    private var firebasePojo: FirebasePojo? = null
    /**
     * Non-null while the search countdown runs. startCountDownTimer starts a timer only while this
     * is null, so repeated resumes do not stack timers.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Handler for the booking-details loop, bound to the thread that constructs the fragment.
     * stopGetBookingsHandler removes everything posted to it.
     */
    private val bookingDetailsHandler = Handler()
    /**
     * Handler for the home-data loop. stopCommonApiHandler removes everything posted to it.
     */
    private val commonApiHandler = Handler()
    private val delayMs = 100L
    /**
     * Period shared by both polling loops: 8000 ms between requests.
     */
    private val periodMs: Long = 8000
    /**
     * "no" lets callViewPagerAndDialogVisibility build the banner adapter and start auto-scroll.
     * The scroll runnable sets "yes" on its first page change, so later 8 second replies leave the
     * running pager alone.
     */
    private var startViewPager: String? = "no"
    /**
     * Argument from the driver detail screen. The value "waiting" clears driverListHaveValue, so a
     * back press then finishes the activity.
     */
    private var afterBookingIntentStatus: String? = "no"
    private var afterAddressActivity: String? = "no"
    private var currentStatusCode: String? = null
    /**
     * Last booking status seen. A details reply with a different status triggers a full redraw.
     * onCommonApiResponce sets it to "" and onTripActionResponce to "success", so the next reply
     * counts as a change.
     */
    private var currentStatus: String? = ""
    /**
     * Becomes "5" once a completed booking has been sent to payment or rating. Later status 5
     * replies then go straight to the banner view instead of reopening those screens.
     */
    private var ratingStatus = ""
    /**
     * One-shot flag for the expired dialog; viewPending resets it to "" for the next booking.
     */
    private var dialogVisibleOnExpired = ""
    private var lastRatingPending = ""
    /**
     * Cleared on every resume and set to the booking id after each details reply.
     */
    private var bookingIdForFirebaseCheck = ""

    /**
     * Only inflates the layout; the views are looked up through view!! from onActivityCreated
     * onward.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.new_trip_frag, container, false)
    }

    /**
     * Body of the home-data loop. It requests banners, drivers and any open booking, then reposts
     * itself after periodMs. One post keeps it running until stopCommonApiHandler clears the
     * handler.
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
    // Requests the booking details again on each period
    private val runnableBookingDetails = object : Runnable {
        override fun run() {
            // With an empty bookingId nothing is requested and nothing is reposted, so the polling
            // loop stops here.
            if (bookingId.isNotEmpty()) callHandlerForGetBookingsDetail(bookingId)
        }
    }


    /**
     * Used only to fill a missing pickup. While either coordinate is 0.0, the first fix with both
     * values non-zero becomes the pickup, updates stop, and later fixes are ignored. A null
     * location leaves both at 0.0, so the next update tries again.
     */
    override fun onLocationUpdate(location: Location?, isLastKnownLocation: Boolean?) {
        Log.d("locationWRC", ".........")
        if (pickupLongtude == 0.0 || pickupLatitude == 0.0) {
            pickupLatitude = location?.latitude ?: 0.0
            pickupLongtude = location?.longitude ?: 0.0

            when {
                pickupLatitude != 0.0 && pickupLongtude != 0.0 -> {
                    // Stops WRCLocation so this first usable fix is the only one taken.
                    WRCLocation.getInstance().stop(activity as Activity)

                    mPickupLarLng = LatLng(pickupLatitude, pickupLongtude)
                    // Marks the address about to be geocoded as the pickup for onGeocodeSuccess.
                    bothLocationString = "pickUp"

                    LocationAddress.getAddressFromLocationLatLong(pickupLatitude, pickupLongtude,
                            mContext ?: context!!, GeocoderHandler())
                    if (Common.isNetworkAvailable(activity!!)) {
                        mPickupLarLng = LatLng(pickupLatitude, pickupLongtude)
                        // markerAdd runs one second later. If the map is still null then,
                        // checkReady shows a toast and nothing is drawn.
                        Handler().postDelayed({ this@NewTripFragment.markerAdd() }, 1000)

                    } else {
                        Toast.makeText(mContext, "No Network", Toast.LENGTH_LONG).show()
                    }

                }
            }
        }


    }

    /**
     * Must run before commonApiCall and before any presenter callback, since the presenters are
     * lateinit and the polling runnables use them.
     */
    private fun initPresentersAndInterfaces() {
        getBookingsDetailsImp = GetBookingsPresenterImp(this)
        mCommonPresenter = CommonHomeApiPresenterImp(this)
        mTripActionPresenterImp =  TripActionPresenterImp(this)
        notificationInterface = activity as NotificationInterface
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPresentersAndInterfaces()

        this@NewTripFragment.onActivityCreateAdapter = true
        database = FirebaseDatabase.getInstance()
        // getMapAsync delivers the map to onMapReady later, so googleMap stays null for a while
        // after this method returns.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map1) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        userPref = PreferenceManager.getDefaultSharedPreferences(activity!!)

        // Reads from the arguments Bundle, which must exist. A missing key reads as 0.0, and
        // initMapLoctions then falls back to GPSTracker.
        pickupLatitude = arguments!!.getDouble("pickupLatitude")
        pickupLongtude = arguments!!.getDouble("pickupLongtude")
        view!!.findViewById<RecyclerView>(R.id.recyclerDrivers)?.setHasFixedSize(true)
        this@NewTripFragment.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerDrivers)?.layoutManager = this@NewTripFragment.layoutManager

        this@NewTripFragment.afterBookingIntentStatus = arguments?.getString("FromDriverBookActivity")
        afterAddressActivity = arguments?.getString("FromAddressApiActivity")

        // "waiting" clears the driver-list flag, so doBack finishes the activity instead of
        // clearing a list.
        if (this@NewTripFragment.afterBookingIntentStatus == "waiting") {
            driverListHaveValue = ""
        }
        view!!.findViewById<CardView>(R.id.dialog_pick_location).visibility = View.GONE
        val viewpager: CustomViewPager = view!!.findViewById(R.id.viewpager)
        viewpager.visibility = View.VISIBLE
        // Lets the next home data reply rebuild the banner adapter and restart auto-scroll.
        startViewPager = "no"

        // The pickup is set up first, then the click listeners, then the first home request, which
        // needs mCommonPresenter from initPresentersAndInterfaces.
        initMapLoctions()
        initClickListners()
        commonApiCall()


        // Turns off swiping, so banner pages change only through the auto-scroll.
        disableViewPager()
        initFonts()


    }

    private fun disableViewPager() {
        val customViewPager: CustomViewPager = view!!.findViewById<CustomViewPager>(R.id.viewpager)
        customViewPager.disableScroll(true)
    }

    /**
     * Applies TaxiApplication's medium light typeface to the six labels of the pick-location card.
     */
    private fun initFonts() {
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.from_location).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.to_location).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.to_tv).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.from_tv).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.passenger_tv).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.passenger_number).typeface = TaxiApplication.gotamRoundedMediumLight
    }

    /**
     * Chooses the pickup source: argument coordinates when both are non-zero, otherwise the
     * GPSTracker position if location permission is granted, otherwise the settings alert. With a
     * network it geocodes the point through GeocoderHandler and draws the marker a second later;
     * without one it only shows a toast.
     */
    private fun initMapLoctions(){
        if(isAdded) {
            gpsTracker = GPSTracker(activity!!)
            if (pickupLongtude !=0.0 && pickupLatitude!= 0.0) {
                bothLocationString = "pickUp"
                if (Common.isNetworkAvailable(activity!!)) {

                    LocationAddress.getAddressFromLocationLatLong(pickupLatitude, pickupLongtude, mContext?:context!!, GeocoderHandler())
                    mPickupLarLng = LatLng(pickupLatitude, pickupLongtude)
                    Handler().postDelayed({
                        markerAdd()
                    }, 1000)
                } else {
                    Toast.makeText(mContext, getString(R.string.no_network_connection), Toast.LENGTH_LONG).show()
                }
            }
            else {
            // GPSTracker's latitude and longitude are copied as they are, and the same geocode and
            // delayed marker follow as in the argument case.
            if (gpsTracker.checkLocationPermission()) {

                    bothLocationString = "pickUp"
                    pickupLatitude = gpsTracker.latitude
                    pickupLongtude = gpsTracker.longitude
                    mPickupLarLng = LatLng(gpsTracker.latitude, gpsTracker.longitude)
                    if (Common.isNetworkAvailable(activity!!)) {

                        LocationAddress.getAddressFromLocationLatLong(pickupLatitude, pickupLongtude, mContext?:context!!, GeocoderHandler())
                        mPickupLarLng = LatLng(pickupLatitude, pickupLongtude)
                        Handler().postDelayed({
                            markerAdd()
                        }, 1000)
                    } else {
                        Toast.makeText(mContext, getString(R.string.no_network_connection), Toast.LENGTH_LONG).show()
                    }

            } else {
                // Can't get user's current location
                gpsTracker.showSettingsAlert()

            }
        }
        }
    }

    /**
     * The drop field, the passenger field and the whole pickup/drop row all open
     * AddressApiActivity with the same extras. Request code 500 routes the result to
     * onActivityResult.
     */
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

    /**
     * Registers one driver-location listener on mDatabase, removing any earlier one first.
     * updateBookingsDetailView calls this on every poll for statuses 2, 4 and 6, and the removal
     * keeps a single listener attached. Each snapshot asks WRCGooglePath for a route, and the
     * route result returns to the same object.
     */
    private fun callFireBase() {
        if (driverLocationListener != null) {
            mDatabase.removeEventListener(driverLocationListener!!)
            Log.d("cancelledStatus", "jkjfkdfhgkjfhdgkjh")
        }
        driverLocationListener = object : ValueEventListener, WRCGooglePath.PathUpdateListener {
            // With no route, only the driver marker is redrawn at sourceLatLng on a cleared map,
            // and the status line falls back to the arriving text.
            override fun onPathUpdateFailed() {
                googleMap?.clear()
                if (googleMap != null) {
                    googleMap!!.addMarker(MarkerOptions().position(sourceLatLng!!).icon(BitmapDescriptorFactory.fromResource(R.drawable.limousine_driver)))
                }
                view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = getString(R.string.driver_is_arriving_shortly)

            }

            // Draws the route that starts at sourceLatLng, centres the camera there at zoom 15,
            // then moves or creates the driver marker and refreshes the status text and end
            // markers.
            override fun onPathUpdate(leg: Leg?) {
                val directionPositionList = leg?.directionPoint
                polylineOptions = DirectionConverter.createPolyline(context, directionPositionList, 4, Color.BLACK)
                if (googleMap != null) {
                    googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(sourceLatLng,15f))
                }

                if (polyline != null) polyline!!.remove()
                polyline = googleMap?.addPolyline(polylineOptions)


                // The first update creates a flat marker anchored at its centre, so rotation turns
                // it in place. Later updates move it and retitle it with the route duration.
                if (driverMarker == null) {
                    driverMarker = googleMap?.addMarker(MarkerOptions().position(sourceLatLng!!).title("" + leg?.duration?.text).icon(BitmapDescriptorFactory.fromResource(R.drawable.limousine_driver)).anchor(0.5f, 0.5f).flat(true))
                } else {
                    driverMarker?.position = sourceLatLng!!
                    driverMarker?.title ="" + leg?.duration?.text
                    // Rotation needs a previous position. While oldLatLng is null the marker keeps
                    // its current rotation.
                    if (oldLatLng != null) {
                        changePositionSmoothly(driverMarker, sourceLatLng!!)

                        driverMarker?.rotation = getBearingBetweenTwoPoints(oldLatLng!!, sourceLatLng!!).toFloat()
                    }

                }
                // The distance text applies only while the driver heads to the pickup (status 2).
                if (view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus) != null && currentStatus == "2") {
                    try {
                        // metres to miles
                        val distance = (leg?.distance?.value?.toDouble()!! * 0.000621371).toInt()
                        // The cast to Int truncates: 2500 m gives 1.55 and shows 1 mile, while
                        // anything shorter than about 1609 m gives 0 and falls back to the
                        // arriving text.
                        if (distance > 0) {
                            view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = Html.fromHtml("<i>Driver is " + distance + " miles away</i>")
                        } else {
                            view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = getString(R.string.driver_is_arriving_shortly)

                        }
                    } catch (e: Exception) {
                        // A missing leg or distance throws at !! and ends here with the arriving
                        // text.
                        view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = getString(R.string.driver_is_arriving_shortly)

                    }

                }
                // Pickup and drop markers are added on every route update. The map is cleared only
                // when the status changes.
                if (currentStatus == "2" && mPickupLarLng != null) {
                    if (googleMap != null) {
                        googleMap!!.addMarker(MarkerOptions().position(mPickupLarLng!!).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)))
                    }
                }
                if ((currentStatus == "4" || currentStatus == "2") && mDropLarLng != null) {
                    if (googleMap != null) {
                        googleMap!!.addMarker(MarkerOptions().position(mDropLarLng!!).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)))
                    }
                }

            }

            // Each driver snapshot picks the route ends by status: 1 draws pickup to drop, 2
            // driver to pickup, 4 driver to drop. Status 6 and any other status request no route.
            // Nothing happens while the map is not ready or the snapshot maps to null.
            override fun onDataChange(data: DataSnapshot?) {
                Log.d("hello", "dataChange")
                try {
                    firebasePojo = data?.getValue(FirebasePojo::class.java)

                    if (googleMap != null && firebasePojo != null )
                        when (currentStatus){
                             "1" -> {
                                sourceLatLng = mPickupLarLng
                                WRCGooglePath.getInstance().register(this as WRCGooglePath.PathUpdateListener?,sourceLatLng,mDropLarLng)
                            }
                            "2" -> {
                                // oldLatLng keeps the previous driver position, so the bearing is
                                // measured over the last move.
                                if (sourceLatLng != null) {
                                    oldLatLng = sourceLatLng!!
                                }
                                // A snapshot without latitude or longitude throws at !! before the
                                // assignment. The empty catch below swallows it, and sourceLatLng
                                // keeps its previous value.
                                sourceLatLng=LatLng(firebasePojo?.location?.get("latitude")!!,  firebasePojo?.location?.get("longitude")!!)
                                WRCGooglePath.getInstance().register(this as WRCGooglePath.PathUpdateListener?,sourceLatLng,mPickupLarLng)
                            }
                        "4" -> {
                            if (sourceLatLng != null) {
                                oldLatLng = sourceLatLng!!
                            }
                            sourceLatLng=LatLng(firebasePojo?.location?.get("latitude")!!,  firebasePojo?.location?.get("longitude")!!)
                            WRCGooglePath.getInstance().register(this as WRCGooglePath.PathUpdateListener?,sourceLatLng,mDropLarLng)
                        }
                        }
                } catch (e: Exception) {
                }
            }

            override fun onCancelled(data: DatabaseError?) {

            }
        }
        // addValueEventListener calls onDataChange once with the current value and again on every
        // change at this path.
        mDatabase.addValueEventListener(driverLocationListener!!)

    }

    /**
     * Redraws the pickup marker and moves the camera, and does nothing until the fragment is added
     * and the map is ready. Each run also reinstalls the marker click and drag listeners. Only the
     * pickup point goes into the bounds builder, so with a pickup set the bounds are a single
     * point with a 0 m diagonal, and the zoom-14 branch is taken.
     */
    internal fun markerAdd() {
        if(isAdded && checkReady()) {
            // A previous draw leaves marker set, so the map is cleared first and pickup markers do
            // not pile up.
            if (marker != null)
                googleMap!!.clear()
            val builder = LatLngBounds.Builder()
            if (mPickupLarLng != null) {
                googleMap?.let {
                    it.moveCamera(CameraUpdateFactory.newLatLngZoom(mPickupLarLng, 15f))
                }
                marker = MarkerOptions().position(mPickupLarLng!!)
                        .title(getString(R.string.pick_up_location_text))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))

                pickupMarker = googleMap!!.addMarker(marker)
                // Draggable so the rider can move the pickup; onMarkerDragEnd below takes the new
                // point.
                pickupMarker!!.isDraggable = true
                builder.include(marker!!.position)
            }

            if(mDropLarLng !=null || mPickupLarLng !=null) {
                val bounds = builder.build()
                Log.d("areBoundsTooSmall", "areBoundsTooSmall = " + areBoundsTooSmall(bounds, 300))
                // A corner-to-corner distance under 300 m is too small to fit, so the camera
                // animates to zoom 14 on the bounds centre instead.
                if (areBoundsTooSmall(bounds, 300)) {

                    val cameraUpdate = CameraUpdateFactory.newLatLngZoom(bounds.center, 14f)

                    googleMap?.let {
                        it.animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
                            override fun onCancel() {
                            }

                            // Once the camera settles, the pickup marker's title becomes the
                            // address shown in the pickup field and the marker bounces.
                            override fun onFinish() {
                                if (pickupMarker != null) {
                                    pickupMarker?.let {
                                        it.title = view!!.findViewById<TextView>(R.id.from_location).text.toString()
                                    }
                                }
                                bounceAnimationMarker(pickupMarker, mPickupLarLng)
                            }
                        })
                    }
                } else {
                    // Fits the bounds with 50 px padding, then zooms out one more level when that
                    // animation finishes.
                    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50)
                    googleMap!!.animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
                        override fun onCancel() {
                        }

                        override fun onFinish() {
                            val cameraUpdate = CameraUpdateFactory.zoomBy(-1.0f)
                            googleMap?.animateCamera(cameraUpdate)

                            if (pickupMarker != null) {
                                pickupMarker?.let {
                                    it.title = view!!.findViewById<TextView>(R.id.from_location).text.toString()
                                }
                            }

                            if (dropMarker != null) {
                                dropMarker?.let {
                                    it.title = view!!.findViewById<TextView>(R.id.to_location).text.toString()
                                }
                            }
                            bounceAnimationMarker(pickupMarker, mPickupLarLng)
                            bounceAnimationMarker(dropMarker, mDropLarLng)
                        }
                    })
                }
            }

        // bothLocationString changes only when the stored pickup title equals one of the two
        // literals; otherwise it keeps its value. Returning false leaves the map's default marker
        // click handling in place.
        googleMap!!.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener{
            override fun onMarkerClick(p0: Marker?): Boolean {
                Log.d("bothLocationString","bothLocationString pickup= "+bothLocationString+"=="+marker!!.title+"=="+view!!.findViewById<TextView>(R.id.from_location)!!.text.toString())
                bothLocationString =if(marker?.title?:null == "Pick Up Location"){
                    "pickUp"
                } else if(marker?.title?:null == "Drop Location"){
                    "drop"
                }else{
                    bothLocationString
                }

                Log.d("bothLocationString","bothLocationString pickup= "+bothLocationString+"=="+marker!!.title+"=="+view!!.findViewById<TextView>(R.id.from_location)!!.text.toString())
                Log.d("bothLocationString","bothLocationString drop= "+bothLocationString+"=="+marker!!.title+"=="+view!!.findViewById<TextView>(R.id.to_location)!!.text.toString())
                return false
            }

        })

        // Only the drag end has an effect; drag start updates bothLocationString from the title,
        // and the other callbacks only log.
        googleMap!!.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(mrk: Marker) {
                bothLocationString =if(mrk.title == "Pick Up Location"){
                    "pickUp"
                } else if(mrk.title == "Drop Location"){
                    "drop"
                }else{
                    bothLocationString
                }
                Log.d("bothLocationString","bothLocationString pickup= "+bothLocationString+"=="+mrk.title+"=="+view!!.findViewById<TextView>(R.id.from_location)!!.text.toString())
                Log.d("bothLocationString","bothLocationString drop= "+bothLocationString+"=="+mrk.title+"=="+view!!.findViewById<TextView>(R.id.to_location)!!.text.toString())
                Log.d("latitude","latitude one = "+mrk.position.latitude)
            }

            override fun onMarkerDrag(mrk: Marker) {
                Log.d("latitude","latitude two= "+mrk.position.latitude)
            }

            override fun onMarkerDragEnd(mrk: Marker) {
                Log.d("latitude","latitude three = "+mrk.position.latitude+"=="+mrk.position.longitude)
                // Only the pickup marker is draggable, so the drop point becomes the new pickup.
                pickupLatitude = mrk.position.latitude
                pickupLongtude = mrk.position.longitude
                mPickupLarLng = mrk.position

                // The new point is geocoded through GeocoderHandler, which writes the result into
                // the pickup field.
                if (Common.isNetworkAvailable(activity!!)) {
                    LocationAddress.getAddressFromLocationLatLong(mrk.position.latitude, mrk.position.longitude, context!!, GeocoderHandler())
                    Log.d("bothLocationString","bothLocationString = "+bothLocationString)

                }else{
                    Toast.makeText(mContext,
                            getString(R.string.no_network_connection),
                            Toast.LENGTH_LONG).show()
                }
            }
        })
        }
    }

    /**
     * Stores the map and routes all four camera callbacks to this fragment. markerAdd is not
     * called here; the marker appears through the delayed markerAdd calls.
     */
    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map
        googleMap?.setOnCameraIdleListener(this)
        googleMap?.setOnCameraMoveStartedListener(this)
        googleMap?.setOnCameraMoveListener(this)
        googleMap?.setOnCameraMoveCanceledListener(this)
    }

    /**
     * Restarts location updates and, for a pending booking (status 1), the countdown that onPause
     * cancelled. After the first resume, once onPause has cleared onActivityCreateAdapter, it also
     * restarts the home-data loop, stopping any leftover chain first so only one runs.
     */
    override fun onResume() {
        super.onResume()

        WRCLocation.getInstance().register(activity, this)
        bookingIdForFirebaseCheck = ""

        if (currentStatus == "1") {
            startCountDownTimer()
        }
        if (!onActivityCreateAdapter) {
            stopCommonApiHandler()
            commonApiCall()
            startViewPager = "no"
        }
    }

    /**
     * Stops everything time-based that the fragment owns: location, countdown, both polling loops,
     * the Firebase listener and the banner timer, so none of them keeps running while paused.
     * Clearing onActivityCreateAdapter makes the next onResume restart polling.
     */
    override fun onPause() {
        super.onPause()
        WRCLocation.getInstance().stop(activity)
        cancelCountDownTimer()
        stopCommonApiHandler()
        stopGetBookingsHandler()
        if (driverLocationListener != null) {
            mDatabase.removeEventListener(driverLocationListener!!)
            Log.d("cancelledStatus", "jkjfkdfhgkjfhdgkjh")
        }
        if (bannerTimer != null) {
            bannerTimer?.cancel()
            bannerTimer?.purge()
            bannerTimer = null
        }

        cancelCountDownTimer()
        onActivityCreateAdapter = false
    }

    /**
     * Hides the pager and both booking panels, asks for home data and schedules the loop. It does
     * not clear earlier posts, so loaddata, onResume and doNewBooking stop the handler before
     * calling it; two calls without a stop run two loops. An exception is swallowed and also skips
     * the scheduling.
     */
    private fun commonApiCall() {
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
                        // while offline.
                        commonApiHandler.postDelayed(runnableCommonApi, periodMs)
                    }
                }
            }

        }catch (e: Exception){

        }
    }

    /**
     * Shows the pick-location card, empties the driver row and pauses home polling. It requests
     * drivers only when pickup and drop are both set (no coordinate is 0.0) and a passenger count
     * is filled in; otherwise the banner pager comes back. The reply arrives in driverListsSuccess
     * or driverListsFailure.
     */
    private fun callDriverList() {
        view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
        view!!.findViewById<CardView>(R.id.dialog_pick_location).visibility = View.VISIBLE
        callRecyclerViewClear()
        stopCommonApiHandler()
        if (pickupLatitude != 0.0 && pickupLongtude != 0.0 && dropLatitude != 0.0 && dropLongitude != 0.0
                && view!!.findViewById<TextView>(R.id.passenger_number).text.toString() != "") {
            view!!.findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
            view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerDrivers)?.visibility = View.VISIBLE
            // Coordinates are sent as strings built by concatenation, so 12.5 becomes "12.5".
            WebService.getInstance().callDriverList("" + pickupLatitude, "" + pickupLongtude,
                    "" + dropLatitude, "" + dropLongitude,
                    view!!.findViewById<TextView>(R.id.passenger_number).text.toString(), this)

        } else
            view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
    }

    // Routes the user to payment, rating or booking details depending on the booking state,
    // otherwise shows the pick-location dialog and the advertisement pager
    override fun onCommonApiResponce(msg: String, bannerModel: HomeCommonApiBean) {
        if (isAdded) {

            // Only entry 0 of the booking list is read. Without a successful booking block, the
            // reply just refreshes the banner view and the notification count.
            if (bannerModel?.bookingdata?.data!=null && bannerModel?.bookingdata?.status.equals("success")){
                cancelFee = bannerModel.bookingdata?.data?.get(0)!!.cancelled_fee.toString()
                // Status 5 is routed once per status through ratingStatus. Unpaid goes to
                // PaymentActivity with a cancel price of 0.00, paid but unrated goes to
                // AfterRideActivity, otherwise the banners show. Home polling stops before either
                // screen opens.
                if (bannerModel?.bookingdata?.data?.get(0)?.status!!.equals("5")) {
                    if (ratingStatus != bannerModel?.bookingdata?.data?.get(0)?.status!!) {
                        ratingStatus = bannerModel?.bookingdata?.data?.get(0)?.status!!
                        if (bannerModel.bookingdata?.data?.get(0)!!.paymentStatus == "0") {
                            stopCommonApiHandler()
                            val intent = Intent(activity, PaymentActivity::class.java)
                            intent.putExtra("bookingId", bannerModel?.bookingdata?.data?.get(0)?.id!!)
                            intent.putExtra("haveToPay", bannerModel?.bookingdata?.data?.get(0)?.finalAmount)
                            intent.putExtra("cancelPrice", "0.00")
                            startActivity(intent)
                        }else if (bannerModel.bookingdata?.data?.get(0)!!.paymentStatus == "1"){

                            if (bannerModel.bookingdata?.data?.get(0)!!.userRating == "0"){
                                stopCommonApiHandler()
                                val intent = Intent(activity, AfterRideActivity::class.java)
                                intent.putExtra("bookingId", bannerModel.bookingdata!!.data!![0].id!!)
                                startActivity(intent)
                            }else if (bannerModel.advertisement != null && view!!.findViewById<View>(R.id.viewpager) != null) {
                                val viewPager = view!!.findViewById(R.id.viewpager) as CustomViewPager
                                viewPager.visibility = View.VISIBLE
                                callViewPagerAndDialogVisibility(bannerModel)
                            }
                        }else if (bannerModel.advertisement != null && view!!.findViewById<View>(R.id.viewpager) != null) {
                            val viewPager = view!!.findViewById(R.id.viewpager) as CustomViewPager
                            viewPager.visibility = View.VISIBLE
                            callViewPagerAndDialogVisibility(bannerModel)
                        }

                    } else {
                        callViewPagerAndDialogVisibility(bannerModel)
                    }
                }else if (bannerModel.bookingdata?.data?.get(0)?.status == "5"
                        || bannerModel.bookingdata?.data?.get(0)?.status == "3"
                        || bannerModel.bookingdata?.data?.get(0)?.status == "7") {

                    if (bannerModel.bookingdata?.data?.get(0)?.status == "3"
                            && bannerModel.bookingdata?.data?.get(0)!!.cancelled_status == "0"
                            && bannerModel.bookingdata?.data?.get(0)?.cancelled_fee?.toDouble()!! > 0) {

                        stopCommonApiHandler()
                        callAfterCancelPaymentPage(bannerModel)
                        cancelFee = bannerModel.bookingdata?.data?.get(0)!!.cancelled_fee.toString()
                    } else if (bannerModel.bookingdata?.data?.get(0)?.status == "7") {
                        callViewPagerAndDialogVisibility(bannerModel)
                    } else {
                        callViewPagerAndDialogVisibility(bannerModel)
                    }
                } else {
                    // Any other status (1, 2, 4, 6 or an unknown value) is an open booking. The
                    // home loop stops, currentStatus is blanked so the first details reply counts
                    // as a change, and the details loop takes over with this booking id.
                    currentStatus = ""
                    stopCommonApiHandler()
                    lastRatingPending = ""
                    bookingId = bannerModel.bookingdata?.data?.get(0)?.id!!
                    val layout = view!!.findViewById(R.id.dialog_pick_location) as CardView
                    layout.setVisibility(View.GONE)
                    val viewPager = view!!.findViewById(R.id.viewpager) as CustomViewPager
                    viewPager.setVisibility(View.GONE)

                    callHandlerForGetBookingsDetail(bannerModel.bookingdata!!.data!![0].id!!)//request details of the active booking
                }
            }else{
                callViewPagerAndDialogVisibility(bannerModel)
            }

        }
    }

    /**
     * An unpaid cancellation opens PaymentActivity with cancelled_fee as cancelPrice, alongside
     * finalAmount. Otherwise, when banners exist, the banner view shows; with neither, the screen
     * is unchanged.
     */
    private fun callAfterCancelPaymentPage(bannerModel: HomeCommonApiBean) {
        if (bannerModel.bookingdata?.data?.get(0)!!.paymentStatus == "0") {
            stopCommonApiHandler()
            val intent = Intent(activity, PaymentActivity::class.java)
            intent.putExtra("bookingId", bannerModel?.bookingdata?.data?.get(0)?.id!!)
            intent.putExtra("cancelPrice", bannerModel.bookingdata?.data?.get(0)!!.cancelled_fee)
            intent.putExtra("haveToPay", bannerModel?.bookingdata?.data?.get(0)?.finalAmount)
            startActivity(intent)
        } else if (bannerModel.advertisement != null && view!!.findViewById<View>(R.id.viewpager) != null) {
            val viewPager = view!!.findViewById(R.id.viewpager) as CustomViewPager
            viewPager.visibility = View.VISIBLE
            callViewPagerAndDialogVisibility(bannerModel)
        }
    }

    /**
     * Shows the pick-location card and passes notificationcount to the host activity. Banners
     * appear only while the driver row is GONE. The adapter and auto-scroll are rebuilt only while
     * startViewPager is "no", using timeInterval from this reply.
     */
    private fun callViewPagerAndDialogVisibility(bannerModel: HomeCommonApiBean) {
        val layout = view!!.findViewById(R.id.dialog_pick_location) as CardView
        layout.setVisibility(View.VISIBLE)
        notificationInterface.setNotification(bannerModel.notificationcount.toString())
        val recyclerDrivers = view!!.findViewById(R.id.recyclerDrivers) as RecyclerView
        if (recyclerDrivers.visibility == View.GONE && bannerModel.advertisement != null && view!!.findViewById<View>(R.id.viewpager) != null) {
            val viewPager = view!!.findViewById(R.id.viewpager) as CustomViewPager
            viewPager.visibility = View.VISIBLE
            if (startViewPager == "no") {
                viewPager.adapter = ViewpagerAdapter(activity!!, bannerModel)
                timeInterval = bannerModel.timeInterval!!.toLong()
                handleViewPager(bannerModel.advertisement!!.size)
            }
        }
    }

    /**
     * One step of the booking-details loop: stops home polling, requests details for the given id,
     * and schedules runnableBookingDetails, which comes back here with the field bookingId.
     */
    private fun callHandlerForGetBookingsDetail(bookingId: String) {

        try {
            if (isAdded) {
                stopCommonApiHandler()
                if (Common.isNetworkAvailable(activity as Activity)) {
                    getBookingsDetailsImp.getDataForBookingDetails(bookingId)
                } else {
                    Toast.makeText(activity, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
                }
                // This repost runs even when offline, so details are retried every periodMs (8000
                // ms) until the fragment is detached. An exception thrown before this line skips
                // the repost and ends the polling loop.
                bookingDetailsHandler.postDelayed(runnableBookingDetails, periodMs)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Trip completed: clears the map and shows the pick-location views again.
     */
    private fun viewCompleted() {
        if (googleMap != null) {
            googleMap!!.clear()
        }
        // markerAdd runs a second later and moves the camera back to the pickup point.
        Handler().postDelayed({ markerAdd() }, 1000L)
        requireView().findViewById<CardView>(R.id.dialog_pick_location).visibility = View.VISIBLE
        requireView().findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
        // showActionDialog also calls doNewBooking, which ends the details loop and restarts home
        // polling.
        showActionDialog("5")
    }

    /**
     * Ride expired: shows the pick-location views again and the expired dialog once.
     */
    private fun viewOnRideExpried() {
        Handler().postDelayed({ markerAdd() }, 1000L)
        requireView().findViewById<CardView>(R.id.dialog_pick_location).visibility = View.VISIBLE
        requireView().findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
        // doNewBooking runs here, and again inside showActionDialog the first time the expiry
        // dialog is shown.
        doNewBooking()
        if (dialogVisibleOnExpired == "") {
            dialogVisibleOnExpired = "yes"
            showActionDialog("7")
        }
    }

    /**
     * Trip started: shows the driver details; the rider can no longer cancel.
     */
    private fun viewOnTrip() {
        requireView().findViewById<RecyclerView>(R.id.recyclerDrivers)!!.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.dialog_pick_location).visibility = View.GONE
        requireView().findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
        // The photo URL is driverImgPath joined to driverImg, both from the last details reply;
        // the placeholder shows until it loads.
        Picasso.with(activity).load(driverImgPath + driverImg).resize(200, 200)
            .placeholder(R.drawable.default_lux).transform(CircleTransform())
            .into(requireView().findViewById<CircleImageView>(R.id.imgDriverAfterConfirmBooking))
        // Cancelling is refused in this state; the button only opens a dialog with an OK button.
        requireView().findViewById<LinearLayout>(R.id.ll_Cancel).setOnClickListener {
            val dialog = AlertDialog.Builder(activity).create()
            dialog.setTitle("Lux")
            dialog.setMessage(getString(R.string.sorry_cant))
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                DismissDialogListener(dialog)
            )
            dialog.show()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_Share).setOnClickListener {
            sendMessage()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_call).setOnClickListener {
            callCallAction()
        }
    }

    /**
     * Driver arrived at the pickup: cancelling now asks to confirm the cancellation fee.
     */
    private fun viewOnPickup() {
        dialogVisibleOnCancel = ""
        requireView().findViewById<RecyclerView>(R.id.recyclerDrivers)!!.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.dialog_pick_location).visibility = View.GONE
        requireView().findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
        Picasso.with(activity).load(driverImgPath + driverImg).resize(200, 200)
            .placeholder(R.drawable.default_lux).transform(CircleTransform())
            .into(requireView().findViewById<CircleImageView>(R.id.imgDriverAfterConfirmBooking))
        requireView().findViewById<LinearLayout>(R.id.ll_Cancel).setOnClickListener {
            // The prompt ends with a dollar sign and the fee, such as " $5.00". Confirming passes
            // action type "3" and bookingId to ConfirmDialogClickListener.
            val message = getString(R.string.on_pickup_cancel_msg) + " \$" + cancelledFee
            confirmDialog(message, "3", bookingId)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_Share).setOnClickListener {
            sendMessage()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_call).setOnClickListener {
            callCallAction()
        }
    }

    /**
     * Driver cancelled the ride: resets the driver list and informs the rider once.
     */
    private fun viewRejected() {
        if (googleMap != null) {
            googleMap!!.clear()
        }
        Handler().postDelayed({ markerAdd() }, 1000L)
        doNewBooking()
        requireView().findViewById<CardView>(R.id.dialog_pick_location).visibility = View.VISIBLE
        requireView().findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
        // A null driver list gives an empty adapter, clearing any drivers shown before.
        driverItemsAdapter = DriverPresentItemAdapter(activity!!, null, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerDrivers)?.adapter = driverItemsAdapter
        driverItemsAdapter.notifyDataSetChanged()
        if (dialogVisibleOnCancel == "") {
            dialogVisibleOnCancel = "yes"
            Common.showDialog(activity!!, "Sorry", "driver cancelled the ride.", "3", bookingId)
        }
    }

    /**
     * Driver accepted the booking: shows the driver details; cancelling stops the countdown.
     */
    private fun viewAccepted() {
        dialogVisibleOnCancel = ""
        requireView().findViewById<RecyclerView>(R.id.recyclerDrivers)!!.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.dialog_pick_location).visibility = View.GONE
        requireView().findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
        Picasso.with(activity).load(driverImgPath + driverImg).resize(200, 200)
            .placeholder(R.drawable.default_lux).transform(CircleTransform())
            .into(requireView().findViewById<CircleImageView>(R.id.imgDriverAfterConfirmBooking))
        // The countdown is cancelled as soon as cancel is tapped, before the confirm dialog for
        // action type "1" appears.
        requireView().findViewById<LinearLayout>(R.id.ll_Cancel).setOnClickListener {
            cancelCountDownTimer()
            callUserAction("1", bookingId)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_Share).setOnClickListener {
            sendMessage()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_call).setOnClickListener {
            callCallAction()
        }
    }

    /**
     * Both polling loops stop before the call. When checkPermissionCall returns false, dialling is
     * left to onRequestPermissionsResult, which calls afterCallPermission on a granted result for
     * code 101.
     */
    private fun callCallAction() {
        stopCommonApiHandler()
        stopGetBookingsHandler()
        if (UtilityPermissionsCheck.checkPermissionCall(
                mContext as Activity,
                Manifest.permission.CALL_PHONE,
                101
            )
        ) {
            afterCallPermission()
        }
    }

    /**
     * Booking sent and waiting for a driver.
     */
    private fun viewPending() {
        dialogVisibleOnCancel = ""
        dialogVisibleOnExpired = ""
        requireView().findViewById<RecyclerView>(R.id.recyclerDrivers)!!.visibility = View.GONE
        callRecyclerViewClear()
        requireView().findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.dialog_pick_location).visibility = View.GONE
        requireView().findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_booking).visibility = View.VISIBLE
        // Cancelling while waiting for a driver asks for confirmation with action type "0".
        requireView().findViewById<TextView>(R.id.cancelRideAfterBooking).setOnClickListener {
            callUserAction("0", bookingId)
        }
    }

    /**
     * Starts the two minute search countdown from the time already passed since booking.
     */
    private fun startCountDownTimer() {
        try {
            if (this.isAdded) {
                // Held in a LongRef, which the timer moves on by a second on each tick.
                val millis = Ref.LongRef()
                millis.element = getTimeDifference()
                // Example: a booking made 30 s ago gives millis 30000, so the timer runs 90000 ms
                // and ticks every 1000 ms. An elapsed time of 0 (an unparsable date) or over two
                // minutes (returned as 0) starts no timer.
                if (millis.element > 0L && countDownTimer == null) {
                    countDownTimer = TripCountDownTimer(this, millis, 120000 - millis.element, 1000L).start()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Nulling the field lets startCountDownTimer start a new timer later; with no timer running
     * this does nothing.
     */
    internal fun cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Milliseconds passed since the booking; past two minutes the booking is reported
     * as expired and 0 is returned.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getTimeDifference(): Long {
        val currentTimeMillis = System.currentTimeMillis()
        // The pattern has to match the text in bookingDate. A parse failure falls back to the
        // current time, which makes the difference 0.
        val format = SimpleDateFormat("MM-dd-yyyy HH:mm:ss")
        val time = try {
            val date: Date = format.parse(bookingDate)
            date.time
        } catch (e: Exception) {
            e.printStackTrace()
            currentTimeMillis
        }
        var difference = currentTimeMillis - time
        // Example: 150000 ms elapsed is over 120000, so an "expired" trip action of type "2" goes
        // to the presenter and 0 is returned; 45000 ms is returned unchanged.
        if (difference > 120000) {
            mTripActionPresenterImp.getTripActionPresenter("2", bookingId, "expired")
            Log.d("valueOfDateDif", "" + difference)
            difference = 0L
        }
        return difference
    }

    /**
     * Scrolls the view pager to the next page every timeInterval seconds, wrapping around at the last page.
     */
    private fun handleViewPager(size: Int) {
        try {
                val handler = Handler()
                val update = Runnable {
                    // The reset is checked before the scroll, so once the last page (size - 1) has
                    // been shown the next scroll goes to page 0.
                    if (currentPage == size) {
                        currentPage = 0
                    }
                    if (view?.findViewById<CustomViewPager>(R.id.viewpager)!=null) {
                        startViewPager = "yes"
                        view!!.findViewById<CustomViewPager>(R.id.viewpager).setCurrentItem(currentPage++, true)
                    }
                }
                // The old timer is cancelled before a new one starts, so two timers never scroll
                // the pager together. The task first runs 500 ms after scheduling and then every
                // timeInterval seconds, and HandleViewPagerTask receives the handler with the
                // runnable.
                bannerTimer?.cancel()
                bannerTimer = Timer()
                bannerTimer?.schedule(HandleViewPagerTask(handler, update), 500, 1000 * timeInterval )

        } catch (e: Exception) {

        }

    }
    /**
     * Keeps the attach context. Toasts and geocoding use it, and the SMS and call paths cast it to
     * Activity.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext= context
    }


    /**
     * This method used for Marker Bouncing
     */
    fun bounceAnimationMarker(animationMarker: Marker?, animationLatLng: LatLng?) {
        if (animationLatLng != null && animationMarker != null) {
            val animationHandler = Handler()
            val uptimeMillis = SystemClock.uptimeMillis()
            // The start point goes through the current projection, so the drop height is always
            // 100 screen pixels, whatever the zoom.
            val proj = googleMap!!.projection
            val startPoint = proj.toScreenLocation(animationLatLng)
            startPoint.offset(0, -100)
            val startLatLng = proj.fromScreenLocation(startPoint)
            val bounceInterpolator = BounceInterpolator()

            // The marker drops from 100 px above onto animationLatLng over 1500 ms.
            animationHandler.post(BounceAnimationMarkerRunnable(uptimeMillis, bounceInterpolator, 1500, animationLatLng, startLatLng, animationMarker, animationHandler))

        }
    }
    /**
     * Measures the south-west to north-east diagonal in metres with Location.distanceBetween.
     * Bounds made of one point give 0, so they always count as too small.
     */
    private fun areBoundsTooSmall(bounds: LatLngBounds, minDistanceInMeter: Int): Boolean {
        val result = FloatArray(1)
        Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude, result)
        return result[0] < minDistanceInMeter
    }

    /**
     * Reports whether onMapReady has delivered the map, showing a short toast when it has not.
     */
    private fun checkReady(): Boolean {
        if (googleMap == null) {
            Toast.makeText(mContext, "Google Map not ready", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }


    /**
     * Puts the first geocode result into the field named by bothLocationString and moves focus to
     * the drop field after a pickup. markerAdd then runs whether or not an address was written.
     */
    override fun onGeocodeSuccess(addressFromGeocode: AddressFromGeocode) {
        Log.d("HomeActivity ", addressFromGeocode.results!![0].formattedAddress)
        if (addressFromGeocode.results!![0].formattedAddress != null) {
            // The same failure literal that GeocoderHandler checks becomes a no-network toast
            // here.
            if(addressFromGeocode.results!![0].formattedAddress ==  "Unable connect to Geocoder"){
                Toast.makeText(mContext,getString(R.string.no_network_connection),Toast.LENGTH_LONG).show()
            }else {
                val locationAddress = addressFromGeocode.results!![0].formattedAddress
                Log.d("locationAddress", "locationAddress = $locationAddress==$bothLocationString")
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
        markerAdd()
    }

    /**
     * Marks the list as showing for doBack, hides the progress bar and banners, and installs the
     * returned drivers. When status is not "success" it shows the server message in a dialog and
     * installs an empty adapter instead. Only successful replies replace driversLists.
     */
    override fun driverListsSuccess(driverList: DriverList) {
        view!!.findViewById<CardView>(R.id.dialog_pick_location).setVisibility(View.VISIBLE)
        view!!.findViewById<CustomViewPager>(R.id.viewpager).setVisibility(View.GONE)
        driverListHaveValue = "yes"

        if (isAdded) {
            if (view?.findViewById<ProgressBar>(R.id.progressbar)!=null) {
                view!!.findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
            }
            view!!.findViewById<RecyclerView>(R.id.recyclerDrivers).setVisibility(View.VISIBLE)
            if(driverList.status=="success") {

                driversLists = driverList

                driverItemsAdapter = DriverPresentItemAdapter(activity!!, driverList, this@NewTripFragment)
                if (view!!.findViewById<RecyclerView>(R.id.recyclerDrivers) != null) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerDrivers).setAdapter(driverItemsAdapter)
                }
            }
            else
            {

                Common.showDialog(activity!!, "Sorry", "${driverList.message}","", "")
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

        intent.putExtra("rating", driversLists?.data!![position].rating)
        intent.putExtra("pickup_lat", pickupLatitude)
        intent.putExtra("pickup_long", pickupLongtude)
        intent.putExtra("drop_lat", dropLatitude)
        intent.putExtra("drop_long", dropLongitude)
        intent.putExtra("ratecard_id", driversLists?.data!![position].ratecard?.ratecard_id)
        intent.putExtra("driver_id", driversLists?.data!![position].driver_id)
        // The image extra is the list's image path joined to the selected driver's file name.
        intent.putExtra("driverImage", driversLists?.driverimagepath + driversLists?.data!![position].image)
        intent.putExtra("driverName", driversLists?.data!![position].name)
        // The car text joins number and name with " | ", as in "AB123 | Sedan".
        intent.putExtra("driverCarType", driversLists!!.data!![position].cardata?.carNo+" | "+driversLists!!.data!![position].cardata?.carName)
        intent.putExtra("driverRate", driversLists?.data!![position].rating)
        intent.putExtra("driverServices", driversLists!!.data!![position].cardata?.amenities)
        intent.putExtra("totalDistance", driversLists?.approxDistance)
        intent.putExtra("passengers", view!!.findViewById<TextView>(R.id.passenger_number).text.toString())
        intent.putExtra("totalBill", driversLists!!.data!![position].ratecard?.approx_price)
        intent.putExtra("approx_time", driversLists?.approxTime ?: null)
        intent.putExtra("pickUpLocation", view!!.findViewById<TextView>(R.id.from_location).text.toString())
        intent.putExtra("dropUpLocation", view!!.findViewById<TextView>(R.id.to_location).text.toString())
        startActivity(intent)
    }
    /**
     * Shows the error, keeps the pick-location card, hides the progress bar and empties the driver
     * row; driverListHaveValue keeps its value.
     */
    override fun driverListsFailure(msg: String?) {
                Toast.makeText(activity!!, msg, Toast.LENGTH_SHORT).show()
                    view!!.findViewById<CardView>(R.id.dialog_pick_location).setVisibility(View.VISIBLE)
                        view!!.findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
                driverItemsAdapter = DriverPresentItemAdapter(activity!!, null, this@NewTripFragment)
                if (view!!.findViewById<RecyclerView>(R.id.recyclerDrivers) != null) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerDrivers).setAdapter(driverItemsAdapter)
                }
                driverItemsAdapter.notifyDataSetChanged()

    }

    // Binds the booking details received from the server to the trip screens.
    @SuppressLint("SetTextI18n")
    override fun updateBookingsDetailView(msg: String, bookingData: Bookeddriverdata) {
        try {
            if (!isAdded) return

            // The coordinates are parsed from strings through !!. A missing coordinate throws, and
            // the update ends in the catch at the bottom.
            mDropLarLng = LatLng(bookingData.bookingdata?.data?.get(0)?.dropLat!!.toDouble(), bookingData.bookingdata?.data?.get(0)?.dropLong!!.toDouble())
            mPickupLarLng = LatLng(bookingData.bookingdata?.data?.get(0)?.pickupLat!!.toDouble(), bookingData.bookingdata
                    ?.data?.get(0)?.pickupLong!!.toDouble())
            driverImg = bookingData.driverdata?.data?.image
            driverImgPath = bookingData.driverdata?.driverimagepath

            Picasso.with(activity).load(bookingData.driverdata?.driverimagepath + driverImg)
                    .resize(200, 200).placeholder(R.drawable.default_lux).transform(CircleTransform())
                    .into(view!!.findViewById<CircleImageView>(R.id.imgDriverImageAfterBooking))

            bookingId = bookingData.bookingdata?.data?.get(0)?.id.toString()
            driverRating = bookingData.driverdata?.data?.rating
            noPassenger = bookingData.bookingdata?.data?.get(0)?.assignedFor
            carType = bookingData.driverdata?.data?.cardata?.carNo + bookingData.driverdata?.data?.cardata?.carName
            val formater = DecimalFormat("####0.00")
            // Example: an amount of "12.5" is shown as "$12.50" in both price fields.
            estimatePrice = formater.format(bookingData.bookingdata?.data!![0].amount?.toDouble())
            driverPhoneNo = bookingData.driverdata?.data?.phone
            view!!.findViewById<TextView>(R.id.tvDriverNameAfterBooking)?.text =
                    "${bookingData.driverdata?.data?.name}"
            view!!.findViewById<TextView>(R.id.tvDriverNameAfterConfirmBooking)?.text =
                    "${bookingData.driverdata?.data?.name}"
            view!!.findViewById<TextView>(R.id.tvEstimateAfterConfirmBooking)?.text =
                    "$" + estimatePrice
            toMsg = bookingData.bookingdata?.data?.get(0)?.dropArea
            fromMsg = bookingData.bookingdata?.data?.get(0)?.pickupArea
            view!!.findViewById<TextView>(R.id.tvEstimateAfterBooking)?.text = "$" + estimatePrice
            cancelledFee = bookingData.bookingdata?.data?.get(0)?.cancelledFee
            driverName = bookingData.driverdata?.data?.name
            driverPhone = bookingData.driverdata?.data?.phone
            driverCarNo = bookingData.driverdata?.data?.cardata?.carNo
            driverCarName = bookingData.driverdata?.data?.cardata?.carName
            // The map is cleared and driverMarker reset only when the status changes. Repeated replies
            // with the same status keep the existing markers.
            if (currentStatus != bookingData.bookingdata?.data?.get(0)?.status) {
                Log.d("TestingMap", currentStatus)
                googleMap?.clear()
                driverMarker = null
                currentStatusCode = bookingData.bookingdata?.data?.get(0)?.statusCode
                currentStatus = bookingData.bookingdata?.data?.get(0)?.status
                bookingDate = Common.getFormattedDate(bookingData.bookingdata?.data?.get(0)?.bookCreateDateTime)
                // initViewOnCurrentStatus picks the panel and starts or cancels the countdown.
                // bookingDate is set just before because the countdown reads it.
                initViewOnCurrentStatus(bookingData.bookingdata?.data?.get(0)?.status)
                when (bookingData.bookingdata?.data?.get(0)?.status) {
                    "6" -> view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text =
                            getString(R.string.driver_has_arrived)
                    "2" -> view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = ""
                    "4" -> view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text =
                            getString(R.string.you_are_on_trip)
                }
            }


            // For 2, 4 and 6 the Firebase path bookingIDs/<booking id>/Driver is rebuilt and the
            // listener re-registered on every poll; callFireBase removes the previous listener
            // first.
            if (bookingData.bookingdata?.data?.get(0)?.status == "2" || bookingData.bookingdata?.data?.get(0)?.status == "4" ||
                    bookingData.bookingdata?.data?.get(0)?.status == "6") {
                mDatabase = database.getReference("bookingIDs").child(bookingData.bookingdata?.data?.get(0)?.id.toString()).child("Driver")
                callFireBase()
            }
            // A missing or non-numeric rating throws inside this inner try and leaves both rating
            // bars unchanged.
            try {
                view!!.findViewById<RatingBar>(R.id.ratingBarRideAfterBooking).rating =
                        bookingData.driverdata?.data?.rating!!.toFloat()
                view!!.findViewById<RatingBar>(R.id.ratingBarRideAfterConfirmBooking).rating =
                        bookingData.driverdata?.data?.rating!!.toFloat()
            }catch (e:Exception){}
            bookingIdForFirebaseCheck = bookingData.bookingdata?.data?.get(0)?.id.toString()
            view!!.findViewById<TextView>(R.id.tvCarTypeAfterBooking)?.text = bookingData.driverdata?.
            data?.
                    cardata?.carNo + " | " + bookingData.driverdata?.data?.cardata?.carName
            view!!.findViewById<TextView>(R.id.tvPassengerAfterBooking)?.text =
                    bookingData.bookingdata?.data?.get(0)?.person
            Log.d("assignedFor", bookingData.bookingdata?.data?.get(0)?.person)
            view!!.findViewById<TextView>(R.id.tvPassengerAfterConfirmBooking)?.text =
                    bookingData.bookingdata?.data?.get(0)?.person
            view!!.findViewById<TextView>(R.id.tvPhoneAfterConfirmBooking)?.text =
                    bookingData.driverdata?.data?.phone
            view!!.findViewById<TextView>(R.id.tvCarTypeAfterConfirmBooking)?.text =
                    bookingData.driverdata?.data?.cardata?.carNo + " | " +
                            bookingData.driverdata?.data?.cardata?.carName


            mDropLarLng = LatLng(bookingData.bookingdata?.data?.get(0)?.dropLat!!.toDouble(), bookingData.bookingdata?.data?.get(0)?.dropLong!!.toDouble())
            mPickupLarLng = LatLng(bookingData.bookingdata?.data?.get(0)?.pickupLat!!.toDouble(), bookingData.bookingdata?.data?.get(0)?.pickupLong!!.toDouble())
            // A count of 0 leaves the activity's badge as it is.
            if (bookingData.notificationcount != 0) {
                notificationInterface.setNotification("${bookingData.notificationcount}")
            }

            setFonts()
            // The panels take the tap without any further action
            view!!.findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).setOnClickListener(NoOpClickListener)
            view!!.findViewById<RelativeLayout>(R.id.llAfterBooking).setOnClickListener(NoOpClickListener)
            // A null list empties the driver row, so no driver cards stay visible under the
            // booking panels.
            driverItemsAdapter = DriverPresentItemAdapter(activity!!, null, this)
            view!!.findViewById<RecyclerView>(R.id.recyclerDrivers)?.adapter = driverItemsAdapter
            driverItemsAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.toString()

        }
    }

    /**
     * Sets TaxiApplication's typefaces on the labels of both booking panels: tvTimer gets the book
     * weight, all others medium light. It runs on every details reply.
     */
    private fun setFonts() {
        view!!.findViewById<TextView>(R.id.tvDriverNameAfterBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)

        view!!.findViewById<TextView>(R.id.tvDriverNameAfterConfirmBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvEstimateAfterConfirmBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvEstimateAfterBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvCarTypeAfterBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvPassengerAfterBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvPassengerAfterConfirmBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvCarTypeAfterConfirmBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)

        view!!.findViewById<TextView>(R.id.tvPhoneAfterConfirmBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvEstimatePriceAB).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvShareAfterConfirmBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvCallAfterConfirmBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvCancelAfterConfirmBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.tvEstimatePrice).setTypeface(TaxiApplication.gotamRoundedMediumLight)
        view!!.findViewById<TextView>(R.id.cancelRideAfterBooking).setTypeface(TaxiApplication.gotamRoundedMediumLight)

            view!!.findViewById<TextView>(R.id.tvTimer).setTypeface(TaxiApplication.gotamRoundedBook)
            view!!.findViewById<TextView>(R.id.textRemain).setTypeface(TaxiApplication.gotamRoundedMediumLight)


    }


    /**
     * Maps a status to its panel. Only status 1 starts the countdown; every other listed status
     * cancels it first. A null or unknown status changes nothing.
     */
    private fun initViewOnCurrentStatus(status:String?) {
        when (status) {
            "1" -> {startCountDownTimer(); viewPending()}
            "2" -> {cancelCountDownTimer();viewAccepted()}
            "3" -> {cancelCountDownTimer();viewRejected()}
            "4" -> {cancelCountDownTimer();viewOnTrip()}
            "5" -> {cancelCountDownTimer();viewCompleted()}
            "6" -> {cancelCountDownTimer();viewOnPickup()}
            "7" -> {cancelCountDownTimer();viewOnRideExpried()}
        }

    }

    /**
     * Home polling stops while a trip action is in flight; onTripActionResponce restarts it on
     * success.
     */
    override fun showProgressOnTripAction() {
        stopCommonApiHandler()
        view!!.findViewById<ProgressBar>(R.id.progressbar).visibility=View.VISIBLE
    }

    override fun hideProgressOnTripAction() {
        view!!.findViewById<ProgressBar>(R.id.progressbar).visibility=View.GONE
    }

    /**
     * On success it ends the details loop, restarts home polling and shows the pick-location
     * screen. currentStatus becomes "success", which matches no booking status, so the next
     * details reply counts as a change. A statusCode containing "user" (case-insensitive) means
     * the rider cancelled first and "driver" means the driver did; otherwise a status 7 reply
     * shows the server message once. Any other status leaves the screen unchanged.
     */
    override fun onTripActionResponce(msg: String, tripActionBean: TripActionBean) {
        if (tripActionBean.status == "success") {

            stopGetBookingsHandler()
            stopCommonApiHandler()


            commonApiCall()

            view!!.findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.GONE
            view!!.findViewById<CardView>(R.id.dialog_pick_location).visibility = View.VISIBLE
            view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
            dialogVisibleOnCancel="yes"
                currentStatus =tripActionBean.status

            if (tripActionBean.bookingdata?.data?.get(0)?.statusCode!!.toLowerCase().contains("user")) {
                Common.showDialog(requireActivity(), "", getString(R.string.you_cancelled_ride_first), "3",bookingId)
            } else if (tripActionBean.bookingdata?.data?.get(0)?.statusCode!!.toLowerCase().contains("driver")) {
                Common.showDialog(requireActivity(), "", getString(R.string.driver_cancelled_ride_first), "3",bookingId)
            }else if(tripActionBean.bookingdata?.data?.get(0)?.status=="7" && dialogVisibleOnExpired==""){
                dialogVisibleOnExpired="yes"
                Common.showDialog(requireActivity(), "", "${tripActionBean.message}", "3",bookingId)

            }



        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the address screen's result (request 500). A null Intent changes nothing.
        if (requestCode == 500) {
            if (data!=null) {
                val beanOfLocations: BeanOfLocations? = data.getSerializableExtra("data") as BeanOfLocations?
                view!!.findViewById<TextView>(R.id.from_location).text=beanOfLocations?.pickupLocation
                view!!.findViewById<TextView>(R.id.to_location).text=beanOfLocations?.dropLocation
                // dropup_lat!! needs the bean to be present; the other three coordinates then come
                // from the same bean.
                dropLatitude = beanOfLocations?.dropup_lat!!
                 dropLongitude =beanOfLocations.dropup_long
                 pickupLatitude =beanOfLocations.pickUp_lat
                 pickupLongtude =beanOfLocations.pickup_long
                // If either address is empty, the passenger count is cleared, which makes
                // callDriverList skip the driver request and show the banners.
                if (beanOfLocations.pickupLocation!!.isNotEmpty() && beanOfLocations.dropLocation!!.isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.passenger_number).text=beanOfLocations.noOfPassenger
                } else {
                    view!!.findViewById<TextView>(R.id.passenger_number).text=""
                }
                // No pickup address chosen: fall back to the device location
                if (beanOfLocations.pickupLocation!!.trim().isEmpty()) {
                    WRCLocation.getInstance().register(requireActivity(), this)
                }
                // With no drop point (both 0.0), the driver row's adapter is removed.
                if (dropLongitude == 0.0 && dropLatitude == 0.0) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerDrivers).adapter=null
                }
                if (Common.isNetworkAvailable(requireActivity())) {
                    callDriverList()
                } else {
                    Toast.makeText(requireActivity(), resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
                }

            }


        }
    }


    /**
     * Stops both polling loops, so neither reposts after the fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        stopCommonApiHandler()
        stopGetBookingsHandler()
    }

    /**
     * Shows the dialog for status 5, 7, 11 or 12 through Common.showDialog with the current
     * bookingId. For any status it then returns to home polling through doNewBooking.
     */
    private fun showActionDialog(status: String) {
        when (status) {

            "5" -> {
                Common.showDialog(activity!!,"Lux",getString(R.string.ride_has_complete),"5",this.bookingId)
            }
            "7" -> {
                Common.showDialog(activity!!,"Lux",getString(R.string.ride_expired),"7",this.bookingId)
            }
            "11" -> {
                Common.showDialog(activity!!,"Lux",getString(R.string.you_has_cancelled),"11",this.bookingId)
            }
            "12" ->{
                Common.showDialog(activity!!,"Lux",getString(R.string.driver_has_cancelled),"12",this.bookingId)
            }
        }
        doNewBooking()

    }

    /**
     * Returns to idle polling: the details loop stops and the home loop restarts from a cleared
     * handler.
     */
    private fun doNewBooking() {
        stopGetBookingsHandler()
        stopCommonApiHandler()
        commonApiCall()
    }
    /**
     * "Yes" hands this fragment, actionType, booking_id and the dialog to
     * ConfirmDialogClickListener; "No" goes to DismissDialogListener.
     */
    private fun confirmDialog(msg: String?, actionType:String, booking_id:String) {
        val alertDialog = AlertDialog.Builder(activity).create()
        // Setting Dialog Title
        alertDialog.setTitle("Lux")
        alertDialog.setMessage(msg)
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", ConfirmDialogClickListener(this,actionType, booking_id, alertDialog))
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", DismissDialogListener(alertDialog))
        alertDialog.show()
    }


    /**
     * Turns a cancel request into a confirm dialog; type "2" appends the driver-on-pickup text.
     * Any other type shows nothing.
     */
    private fun callUserAction(tripStatus:String, booking_id:String) {
        when(tripStatus){
            "0" ->{
                confirmDialog(getString(R.string.on_cancel_ride),"0", booking_id)
            }
            "1" ->{
                confirmDialog(getString(R.string.on_cancel_ride),"1", booking_id)
            }
            "2" ->{
                confirmDialog(getString(R.string.on_cancel_ride) + " " + getString(R.string.diver_is_on_pickup),"2", booking_id)
            }
        }

    }

    /**
     * An expired token on the home request shows the message and hands off to
     * Common.callAfterLogOut, but only while the fragment is added.
     */
    override fun tokenExpriedOnHitCommonApi(msg: String?) {
        if (isAdded) {
            Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show()
            Common.callAfterLogOut(activity!!)

        }
    }

    /**
     * Same handling as above for an expired token on the driver-list request.
     */
    override fun driverListFailureOnTokenError(msg: String?) {
        if (isAdded) {
            Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show()
            Common.callAfterLogOut(activity!!)

        }
    }

    /**
     * SMS sharing follows the same pattern as calling: with permission it shares at once,
     * otherwise a result for code 501 reaches onRequestPermissionsResult.
     */
    private fun sendMessage() {
        if (UtilityPermissionsCheck.checkPermissionSms(mContext as Activity,Manifest.permission.SEND_SMS, requestCodeSendSms)) {
            afterSmsPermission()
        }
    }

    /**
     * Both codes check only the first grant result, and an empty array counts as denied. A denied
     * SMS request does nothing; a denied call shows a toast built with the application context
     * from FacebookSdk.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == requestCodeSendSms) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                afterSmsPermission()
            }
        }
        else if(requestCode == 101){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                afterCallPermission()
            } else {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Call failed, please try again.", Toast.LENGTH_LONG).show()

            }
            return
        }

    }

    private fun afterSmsPermission() {
        // Both fromMsg and toMsg must be set before this runs, or !! throws. Only the text before
        // the first comma is kept, so "Main St, City" becomes "Main St".
        val fromMessage = this.fromMsg!!.split(",")
        val toMessage = this.toMsg!!.split(",")
        val fromLocation = fromMessage[0]
        val toLocation = toMessage[0]

        // The text reads "<part one> <pickup>  to  <drop>. <part two> <driver> in a <car> whose
        // number is <phone>.", with the two string resources around the places.
        val message = resources.getString(R.string.msg_part_one) + " " + fromLocation + "  to  " + toLocation + ". " + resources.getString(R.string.msg_part_two) + " " + this.driverName +" in a "+ this.driverCarName +" whose number is "+ this.driverPhone +"."
        // From API 19 the intent targets the default SMS app when one is set; older versions use
        // the generic SMS view type with an empty address.
        if (Build.VERSION.SDK_INT >= 19) { // At least KitKat
            val defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity)

            this.intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            this.intent.putExtra("sms_body", message)

            if (defaultSmsPackageName != null) {
                this.intent.setPackage(defaultSmsPackageName)
            }
        } else {
            this.intent = Intent(Intent.ACTION_VIEW)
            this.intent.type = "vnd.android-dir/mms-sms"
            this.intent.putExtra("sms_body", message)
            this.intent.putExtra("address", "")
        }

        // When no app can take the intent, the exception is only logged and the tap does nothing.
        try {
            startActivity(this.intent)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }

    }

    /**
     * Dials driverPhoneNo directly with ACTION_CALL, which depends on the CALL_PHONE permission
     * checked in callCallAction.
     */
    private fun afterCallPermission (){
        // Acquire drivers phone number to create URL for call
        val driverPhoneNumber = this.driverPhoneNo
        val phoneUrl = "tel:" + driverPhoneNumber
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse(phoneUrl);

        startActivity(callIntent)
    }


    /**
     * Installs a new adapter with a null list to empty the driver row, instead of clearing the
     * existing adapter.
     */
    private fun callRecyclerViewClear() {
        driverItemsAdapter = DriverPresentItemAdapter(
            activity!!,
            null,
            this
        )
        val driverListView = view!!.findViewById<RecyclerView>(R.id.recyclerDrivers)
        driverListView?.adapter = driverItemsAdapter
        driverItemsAdapter.notifyDataSetChanged()
    }

    /**
     * A first back press with a driver list showing only clears it, brings back the banner pager and
     * resumes the common API polling.
     * Otherwise both handlers stop before the activity finishes, so no callbacks run after it is
     * gone.
     */
    override fun doBack() {
        if(driverListHaveValue!! != ""){
            callRecyclerViewClear()
            driverListHaveValue = ""
            commonApiCall()
            view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.to_location).text = ""
            view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.passenger_number).text = ""
            view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
            // Restarts auto-scroll over the current adapter's pages; with no adapter the size is
            // 0.
            handleViewPager(view!!.findViewById<CustomViewPager>(R.id.viewpager).adapter?.count ?: 0)
        }
        else{
            stopCommonApiHandler()
            stopGetBookingsHandler()
            activity!!.finish()
        }
    }

    /**
     * The four camera callbacks only write debug logs and change no state.
     */
    override fun onCameraMoveCanceled() {
        Log.d("yureka", "Camera movement canceled.")
    }

    override fun onCameraMove() {
        Log.d("yureka", "The camera is moving.")
    }

    override fun onCameraMoveStarted(reason: Int) {
        when (reason) {
            GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE ->
                Log.d("yureka", "The user gestured on the map.")
            GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION ->
                Log.d("yureka", "The user tapped something on the map.")
            GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION ->
                Log.d("yureka", "The app moved the camera.")
        }
    }
    override fun onCameraIdle() {
        Log.d("yureka", "The camera has stopped moving.")
    }

    /**
     * Stops home polling before logging out, so no further home request goes out with the expired
     * token.
     */
    override fun onTokenExpired(msg: String?) {
        if(isAdded) {
            stopCommonApiHandler()
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            Common.callAfterLogOut(activity!!)
        }
    }


    /**
     * Public entry for refreshing home data; stopping first keeps a single loop running.
     */
    fun loaddata() {
        stopCommonApiHandler()
        commonApiCall()
    }

    private fun stopCommonApiHandler(){
        commonApiHandler.removeCallbacksAndMessages(null)
    }
    private fun stopGetBookingsHandler(){
        bookingDetailsHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Approximates the heading from the first point to the second in degrees clockwise from north,
     * treating the coordinate differences as flat. East gives 90, south 180 and west 270. Example:
     * dLat 0 with dLon positive gives atan(0) = 0, so angle is π/2 and the result is 90.
     */
    private fun getBearingBetweenTwoPoints(latLng1: LatLng, latLng2: LatLng): Double {

        val lat1 = degreesToRadians(latLng1.latitude)
        val long1 = degreesToRadians(latLng1.longitude)
        val lat2 = degreesToRadians(latLng2.latitude)

        val dLon = degreesToRadians(latLng2.longitude) - long1
        val dLat = lat2 - lat1

        val PDeg = Math.PI
        val angle = PDeg / 2 - atan(dLat / dLon)
        val degree: Double
        // With no east-west change, the result is 180 when moving south and 0 otherwise, including
        // no movement at all.
        if (dLon > 0) {
            degree = radiansToDegrees(angle)
        } else if (dLon < 0) {
            degree = radiansToDegrees(angle + PDeg)
        } else if (dLat < 0) {
            degree = radiansToDegrees(PDeg)
        } else {
            degree = radiansToDegrees(0.0)
        }

        return degree
    }


    /**
     * Animates a value from 0 to 100 over 1500 ms. ChangePositionSmoothlyListener gets the total
     * latitude and longitude change, measured from the marker's position at the moment of this
     * call.
     */
    fun changePositionSmoothly(marker: Marker?, newLatLng: LatLng) {

        if (marker == null) {
            return
        }
        val valueAnimator = ValueAnimator.ofFloat(0f, 100f)
        val previousStep = Ref.FloatRef()
        val deltaLatitude = newLatLng.latitude - marker.position.latitude
        val deltaLongitude = newLatLng.longitude - marker.position.longitude
        valueAnimator.duration = 1500
        // previousStep starts at 0 and is shared with the listener, which moves it on each frame.
        valueAnimator.addUpdateListener(
            ChangePositionSmoothlyListener(
                previousStep,
                marker,
                deltaLatitude,
                deltaLongitude
            )
        )

        valueAnimator.start()
    }

    private fun degreesToRadians(degrees: Double): Double {
        return degrees * Math.PI / 180
    }

    private fun radiansToDegrees(radians: Double): Double {
        return radians * 180 / Math.PI
    }

    /**
     * Geocode failures and lazy location updates are ignored.
     */
    override fun onGeocodeFailure() {}
    override fun onLazyLocationUpdate(location: Location?, isLastKnownLocation: Boolean?){}

    /**
     * Returning true consumes every touch on any view this listener is attached to.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
