/*
 * Shows a RecyclerView of notifications from one NotificationData, each row with the message text,
 * the sending driver's name and a circular driver photo. onCreateViewHolder inflates a plain
 * holder, and onBindViewHolder fills it by view id from the entry at that position. getItemCount
 * returns the entry count, so a null list shows nothing.
 */
package com.privomex.rider.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privomex.rider.NotificationMvp.bean.NotificationData
import com.privomex.rider.R
import com.privomex.rider.utility.CircleTransform
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class NotificationAdapter (internal var activity: Activity, internal var notificationData: NotificationData) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflatedView = LayoutInflater.from(activity).inflate(R.layout.one_item_notification, parent, false)
        return NotificationViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder as NotificationViewHolder

        // Calling toString on a null message or name shows the text "null" rather than leaving the
        // field empty.
        holder.itemView.findViewById<TextView>(R.id.tvNotification).text = notificationData.data?.get(position)?.msg.toString()
        holder.itemView.findViewById<TextView>(R.id.tvDriverNameNotification).text =
                notificationData.data?.get(position)?.driverdata?.data?.name.toString()

        // the image base path is taken from the first notification entry
        Picasso.with(activity)
                .load(notificationData.data?.get(0)?.driverdata?.driverimagepath + notificationData.data?.get(position)?.driverdata?.data?.image)
                .placeholder(R.drawable.default_lux)
                .resize(250, 250)
                .transform(CircleTransform())
                .into(holder.itemView.findViewById<CircleImageView>(R.id.driverImageNotification))
    }

    override fun getItemCount(): Int {

        // A null data list gives zero rows, so binding never runs against it.
        return notificationData.data?.size?:0
    }

    /**
     * Holds no fields of its own; every view is found through itemView on each bind.
     */
    private inner class NotificationViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
}
