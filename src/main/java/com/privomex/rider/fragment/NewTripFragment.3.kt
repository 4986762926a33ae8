package com.privomex.rider.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.gpsLocation.GPSTracker
import com.privomex.rider.utility.gpsLocation.LocationAddress
import com.privomex.rider.utility.gpsLocation.WRCLocation

// This part holds the map setup, the pickup location lookup, and the marker and camera handling.
// Members used here but declared elsewhere in this class:
//   fun bounceAnimationMarker(animationMarker: Marker?, animationLatLng: LatLng?)
//   private fun areBoundsTooSmall(bounds: LatLngBounds, minDistanceInMeter: Int): Boolean
//   private fun checkReady(): Boolean
class NewTripFragment : Fragment(),
         OnMapReadyCallback,
        BannerView,
        NetworkInterfaces.GoogleApiMapResponce,
        NetworkInterfaces.DriverLists,
        DriverPresentItemAdapter.BookTripClick,
        GetBookedDriverDataView,
        OnTripActionView,
        WRCLocation.MyLocationListener,
        View.OnTouchListener,
        OnBackPressedListener
        ,GoogleMap.OnCameraIdleListener
,GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener{


    internal var googleMap: GoogleMap? = null
    private lateinit var gpsTracker: GPSTracker
    private var pickupLatitude :Double = 0.0
    private var pickupLongtude :Double = 0.0
    private var mPickupLarLng: LatLng?  = null
    private var mDropLarLng: LatLng?  = null
    private var marker : MarkerOptions? = null
    private var pickupMarker : Marker? = null
    private var dropMarker : Marker? = null
    private var marker1: Marker? = null
    private var mContext:Context? = null

    private var bothLocationString: String? = null


    private fun initMapLoctions(){
        if(isAdded) {
            gpsTracker = GPSTracker(activity!!)
            // A coordinate of exactly 0.0 on either axis counts as "no pickup chosen yet", so this
            // branch only runs once both fields hold a real position; otherwise the GPS fix is
            // used.
            if (pickupLongtude !=0.0 && pickupLatitude!= 0.0) {
                bothLocationString = "pickUp"
                if (Common.isNetworkAvailable(activity!!)) {

                    // The address comes back later on the main thread through GeocoderHandler,
                    // which writes it into from_location.
                    LocationAddress.getAddressFromLocationLatLong(pickupLatitude, pickupLongtude, mContext?:context!!, GeocoderHandler())
                    mPickupLarLng = LatLng(pickupLatitude, pickupLongtude)
                    // The marker is placed a second later on the current thread's looper;
                    // markerAdd re-checks isAdded and checkReady, so a fragment detached in the
                    // meantime is skipped.
                    Handler().postDelayed({
                        markerAdd()
                    }, 1000)
                } else {
                    Toast.makeText(mContext, getString(R.string.no_network_connection), Toast.LENGTH_LONG).show()
                }
            }
            else {
            // Without location permission the pickup fields stay at 0.0 and only the settings
            // alert is shown, so a later call lands here again.
            if (gpsTracker.checkLocationPermission()) {

                    bothLocationString = "pickUp"
                    // Storing the GPS fix in the pickup fields makes later calls take the first
                    // branch.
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

    internal fun markerAdd() {
        if(isAdded && checkReady()) {
            // A non-null marker means markers were placed earlier; clear() removes every marker
            // and shape, not just the pickup one.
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
                // Dragging the pickup marker is how the rider moves the pickup; see
                // onMarkerDragEnd.
                pickupMarker!!.isDraggable = true
                builder.include(marker!!.position)
            }

            if(mDropLarLng !=null || mPickupLarLng !=null) {
                // The builder only ever holds the pickup position here.
                val bounds = builder.build()
                Log.d("areBoundsTooSmall", "areBoundsTooSmall = " + areBoundsTooSmall(bounds, 300))
                // A single point gives bounds far under 300 m, so the camera zooms to level 14 on
                // the centre instead of fitting bounds.
                if (areBoundsTooSmall(bounds, 300)) {

                    val update1 = CameraUpdateFactory.newLatLngZoom(bounds.center, 14f)

                    googleMap?.let {
                        it.animateCamera(update1, object : GoogleMap.CancelableCallback {
                            override fun onCancel() {
                            }

                            override fun onFinish() {
                                if (pickupMarker != null) {
                                    pickupMarker?.let {
                                        // After the camera settles, the marker title is replaced
                                        // by the address currently shown in from_location.
                                        it.title = view!!.findViewById<TextView>(R.id.from_location).text.toString()
                                    }
                                }
                                bounceAnimationMarker(pickupMarker, mPickupLarLng)
                            }
                        })
                    }
                } else {
                    // 50 px padding keeps markers off the screen edge; the zoomBy(-1) in onFinish
                    // widens the view one level further.
                    val update1 = CameraUpdateFactory.newLatLngBounds(bounds, 50)
                    googleMap!!.animateCamera(update1, object : GoogleMap.CancelableCallback {
                        override fun onCancel() {
                        }

                        override fun onFinish() {
                            val update1 = CameraUpdateFactory.zoomBy(-1.0f)
                            googleMap?.animateCamera(update1)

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

        googleMap!!.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener{
            override fun onMarkerClick(p0: Marker?): Boolean {
                Log.d("bothLocationString","bothLocationString pickup= "+bothLocationString+"=="+marker!!.title+"=="+view!!.findViewById<TextView>(R.id.from_location)!!.text.toString())
                // The role is read from the pickup MarkerOptions title, not from the clicked
                // marker; any title other than the two literals leaves bothLocationString
                // unchanged.
                bothLocationString =if(marker?.title?:null == "Pick Up Location"){
                    "pickUp"
                } else if(marker?.title?:null == "Drop Location"){
                    "drop"
                }else{
                    bothLocationString
                }

                Log.d("bothLocationString","bothLocationString pickup= "+bothLocationString+"=="+marker!!.title+"=="+view!!.findViewById<TextView>(R.id.from_location)!!.text.toString())
                Log.d("bothLocationString","bothLocationString drop= "+bothLocationString+"=="+marker!!.title+"=="+view!!.findViewById<TextView>(R.id.to_location)!!.text.toString())
                // Returning false keeps the map's default click behaviour: the camera centres on
                // the marker and its info window opens.
                return false
            }

        })

        googleMap!!.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(mrk: Marker) {
                // The dragged marker's title decides which location the drag edits; these literals
                // must match the titles set on the markers.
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

                // The dropped position is reverse-geocoded; GeocoderHandler always writes the
                // result into from_location, whichever marker was dragged.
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

    // The inner handler holds a reference to the fragment while messages are pending, so
    // handleMessage does nothing once the fragment is no longer added.
    @SuppressLint("HandlerLeak")
    private inner class GeocoderHandler : Handler() {
        override fun handleMessage(message: Message) {
            if(isAdded) {
                // Only what == 1 carries an address, under the "address" key; every other message
                // is ignored.
                val locationAddress = when (message.what) {
                    1 -> message.data.getString("address")
                    else -> null
                }
                if (locationAddress != null) {
                    // LocationAddress reports a geocoder failure with this exact text instead of
                    // an address, so it becomes the no-network toast rather than being shown as a
                    // location.
                    if (locationAddress == "Unable connect to Geocoder")
                        Toast.makeText(mContext, getString(R.string.no_network_connection), Toast.LENGTH_LONG).show()
                    else {
                        this@NewTripFragment.view!!.findViewById<TextView>(R.id.from_location)!!.setText(locationAddress)
                    }

                }
            }
        }
    }
}
