/*
 * Shows booking history in a vertical list and sends taps to a detail screen or the home screen.
 * Once the host activity exists, it builds a blocking progress dialog and the list. If the network
 * is up, it then starts the fetch through AllTripPresenterImp, which gets this fragment as its
 * AllTripView. Results arrive in onResponce, which stores the feed and binds it to HistoryAdapter.
 * The adapter reports taps to clickDetailTrip, which reads that stored feed, while
 * hideProgressAllTrip closes the dialog and onTokenExpired logs the user out.
 */
package com.privomex.rider.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.privomex.rider.BeanForHistory.BookingHistory
import com.privomex.rider.R
import com.privomex.rider.activities.HistoryDetailActivity
import com.privomex.rider.activities.LandingScreen
import com.privomex.rider.adapters.HistoryAdapter
import com.privomex.rider.tripFeedAllMvp.Presenter.AllTripPresenterImp
import com.privomex.rider.tripFeedAllMvp.View.AllTripView
import com.privomex.rider.utility.Common
import com.victor.loading.rotate.RotateLoading

class Historyfragment : Fragment(), AllTripView, HistoryAdapter.TripClick {

    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var histortAdapter: HistoryAdapter
    /**
     * Holds the last accepted response and is reset on every onResponce, so clickDetailTrip reads
     * positions from the same feed the adapter was built from.
     */
    private lateinit var allTripFeed: BookingHistory
    private lateinit var allTripPresenterImp: AllTripPresenterImp
    private lateinit var progressDialog: Dialog  // Progress dialogue

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_history, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A full-screen translucent dialog that the back button can't dismiss, so the user waits
        // until hideProgressAllTrip closes it.
        progressDialog = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog.setContentView(R.layout.custom_progress_dialog)
        progressDialog.setCancelable(false)

        // For vertical RecyclerView
        requireView().findViewById<RecyclerView>(R.id.recycleHistory).run {
            setHasFixedSize(true)
            // The qualified receiver is needed because inside run the bare name means the
            // RecyclerView's own layoutManager.
            this@Historyfragment.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            this.layoutManager = this@Historyfragment.layoutManager
        }

        // The presenter reports back through this fragment as AllTripView, so it must exist before
        // callAllTripApi runs.
        allTripPresenterImp = AllTripPresenterImp(this)

        if (Common.isNetworkAvailable(requireActivity())) {
            callAllTripApi() // Hit All Trip Api
        } else {
            Toast.makeText(requireActivity(), getString(R.string.network_prob_msg), Toast.LENGTH_LONG).show()

        }
    }

    // Api Calling to get all trip List...
    private fun callAllTripApi() {
        // Does nothing while the fragment is detached, so a late loaddata call shows no dialog and
        // reaches no presenter.
        if (isAdded) {
            progressDialog.show()
            // The !! throws if custom_progress_dialog has no rotateloadingRegister view, and the
            // spinner starts only after the dialog is shown.
            progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)!!.start()
            allTripPresenterImp.setParameters()
        }

    }

    override fun hideProgressAllTrip() {
        // Cancels the dialog first and then stops the spinner inside it.
        progressDialog.cancel()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)!!.stop()
    }

    override fun onResponce(mAllTripFeed: BookingHistory) {
        if (isAdded) {
            // Reset first, so a null or empty response leaves no earlier feed behind for
            // clickDetailTrip.
            allTripFeed = BookingHistory()

            // getting data for API responce.
            if (mAllTripFeed.bookingdata != null) {
                if (mAllTripFeed.bookingdata?.data != null) {

                    // An empty list shows the no-data text instead of the list.
                    if (mAllTripFeed.bookingdata != null && mAllTripFeed.bookingdata?.data?.size == 0) {
                        requireView().findViewById<TextView>(R.id.tvNoDataYet).visibility = View.VISIBLE
                        // Returns before the list is made visible or given an adapter.
                        return
                    } else {
                        allTripFeed = mAllTripFeed // Store responce on Globle param For Open Details Screen

                        // Preparing Recycler view
                        if (requireView().findViewById<RecyclerView>(R.id.recycleHistory) != null)
                            requireView().findViewById<RecyclerView>(R.id.recycleHistory).visibility = View.VISIBLE

                        // Put all List in to Adapter
                        histortAdapter = HistoryAdapter(requireActivity(), mAllTripFeed, this)

                        if (requireView().findViewById<RecyclerView>(R.id.recycleHistory) != null) {
                            requireView().findViewById<RecyclerView>(R.id.recycleHistory).adapter = histortAdapter
                        }
                        histortAdapter.notifyDataSetChanged()

                    }

                } else {
                    // A null data list is shown the same way as an empty one.
                    requireView().findViewById<TextView>(R.id.tvNoDataYet).visibility = View.VISIBLE
                }
            }
        }
    }

    // Click on all trip List
    override fun clickDetailTrip(position: Int) {
        // Only statuses "3", "5" and "7" open the detail screen. For example, status "5" opens
        // HistoryDetailActivity, while status "1" or a null status opens LandingScreen.
        if (allTripFeed.bookingdata?.data?.get(position)?.status == "3" || allTripFeed.bookingdata?.data?.get(position)?.status == "5" || allTripFeed.bookingdata?.data?.get(position)?.status == "7") {
            val intent = Intent(requireActivity(), HistoryDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("position", position)
            // The whole feed travels with the position, so the detail screen picks out the trip
            // itself.
            bundle.putSerializable("data", allTripFeed)
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            // Open Home Screen
            startActivity(Intent(requireActivity(), LandingScreen::class.java))
        }
    }

    // token expire
    override fun onTokenExpired(msg: String?) {
        if (isAdded) {
            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
            // Shows the message first and then hands off to Common.callAfterLogOut.
            Common.callAfterLogOut(requireActivity())
        }

    }

    // Preparing condition for refresh List
    fun loaddata() {
        callAllTripApi() // Hit All Trip Api
    }

}
