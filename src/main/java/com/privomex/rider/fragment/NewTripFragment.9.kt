package com.privomex.rider.fragment

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.Bean.Bookingdata
import com.privomex.rider.HomeCommonApiMVP.Bean.Datum
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.Bean.TripActionBean
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.utility.BeanOfLocations
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.CustomViewPager
import com.privomex.rider.utility.gpsLocation.WRCLocation

class NewTripFragment : Fragment(), OnMapReadyCallback,BannerView, NetworkInterfaces.GoogleApiMapResponce, NetworkInterfaces.DriverLists, DriverPresentItemAdapter.BookTripClick,
    GetBookedDriverDataView,OnTripActionView,WRCLocation.MyLocationListener, View.OnTouchListener,
    OnBackPressedListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraMoveListener,GoogleMap.OnCameraMoveCanceledListener {

    /**
     * 0.0 doubles as "not set". See the drop check in onActivityResult.
     */
    private var dropLatitude: Double = 0.0
    private var dropLongitude: Double = 0.0
    private var pickupLatitude: Double = 0.0
    private var pickupLongtude: Double = 0.0

    private var currentStatus: String? = null

    internal var dialogVisibleOnCancel: String? = null
    private var dialogVisibleOnExpired: String? = null


    internal var bookingId: String? = null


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
     * Only status "1" starts the countdown, and every other listed status cancels it. A null or
     * unlisted status changes neither the view nor the timer.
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
     * Common API polling stops whenever a trip action starts. Nothing in the progress callbacks
     * restarts it.
     */
    override fun showProgressOnTripAction() {
        stopCommonApiHandler()
        view!!.findViewById<ProgressBar>(R.id.progressbar).visibility=View.VISIBLE
    }

    override fun hideProgressOnTripAction() {
        view!!.findViewById<ProgressBar>(R.id.progressbar).visibility=View.GONE
    }

    /**
     * Only a "success" response changes anything here. Any other status leaves the views and the
     * handlers as they are.
     */
    override fun onTripActionResponce(msg: String, tripActionBean: TripActionBean) {
        if (tripActionBean.status == "success") {

            // Both handlers are stopped before commonApiCall, so the restart begins from a stopped
            // state.
            stopGetBookingsHandler()
            stopCommonApiHandler()


            commonApiCall()

            view!!.findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).visibility = View.GONE
            view!!.findViewById<CardView>(R.id.dialog_pick_location).visibility = View.VISIBLE
            view!!.findViewById<CustomViewPager>(R.id.viewpager).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.after_booking).visibility = View.GONE
            dialogVisibleOnCancel="yes"
                currentStatus =tripActionBean.status

            // Requires bookingdata with at least one entry and a non-null statusCode, or this
            // throws. Lowercasing makes the match case-insensitive, and "user" is tested before
            // "driver", so a code containing both shows the user message.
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
    /**
     * Request code 500 must return a BeanOfLocations under "data" with a non-null dropup_lat and
     * non-null location strings, or the !! casts throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 500) {
            if (data!=null) {
                val beanOfLocations: BeanOfLocations? = data.getSerializableExtra("data") as BeanOfLocations?
                view!!.findViewById<TextView>(R.id.from_location).text=beanOfLocations?.pickupLocation
                view!!.findViewById<TextView>(R.id.to_location).text=beanOfLocations?.dropLocation
                dropLatitude = beanOfLocations?.dropup_lat!!
                 dropLongitude =beanOfLocations.dropup_long
                 pickupLatitude =beanOfLocations.pickUp_lat
                 pickupLongtude =beanOfLocations.pickup_long
                // The passenger count is shown only when both pickup and drop text are non-empty.
                // Otherwise it is cleared.
                if (beanOfLocations.pickupLocation!!.isNotEmpty() && beanOfLocations.dropLocation!!.isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.passenger_number).text=beanOfLocations.noOfPassenger
                } else {
                    view!!.findViewById<TextView>(R.id.passenger_number).text=""
                }
                // No pickup address chosen: fall back to the device location
                if (beanOfLocations.pickupLocation!!.trim().isEmpty()) {
                    WRCLocation.getInstance().register(requireActivity(), this)
                }
                // A drop at exactly 0.0/0.0 is read as no drop chosen, so the driver list is
                // emptied. The driver list is still requested below.
                if (dropLongitude == 0.0 && dropLatitude == 0.0) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerDrivers).adapter=null
                }
                // Without a network the driver list is not requested, and only a toast is shown,
                // with no retry.
                if (Common.isNetworkAvailable(requireActivity())) {
                    callDriverList()
                } else {
                    Toast.makeText(requireActivity(), resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
                }

            }


        }
    }


    /**
     * Both polling handlers stop when the fragment detaches from its activity.
     */
    override fun onDetach() {
        super.onDetach()
        stopCommonApiHandler()
        stopGetBookingsHandler()
    }

}
