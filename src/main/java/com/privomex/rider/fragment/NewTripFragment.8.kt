package com.privomex.rider.fragment

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.HomeCommonApiMVP.View.BannerView
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView
import com.privomex.rider.R
import com.privomex.rider.activities.NotificationInterface
import com.privomex.rider.adapters.DriverPresentItemAdapter
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.interfaces.OnBackPressedListener
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.gpsLocation.WRCLocation
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat

class NewTripFragment : Fragment(), OnMapReadyCallback, BannerView,
        NetworkInterfaces.GoogleApiMapResponce, NetworkInterfaces.DriverLists,
        DriverPresentItemAdapter.BookTripClick, GetBookedDriverDataView, OnTripActionView,
        WRCLocation.MyLocationListener, View.OnTouchListener, OnBackPressedListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener {

    var googleMap: GoogleMap? = null

    lateinit var bookingId: String

    private var mPickupLarLng: LatLng? = null
    private var mDropLarLng: LatLng? = null
    private var dropMsg: String? = null
    private var toMsg: String? = null
    private lateinit var mDatabase: DatabaseReference
    private var driverImg: String? = null
    private var driverImgPath: String? = null
    private var driverPhoneNo: String? = null
    private var carType: String? = null

    private var estimatePrice: String? = null
    private var noPassenger: String? = null
    private var driverRating: String? = null
    private var marker1: Marker? = null
    private lateinit var notificationInterface: NotificationInterface
    private var bookingIdForFirebaseCheck: String? = null
    private lateinit var driverItemsAdapter: DriverPresentItemAdapter
    private var driverName: String? = null
    private var cancelledFee: String? = null
    private var driverPhone: String? = null
    private var driverCarNo: String? = null
    private var driverCarName: String? = null
    private var currentStatus: String? = null
    private var currentStatusCode: String? = null
    private lateinit var database: FirebaseDatabase
    private var bookingDate: String? = null

    // Binds the booking details received from the server to the trip screens.
    @SuppressLint("SetTextI18n")
    override fun updateBookingsDetailView(msg: String, bookingData: Bookeddriverdata) {
        // Any exception in the binding, such as a null coordinate, a null data list or an empty
        // one failing at get(0), ends up in the outer catch. Views not yet set stay as they were.
        try {
            // view!! and getString need an attached fragment, so a late server reply after detach
            // is dropped here.
            if (!isAdded) return

            mDropLarLng = LatLng(bookingData.bookingdata?.data?.get(0)?.dropLat!!.toDouble(), bookingData.bookingdata?.data?.get(0)?.dropLong!!.toDouble())
            mPickupLarLng = LatLng(bookingData.bookingdata?.data?.get(0)?.pickupLat!!.toDouble(), bookingData.bookingdata
                    ?.data?.get(0)?.pickupLong!!.toDouble())
            driverImg = bookingData.driverdata?.data?.image
            driverImgPath = bookingData.driverdata?.driverimagepath

            // The URL joins path and file name directly. A null part becomes the text "null" in
            // the URL.
            Picasso.with(activity).load(bookingData.driverdata?.driverimagepath + driverImg)
                    .resize(200, 200).placeholder(R.drawable.default_lux).transform(CircleTransform())
                    .into(view!!.findViewById<CircleImageView>(R.id.imgDriverImageAfterBooking))

            // A null id gives the string "null" here, and the same happens at the two later
            // toString calls.
            bookingId = bookingData.bookingdata?.data?.get(0)?.id.toString()
            driverRating = bookingData.driverdata?.data?.rating
            noPassenger = bookingData.bookingdata?.data?.get(0)?.assignedFor
            // carNo and carName are joined with no separator, so "AB12" and "Sedan" give
            // "AB12Sedan". A null part appears as "null".
            carType = bookingData.driverdata?.data?.cardata?.carNo + bookingData.driverdata?.data?.cardata?.carName
            // Always two decimals: 12.5 gives "12.50" and 0.3 gives "0.30".
            val formater = DecimalFormat("####0.00")
            // The amount string is parsed first, so a null or non-numeric amount ends the binding
            // in the outer catch.
            estimatePrice = formater.format(bookingData.bookingdata?.data!![0].amount?.toDouble())
            driverPhoneNo = bookingData.driverdata?.data?.phone
            view!!.findViewById<TextView>(R.id.tvDriverNameAfterBooking)?.text =
                    "${bookingData.driverdata?.data?.name}"
            view!!.findViewById<TextView>(R.id.tvDriverNameAfterConfirmBooking)?.text =
                    "${bookingData.driverdata?.data?.name}"
            view!!.findViewById<TextView>(R.id.tvEstimateAfterConfirmBooking)?.text =
                    "$" + estimatePrice
            toMsg = bookingData.bookingdata?.data?.get(0)?.dropArea
            dropMsg = bookingData.bookingdata?.data?.get(0)?.pickupArea
            view!!.findViewById<TextView>(R.id.tvEstimateAfterBooking)?.text = "$" + estimatePrice
            cancelledFee = bookingData.bookingdata?.data?.get(0)?.cancelledFee
            driverName = bookingData.driverdata?.data?.name
            driverPhone = bookingData.driverdata?.data?.phone
            driverCarNo = bookingData.driverdata?.data?.cardata?.carNo
            driverCarName = bookingData.driverdata?.data?.cardata?.carName
            // The map is cleared and marker1 reset only when the status changes. Repeated replies
            // with the same status keep the existing markers.
            if (currentStatus != bookingData.bookingdata?.data?.get(0)?.status) {
                Log.d("TestingMap", currentStatus)
                googleMap?.clear()
                marker1 = null
                currentStatusCode = bookingData.bookingdata?.data?.get(0)?.statusCode
                currentStatus = bookingData.bookingdata?.data?.get(0)?.status
                bookingDate = Common.getFormattedDate(bookingData.bookingdata?.data?.get(0)?.bookCreateDateTime)
                // This runs before the status text below, so the text is set on the views this
                // call prepares.
                initViewOnCurrentStatus(bookingData.bookingdata?.data?.get(0)?.status)
                // Only "6" and "4" have a message. "2" empties the text, and any other status
                // leaves it unchanged.
                when (bookingData.bookingdata?.data?.get(0)?.status) {
                    "6" -> view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text =
                            getString(R.string.driver_has_arrived)
                    "2" -> view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text = ""
                    "4" -> view!!.findViewById<TextView>(R.id.tvAfterConfirmStatus).text =
                            getString(R.string.you_are_on_trip)
                }
            }


            // Driver updates are followed only for statuses 2, 4 and 6, under
            // bookingIDs/<id>/Driver.
            if (bookingData.bookingdata?.data?.get(0)?.status == "2" || bookingData.bookingdata?.data?.get(0)?.status == "4" ||
                    bookingData.bookingdata?.data?.get(0)?.status == "6") {
                mDatabase = database.getReference("bookingIDs").child(bookingData.bookingdata?.data?.get(0)?.id.toString()).child("Driver")
                callFireBase()
            }
            // A null or non-numeric rating is ignored so the rest of the screen still binds. If
            // the first bar fails, the second is not set either.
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


            // This repeats the parse from the top with the same source values, so both coordinates
            // match the first read.
            mDropLarLng = LatLng(bookingData.bookingdata?.data?.get(0)?.dropLat!!.toDouble(), bookingData.bookingdata?.data?.get(0)?.dropLong!!.toDouble())
            mPickupLarLng = LatLng(bookingData.bookingdata?.data?.get(0)?.pickupLat!!.toDouble(), bookingData.bookingdata?.data?.get(0)?.pickupLong!!.toDouble())
            // A count of zero leaves the previous badge in place.
            if (bookingData.notificationcount != 0) {
                notificationInterface.setNotification("${bookingData.notificationcount}")
            }

            setFonts()
            // The panels take the tap without any further action
            view!!.findViewById<RelativeLayout>(R.id.after_driver_confirm_bookings).setOnClickListener { }
            view!!.findViewById<RelativeLayout>(R.id.llAfterBooking).setOnClickListener { }
            // Each reply builds a new adapter with a null list and replaces the previous one.
            driverItemsAdapter = DriverPresentItemAdapter(activity!!, null, this)
            view!!.findViewById<RecyclerView>(R.id.recyclerDrivers)?.adapter = driverItemsAdapter
            driverItemsAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.toString()

        }
    }
}
