package com.privomex.rider.fragment

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView

import com.akexorcist.googledirection.model.Leg
import com.akexorcist.googledirection.util.DirectionConverter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.utility.CustomViewPager
import com.privomex.rider.utility.gpsLocation.WRCGooglePath
import com.privomex.rider.utility.gpsLocation.WRCLocation

class NewTripFragment : Fragment(), OnMapReadyCallback, BannerView, NetworkInterfaces.GoogleApiMapResponce,
        NetworkInterfaces.DriverLists, DriverPresentItemAdapter.BookTripClick,
        GetBookedDriverDataView, OnTripActionView, WRCLocation.MyLocationListener, View.OnTouchListener,
        OnBackPressedListener,GoogleMap.OnCameraIdleListener,GoogleMap.OnCameraMoveStartedListener,GoogleMap.OnCameraMoveListener,GoogleMap.OnCameraMoveCanceledListener {

    private var oldLatLng: LatLng? = null
    private var currentStatus: String? = null
    internal var googleMap: GoogleMap? = null

    private lateinit var polylineOptions: PolylineOptions
    private var sourceLatLng: LatLng? = null//from
    private var mPickupLarLng: LatLng? = null
    private var mDropLarLng: LatLng? = null
    private var polyline: Polyline? = null
    private var marker: MarkerOptions? = null
    private var marker1: Marker? = null
    private var firebasePojo: FirebasePojo? = null
    private var fire: ValueEventListener? = null
    private lateinit var mDatabase: DatabaseReference
    private var lng: Double = 0.toDouble()

    /**
     * Any earlier listener is detached first, so repeated calls keep a single active listener
     * instead of stacking duplicate callbacks.
     */
    private fun callFireBase() {
        if (fire != null) {
            mDatabase.removeEventListener(fire!!)
            Log.d("cancelledStatus", "jkjfkdfhgkjfhdgkjh")
        }
        // One object serves as both the database listener and the path listener, so each location
        // change can register itself with WRCGooglePath and receive the route result in
        // onPathUpdate or onPathUpdateFailed.
        fire = object : ValueEventListener, WRCGooglePath.PathUpdateListener {
            override fun onPathUpdateFailed() {
                // When no route comes back, the map is cleared down to a single driver marker at
                // sourceLatLng, which must already be set.
                googleMap?.clear()
                if (googleMap != null) {
                    googleMap!!.addMarker(MarkerOptions().position(sourceLatLng!!).icon(BitmapDescriptorFactory.fromResource(R.drawable.limousine_driver)))
                }
                view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = getString(R.string.driver_is_arriving_shortly)

            }

            override fun onPathUpdate(leg: Leg?) {
                val directionPositionList = leg?.directionPoint
                polylineOptions = DirectionConverter.createPolyline(context, directionPositionList, 4, Color.BLACK)
                if (googleMap != null) {
                    googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(sourceLatLng,15f))
                }

                // The previous route line is removed first so only the latest route is drawn.
                if (polyline != null) polyline!!.remove()
                polyline = googleMap?.addPolyline(polylineOptions)


                // The driver marker is created on the first update and moved on later ones, with
                // its title set to the leg's duration text.
                if (marker1 == null) {
                    marker1 = googleMap?.addMarker(MarkerOptions().position(sourceLatLng!!).title("" + leg?.duration?.text).icon(BitmapDescriptorFactory.fromResource(R.drawable.limousine_driver)).anchor(0.5f, 0.5f).flat(true))
                } else {
                    marker1?.position = sourceLatLng!!
                    marker1?.title ="" + leg?.duration?.text
                    if (oldLatLng != null) {
                        changePositionSmoothly(marker1, sourceLatLng!!)

                        // Rotation is only set once an earlier position exists; otherwise the
                        // marker keeps its default heading.
                        marker1?.rotation = getBearingBetweenTwoPoints1(oldLatLng!!, sourceLatLng!!).toFloat()
                    }

                }
                // These callbacks call view!!, so they require the fragment's view to still exist
                // when they fire.
                if (view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus) != null && currentStatus == "2") {
                    // A null leg or distance throws on the !! above, and the catch shows the
                    // arriving-shortly text instead.
                    try {
                        // metres to miles
                        val distance = (leg?.distance?.value?.toDouble()!! * 0.000621371).toInt()
                        // toInt truncates, so 5000 m gives 3.1 and shows 3 miles, while anything
                        // under about 1609 m gives 0 and falls back to the arriving-shortly text.
                        if (distance > 0) {
                            view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = Html.fromHtml("<i>Driver is " + distance + " miles away</i>")
                        } else {
                            view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = getString(R.string.driver_is_arriving_shortly)

                        }
                    } catch (e: Exception) {
                        view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = getString(R.string.driver_is_arriving_shortly)

                    }

                }
                // The pickup marker is shown only while heading to pickup, and the drop marker in
                // both the pickup and drop phases.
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

            override fun onDataChange(data: DataSnapshot?) {
                Log.d("hello", "dataChange")
                try {
                    firebasePojo = data?.getValue(FirebasePojo::class.java)

                    if (googleMap != null && firebasePojo != null )
                        // Status "1" routes pickup to drop without the driver's position, "2"
                        // routes the driver to pickup, and "4" routes the driver to drop. Any
                        // other status, or a null map or snapshot, requests no route.
                        when (currentStatus){
                             "1" -> {
                                sourceLatLng = mPickupLarLng
                                WRCGooglePath.getInstance().register(this as WRCGooglePath.PathUpdateListener?,sourceLatLng,mDropLarLng)
                            }
                            "2" -> {
                                // oldLatLng is only assigned while it is still null, so it keeps
                                // the first known driver position.
                                if (oldLatLng == null && sourceLatLng != null) {
                                    oldLatLng = sourceLatLng!!
                                }
                                // A missing latitude or longitude throws here and the catch below
                                // swallows it, so sourceLatLng keeps its previous value and no
                                // route is requested.
                                sourceLatLng=LatLng(firebasePojo?.location?.get("latitude")!!,  firebasePojo?.location?.get("longitude")!!)
                                WRCGooglePath.getInstance().register(this as WRCGooglePath.PathUpdateListener?,sourceLatLng,mPickupLarLng)
                            }
                        "4" -> {
                            if (oldLatLng == null && sourceLatLng != null) {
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
        // mDatabase is lateinit and must be assigned before this runs, or an
        // UninitializedPropertyAccessException is thrown.
        mDatabase.addValueEventListener(fire!!)

    }
    private fun initFonts() {
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.from_location).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.to_location).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.to_tv).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.from_tv).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.passenger_tv).typeface = TaxiApplication.gotamRoundedMediumLight
        view!!.findViewById<CardView>(R.id.dialog_pick_location).findViewById<TextView>(R.id.passenger_number).typeface = TaxiApplication.gotamRoundedMediumLight
    }
    private fun disableViewPager() {
        val customViewPager: CustomViewPager = view!!.findViewById<CustomViewPager>(R.id.viewpager)
        customViewPager.disableScroll(true)
    }

}
