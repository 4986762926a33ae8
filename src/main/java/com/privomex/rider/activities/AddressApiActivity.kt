/*
 * Lets a rider enter pickup and drop addresses with live suggestions, turns a chosen suggestion
 * into coordinates, and returns both places plus a passenger count to the caller. Typing in either
 * field goes through its TextWatcher to hitForAddressSuggestionService, and WebService answers
 * through onSuccessAutoSearchAddress or onFailureAutoSearchAddress. Tapping a suggestion calls
 * setData, which geocodes the text through LocationAddress, and GeocoderHandlerLatitude stores the
 * resulting coordinates. A single RecyclerView serves both fields: clickFrom records which field
 * searched last, and bothLocationString records which coordinates the geocoder reply fills. Once
 * pickup, drop and passenger count are all set, callBeforeIntent checks the distance and finishes
 * with the result.
 */
package com.privomex.rider.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.google.android.gms.maps.model.LatLng
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.adapters.AddressSuggestionAdapter
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.models.Response.AutoCompleteAddress
import com.privomex.rider.networking.WebService
import com.privomex.rider.utility.BeanOfLocations
import com.privomex.rider.utility.Common
import com.privomex.rider.utility.gpsLocation.GPSTracker
import com.privomex.rider.utility.gpsLocation.LocationAddress
import com.victor.loading.rotate.RotateLoading
import kotlinx.android.synthetic.main.activity_address_search.*
import kotlinx.android.synthetic.main.dialog.*

class AddressApiActivity : AppCompatActivity(), NetworkInterfaces.googleAutocompleteAddress, AddressSuggestionAdapter.ItemClickListener ,View.OnTouchListener{
    internal lateinit var userPref: SharedPreferences

    private lateinit var layoutManager: RecyclerView.LayoutManager

