/*
 * Shows a selected driver's trip details, taken from Intent extras, and on confirmation sends a
 * booking request through TripPresenterImp. onCreate builds the progress dialog, initView copies
 * the extras into fields, and setValueOnViews and clickListener then use those same fields both
 * for display and for the DriverBook sent on confirm. The presenter answers through the TripView
 * callbacks: showProgress and hideProgress drive the overlay and re-enable the button, onResponce
 * shows the outcome dialog, and tokenExpiredOnTrip logs the user out. The isClick flag and the
 * disabled button block a repeat request until hideProgress restores them.
 */
package com.privomex.rider.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.tripsMvp.Model.DriverBook
import com.privomex.rider.tripsMvp.Presenter.TripPresenterImp
import com.privomex.rider.tripsMvp.View.TripView
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.squareup.picasso.Picasso
import com.victor.loading.rotate.RotateLoading

import de.hdodenhof.circleimageview.CircleImageView

class DriverBookDetailActivity : AppCompatActivity(), TripView {
    /**
     * Coordinates stay 0.0 when the matching extra is absent, because initView reads them with a
     * 0.0 default.
     */
    private var pickup_Lat: Double = 0.toDouble()
    private var pickup_long: Double = 0.toDouble()
    private var drop_lat: Double = 0.toDouble()
    private var drop_long: Double = 0.toDouble()
    private lateinit var tripPresenterImp: TripPresenterImp
    private var rating: Float = 0.toFloat()
    private var driverName:String?=""
    private var driverCarType:String?=""
    private var rate:String?=""
    private var pickup_area:String?=""
    private var drop_area:String?=""
    /**
     * True when a booking request may be sent; the confirm handler clears it and hideProgress sets
     * it back.
     */
    private var isClick:Boolean=true
    private var service:String?=""
    private var toDistance:String?=""
    private var amount:String?=""
    private var ratecard_id:String?=""
    private var passengers:String?=""
    private var driver_id: String?="";
    private var approxTime: String? ="";
    private var driverImage: String? ="";
    private lateinit var bookingdetail: DriverBook
    /**
     * Translucent, non-cancelable overlay holding the RotateLoading spinner; opened by
     * showProgress and closed by hideProgress, onPause and the back arrow.
     */
    private lateinit var progressDialog: android.app.Dialog
    private lateinit var loader: android.app.Dialog
    private lateinit var progressbarBook: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.driver_detail_layout)

        // Built before anything else so the lateinit field is ready for onPause and the presenter
        // callbacks, which would throw if it were still uninitialised.
        progressDialog = android.app.Dialog(this@DriverBookDetailActivity, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog.setContentView(R.layout.custom_progress_dialog)
        progressDialog.setCancelable(false)

        // The activity passes itself as the TripView, so the presenter's results come back through
        // the overridden methods below.
        tripPresenterImp= TripPresenterImp(this)
        // initView must run before setValueOnViews, because it fills the fields that the views
        // display.
        initView()
        setValueOnViews()
        clickListener()

        setFonts()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling the dialog and stopping its spinner stops the animation from running after
        // the screen leaves the foreground.
        if (progressDialog.isShowing){
            progressDialog.cancel()
            val progressbar = progressDialog.findViewById(R.id.rotateloadingRegister) as RotateLoading?
            if(progressbar!=null)
            progressbar.stop()
        }
    }

    private fun clickListener() {
        // Back arrow does the same overlay cleanup as onPause before closing the screen.
        findViewById<RelativeLayout>(R.id.mRlBackArrow).setOnClickListener {
            if (progressDialog.isShowing){
                progressDialog.cancel()
                val progressbar = progressDialog.findViewById(R.id.rotateloadingRegister) as RotateLoading?
                if(progressbar!=null)
                    progressbar.stop()
            }

            finish()
        }
        // Each tap builds a fresh DriverBook from the fields; doubles become strings, so 19.4326
        // is sent as "19.4326", and device_token is always empty.
        findViewById<Button>(R.id.btConfirmBooking).setOnClickListener {
            bookingdetail=DriverBook()
            bookingdetail.pickup_lat=pickup_Lat.toString()
            bookingdetail.pickup_long=pickup_long.toString()
            bookingdetail.passenger_no=passengers
            bookingdetail.drop_lat=drop_lat.toString()
            bookingdetail.drop_long=drop_long.toString()
            bookingdetail.driver_id=driver_id
            // Without this, toString() on a null String? would give the text "null" for
            // approx_distance.
            if(toDistance==null){
                toDistance=""
            }
            bookingdetail.approx_distance=toDistance.toString()
            bookingdetail.approx_time=approxTime.toString()
            bookingdetail.device_token=""
            bookingdetail.ratecard_id=ratecard_id
            bookingdetail.drop_area=drop_area
            bookingdetail.pickup_Area=pickup_area
            bookingdetail.amount=amount
            // Both network access and no pending request are required; if either check fails, the
            // no-internet toast is shown.
            if(Common.isNetworkAvailable(this@DriverBookDetailActivity) && isClick){
                isClick=false
                // The button stays unfocusable, unclickable and disabled until hideProgress turns
                // these back on.
                findViewById<Button>(R.id.btConfirmBooking)?.setFocusable(false)
                findViewById<Button>(R.id.btConfirmBooking)?.setFocusableInTouchMode(false)
                findViewById<Button>(R.id.btConfirmBooking)?.setClickable(false)
                findViewById<Button>(R.id.btConfirmBooking)?.setEnabled(false)
                tripPresenterImp.toSetdataForGetResponce(bookingdetail)
            }else{
                Toast.makeText(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun initView() {
        loader = android.app.Dialog(this@DriverBookDetailActivity, android.R.style.Theme_Translucent_NoTitleBar)
        loader.setContentView(R.layout.custom_progress_dialog)
        loader.setCancelable(false)
        progressbarBook=findViewById(R.id.progressbarBook) as ProgressBar
        val intent= intent
        // Doubles default to 0.0 when missing, but the string extras below can be null.
        pickup_Lat=intent.getDoubleExtra("pickup_lat",0.0)
        pickup_long=intent.getDoubleExtra("pickup_long",0.0)
        drop_lat=intent.getDoubleExtra("drop_lat",0.0)
        drop_long=intent.getDoubleExtra("drop_long",0.0)
        driver_id=intent.getStringExtra("driver_id")
        ratecard_id=intent.getStringExtra("ratecard_id")
        driverName=intent.getStringExtra("driverName")
        driverCarType=intent.getStringExtra("driverCarType")
        rate=intent.getStringExtra("driverRate")
        pickup_area=intent.getStringExtra("pickUpLocation")
        service=intent.getStringExtra("driverServices")
        drop_area=intent.getStringExtra("dropUpLocation");
        toDistance=intent.getStringExtra("totalDistance");
        amount=intent.getStringExtra("totalBill");
        passengers=intent.getStringExtra("passengers");
        driverImage = intent.getStringExtra("driverImage");
        approxTime = intent.getStringExtra("approx_time")
        // The rating extra must be present and numeric: "4.5" becomes 4.5f, and anything else
        // makes toFloat throw during onCreate.
        rating=intent.getStringExtra("rating").toFloat()

    }

    @SuppressLint("SetTextI18n")
    private fun setValueOnViews() {
        findViewById<TextView>(R.id.tvDriverName).text=driverName
        findViewById<TextView>(R.id.tvCarType).text=driverCarType
        findViewById<TextView>(R.id.tvTotalMile).text=toDistance
        // The amount is prefixed with a dollar sign, so "25.00" is shown as "$25.00".
        findViewById<TextView>(R.id.tvTotalPrice).text = "$"+amount
        findViewById<TextView>(R.id.tvPickUpLocation).text=pickup_area
        findViewById<TextView>(R.id.tvService).text=service
        findViewById<TextView>(R.id.tvDropLocation).text=drop_area
        findViewById<RatingBar>(R.id.ratingBarRide).rating=rating
        findViewById<TextView>(R.id.tvPassengerNo).text=passengers

        // Picasso shows the placeholder while driverImage loads, then resizes the image to 200 by
        // 200 and crops it round with CircleTransform.
        Picasso.with(this)
                .load(driverImage)
                .placeholder(R.drawable.default_lux_image)
                .resize(200,200)
                .transform(CircleTransform())
                .into(findViewById<CircleImageView>(R.id.img_add_image))
    }

    /**
     * Applies the shared typeface from TaxiApplication to the labels and the confirm button.
     */
    private fun setFonts() {
        findViewById<TextView>(R.id.tvDriverName).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.tvCarType).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.tvTotalMile).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.tvTotalPrice).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.tvService).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.tvPickUpLocation).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.tvDropLocation).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.mTvProfile).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.from_tv).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.to_tv).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.mTvService).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<TextView>(R.id.tvEstimateText).typeface=TaxiApplication.gotamRoundedMediumLight
        findViewById<Button>(R.id.btConfirmBooking).typeface=TaxiApplication.gotamRoundedMediumLight

        findViewById<TextView>(R.id.mTvProfile).typeface = TaxiApplication.gotamRoundedMediumLight

    }


    /**
     * The spinner is looked up inside the dialog's content each time and only started if it is
     * found.
     */
    override fun showProgress() {

        progressDialog.show()
        val progressbar = progressDialog.findViewById(R.id.rotateloadingRegister) as RotateLoading?
        if(progressbar!=null)
        progressbar.start()

    }

    /**
     * Restores the confirm button and isClick so the user can retry after any answer from the
     * presenter.
     */
    override fun hideProgress() {
        isClick=true
        findViewById<Button>(R.id.btConfirmBooking)?.setFocusable(true)
        findViewById<Button>(R.id.btConfirmBooking)?.setFocusableInTouchMode(true)
        findViewById<Button>(R.id.btConfirmBooking)?.setClickable(true)
        findViewById<Button>(R.id.btConfirmBooking)?.setEnabled(true)
        progressDialog.cancel()
        val progressbar = progressDialog.findViewById(R.id.rotateloadingRegister) as RotateLoading?
        if(progressbar!=null)
        progressbar.stop()
    }

    /**
     * A code equal to 400 shows the server's message, and OK finishes this screen; otherwise only
     * the status "success" shows a dialog, and any other status shows nothing.
     */
    override fun onResponce(mDriverBook: DriverBook) {

        var status = mDriverBook.code;
        if(status!=null && status.equals(400)){
            val dialog: AlertDialog
            val builder = AlertDialog.Builder(this@DriverBookDetailActivity)
            dialog = builder.create()
            dialog.setTitle("Sorry")
            dialog.setCancelable(false)
            dialog.setMessage(mDriverBook.message)
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", {
                dialogInterface, i ->
                finish()
            })
            dialog.show()
        }else{
            if(mDriverBook.status=="success"){
                val dialog: AlertDialog
                val builder = AlertDialog.Builder(this@DriverBookDetailActivity)
                dialog = builder.create()
                dialog.setTitle("Thank You")
                dialog.setCancelable(false)
                dialog.setMessage(getString(R.string.please_wait_for_driver_response))
                dialog.setButton(
                        AlertDialog.BUTTON_POSITIVE, "OK",
                        { dialogInterface, i ->
                            val intent=Intent(this,  LandingScreen::class.java)
                            intent.putExtra("FromDriverBookActivity","waiting")
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            finish()
                        })
                dialog.show()
            }
        }

    }

    /**
     * Shows the presenter's message briefly, then hands off to Common.callAfterLogOut.
     */
    override fun tokenExpiredOnTrip(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this)
    }


}
