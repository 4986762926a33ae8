/*
 * Fills a RecyclerView with one card per driver in a DriverList, showing name, car, seats, fare,
 * amenities, rating, distance and a circular photo. onCreateViewHolder inflates the card, and the
 * view holder sets its fonts once. onBindViewHolder then reads the driver at that position from
 * driversArray on every bind and looks each view up by id. Pressing the book button hands the row
 * position back through the BookTripClick listener passed in by the owner.
 */
package com.privomex.rider.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.fragment.modelsUsedOnHomePage.DriverList
import com.privomex.rider.utility.CircleTransform
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat

class DriverPresentItemAdapter(internal var activity: Activity, internal var driversArray: DriverList?, private val itemClickListener: BookTripClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.one_driver_item_layout,
                parent,false)
        return DriverPresentItemAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list or null data yields zero rows rather than failing, and every later read also
        // goes through safe calls.
        return driversArray?.data?.size?:0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DriverPresentItemAdapterViewHolder
        holder.itemView.findViewById<TextView>(R.id.driverName).text = driversArray?.data?.get(position)?.name

        // Kotlin string concatenation turns a null car number or name into the text "null", e.g.
        // "null | Sedan".
        holder.itemView.findViewById<TextView>(R.id.driverCarType).text = driversArray?.data?.get(position)?.cardata?.carNo+
                    " | "+driversArray?.data?.get(position)?.cardata?.carName
        holder.itemView.findViewById<TextView>(R.id.carSeats).text = driversArray?.data?.get(position)?.cardata?.seatingCapacity

        try{
            // A missing price becomes 0.0, while a value that cannot be converted to a number
            // throws and drops to the catch below.
            val fareAmt = (driversArray?.data?.get(position)?.ratecard?.approx_price)?.toDouble()?:0.0
            // Always two decimals with at least one integer digit, e.g. 12.5 shows as "$12.50" and
            // 0.0 as "$0.00".
            val decimalFormat = DecimalFormat("####0.00")
            holder.itemView.findViewById<TextView>(R.id.totalPrice).text = "$"+decimalFormat.format(fareAmt)
        }catch (e : Exception){
           // Fallback shows the raw price text, unformatted, after the dollar sign.
           holder.itemView.findViewById<TextView>(R.id.totalPrice).text = "$"+driversArray?.data?.get(position)?.ratecard?.approx_price
        }
        holder.itemView.findViewById<TextView>(R.id.carServices).text = driversArray?.data?.get(position)?.cardata?.amenities
        try{
            // A missing rating gives 0 stars; a conversion failure is swallowed and the bar keeps
            // whatever value it already had.
            holder.itemView.findViewById<RatingBar>(R.id.driverRate).rating = (driversArray?.data?.get(position)?.rating)?.toFloat()?:0f
        }catch (e : Exception){

        }
        holder.itemView.findViewById<TextView>(R.id.tv_miles_away).text = driversArray?.data?.get(position)?.distance+" miles away"

        // The photo URL is the list's shared image path with this driver's file name appended; the
        // placeholder shows until loading ends, and the image is scaled to 250 by 250 and cropped
        // to a circle.
        Picasso.with(activity)
                .load(driversArray?.driverimagepath+driversArray?.data?.get(position)?.image)
                .placeholder(R.drawable.default_lux)
                .resize(250, 250)
                .transform(CircleTransform())
                .into(holder.itemView.findViewById<CircleImageView>(R.id.imgDriverImage))

        holder.itemView.findViewById<TextView>(R.id.bookButton).setOnClickListener {
            // Reports the position captured when this row was bound, not a driver object, so the
            // listener must look the driver up itself.
            itemClickListener.clickDetailTrip(position)
        }
    }

    /**
     * Implemented by the owner of the list to react when the book button on a row is tapped.
     */
    interface BookTripClick{
        fun clickDetailTrip( position: Int)
    }

    inner class DriverPresentItemAdapterViewHolder (view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Fonts are set once per inflated card, so rebinding a recycled card does not repeat this
         * work.
         */
        init {
            view.findViewById<TextView>(R.id.carSeats).typeface = TaxiApplication.gotamRoundedMediumLight
            view.findViewById<TextView>(R.id.driverCarType).typeface = TaxiApplication.gotamRoundedMediumLight
            view.findViewById<TextView>(R.id.carServices).typeface = TaxiApplication.gotamRoundedMediumLight
            view.findViewById<TextView>(R.id.driverName).typeface = TaxiApplication.gotamRoundedMediumLight
            view.findViewById<TextView>(R.id.tvService).typeface = TaxiApplication.gotamRoundedMediumLight
            view.findViewById<TextView>(R.id.totalPrice).typeface = TaxiApplication.gotamRoundedMediumLight
        }
    }
}
