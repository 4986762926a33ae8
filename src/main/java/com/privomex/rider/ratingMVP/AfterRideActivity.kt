/*
 * Shows the after-ride screen: it loads the booking named by the launching intent, fills in the
 * driver, car, route and fare, then collects a star rating, comment and ride type and sends them
 * through the rating presenter. The booking presenter answers in updateBookingsDetailView, which
 * also overwrites bookingId and sets driverId for the later rating request. The isClick flag gates
 * submission and is restored in hideProgressRating. Both presenters share one non-cancelable
 * progress dialog, shown by callProgress and closed by stopProgress.
 */
package com.privomex.rider.ratingMVP

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata
import com.privomex.rider.GetBookingDetailMVP.PresenterImp.GetBookingsPresenterImp
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.activities.LandingScreen
import com.privomex.rider.ratingMVP.presenter.RatingPresenterImpletation
import com.privomex.rider.ratingMVP.ratingInterfaceContractor.RatingContractor
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.squareup.picasso.Picasso
import com.victor.loading.rotate.RotateLoading

import kotlinx.android.synthetic.main.activity_rating_driver.*

import java.text.DecimalFormat

class AfterRideActivity : AppCompatActivity(), RatingContractor.IRatingView, GetBookedDriverDataView {

    private var mRatingPresenter: RatingPresenterImpletation? = null
    private lateinit var progressDialog: Dialog
    /**
     * Starts as the intent extra and is replaced by the id from the first booking entry once
     * details arrive.
     */
    private var bookingId:String=""
    /**
     * Cleared when a rating request is sent, so repeated taps send one request until
     * hideProgressRating sets it back.
     */
    private var isClick: Boolean = true
    private lateinit var getBookingsDetailsImp: GetBookingsPresenterImp
    /**
     * Empty until booking details arrive; it is passed to the rating request as it stands.
     */
    private var driverId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating_driver)

        // Must be built before setView, because setView calls callProgress, which shows this
        // dialog.
        progressDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog.setContentView(R.layout.custom_progress_dialog)
        progressDialog.setCancelable(false)
        mRatingPresenter = RatingPresenterImpletation(this)
        getBookingsDetailsImp = GetBookingsPresenterImp(this)
        // The launching intent must carry a "bookingId" extra, since the field is a non-null
        // String.
        bookingId= intent.getStringExtra("bookingId")
        setView()
        setFonts()
        setClickListner()
    }

    private fun setFonts() {

        tvCarNameRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        tvCarTypeRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        tvDropUpRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        tvPickUpRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        tvAmountRateDriver.typeface = TaxiApplication.gotamRoundedBook
        tvNameRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        pick_add_tv.typeface = TaxiApplication.gotamRoundedBook
        drop_add_tv.typeface = TaxiApplication.gotamRoundedBook
        tvrate.typeface = TaxiApplication.gotamRoundedBook
        etComment.typeface = TaxiApplication.gotamRoundedBook


    }

    private fun setView() {

        // Booking details are only requested when the network is reachable.
        if (Common.isNetworkAvailable(this)) {
            callProgress()
            getBookingsDetailsImp.getDataForBookingDetails(bookingId)
        } else {
            Toast.makeText(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
        }

    }

    private fun setClickListner() {

        etComment.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(etComment.windowToken, 0)
            }
        }

        btnRateDriver.setOnClickListener {

            if (tvRateDriverRateCard != null) {

                // The checks run in order: the rating first, then the ride type. Each failure
                // shows its own toast and stops the click.
                val ratingValue = tvRateDriverRateCard.rating
                val reviwDesc = etComment.text
                if (ratingValue == 0.0f) {
                    Toast.makeText(this, getString(R.string.please_leave_rating), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (!rbPersonal.isChecked && !rbBusiness.isChecked) {
                    Toast.makeText(this, getString(R.string.select_ride_type), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                var rideType = ""
                // Personal is checked first, so it wins if both buttons report checked.
                if (rbPersonal.isChecked) {
                    rideType = "Personal"
                } else if (rbBusiness.isChecked) {
                    rideType = "Business"
                }

                if (tvRateDriverRateCard.getRating() != 0.0f && tvRateDriverRateCard != null) {
                    if (isClick) {

                        isClick = false

                        // The rating float becomes text, for example 4.5f gives "4.5". The
                        // comment, ride type and both ids are sent with it.
                        mRatingPresenter?.getRating(ratingValue.toString() + "", reviwDesc.toString() + "", rideType + "", bookingId,driverId)
                    }
                }
            }

        }
    }


    override fun showProgressRating() {

        callProgress()
    }

    /**
     * Resetting isClick here lets the user submit again after a request finishes without leaving
     * the screen.
     */
    override fun hideProgressRating() {
        stopProgress()
        isClick = true
    }

    /**
     * The message is not shown. The landing screen is opened and this activity finishes.
     */
    override fun onRatingUpdated(message: String) {

        startActivity(Intent(this, LandingScreen::class.java))
        finish()

    }

    @SuppressLint("SetTextI18n")
    override fun updateBookingsDetailView(msg: String, bookingData: Bookeddriverdata) {
        try {
            stopProgress()
            scrollView.visibility = View.VISIBLE

            // Car and driver fields come from driverdata. The areas, fare and id all come from the
            // first entry of bookingdata.
            tvCarNameRatingDriver.text = bookingData.driverdata?.data?.cardata?.carName
            tvCarTypeRatingDriver.text = bookingData.driverdata?.data?.cardata?.carNo
            tvDropUpRatingDriver.text = bookingData.bookingdata?.data?.get(0)?.dropArea
            tvPickUpRatingDriver.text = bookingData.bookingdata?.data?.get(0)?.pickupArea
            // The pattern gives at least one integer digit and exactly two decimals, so 12.5 shows
            // as "$12.50".
            val decimalFormat = DecimalFormat("####0.00")
            System.out.println("Value: " + decimalFormat.format(bookingData.bookingdata?.data?.get(0)?.finalAmount?.toDouble()))
            tvAmountRateDriver.text = "$" + decimalFormat.format(bookingData.bookingdata?.data?.get(0)?.finalAmount?.toDouble())
            tvNameRatingDriver.text = bookingData.driverdata?.data?.name
            // If driverId is null, toString yields the text "null".
            driverId = bookingData.driverdata?.data?.driverId.toString()
            bookingId = bookingData.bookingdata?.data?.get(0)?.id.toString()
            // The image URL is driverimagepath followed by the image name. It is resized to
            // 200×200 and drawn as a circle.
            Picasso.with(this).load(bookingData.driverdata?.driverimagepath + bookingData.driverdata?.data?.image).resize(
                    200,
                    200
            ).transform(
                    CircleTransform()
            ).into(imgRatingDriver)
        } catch (exception: Exception) {
        }
    }

    /**
     * Handles the booking presenter's expired-token case the same way as onTokenExpired: a toast,
     * then logout.
     */
    override fun tokenExpired(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this)
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    override fun onTokenExpired(msg: String?) {

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this)
    }


    /**
     * The RotateLoading view is looked up on each call. The nullable cast lets the animation step
     * be skipped if the view is absent.
     */
    private fun callProgress() {
        progressDialog.show()
        val animaProgress = progressDialog.findViewById(R.id.rotateloadingRegister) as RotateLoading?
        animaProgress?.start()

    }

    private fun stopProgress() {
        // cancel also dismisses the dialog, and the loading animation is stopped afterwards.
        progressDialog.cancel()
        val animaProgress = progressDialog.findViewById(R.id.rotateloadingRegister) as RotateLoading?
        animaProgress?.stop()

    }
}
