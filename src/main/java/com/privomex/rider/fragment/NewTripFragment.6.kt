package com.privomex.rider.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.os.AsyncTask
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.PresenterImp.TripActionPresenterImp
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.CustomViewPager
import com.privomex.rider.utility.UtilityPermissionsCheck
import com.privomex.rider.utility.gpsLocation.WRCLocation
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import me.relex.circleindicator.CircleIndicator
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Map camera and location callbacks plus the trip-action, banner and driver-list views all feed
 * this one fragment, which redraws itself from whatever booking status the server reports last.
 */
@Suppress("DEPRECATION")
class NewTripFragment : Fragment(), OnMapReadyCallback, BannerView, NetworkInterfaces.GoogleApiMapResponce,
    NetworkInterfaces.DriverLists, DriverPresentItemAdapter.BookTripClick,
    GetBookedDriverDataView, OnTripActionView, WRCLocation.MyLocationListener, View.OnTouchListener,
    OnBackPressedListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraMoveCanceledListener {

    private var driverImgPath: String? = null
    private var driverImg: String? = null
    /**
     * True only while the camera move in progress was started by a user gesture. Any further move
     * or cancel event resets it to false.
     */
    private var openPickUp = true
    private var mContext: Context? = null
    private lateinit var driverItemsAdapter: DriverPresentItemAdapter
    private var countDownTimer: CountDownTimer? = null

    private var bookingDate: String? = null
    private var cancelledFee: String? = null

    /**
     * booking id for specific booking detail
     */
    var bookingId: String? = null
    /**
     * Passed to every nearby-driver draw, so the same list collects the driver markers across
     * status refreshes.
     */
    internal var driverMarkers = ArrayList<Any>()

    internal var isDropAddress = false
    /**
     * Empty means the cancel dialog has not been shown for the current booking. "yes" suppresses
     * it until viewPending, viewAccepted or viewOnPickup resets it to empty.
     */
    internal var dialogVisibleOnCancel: String? = ""
    /**
     * Same one-shot rule for the expired dialog. Only viewPending resets it.
     */
    private var dialogVisibleOnExpired: String? = ""
    internal var googleMap: GoogleMap? = null
    internal var latLngDrop = ""
    internal var latLngPick = ""
    internal var staticMakerPick: Marker? = null
    internal lateinit var mTripActionPresenterImp: TripActionPresenterImp

    override fun onStart() {
        super.onStart()
        isMVisible = true
    }

    override fun onPause() {
        super.onPause()
        isMVisible = false
    }

    internal fun viewVisibilityGone() {
        info_buttons.visibility = View.GONE
        requireView().findViewById<View>(R.id.view_info_buttons).visibility = View.GONE
        requireView().findViewById<View>(R.id.after_driver_confirm_bookings).visibility = View.GONE
    }

    override fun onCameraIdle() {}

    override fun onCameraMoveCanceled() {
        openPickUp = false
    }

    override fun onCameraMove() {
        openPickUp = false
    }

    override fun onCameraMoveStarted(reason: Int) {
        if (googleMap != null) {
            // Gesture moves set the flag. Programmatic moves such as animateCamera clear it, so
            // later callbacks can tell the two apart.
            openPickUp = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        }
    }

    /**
     * Only the first fix matters here, so updates are stopped at once. On API 23 and above they
     * are stopped only when a location permission has been granted.
     */
    override fun onLocationChanged(newLocation: Location) {
        if (activity != null) {
            // Stop the location updates
            if (Build.VERSION.SDK_INT < 23) {
                WRCLocation.stopLocationUpdate(activity)
            } else {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    WRCLocation.stopLocationUpdate(activity)
                } else if (ContextCompat.checkSelfPermission(
                        activity!!, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    WRCLocation.stopLocationUpdate(activity)
                }
            }
            // pickLatLng is shared through the companion object. The device position is written
            // only when no pickup is stored yet, so a pickup chosen earlier is never overwritten
            // by GPS.
            if (!pickLatLng.containsKey(DVariables.selected_pickup_location_LatLng)) {
                // Set the device current lat lng
                pickLatLng[DVariables.selected_pickup_location_LatLng] =
                        newLocation.latitude.toString() + "," +
                                newLocation.longitude
                if (DVariables.selected_pickup_location_LatLng.isNotEmpty()) {
                    getAddressFromLocation(
                        DVariables.selected_pickup_location_LatLng
                    ).execute()
                }
            }

            // Set the device current gps location
            location = newLocation
        }
    }

    /**
     * Runs once the map is available. It configures the map, then asks the presenter for the
     * booking state, and that response draws everything else.
     */
    override fun onMapReady(map: GoogleMap?) {
        this.googleMap = map
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // Check the location permission enable or not
                if (this.isAdded && ActivityCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    || this.isAdded && ActivityCompat.checkSelfPermission(
                        activity!!, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    // Keep the map's current location layer off
                    googleMap!!.isMyLocationEnabled = false
                }
            }
            if (map != null) {
                // Map UI setting to hide the current location button
                val settings = map.uiSettings
                settings.isMyLocationButtonEnabled = false
                settings.setAllGesturesEnabled(true)
                // The 130 px bottom padding keeps the map's centre and controls clear of the
                // bottom panel.
                map.setPadding(0, 0, 0, 130)
                // The fragment registers as all four camera listeners, which is what keeps
                // openPickUp up to date.
                map.setOnCameraIdleListener(this)
                map.setOnCameraMoveStartedListener(this)
                map.setOnCameraMoveListener(this)
                map.setOnCameraMoveCanceledListener(this)

                // Enabling indoor map
                map.isIndoorEnabled = true

                // Map UI setting to show the traffic
                map.isTrafficEnabled = true

                // Disabling current location (blue dot)
                map.isMyLocationEnabled = false

                Constant.changeMap(activity!!, map)
            }
            // The presenter call needs the fragment to be attached, and the progress load is
            // expected to be closed by the response.
            if (this.isAdded) {
                Constant.showProgressLoad(activity, baseContext)
                mTripActionPresenterImp.getTripActionPresenter("2", bookingId, "ACTION")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var ride_history_status: TextView? = null
        /**
         * True from onStart until onPause, and shared by every instance of this fragment.
         */
        internal var isMVisible = false
        var pickLatLng = HashMap<String, String>()

        @SuppressLint("StaticFieldLeak")
        var stopGetLocation: String? = null
        @SuppressLint("StaticFieldLeak")
        public lateinit var activityHome: Activity
    }

    /**
     * After a cancel request succeeds, the booking views are hidden and the status is fetched
     * again, so the screen follows the server's new state.
     */
    override fun onCancelReqInterfaceSuccess(response: String) {
        Log.d("getResponseActionService", response)
        try {
            if (this.isAdded) {
                viewVisibilityGone()
                Constant.showProgressLoad(activity, baseContext)
                mTripActionPresenterImp.getTripActionPresenter("2", bookingId, "ACTION")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps the screen's own title codes "0".."7" to text. Any other code leaves the title
     * unchanged. Nothing happens while the fragment is detached.
     */
    fun setTitle(status: String) {
        if (this.isAdded) {
            when (status) {
                "0" -> {
                    title = getString(R.string.online)
                }
                "1" -> {
                    title = getString(R.string.waiting_driver)
                }
                "2" -> {
                    title = getString(R.string.driver_confirmed)
                }
                "3" -> {
                    title = "Driver Arrived"
                }
                "4" -> {
                    title = "Arriving"
                }
                "5" -> {
                    title = getString(R.string.rating_txt)
                }
                "6" -> {
                    title = getString(R.string.ride_cancelled)
                }
                "7" -> {
                    title = getString(R.string.ride_expired_msg)
                }
            }
        }
    }

    /**
     * Sends a form-encoded body such as "bookingId=<id>&language=<lang>" on a background task. The
     * progress dialog is dismissed when the task ends, whatever the outcome.
     */
    override fun onPassengerAtPickup(pickupTime: String) {
        @Suppress("DEPRECATION")
        val dialog = ProgressDialog.show(
            activity, "", "Please wait...", true
        )
        var strReturnedString = ""
        @SuppressLint("StaticFieldLeak") val asyncTask =
            @SuppressLint("StaticFieldLeak")
            object : AsyncTask<String, String, String>() {
                @Deprecated("Deprecated in Java")
                override fun onPostExecute(result: String) {
                    super.onPostExecute(result)
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun doInBackground(vararg params: String): String {
                    try {
                        val url = URL(getString(R.string.base_url).plus("pickuplocation_minutes"))

                        Log.d("mainJsonpickup_", url.toString() + "")

                        val httpURLConnection =
                            url.openConnection() as HttpURLConnection
                        httpURLConnection.doOutput = true
                        httpURLConnection.requestMethod = "POST"
                        httpURLConnection.setRequestProperty("Content-Type", "text/plain")

                        val bookingData = JSONObject()
                        bookingData.put("bookingId", bookingId)
                        try {
                            bookingData.put("language", DVariables.language)
                            val postData = StringBuilder()
                            // Keys are joined with '&', and both key and value are URL-encoded as
                            // UTF-8.
                            for (s in  bookingData.keys()) {
                                if (postData.isNotEmpty()) {
                                    postData.append('&')
                                }
                                postData.append(URLEncoder.encode(s, "UTF-8"))
                                postData.append('=')
                                postData.append(
                                    URLEncoder.encode(
                                        bookingData.getString(s), "UTF-8"
                                    )
                                )
                            }

                            Log.d("postData", postData.toString() + "")
                            val wr = OutputStreamWriter(httpURLConnection.outputStream)
                            wr.write(postData.toString())
                            wr.flush()
                            var line: String?
                            try {
                                try {
                                    BufferedReader(
                                        InputStreamReader(
                                            httpURLConnection.inputStream
                                        )
                                    ).use { reader ->
                                        val build = StringBuilder()
                                        // Lines are concatenated without their line breaks.
                                        while (reader.readLine().also { line = it } != null) {
                                            build.append(line)
                                        }
                                        strReturnedString = build.toString()
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            } finally {
                                // The connection is released even when reading the response fails.
                                httpURLConnection.disconnect()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Returns an empty string when the request or the read failed. onPostExecute
                    // does not use the result.
                    return strReturnedString
                }
            }.execute()
    }

    /**
     * The centre marker is shown only while the pick-location card is visible, meaning no booking
     * is in progress.
     */
    fun setDrivers() {
        if (d(activity).isNotEmpty()) {
            Log.i("mTags_try", "mTags_try0")
            try {
                if (this.isAdded) {
                    // At move the time this method is called
                    val location = requireView().findViewById<RelativeLayout>(R.id.dialog_pick_location)
                    if (location != null && location.visibility == View.VISIBLE) {
                        // Show the driver marker icon on the map
                        setDriverMarkerIcon()
                    }

                    Log.i("mTags_if", "mTags_if")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Marker icon added on the map present at the center of the map
     */
    private fun setDriverMarkerIcon() {
        if (this.isAdded) {
            requireView().findViewById<ImageView>(R.id.driverMarkerAvailableIcon).visibility = View.VISIBLE
        }
    }

    override fun onCameraMoveMessage(
        driners: DriversModel,
        key: Int
    ) {
        try {
            if (this.isAdded) {
                driverItemsAdapter.updateList(driners.driverLists)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCallClick(imgPath: String?, imgGet: String?) {
        this.driverImgPath = imgPath
        this.driverImg = imgGet
    }

    /**
     * Applies one server status to the screen. Both when blocks can match on the same response,
     * and the bookingStatusId block runs second, so its views win.
     */
    @SuppressLint("SetTextI18n")
    override fun onBookingActionSuccess(
        status: String,
        gStatusResponce: GStatusResponce,
        getTripActionModel: GetTripActionModel
    ) {
        try {
            if (this.isAdded) {
                requireView().findViewById<LinearLayout>(R.id.ll_banner).visibility = View.VISIBLE

                info_buttons.visibility = View.GONE
                requireView().findViewById<View>(R.id.view_info_buttons).visibility = View.GONE
                requireView().findViewById<View>(R.id.after_driver_confirm_bookings).visibility =
                        View.GONE

                requireView().findViewById<ImageView>(R.id.imgRefresh).setOnClickListener {
                    mTripActionPresenterImp.getTripActionPresenter(
                        "2", bookingId,
                        "ACTION"
                    )
                }
                // Any running search countdown is stopped first. viewPending does not start a new
                // one here.
                if (countDownTimer != null) {
                    cancelCountDownTimer()
                }
                staticMakerPick?.remove()
                // bookingStatus uses its own codes. The second argument to setTitle is the
                // screen's title code, not the server code, so rejected and expired both show
                // title "6".
                when (getTripActionModel.bookingStatus) {
                    "0" -> // pending
                    {
                        viewPending()
                        MyBookingAlert.myBookingsAlertsList.clear()
                        setTitle("0")
                    }
                    "1" -> // Accepted
                    {
                        viewAccepted()
                        setTitle("1")
                    }
                    "3" -> // rejected
                    {
                        viewRejected()
                        setTitle("6")
                    }
                    "6" -> // expired
                    {
                        viewOnRideExpried()
                        setTitle("6")
                    }
                    "7" -> // completed
                    {
                        MyBookingAlert.myBookingsAlertsList.clear()
                        viewCompleted()
                        setTitle("5")
                    }
                }
                // bookingStatusId codes: 2 accepted, 3 trip started, 4 driver arrived, 5 user
                // cancel or expired, 6 driver cancel, 8 completed, 10 driver expired.
                when (getTripActionModel.bookingStatusId) {
                    "2" -> // Accepted
                    {
                        viewAccepted()
                        setTitle("2")
                    }
                    "3" -> // Trip start
                    {
                        viewOnTrip()
                        setTitle("3")
                    }
                    "4" -> // driver arrived
                    {
                        viewOnPickup()
                        setTitle("4")
                    }
                    "5" -> // Cancel user
                    {
                        // A user-cancel status can also carry status "expired", and that case is
                        // shown as an expiry rather than a cancellation.
                        if(getTripActionModel.status=="expired")
                        {
                            viewOnRideExpried()
                            setTitle("6")
                        }
                        else{
                            viewCancel()
                            setTitle("6")
                        }

                    }
                    "6" -> // Cancel driver
                    {
                        viewRejected()
                        setTitle("6")
                    }
                    "8" -> // Trip completed
                    {
                        MyBookingAlert.myBookingsAlertsList.clear()
                        viewCompleted()
                        setTitle("5")
                    }
                    "10" -> // driver expired
                    {
                        viewOnRideExpried()
                        setTitle("6")
                    }
                }

                if (googleMap != null) {
                    val nearbyDrivers = getTripActionModel.nearby_drivers

                    if (nearbyDrivers != null) {
                        // Nearby drivers are drawn only when the list is non-empty, so an empty
                        // list leaves the markers that are already on the map.
                        if (nearbyDrivers.size > 0) {
                            setDrivers(
                                nearbyDrivers,
                                googleMap,
                                activity,
                                driverMarkers
                            )
                        }
                    }
                }

                Log.d("DrawPolyLine", getTripActionModel.pickupLat + "," + getTripActionModel.pickupLng)
                val marker = MarkerOptions()
                if (googleMap != null) {
                    staticMakerPick?.remove()
                    latLngPick = getTripActionModel.pickupLat + "," + getTripActionModel.pickupLng
                    googleMap!!.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                getTripActionModel.pickupLat.toDouble(),
                                getTripActionModel.pickupLng.toDouble()
                            ), 10f
                        )
                    )
                    // Only the first response creates the pickup marker. Later responses move the
                    // marker this fragment already holds.
                    if (staticMakerPick == null) {
                        marker.position(
                            LatLng(
                                java.lang.Double.parseDouble(getTripActionModel.pickupLat),
                                java.lang.Double.parseDouble(getTripActionModel.pickupLng)
                            )
                        )
                        marker.icon(bitmapDescriptorFromVector(activity!!, R.drawable.rider_icon))
                        staticMakerPick = googleMap!!.addMarker(marker)
                    } else {
                        staticMakerPick!!.position = LatLng(
                            java.lang.Double.parseDouble(getTripActionModel.pickupLat),
                            java.lang.Double.parseDouble(getTripActionModel.pickupLng)
                        )
                    }

                    // With status "on-way" the route from pickup to drop is drawn after 100 ms.
                    // Any other user-cancel status instead marks the cancel dialog as already
                    // shown, so viewRejected will not show it.
                    if (getTripActionModel.bookingStatusId == "5") {
                        if (getTripActionModel.status == "on-way") {
                            latLngDrop =
                                    getTripActionModel.dropLat + "," + getTripActionModel.dropLng
                            Log.d(
                                "latLngDrop",
                                latLngDrop + "," + latLngPick
                            )
                            Handler().postDelayed({ getDirectionsUrl().execute() }, 100)
                            isDropAddress = true
                        } else {
                            dialogVisibleOnCancel = "yes"
                        }
                    } else {
                        // Every status other than 5 clears the drawn route paths and records the
                        // drop point.
                        DirectionsJSONParserInsertMap.googleMapPaths()
                        latLngDrop =
                                getTripActionModel.dropLat + "," + getTripActionModel.dropLng
                    }
                }
                val addressResponse = getTripActionModel.addresBookingRequest
                bookingDate = getTripActionModel.bookingDate
                if (addressResponse != null) {
                    // Kept for the pickup-cancel message in viewOnPickup.
                    cancelledFee = addressResponse.cancellationFee
                }
                val profileResponse = getTripActionModel.profileDetail

                if (profileResponse != null) {
                    requireView().findViewById<TextView>(R.id.driverName).text =
                            profileResponse.firstName + " " + profileResponse.lastName
                    requireView().findViewById<TextView>(R.id.driverNameAfterBookings).text =
                            profileResponse.firstName + " " + profileResponse.lastName

                    // parseFloat throws on a non-numeric rating, which ends the update through the
                    // outer catch.
                    requireView().findViewById<RatingBar>(R.id.ratingAfterConfirmBooking).rating =
                            java.lang.Float.parseFloat(profileResponse.driverRating)

                    requireView().findViewById<RatingBar>(R.id.ratingDrivers).rating =
                            java.lang.Float.parseFloat(profileResponse.driverRating)
                }
            }
        } catch (e: Exception) {
            Log.i("exce", e.toString())
            e.printStackTrace()

        }

    }

    private fun viewCancel() {

        // The dialog cannot be dismissed by back or outside touch. Only the ok button closes it.
        val dialog = Dialog(activity!!)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawableResource(R.drawable.border_gray)
        dialog.setContentView(R.layout.dialog_cancel)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        // The status is refreshed while the dialog is still showing.
        mTripActionPresenterImp.getTripActionPresenter("2", bookingId, "ACTION")
        val param = dialog.window!!.attributes
        // Offsets the dialog 30 px vertically from its default position.
        param.y = 30
        val ok = dialog.findViewById<TextView>(R.id.ok)
        val content = dialog.findViewById<TextView>(R.id.contentSs)
        content.setText("Ride cancelled because Driver denied the trip.")

        ok.setOnClickListener {

            // Ok resets to a new booking before hiding the trip views and fetching the status
            // again.
            doNewBooking()
                    dialog.dismiss()
            viewVisibilityGone()

            Constant.showProgressLoad(activity, baseContext)
            mTripActionPresenterImp.getTripActionPresenter("2", bookingId, "ACTION")
        }

        dialog.show()
    }

    /**
     * Trip completed: clears the map and shows the pick-location views again.
     */
    private fun viewCompleted() {
        if (googleMap != null) {
            googleMap!!.clear()
        }
        // The map is cleared first. The marker is added back after 1 s, outside this call.
        Handler().postDelayed({ markerAdd() }, 1000L)
        requireView().findViewById<CardView>(R.id.dialog_pick_location).visibility = View.VISIBLE
        requireView().findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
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
        doNewBooking()
        // The expired dialog appears only once per booking, until viewPending clears the flag.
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
        Picasso.with(activity).load(driverImgPath + driverImg).resize(200, 200)
            .placeholder(R.drawable.default_lux).transform(CircleTransform())
            .into(requireView().findViewById<CircleImageView>(R.id.imgDriverAfterConfirmBooking))
        // During the trip, cancel only shows a message. No cancel request is sent.
        requireView().findViewById<LinearLayout>(R.id.ll_Cancel).setOnClickListener {
            val dialog = AlertDialog.Builder(activity).create()
            dialog.setTitle("Lux")
            dialog.setMessage(getString(R.string.sorry_cant))
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                TripCancelOkListener(dialog)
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
            // The fee is appended after a dollar sign. For example, fee "5" gives "<message> $5".
            val message = getString(R.string.on_pickup_cancel_msg) + " \$" + cancelledFee
            // Cancelling at pickup goes through confirmDialog with action "3" rather than
            // cancelling straight away.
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
        // The driver list is swapped for a fresh adapter with a null list, which drops the drivers
        // shown earlier.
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
        requireView().findViewById<LinearLayout>(R.id.ll_Cancel).setOnClickListener {
            // The countdown is stopped before the cancel request, so its onFinish cannot trigger
            // another refresh.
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

    private fun callCallAction() {
        // Both polling handlers are stopped before the call starts.
        stopCommonApiHandler()
        stopGetBookingsHandler()
        if (UtilityPermissionsCheck.checkPermissionCall(
                mContext as Activity,
                Manifest.permission.CALL_PHONE,
                101
            )
        ) {
            // Runs here only when CALL_PHONE is already granted. Otherwise request code 101 is
            // raised.
            afterCallPermission()
        }
    }

    /**
     * Booking sent and waiting for a driver.
     */
    private fun viewPending() {
        // A new pending booking re-arms both one-shot dialogs.
        dialogVisibleOnCancel = ""
        dialogVisibleOnExpired = ""
        requireView().findViewById<RecyclerView>(R.id.recyclerDrivers)!!.visibility = View.GONE
        callRecyclerViewClear()
        requireView().findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.dialog_pick_location).visibility = View.GONE
        requireView().findViewById<CustomViewPager>(R.id.viewpager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.after_booking).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.cancelRideAfterBooking).setOnClickListener {
            // Cancelling while waiting for a driver uses user action "0", while cancelling after
            // acceptance uses "1".
            callUserAction("0", bookingId)
        }
    }

    /**
     * Starts the two minute search countdown from the time already passed since booking.
     */
    private fun startCountDownTimer() {
        try {
            if (this.isAdded) {
                // Held in a LongRef so the timer reads the elapsed time fixed at start.
                val millis = Ref.LongRef()
                millis.element = getTimeDifference()
                // A timer starts only when some time has passed and no timer exists. A parse
                // failure or expiry makes the elapsed time 0, so no timer starts.
                if (millis.element > 0L && countDownTimer == null) {
                    // The timer runs for the rest of the two minutes. For example, a booking made
                    // 45 000 ms ago gives a 75 000 ms timer that ticks every second.
                    countDownTimer = TripCountDownTimer(120000 - millis.element, millis, 1000L).start()
                }
            }
        } catch (e: Exception) {
        }
    }

    internal fun cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            // Nulling the field lets startCountDownTimer create a new timer later.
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
        // The booking date must use this exact pattern and is read in the device's default time
        // zone.
        val format = SimpleDateFormat("MM-dd-yyyy HH:mm:ss")
        val time = try {
            val date: Date = format.parse(bookingDate)
            date.time
        } catch (e: Exception) {
            e.printStackTrace()
            // An unreadable date counts as "now", so the difference is 0.
            currentTimeMillis
        }
        var difference = currentTimeMillis - time
        // Once more than 120 000 ms have passed, the presenter is asked with "expired" and 0 is
        // returned, so no countdown starts.
        if (difference > 120000) {
            mTripActionPresenterImp.getTripActionPresenter("2", bookingId, "expired")
            Log.d("valueOfDateDif", "" + difference)
            difference = 0L
        }
        return difference
    }

    private inner class TripCountDownTimer(
        timerDuration: Long,
        private val millis: Ref.LongRef,
        internal var interval: Long
    ) :
        CountDownTimer(timerDuration, interval) {

        /**
         * The displayed value is elapsed plus remaining. For example, 45 000 + 75 000 = 120 000 ms
         * shows "02 MINUTES: 00 SECONDS".
         */
        override fun onTick(millisUntilFinished: Long) {
            try {
                if (activity != null) {
                    Log.d("interval_sr", "" + millis)
                    val main = activity!!.findViewById<TextView>(
                        R.id.tvSearchMinute
                    )
                    // The seconds part is total seconds minus whole minutes. For example, 95 000
                    // ms gives 1 minute and 95 - 60 = 35 seconds.
                    if (main != null) main.text =
                            java.lang.String.format(
                                Locale.US, "%02d MINUTES: %02d SECONDS", TimeUnit.MILLISECONDS.toMinutes(
                                    millis.element + millisUntilFinished
                                ),
                                TimeUnit.MILLISECONDS.toSeconds(
                                    millis.element + millisUntilFinished
                                ) -
                                        TimeUnit.MINUTES.toSeconds(
                                            TimeUnit.MILLISECONDS.toMinutes(millis.element + millisUntilFinished)
                                        )
                            )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.i("error_time", e.toString())
            }

        }

        /**
         * Clears the timer field first, then asks the server for the current status.
         */
        override fun onFinish() {
            cancelCountDownTimer()
            mTripActionPresenterImp.getTripActionPresenter(
                "2", bookingId,
                "ACTION"
            )
        }
    }

    /**
     * Only PICKUP_CURRENT is handled. It looks up the address and empties the stored destination
     * places.
     */
    override fun pickAddress(pickAddres: String, currentKey: Int) {
        if (this.isAdded) {
            if (currentKey == DVariables.PICKUP_CURRENT) {
                // Look up the address of the selected pickup lat lng
                if (pickAddres.isNotEmpty()) {
                    getAddressFromLocation(
                        DVariables.SELECTED_PICKUP_LOCATION_LAT_LNG
                    ).execute()
                }
                if (DestinationPlacesPick.DATA.isNotEmpty()) {
                    DestinationPlacesPick.DATA.clear()
                }
            } else {
                Log.i(
                    "my_error", currentKey.toString()
                )
            }
        } else {
            Log.i("my_error", currentKey.toString())
        }
    }

    override fun setBookDrivers(bookingData: BookingRequest) {
        Constant.showProgressLoad(activity, baseContext)
        mTripActionPresenterImp.setBookDriverData(bookingData)
    }

    internal inner class TripCancelOkListener(private val dialogTripCancel: AlertDialog) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialogTripCancel.dismiss()
        }
    }

    /**
     * getuLogo must not be null, or the !! throws before anything is shown.
     */
    override fun onProfileSuccess(profileModel: ProfileModel) {
        // Drops "/api" and turns escaped "\/" into "/". For example, "x/api\/u.png" becomes
        // "x/u.png".
        val replacedUrl =
            profileModel.getuLogo()!!.replace("/api", "").replace("\\/", "/")

        LayoutInflater.from(activity).inflate(R.layout.view_navigation_menu, null)

        @Suppress("DEPRECATION") val user_name =
            requireView().findViewById<TextView>(R.id.user_name)
        user_name.text = profileModel.getName()

        val user_languages =
            requireView().findViewById<TextView>(R.id.user_languages)
        user_languages.text = ""
        val user_ratings =
            requireView().findViewById<TextView>(R.id.user_ratings)
        // With no saved currency, the wallet is shown after an empty currency label.
        currency_set = ""
        val currency = d(getString(R.string.currency)).getString(
            getString(R.string.eCurrency), ""
        )
        if (currency != null && currency != "") {
            currency_set = currency
        }
        user_ratings.text =
            profileModel.getRating() + "  (" + currency_set + " " + profileModel.getwallet() + ")"
        Picasso.with(activity).load(Base_url_img + replacedUrl).resize(500, 500)
            .placeholder(R.drawable.default_lux)
            .transform(CircularImage()).into(
                requireView().findViewById<ImageView>(
                    R.id.imgProfileImageDriver
                )
            )
        Log.d(profileModel.getPhone()!!, profileModel.getuLogo()!!)
    }

    override fun onBannerSuccessInterface(bannerResponce: BannerResponce) {
        if (this.isAdded) {
            if (Banner.bannerArrayList.size > 0) {
                // Banners are bound after 1 s, and only if the banner layout is then present and
                // visible.
                Handler().postDelayed(Runnable {

                    if (requireView().findViewById<RelativeLayout>(
                            R.id.banner_layout
                        ) != null && requireView().findViewById<RelativeLayout>(
                            R.id.banner_layout
                        ).visibility == View.VISIBLE
                    ) {
                        val bannerLayoutAdapter =
                            BannerLayoutAdapter(
                                activity,
                                Banner.bannerArrayList
                            )
                        requireView().findViewById<HorizontalPager>(
                            R.id.viewpager
                        ).adapter = bannerLayoutAdapter

                        (requireView().findViewById<CircleIndicator>(
                            R.id.indicator
                        ) as TabLayout).setupWithViewPager(
                            requireView().findViewById<HorizontalPager>(
                                R.id.viewpager
                            ),
                            true
                        )
                    }
                }, 1000)

            }
        }
    }

    /**
     * Pages for the banner pager. With no banners it still shows one sample page.
     */
    internal inner class BannerLayoutAdapter(
        private val activity: Activity?,
        private val banner: ArrayList<Banner>
    ) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // destroyItem and isViewFromObject cast to FrameLayout, so the root of
            // banners_list_layout must be a FrameLayout.
            container.removeView(`object` as FrameLayout)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object` as FrameLayout
        }

        override fun getCount(): Int {
            return if (banner.size > 0) {
                banner.size
            } else {
                // An empty list reports one page, which instantiateItem fills with the sample
                // image.
                1
            }

        }

        @Suppress("DEPRECATION")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (banner.size > 0) {
                val inflater = activity!!
                    .applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Each banner image is a square half the device width wide. For example, a width
                // of 1080 gives 540 by 540.
                val view = inflater.inflate(R.layout.banners_list_layout, null, false)
                (view.findViewById(R.id.imgBannerRadius) as RoundedImageView).layoutParams.height =
                        (AdjustScreenWRC.deviceWidth / 2f).toInt()
                (view.findViewById(R.id.imgBannerRadius) as RoundedImageView).layoutParams.width =
                        (AdjustScreenWRC.deviceWidth / 2f).toInt()
                Picasso.with(activity).load(
                    getString(R.string.banner_images_base).plus(
                        sRemoveSlash(
                            banner[position].imgUrl
                        )
                    )
                ).into(
                    view.findViewById<View>(R.id.imgBannerRadius) as ImageView
                )

                container.addView(view)
                return view
            } else {
                val inflater = activity!!
                    .applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.banners_list_layout, null, false)
                (view.findViewById(R.id.imgBannerRadius) as RoundedImageView).layoutParams.height =
                        (AdjustScreenWRC.deviceWidth / 2f).toInt()
                (view.findViewById(R.id.imgBannerRadius) as RoundedImageView).layoutParams.width =
                        (AdjustScreenWRC.deviceWidth / 2f).toInt()
                Picasso.with(activity)
                    .load(R.drawable.sample)
                    .into(view.findViewById<View>(R.id.imgBannerRadius) as ImageView)
                container.addView(view)
                return view
            }
        }
    }

    /**
     * Both arguments are ignored. The call only triggers a map response refresh through
     * FirebaseRefresh.
     */
    override fun onLastDriverPositions(
        lastDriverLatLng: String,
        lastBookingAddress: LastBookingAddress
    ) {
        val apiRespon = FirebaseRefresh(this)
        apiRespon.getGoogleaMapResponce()

    }
}