    private lateinit var addressSuggestionAdapter: AddressSuggestionAdapter
    // Set only in onSuccessAutoSearchAddress, together with addressSuggestionAdapter. The non-null
    // checks before notifyDataSetChanged therefore also guarantee that the lateinit adapter has
    // been created.
    internal var autoCompleteAddressResponce: AutoCompleteAddress? = null
    // Holds "From_location" or "to_location", written by the watcher that last started a search.
    // setData reads it to decide which field a picked suggestion fills.
    private var clickFrom = ""
    private var setDataInFromloaction = ""
    private var setDataInToloaction = ""
    // Coordinates use 0.0 to mean "not resolved yet". The later readiness checks test these fields
    // against 0.0 instead of using a separate flag.
    private var pickupLatitude = 0.0
    private var pickupLongtude = 0.0
    private var dropLatitude = 0.0
    private var dropLongitude = 0.0
    // Holds "pickeup" or "drop", set in setData before geocoding starts. GeocoderHandlerLatitude
    // uses it to decide which coordinate pair the reply overwrites.
    private var bothLocationString = ""
    private var gpsTracker: GPSTracker? = null
    private var progressDialogForAddress: Dialog? = null
    // Set true just before setData writes a field programmatically. The watcher's afterTextChanged
    // sees the flag, skips the search and resets it, so a picked address does not search for
    // itself again.
    private var isSetData = false
    private var mPickupLarLng: LatLng? = null
    private var mDropLarLng: LatLng? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_search)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        recycle_pickup_location?.setHasFixedSize(true)
        // LinearLayoutManager is used here, this will layout the elements in a similar fashion
        // to the way ListView would layout elements. The RecyclerView.LayoutManager defines how
        // elements are laid out.
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recycle_pickup_location?.setLayoutManager(layoutManager)

        userPref = PreferenceManager.getDefaultSharedPreferences(this)
        gpsTracker = GPSTracker(this)
        // A full-screen translucent dialog that is not cancelable. It blocks input while a geocode
        // lookup runs.
        progressDialogForAddress = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialogForAddress?.setContentView(R.layout.custom_progress_dialog)
        progressDialogForAddress?.setCancelable(false)

        setFonts()
        // The caller passes both address strings, the passenger count and any known coordinates as
        // extras. Missing doubles default to 0.0, which means unresolved.
        from_location.setText(intent.getStringExtra("pickUpLoction"))
        setDataInFromloaction = "yes"
        to_location.setText(intent.getStringExtra("dropLocation"))
        if (intent.getStringExtra("dropLocation") != "")
            setDataInToloaction = "yes"
         passenger_number.setText(intent.getStringExtra("passenger"))
        pickupLatitude = intent.getDoubleExtra("currentPickupLat", 0.0)
        pickupLongtude = intent.getDoubleExtra("currentPickupLong", 0.0)
        dropLatitude = intent.getDoubleExtra("currentDropLat", 0.0)
        dropLongitude = intent.getDoubleExtra("currentDropLong", 0.0)
        mRlBackArrow.setOnClickListener { onBackPressed() }
        addTextChangeListener()
        recycle_pickup_location?.setOnTouchListener(this)
        // Focus the drop field when a pickup address is already filled in
        if (from_location.text.length > 0) {
            to_location.requestFocus()
        } else {
            from_location.requestFocus()

        }

    }
    override fun onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the keyboard is then hidden. When
        // nothing has focus, a detached view supplies the window token.
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        imm.hideSoftInputFromWindow((this.currentFocus ?: View(this)).windowToken, 0)
    }

    private fun setFonts() {
        from_location.typeface =  TaxiApplication.gotamRoundedMediumLight
        to_location.typeface =  TaxiApplication.gotamRoundedMediumLight
        from_tv.typeface =  TaxiApplication.gotamRoundedMediumLight
        to_tv.typeface =  TaxiApplication.gotamRoundedMediumLight
        mTvProfile.typeface =  TaxiApplication.gotamRoundedMediumLight
        passenger_number.typeface =  TaxiApplication.gotamRoundedMediumLight
    }

    // Final gate before returning a result. If the two points are under 100 by
    // Common.distBetweenTwoLatLong, an alert shows. Otherwise the result is sent only when both
    // latitudes are non-zero and all three text fields are non-blank; if not, it returns without
    // any message.
    private fun callBeforeIntent() {
        Log.e("Dev", "Dev back clicked")

            val meterDistance = Common.distBetweenTwoLatLong(pickupLatitude.toFloat(), pickupLongtude.toFloat(),
                    dropLatitude.toFloat(), dropLongitude.toFloat())

            if (meterDistance < 100) {

                val simpleAlert = AlertDialog.Builder(this).create()
                simpleAlert.setTitle("Error")
                simpleAlert.setMessage("Source and destination are very close.")
                // Pressing OK zeroes the drop coordinates, so the rider must pick a drop location
                // again before any later call can succeed.
                simpleAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK") { dialog, which ->
                    dropLatitude = 0.0
                    dropLongitude = 0.0
                    simpleAlert.cancel()
                }
                simpleAlert.show()

            } else {
                val resultIntent = Intent(this@AddressApiActivity, LandingScreen::class.java)
                val resultExtras = Bundle()


                if (pickupLatitude != 0.0 && dropLatitude != 0.0) {
                    if (from_location!!.text.toString().trim().length > 0 && to_location!!.text.toString().trim().length > 0 && passenger_number!!.text.toString().trim().length > 0) {

                        // BeanOfLocations receives the coordinates interleaved as pickup lat, drop
                        // lat, pickup long, drop long, not grouped as pairs. Any change to its
                        // constructor must keep this order.
                        resultExtras.putSerializable("data", BeanOfLocations(
                                from_location!!.text.toString().trim(),
                                to_location!!.text.toString().trim(),
                                passenger_number!!.text.toString().trim(), pickupLatitude, dropLatitude, pickupLongtude, dropLongitude

                        ))
                        resultIntent.putExtras(resultExtras)
                        // The caller identifies this result by code 500 and reads the "data"
                        // extra.
                        setResult(500, resultIntent)
                        finish()

                    }
                }
            }
    }

    // Both watchers follow the same pattern. An insertion (count 0 in beforeTextChanged) hides the
    // list. A deletion (count 0 in onTextChanged) invalidates that field's coordinates.
    // afterTextChanged either starts a search or, after a programmatic set, consumes isSetData.
    private fun addTextChangeListener() {
        from_location?.addTextChangedListener(object : TextWatcher {
            internal var startPosition: Int = 0
            internal var endPosition: Int = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                // In beforeTextChanged, count is the number of characters about to be replaced, so
                // 0 means pure typing. Stale suggestions are cleared before the new text arrives.
                if (count == 0) {
                    recycle_pickup_location?.setVisibility(View.GONE)
                    if (autoCompleteAddressResponce != null) {
                        autoCompleteAddressResponce?.predictions = null
                        addressSuggestionAdapter.notifyDataSetChanged()
                    }
                }

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Here count is the number of characters inserted, so 0 means a deletion such as a
                // backspace. For example, backspacing "abc" gives start 2, before 1, count 0. Only
                // pickupLatitude is reset, which is the value the later readiness checks test.
                if (count == 0) {
                    setDataInFromloaction = ""
                    pickupLatitude = 0.0
                    if (autoCompleteAddressResponce != null) {
                        autoCompleteAddressResponce?.predictions = null
                        addressSuggestionAdapter.notifyDataSetChanged()
                    }
                }
                Log.e("OnText Changed", "OnTextChanged start = $start" + "before = $before" + "count = $count")
                // Remembered so afterTextChanged can compare it with the new length. For example,
                // typing "c" after "ab" gives start 2 and length 3, so a search runs.
                startPosition = start

            }

            override fun afterTextChanged(s: Editable) {

                val stringLength = s.toString().length
                if (stringLength == 0) {
                    if (autoCompleteAddressResponce != null) {
                        autoCompleteAddressResponce?.predictions = null
                        addressSuggestionAdapter.notifyDataSetChanged()
                    }
                }

                if (s.toString().length == 0) {
                    recycle_pickup_location?.setVisibility(View.GONE)
                }
                // This branch runs when the edit was made by setData rather than the user.
                // Predictions are dropped and the list hidden without a network call, and the flag
                // is reset so the next keystroke searches normally.
                if (!isSetData) {

                    endPosition = s.length
                    Log.e("afterTextChanged", "afterTextChanged endposition = $endPosition")
                    if (endPosition >= startPosition) {
                        clickFrom = "From_location"
                        hitForAddressSuggestionService(s)
                    }
                } else {

                    if (autoCompleteAddressResponce != null) {

                        autoCompleteAddressResponce?.predictions = null

                    }
                    recycle_pickup_location?.setVisibility(View.GONE)

                    isSetData = false
                }

            }
        })

        // Tapping the passenger field opens the number picker instead of a keyboard entry.
        passenger_number.setOnClickListener {
            showPicker()
        }

        to_location!!.addTextChangedListener(object : TextWatcher {

            internal var startPosition: Int = 0
            internal var endPosition: Int = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (count == 0) {
                    recycle_pickup_location?.setVisibility(View.GONE)
                    if (autoCompleteAddressResponce != null) {
                        autoCompleteAddressResponce?.predictions = null
                        addressSuggestionAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A deletion in the drop field clears both drop coordinates. Editing a chosen drop
                // address therefore always needs a fresh pick.
                if (count == 0) {
                    setDataInToloaction = ""
                    dropLatitude = 0.0
                    dropLongitude = 0.0

                    if (autoCompleteAddressResponce != null) {
                        autoCompleteAddressResponce?.predictions = null
                        addressSuggestionAdapter.notifyDataSetChanged()
                    }
                }
                Log.e("OnText Changed", "OnTextChanged start = $start" + "before = $before" + "count = $count")
                startPosition = start
            }

            override fun afterTextChanged(s: Editable) {

                val stringLength = s.toString().length
                if (stringLength == 0) {
                    if (autoCompleteAddressResponce != null) {
                        autoCompleteAddressResponce?.predictions = null
                        addressSuggestionAdapter.notifyDataSetChanged()
                    }
                }

                if (s.toString().length == 0) {
                    recycle_pickup_location?.setVisibility(View.GONE)
                }
                if (!isSetData) {
                    endPosition = s.length
                    Log.e("afterTextChanged", "afterTextChanged endposition = $endPosition")
                    if (endPosition >= startPosition) {
                        clickFrom = "to_location"
                        hitForAddressSuggestionService(s)
                    }
                } else {

                    if (autoCompleteAddressResponce != null) {
                        autoCompleteAddressResponce?.predictions = null

                    }
                    recycle_pickup_location?.setVisibility(View.GONE)

                    isSetData = false

                }

            }
        })
    }


    // Starts a remote autocomplete request for the given text, passing the current pickup
    // coordinates with the query. Blank or whitespace-only input just hides the list. With no
    // network, a toast is shown and no request is made.
    private fun hitForAddressSuggestionService(s: CharSequence) {

        val textSearch = s.toString()
        if(autoCompleteAddressResponce!=null){
            autoCompleteAddressResponce?.predictions = null
        }

        // The trim drops every character up to and including a space, so input made only of spaces
        // or control characters never reaches the service.
        if (textSearch.trim { it <= ' ' } != "") {

            if (textSearch.length > 0) {
                if (Common.isNetworkAvailable(this@AddressApiActivity)) {
                    // This activity is the callback, so the reply arrives in
                    // onSuccessAutoSearchAddress or onFailureAutoSearchAddress.
                    WebService.getInstance().letsAutoCompleteAddress(s.toString(), pickupLatitude, pickupLongtude, this)
                } else {
                    Toast.makeText(this@AddressApiActivity, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
                }
            } else {
                recycle_pickup_location?.setVisibility(View.GONE)
            }

        } else {
            recycle_pickup_location?.setVisibility(View.GONE)

        }

    }

    fun View.hideKeyboard() {
    }

    override fun onSuccessAutoSearchAddress(autoCompleteAddress: AutoCompleteAddress) {
        Log.e("Tester", "Location search success")
        // Suggestions are shown only while the pickup field has text, even for drop-field
        // searches. With an empty pickup, a drop search shows a toast and keeps the list hidden.
        if ((from_location?.text?.trim() ?: "").isNotEmpty()) {
            autoCompleteAddressResponce = autoCompleteAddress
            recycle_pickup_location?.setVisibility(View.VISIBLE)
            // A new adapter is built for each reply, with this activity as its click listener, so
            // setData receives the chosen address.
            addressSuggestionAdapter = AddressSuggestionAdapter(this, autoCompleteAddressResponce ?: AutoCompleteAddress(), this)
            recycle_pickup_location?.setAdapter(addressSuggestionAdapter)
            addressSuggestionAdapter.notifyDataSetChanged()
        } else {
            Toast.makeText(this@AddressApiActivity, "Please enter from location first", Toast.LENGTH_SHORT).show()
            recycle_pickup_location?.visibility = View.GONE
        }

    }



    override fun onFailureAutoSearchAddress() {
        Log.e("dev", "Location search cancelled")
        recycle_pickup_location?.setVisibility(View.GONE)

    }

    // Called from the adapter when a suggestion is tapped. isSetData is set before setText because
    // setText fires the watcher at once. Without the flag, the chosen text would trigger another
    // search.
    override fun setData(address: String?) {
        isSetData = true
        if (clickFrom == "From_location") {
            from_location?.setText(address)
            bothLocationString = "pickeup"
            if (autoCompleteAddressResponce != null) {
                autoCompleteAddressResponce?.predictions = null
            }
            // Geocodes the text as it now stands in the field. The reply is applied to pickup
            // because bothLocationString was set on the previous line.
            callLatLongOfAddress("${from_location?.text}")
            recycle_pickup_location?.setVisibility(View.GONE)
            from_location?.setSelection(address?.length ?: 0)
            // Moving focus to the drop field after a pickup choice matches the onCreate focus
            // rule.
            to_location?.requestFocus()


        } else if (clickFrom == "to_location") {
            to_location?.setText(address)
            bothLocationString = "drop"

            callLatLongOfAddress("${to_location?.text}")
            if (autoCompleteAddressResponce != null) {
                autoCompleteAddressResponce?.predictions = null
            }

            recycle_pickup_location?.setVisibility(View.GONE)
            to_location?.setSelection(address?.length ?: 0)

            // After a drop choice, the passenger picker opens automatically if no count has been
            // entered yet.
            if ((passenger_number.text).trim().isEmpty()) {
                showPicker()
            }

        }
    }
    // Shows the blocking dialog and starts an asynchronous geocode whose reply arrives in
    // GeocoderHandlerLatitude. If onPause has already set the dialog to null, no lookup starts at
    // all.
    private fun callLatLongOfAddress(locationAddress: String) {
        if (progressDialogForAddress != null) {
            progressDialogForAddress?.show()
            (progressDialogForAddress?.findViewById(R.id.rotateloadingRegister) as RotateLoading?)?.start()

            if (Common.isNetworkAvailable(this)) {
                LocationAddress.getAddressFromLocation(locationAddress, this@AddressApiActivity, GeocoderHandlerLatitude())
            } else {
                progressDialogForAddress?.cancel()
                Toast.makeText(this@AddressApiActivity, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
            }

        }
    }

    // Created with no Looper argument from UI code, so its messages are handled on the main
    // thread, where views and fields can be touched directly.
    @SuppressLint("HandlerLeak")
    private inner class GeocoderHandlerLatitude : Handler() {

        override fun handleMessage(message: Message) {
            if (progressDialogForAddress != null) {
                progressDialogForAddress?.cancel()
                (progressDialogForAddress?.findViewById(R.id.rotateloadingRegister) as RotateLoading?)?.stop()

                val locationAddress: String?
                when (message.what) {
                    1 -> {
                        val bundle = message.data
                        locationAddress = bundle.getString("address")
                    }
                    else -> locationAddress = null
                }

                // This exact string is treated as a geocoder failure and shows a network toast
                // instead of being parsed.
                if (locationAddress == "Unable connect to Geocoder") {
                    Toast.makeText(LocationAddress.context, getString(R.string.no_network_connection), Toast.LENGTH_LONG).show()
                } else {
                    var address: Array<String>? = null
                    if (locationAddress != null) {
                        // The reply is read as "lat,lng". For example, "12.5,77.3" splits into
                        // ["12.5","77.3"] and gives latitude 12.5 and longitude 77.3.
                        address = locationAddress.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }
                    // Several failures are swallowed here and leave the coordinates unchanged: a
                    // null address (through address!!), fewer than two parts, or text that is not
                    // a number.
                    try {
                        Log.d("locationAddress", "locationAddress = $locationAddress==${address!![0].toDouble()}==${address[1].toDouble()}")

                        if (bothLocationString == "pickeup") {
                            pickupLatitude = address[0].toDouble()
                            pickupLongtude = address[1].toDouble()
                            setDataInFromloaction = "yes"
                            // Pickup resolution completes the flow only when the drop longitude is
                            // already set and a passenger count exists. callBeforeIntent may
                            // finish the activity at this point.
                            if (pickupLatitude != 0.0 && dropLongitude != 0.0) {

                                if (passenger_number!!.text.toString() != "") {
                                    callBeforeIntent()
                                }
                            }
                            mPickupLarLng = LatLng(address[0].toDouble(), address[1].toDouble())

                        } else if (bothLocationString == "drop") {
                            dropLongitude= address[1].toDouble()
                            dropLatitude = address[0].toDouble()
                            mDropLarLng = LatLng(address[0].toDouble(), address[1].toDouble())
                            setDataInToloaction = "yes"
                            if (pickupLatitude != 0.0 && dropLongitude != 0.0) {
                                if (passenger_number!!.text.toString() != "") {
                                    callBeforeIntent()
                                }

                            }

                        }

                    } catch (e: Exception) {

                    }

                }
            }
        }
    }

    // The dialog is cancelled and set to null here, and nothing in this class recreates it. After
    // a pause, callLatLongOfAddress and the handler both skip their work.
    override fun onPause() {
        super.onPause()

        if (progressDialogForAddress != null) {
            progressDialogForAddress?.cancel()
            (progressDialogForAddress?.findViewById(R.id.rotateloadingRegister) as RotateLoading?)?.stop()
            progressDialogForAddress = null
        }
    }

    // Offers a count from 1 to 40 without wrap-around. OK writes the value and, if both latitudes
    // are resolved, tries to return the result at once. Cancel leaves the field unchanged.
    private fun showPicker() {
        recycle_pickup_location?.setVisibility(View.GONE)
        val pickerDialog = Dialog(this)
        pickerDialog.setContentView(R.layout.dialog)
        pickerDialog.numberPicker1.setMaxValue(40)
        pickerDialog.numberPicker1.setMinValue(1)
        pickerDialog.numberPicker1.setWrapSelectorWheel(false)
        pickerDialog.button1.setOnClickListener(View.OnClickListener {
            passenger_number.text = pickerDialog.numberPicker1.value.toString()
            if (pickupLatitude != 0.0 && dropLatitude != 0.0 && passenger_number.text.toString() != "") {
                callBeforeIntent()
            }
            pickerDialog.dismiss() })
        pickerDialog.button2.setOnClickListener(View.OnClickListener { pickerDialog.dismiss() })
        pickerDialog.show()
    }

    // Hides the keyboard when the suggestion list is touched, so the list is not covered while
    // scrolling or picking. The token comes from to_location, but it serves both fields because
    // they share one window.
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when {
            view === recycle_pickup_location ->

                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The InputMethodManager is looked up through the context held by
                        // LocationAddress.
                        val imm = LocationAddress.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(to_location.windowToken, 0)
                    }
                    MotionEvent.ACTION_UP -> {
                        val imm = LocationAddress.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(to_location.windowToken, 0)
                    }
                }
        }
        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls and its
        // items still receive clicks.
        return false
    }
}
