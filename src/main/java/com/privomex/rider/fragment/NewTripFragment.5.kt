package com.privomex.rider.fragment

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.privomex.rider.GetBookingDetailMVP.PresenterImp.GetBookingsPresenterImp
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.activities.NotificationInterface
import com.privomex.rider.activities.PaymentActivity
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.adapters.ViewpagerAdapter
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.ratingMVP.AfterRideActivity
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.CustomViewPager
import com.privomex.rider.utility.gpsLocation.WRCLocation

class NewTripFragment : Fragment(), OnMapReadyCallback, NetworkInterfaces.GoogleApiMapResponce ,
        NetworkInterfaces.DriverLists, DriverPresentItemAdapter.BookTripClick, GetBookedDriverDataView,
        OnTripActionView, WRCLocation.MyLocationListener,
        View.OnTouchListener, OnBackPressedListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, BannerView {

    private lateinit var getBookingsDetailsImp: GetBookingsPresenterImp
    private val bookingDetailsHandler = Handler()
    private val periodMs: Long = 5000
    private var startViewPager: String? = null
    private var intent: Intent? = null
    private var currentStatus: String? = null
    private var ratingStatus: String? = null
    private var lastRatingPending: String? = null
    internal var bookingId: String? = null
    private var cancelFee: String? = null
    private var timeInterval: Long = 0
    private lateinit var notificationInterface: NotificationInterface

    // Requests the booking details again on each period
    private val runnableBookingDetails = object : Runnable {
        override fun run() {
            // With a null bookingId nothing is requested and nothing is reposted, so the polling
            // loop stops here.
            bookingId?.let { callHandlerForGetBookingsDetail(it) }
        }
    }

    // Routes the user to payment, rating or booking details depending on the booking state,
    // otherwise shows the pick-location dialog and the advertisement pager
    override fun onCommonApiResponce(msg: String, bannerModel: HomeCommonApiBean) {
        // The response can arrive after the fragment is detached, when view and activity would be
        // null.
        if (isAdded) {

            // Only the first entry of bookingdata.data is ever read. A null status fails the
            // "success" check and falls back to the dialog.
            if (bannerModel?.bookingdata?.data!=null && bannerModel?.bookingdata?.status.equals("success")){
                cancelFee = bannerModel.bookingdata?.data?.get(0)!!.cancelled_fee.toString()
                if (bannerModel?.bookingdata?.data?.get(0)?.status!!.equals("5")) {
                    // ratingStatus remembers the last handled status, so the payment or rating
                    // screen opens only once per change to "5". Later responses with the same
                    // status just show the dialog.
                    if (ratingStatus != bannerModel?.bookingdata?.data?.get(0)?.status!!) {
                        ratingStatus = bannerModel?.bookingdata?.data?.get(0)?.status!!
                        if (bannerModel.bookingdata?.data?.get(0)!!.paymentStatus == "0") {
                            stopCommonApiHandler()
                            val intent = Intent(activity, PaymentActivity::class.java)
                            intent.putExtra("bookingId", bannerModel?.bookingdata?.data?.get(0)?.id!!)
                            intent.putExtra("haveToPay", bannerModel?.bookingdata?.data?.get(0)?.finalAmount)
                            // A completed ride carries no cancellation charge, unlike
                            // callAfterCancelPaymentPage, which sends cancelled_fee.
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

                    // cancelled_fee must parse as a number here; a null or non-numeric value
                    // throws before the payment page opens.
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
                    // Any status other than 3, 5 or 7 is treated as an active booking. Both panels
                    // are hidden and booking-detail polling takes over from the common API.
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
     * Opens payment only while paymentStatus is "0"; otherwise it falls back to the advertisement
     * pager when one is available.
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
     * The pick-location dialog is always shown. The pager is shown only while the driver list is
     * GONE.
     */
    private fun callViewPagerAndDialogVisibility(bannerModel: HomeCommonApiBean) {
        val layout = view!!.findViewById(R.id.dialog_pick_location) as CardView
        layout.setVisibility(View.VISIBLE)
        val recyclerDrivers = view!!.findViewById(R.id.recyclerDrivers) as RecyclerView
        if (recyclerDrivers.visibility == View.GONE && bannerModel.advertisement != null && view!!.findViewById<View>(R.id.viewpager) != null) {
            val viewPager = view!!.findViewById(R.id.viewpager) as CustomViewPager
            viewPager.visibility = View.VISIBLE
            // The adapter and auto-scroll start only when startViewPager is exactly "no"; null or
            // any other value leaves the pager as it is.
            if (startViewPager == "no") {
                viewPager.adapter = ViewpagerAdapter(activity!!, bannerModel)
                notificationInterface.setNotification(bannerModel.notificationcount.toString())
                // timeInterval must be present in the response, since the !! throws when it is
                // null.
                timeInterval = bannerModel.timeInterval!!.toLong()
                handleViewPager(bannerModel.advertisement!!.size)
            }
        }
    }

    private fun callHandlerForGetBookingsDetail(bookingId: String) {

        try {
            if (isAdded) {
                // The common API handler is stopped on every call, including each repeat fired by
                // runnableBookingDetails.
                stopCommonApiHandler()
                if (Common.isNetworkAvailable(activity as Activity)) {
                    getBookingsDetailsImp.getDataForBookingDetails(bookingId)
                } else {
                    Toast.makeText(activity, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
                }
                // This repost runs even when offline, so details are retried every periodMs (5000
                // ms) until the fragment is detached. An exception thrown before this line skips
                // the repost and ends the polling loop.
                bookingDetailsHandler.postDelayed(runnableBookingDetails, periodMs)
            }
        } catch (e: Exception) {

        }
    }

}
