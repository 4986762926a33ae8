/*
 * Shows a list of past ride bookings in a RecyclerView, with one row per entry in the
 * BookingHistory passed in. Each new holder inflates the row layout and sets its fonts once. Each
 * bind fills in the time, pickup and drop areas, price, and car name and number, then passes the
 * status code to one of the view* helpers, which set the status label and colours. Those helpers
 * share the statusOnView field, and each one overwrites it before use. Row taps go back to the
 * caller through TripClick with the bound position.
 */
package com.privomex.rider.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.privomex.rider.BeanForHistory.BookingHistory
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.utility.Common

import java.text.DecimalFormat

class HistoryAdapter(internal var homeActivity: Activity, internal var bookingHistory: BookingHistory,
                     private val itemClickListener: TripClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var currentStatus: String = ""
    /**
     * Holds the label text just chosen by a view* helper, so it is only meaningful during the bind
     * that set it; the next bind overwrites it.
     */
    private var statusOnView: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's own layout params apply.
        return HistortAdapterViewHolder(LayoutInflater.from(homeActivity).inflate(R.layout.on_item_history, parent, false))
    }

    override fun getItemCount(): Int {
        // The count comes from the rowcount field rather than the size of data, and is 0 when
        // bookingdata or rowcount is null.
        return bookingHistory.bookingdata?.rowcount ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates HistortAdapterViewHolder.
        val viewHolder = holder as HistortAdapterViewHolder
        currentStatus = bookingHistory.bookingdata?.data?.get(position)?.status ?: ""

        viewHolder.itemView.findViewById<TextView>(R.id.tvRideTime).text =
                Common.getHistoryFormate(bookingHistory.bookingdata?.data?.get(position)?.bookCreateDateTime)
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideFrom).text = bookingHistory.bookingdata?.data?.get(position)?.pickupArea
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideTo).text = bookingHistory.bookingdata?.data?.get(position)?.dropArea

        // The pattern gives exactly two decimals and no grouping, so 1234.5 formats as "1234.50"
        // and 0.5 as "0.50".
        val format = DecimalFormat("####0.00")

        // Price: cancellation fee if one was charged, final amount for completed rides, otherwise the booked amount
        try {
            // Worked cases: cancelled_status "1" with cancelled_fee "2.5" shows "$2.50", status
            // "5" with finalAmount "12" shows "$12.00", and anything else uses amount, including
            // status "5" when finalAmount is null. A cancelled row whose fee is null or not
            // numeric throws here and lands in the catch below.
            val amount =
                    if (bookingHistory.bookingdata?.data?.get(position)?.cancelled_status == "1" && bookingHistory.bookingdata?.data?.get(position)?.cancelled_fee?.toDouble()!! > 0) {
                        bookingHistory.bookingdata?.data?.get(position)?.cancelled_fee
                    } else {
                        if (bookingHistory.bookingdata?.data?.get(position)?.status == "5" && bookingHistory.bookingdata?.data?.get(position)?.finalAmount != null) {
                            bookingHistory.bookingdata?.data?.get(position)?.finalAmount
                        } else {
                            bookingHistory.bookingdata?.data?.get(position)?.amount
                        }
                    }
            // The test compares strings, so only the exact text "0" blanks the price, while "0.00"
            // still shows "$0.00"; a null amount throws at the !! and is caught.
            if (amount != "0") {
                viewHolder.itemView.findViewById<TextView>(R.id.tvRidePrice).text = "$" + format.format(amount!!.toDouble())
            } else {
                viewHolder.itemView.findViewById<TextView>(R.id.tvRidePrice).text = ""
            }
        } catch (e: Exception) {
            // missing or malformed amount: price is left as it is
        }
        // Because Kotlin string concatenation renders a null as the text "null", a row without
        // driver or car data shows "null|null".
        viewHolder.itemView.findViewById<TextView>(R.id.tvCarTypeCarName).text = bookingHistory.bookingdata?.data?.get(position)?.driverdata?.data?.cardata?.carName + "|" +
                bookingHistory.bookingdata?.data?.get(position)?.driverdata?.data?.cardata?.carNo

        // Codes 2, 4 and 6 all read ONGOING, 1 reads WAITING, 3 reads CANCELLED, 5 reads COMPLETED
        // and 7 reads EXPIRED. Any other code, or a missing status, matches no branch, so the
        // label and bar keep whatever the recycled row last showed.
        when (bookingHistory.bookingdata?.data?.get(position)?.status ?: "") {
            "1" -> viewPending(viewHolder)
            "2" -> viewAccepted(viewHolder)
            "3" -> viewRejected(viewHolder)
            "4" -> viewOnTrip(viewHolder)
            "5" -> viewCompleted(viewHolder)
            "6" -> viewOnPickup(viewHolder)
            "7" -> viewExpired(viewHolder)
        }

        // A new listener replaces the old one on every bind and reports the position captured at
        // bind time.
        viewHolder.itemView.findViewById<LinearLayout>(R.id.llHistoryItem).setOnClickListener {
            itemClickListener.clickDetailTrip(position)
        }
    }


    /**
     * Typefaces are set here, once per created holder, because recycled holders keep them and
     * binds never touch fonts.
     */
    private inner class HistortAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.tvCarTypeCarName).typeface = TaxiApplication.gotamRoundedBook
            itemView.findViewById<TextView>(R.id.tvRideStatus).typeface = TaxiApplication.gotamRoundedMedium
            itemView.findViewById<TextView>(R.id.tvRideTime).typeface = TaxiApplication.gotamRoundedBook
            itemView.findViewById<TextView>(R.id.tvRideFrom).typeface = TaxiApplication.gotamRoundedBook
            itemView.findViewById<TextView>(R.id.tvRideTo).typeface = TaxiApplication.gotamRoundedBook
            itemView.findViewById<TextView>(R.id.tvRidePrice).typeface = TaxiApplication.gotamRoundedMedium
        }

    }

    /**
     * Expired and cancelled rows use red for both the label and the status bar, and like completed
     * rows they set the car line visible.
     */
    private fun viewExpired(viewHolder: HistortAdapterViewHolder) {
        statusOnView = "EXPIRED"
        viewHolder.itemView.findViewById<TextView>(R.id.tvCarTypeCarName).visibility = View.VISIBLE
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).text = statusOnView
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).setTextColor(ContextCompat.getColor(homeActivity, R.color.red))
        viewHolder.itemView.findViewById<View>(R.id.viewStatus).setBackgroundColor(ContextCompat.getColor(homeActivity, R.color.red))

    }

    @SuppressLint("ResourceAsColor")
    private fun viewOnPickup(viewHolder: HistortAdapterViewHolder) {
        statusOnView = "ONGOING"
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).text = statusOnView
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).setTextColor(ContextCompat.getColor(homeActivity, R.color.green))
        viewHolder.itemView.findViewById<View>(R.id.viewStatus).setBackgroundColor(ContextCompat.getColor(homeActivity, R.color.green))
    }

    /**
     * Completed rows show a green label but a colorPrimaryDark status bar, which sets them apart
     * from the all-green ongoing states.
     */
    private fun viewCompleted(viewHolder: HistortAdapterViewHolder) {
        statusOnView = "COMPLETED"
        viewHolder.itemView.findViewById<TextView>(R.id.tvCarTypeCarName).visibility = View.VISIBLE
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).text = statusOnView
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).setTextColor(ContextCompat.getColor(homeActivity, R.color.green))
        viewHolder.itemView.findViewById<View>(R.id.viewStatus).setBackgroundColor(ContextCompat.getColor(homeActivity, R.color.colorPrimaryDark))
    }

    @SuppressLint("ResourceAsColor")
    private fun viewOnTrip(viewHolder: HistortAdapterViewHolder) {
        statusOnView = "ONGOING"
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).text = statusOnView
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).setTextColor(ContextCompat.getColor(homeActivity, R.color.green))
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).setTextColor(ContextCompat.getColor(homeActivity, R.color.green))
        viewHolder.itemView.findViewById<View>(R.id.viewStatus).setBackgroundColor(ContextCompat.getColor(homeActivity, R.color.green))
    }

    @SuppressLint("ResourceAsColor")
    private fun viewRejected(viewHolder: HistortAdapterViewHolder) {
        statusOnView = "CANCELLED"
        viewHolder.itemView.findViewById<TextView>(R.id.tvCarTypeCarName).visibility = View.VISIBLE
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).text = statusOnView
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).setTextColor(ContextCompat.getColor(homeActivity, R.color.red))
        viewHolder.itemView.findViewById<View>(R.id.viewStatus).setBackgroundColor(ContextCompat.getColor(homeActivity, R.color.red))
    }

    @SuppressLint("ResourceAsColor")
    private fun viewAccepted(viewHolder: HistortAdapterViewHolder) {
        statusOnView = "ONGOING"
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).text = statusOnView
        viewHolder.itemView.findViewById<View>(R.id.viewStatus).setBackgroundColor(ContextCompat.getColor(homeActivity, R.color.green))
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).setTextColor(ContextCompat.getColor(homeActivity, R.color.green))
    }

    @SuppressLint("ResourceAsColor")
    private fun viewPending(viewHolder: HistortAdapterViewHolder) {
        statusOnView = "WAITING"
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).text = statusOnView
        viewHolder.itemView.findViewById<TextView>(R.id.tvRideStatus).setTextColor(ContextCompat.getColor(homeActivity, R.color.green))
        viewHolder.itemView.findViewById<View>(R.id.viewStatus).setBackgroundColor(ContextCompat.getColor(homeActivity, R.color.green))
    }

    /**
     * Implemented by whoever owns the adapter; the position it receives is the row index, the same
     * index used into bookingdata.data during bind.
     */
    interface TripClick {
        fun clickDetailTrip(position: Int)
    }
}
