/*
 * Binds place-autocomplete predictions to rows of a RecyclerView. Each row shows the prediction's
 * main and secondary text. Tapping a row hands that prediction's full description back to the
 * ItemClickListener given at construction. The row count follows the predictions list, so a null
 * list yields an empty list view.
 */
package com.privomex.rider.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.models.Response.AutoCompleteAddress

class AddressSuggestionAdapter(internal var homeActivity: Activity, internal var autoCompleteAddress: AutoCompleteAddress, private val itemClickListener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Implemented by the caller to receive the chosen address.
     */
    interface ItemClickListener {
        /**
         * The argument is null when the prediction or its description is null.
         */
        fun setData(address: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(homeActivity).inflate(R.layout.layout_for_suggestions, parent, false)
        return AddressSuggestionAdapterViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder is the only place holders are created.
        val searchViewHolder = holder as AddressSuggestionAdapterViewHolder
        // If structuredFormatting or mainText is null, the TextView gets null and shows nothing.
        searchViewHolder.itemView.findViewById<TextView>(R.id.tv_name_suggestion).text = autoCompleteAddress.predictions?.get(position)?.structuredFormatting?.mainText
        searchViewHolder.itemView.findViewById<TextView>(R.id.tvRestAddress).text = autoCompleteAddress.predictions?.get(position)?.structuredFormatting?.secondaryText
        searchViewHolder.itemView.findViewById<TextView>(R.id.tvRestAddress).typeface = TaxiApplication.gotamRoundedMediumLight
        searchViewHolder.itemView.findViewById<TextView>(R.id.tv_name_suggestion).typeface = TaxiApplication.gotamRoundedMediumLight
        // The listener is replaced on every bind because holders are recycled; it captures the
        // position passed to this bind.
        searchViewHolder.itemView.findViewById<LinearLayout>(R.id.llSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Passes the full description, not the mainText shown in the row.
                itemClickListener.setData(autoCompleteAddress.predictions?.get(position)?.description)
            }
        })
    }

    override fun getItemCount(): Int {
        // A null predictions list counts as zero rows, so onBindViewHolder is never called while
        // it is null.
        return if (autoCompleteAddress.predictions != null) autoCompleteAddress.predictions!!.size else 0
    }

    private class AddressSuggestionAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
