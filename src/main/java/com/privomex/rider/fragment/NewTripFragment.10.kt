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
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Telephony
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.facebook.FacebookSdk
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.CustomViewPager
import com.privomex.rider.utility.UtilityPermissionsCheck
import com.privomex.rider.utility.gpsLocation.WRCLocation
import kotlin.math.atan

class NewTripFragment : Fragment(), OnMapReadyCallback,
    BannerView, NetworkInterfaces.GoogleApiMapResponce,NetworkInterfaces.DriverLists, DriverPresentItemAdapter.BookTripClick,GetBookedDriverDataView,
    OnTripActionView,

    WRCLocation.MyLocationListener,View.OnTouchListener, OnBackPressedListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraMoveCanceledListener {

    private val bookingDetailsHandler = Handler()
    private val commonApiHandler = Handler()
    private var driverListHaveValue:String? = ""
    private var driverPhone:String? = ""
    private var driverName:String? = ""
    private var driverCarName:String? = ""
    private val requestCodeSendSms = 1
    private lateinit var intent: Intent
    private var dropMsg: String? = null
    private var toMsg: String? = null
    private var mContext: Context? = null
    private lateinit var driverItemsAdapter: DriverPresentItemAdapter
    private var driverPhoneNo: String? = null
    var bookingId: String? = null


    /**
     * Codes 5, 7, 11 and 12 each show their own dialog, and every code, even an unlisted one, then
     * starts a fresh booking flow.
     */
    private fun showActionDialog(mMessage: String) {
        when (mMessage) {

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
     * Both handlers are cleared before the common API call restarts, so no earlier polling
     * callback runs alongside the new one.
     */
    private fun doNewBooking() {
        stopGetBookingsHandler()
        stopCommonApiHandler()
        commonApiCall()
    }
    private fun confirmDialog(msg: String?, actionType:String, booking_id:String?) {
        val alertDialog1 = AlertDialog.Builder(activity).create()
        // Setting Dialog Title
        alertDialog1.setTitle("Lux")
        alertDialog1.setMessage(msg)
        alertDialog1.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", NewTripFragmentConfirmDialogYes(this,actionType, booking_id, alertDialog1))
        alertDialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "No", NewTripFragmentConfirmDialogNo(alertDialog1))
        alertDialog1.show()
    }


    /**
     * Statuses 0 and 1 ask with the plain cancel text, and 2 adds the driver-on-pickup note. Any
     * other status shows nothing.
     */
    private fun callUserAction(tripStatus:String, booking_id:String?) {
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
     * The isAdded check keeps the toast and logout from running after the fragment has been
     * detached and activity is null.
     */
    override fun tokenExpriedOnHitCommonApi(msg: String?) {
        if (isAdded) {
            Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show()
            Common.callAfterLogOut(activity)

        }
    }

    override fun driverListFailureOnTokenError(msg: String?) {
        if (isAdded) {
            Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show()
            Common.callAfterLogOut(activity)

        }
    }

    private fun sendMessage() {
        if (UtilityPermissionsCheck.checkPermissionSms(mContext as Activity,Manifest.permission.SEND_SMS, requestCodeSendSms)) {
            afterSmsPermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant result is checked. A denied SMS permission does nothing.
        if (requestCode == requestCodeSendSms) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                afterSmsPermission()
            }
        }
        else if(requestCode == 101){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                afterCallPermission()
            } else {
                Toast.makeText(FacebookSdk.getApplicationContext(), "SMS failed, please try again.", Toast.LENGTH_LONG).show()

            }
            return
        }

    }

    private fun afterSmsPermission() {
        // Both dropMsg and toMsg must be set before this runs, or !! throws. Only the text before
        // the first comma is kept, so "Main St, City" becomes "Main St".
        val fromMessage = this.dropMsg!!.split(",")
        val toMessage = this.toMsg!!.split(",")
        val toLocation = fromMessage[0]
        val fromLocation = toMessage[0]

        val message = resources.getString(R.string.msg_part_one) + " " + toLocation + "  to  " + fromLocation + ". " + resources.getString(R.string.msg_part_two) + " " + this.driverName +" in a "+ this.driverCarName +" whose number is "+ this.driverPhone +"."
        // From API 19, SENDTO with "smsto:" is aimed at the default SMS app when there is one.
        // Older versions fall back to the generic mms-sms type.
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

        // With no app to handle the intent, the failure is only logged and the user sees nothing.
        try {
            startActivity(this.intent)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }

    }

    private fun afterCallPermission (){
        // Acquire drivers phone number to create URL for call
        val driverPhoneNumber = this.driverPhoneNo
        val phoneUrl = "tel:" + driverPhoneNumber
        // ACTION_CALL dials at once and needs the CALL_PHONE permission. Here it is reached only
        // after request code 101 is granted.
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse(phoneUrl);

        startActivity(callIntent)
    }


    /**
     * A new adapter with a null list replaces the old one, which empties the driver list.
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
     * A first back press with a driver list showing only clears it and returns to pager page 0.
     * Otherwise both handlers stop before the activity finishes, so no callbacks run after it is
     * gone.
     */
    override fun doBack() {
        if(driverListHaveValue!! != ""){
            callRecyclerViewClear()
            driverListHaveValue = ""
            view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.to_location).text = ""
            view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.passenger_number).text = ""
            view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
            handleViewPager(0)
        }
        else{
            stopCommonApiHandler()
            stopGetBookingsHandler()
            activity!!.finish()
        }
    }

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

    override fun onTokenExpired(msg: String?) {
        if(isAdded) {
            stopCommonApiHandler()
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            Common.callAfterLogOut(activity)
        }
    }


    fun loaddata() {
        stopCommonApiHandler()
        commonApiCall()
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending callback and message on this handler,
     * not just one.
     */
    private fun stopCommonApiHandler(){
        commonApiHandler.removeCallbacksAndMessages(null)
    }
    private fun stopGetBookingsHandler(){
        bookingDetailsHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Bearing in degrees clockwise from north, using flat latitude/longitude differences rather
     * than a great-circle formula. East (dLat 0, dLon > 0) gives 90, a 45° diagonal north-east
     * gives 45, west gives 270, due south gives 180, and due north or the same point gives 0.
     */
    private fun getBearingBetweenTwoPoints1(latLng1: LatLng, latLng2: LatLng): Double {

        val lat1 = degreesToRadians(latLng1.latitude)
        val long1 = degreesToRadians(latLng1.longitude)
        val lat2 = degreesToRadians(latLng2.latitude)

        val dLon = degreesToRadians(latLng2.longitude) - long1
        val dLat = lat2 - lat1

        val PDeg = Math.PI
        // When dLon is 0 this divides by zero, but that angle is only read when dLon is nonzero;
        // the branches below cover dLon == 0.
        val angle = PDeg / 2 - atan(dLat / dLon)
        val degree: Double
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
     * Glides the marker to newLatLng over 1500 ms as the animator runs 0 to 100. A null marker is
     * ignored.
     */
    fun changePositionSmoothly(marker: Marker?, newLatLng: LatLng) {

        if (marker == null) {
            return
        }
        val valueAnimator = ValueAnimator.ofFloat(0f, 100f)
        var previousStep = 0f
        // The deltas are taken once, from the marker's position at the start, so a move that
        // arrives mid-animation measures from the old start point.
        val deltaLatitude = newLatLng.latitude - marker.position.latitude
        val deltaLongitude = newLatLng.longitude - marker.position.longitude
        valueAnimator.duration = 1500
        // previousStep is a Float passed by value, so the listener always starts from 0, and later
        // changes to this local don't reach it.
        valueAnimator.addUpdateListener(
            NewTripFragmentChangePosition(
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

    override fun onGeocodeFailure() {}
    override fun onLazyLocationUpdate(location: Location?, isLastKnownLocation: Boolean?){}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
    @SuppressLint("HandlerLeak")
    private inner class GeocoderHandler : Handler() {
        override fun handleMessage(message: Message) {
            // Skipped when detached, since view!! would throw.
            if(isAdded) {
                val locationAddress: String?
                when (message.what) {
                    // Only what == 1 carries an address, under the "address" key in the message
                    // data.
                    1 -> {
                        val bundle = message.data
                        locationAddress = bundle.getString("address")
                    }
                    else -> locationAddress = null
                }
                if(locationAddress !=  null) {
                    // This exact text marks a geocoder failure and is shown as a network error,
                    // never as the pickup address.
                    if (locationAddress == "Unable connect to Geocoder") {
                        Toast.makeText(mContext, getString(R.string.no_network_connection), Toast.LENGTH_LONG).show()
                    }
                    else{
                        view!!.findViewById<TextView>(R.id.from_location)!!.text = locationAddress
                    }
                }
            }
        }
    }

}
