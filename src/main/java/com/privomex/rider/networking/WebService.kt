/*
 * Wraps a shared Retrofit service interface so screens can start backend and maps requests with
 * plain arguments and get results through listener interfaces. Each public method turns its
 * arguments into the form the interface method expects: positional values, a string map, or a
 * "lat, long" string. It then asks the interface for a Call and enqueues it with a callback from
 * one of the private factory functions at the bottom, which wraps the listener. Requests run
 * asynchronously and return nothing, so results reach callers only through the listener they
 * passed in. The interface is built once and kept in the companion, and getInstance hands out one
 * shared instance whose field tracks the latest autocomplete request so a newer one can cancel it.
 */
package com.privomex.rider.networking

import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.models.Response.AutoCompleteAddress
import com.privomex.rider.tripsMvp.Model.DriverBook
import okhttp3.RequestBody
import retrofit2.Call

class WebService {
    /**
     * Holds the most recent autocomplete request so the next letsAutoCompleteAddress call can
     * cancel it. Only that method reads or writes this field; every other method declares its own
     * local call, which shadows it.
     */
    private var call: Call<AutoCompleteAddress>? = null

    companion object {
        /**
         * Lives in the companion, so the first WebService constructed fills it in init and every
         * later instance reuses the same interface object.
         */
        private var apiInterface: APIInterface? = null
        private var mWebservice: WebService? = null

        /**
         * Creates the instance on first use and returns that same object on every later call, so
         * the call field is shared by all callers that go through here.
         */
        fun getInstance(): WebService {
            if (mWebservice == null) {
                mWebservice = WebService()
            }
            return if (mWebservice != null)mWebservice!! else getInstance()

        }
    }

    /**
     * Runs on every construction but builds the interface only while none exists, so
     * APIClient.getClient is asked for a client once and later instances skip this.
     */
    init {
        if (apiInterface == null) {
            apiInterface = APIClient.getClient().create(APIInterface::class.java)
        }
    }

    fun callLoginService(token: String, userName: String, password: String, loginResponseInterface: NetworkInterfaces.LoginWebServiceInterface) {
        // When apiInterface is null, call is null, nothing is enqueued and the listener is never
        // notified; each request method in this class behaves this way.
        val call = apiInterface?.callLoginWebservice(userName, password)
        call?.enqueue(callLoginServiceCallback(loginResponseInterface))
    }

    fun callRegisterWebService(
            name: RequestBody, email: RequestBody, username: RequestBody,
            mobile: RequestBody, password: RequestBody, isdevice: RequestBody,
            token: RequestBody, facebook_id: RequestBody, twitter_id: RequestBody,
            dob: RequestBody, gender: RequestBody, fileBody: RequestBody, gmailId: RequestBody,
            social_type: RequestBody, social_url: RequestBody,
            address: RequestBody, country: RequestBody,
            state: RequestBody, city: RequestBody, zipcode: RequestBody,
            registerResponseInterface: NetworkInterfaces.RegisterWebServiceInterface) {
        // Arguments go in the interface method's order, which differs from this method's parameter
        // order (username comes before email here). Since all are RequestBody, swapping two of
        // them still compiles, so match the interface declaration when editing.
        val call = apiInterface?.callRegisterWebservice(name, username, email,
                password, dob, gender, mobile, isdevice,
                fileBody, token, facebook_id, twitter_id, gmailId, social_type,
                social_url, address, country, state, city, zipcode)
        call?.enqueue(callRegisterWebServiceCallback(registerResponseInterface))
    }

    fun callForgotWebService(email: String, forgotPasswordInterface: NetworkInterfaces.ForgotPasswordInterface) {
        val call = apiInterface?.callForgotPasswordWebService(email)
        call?.enqueue(callForgotWebServiceCallback(forgotPasswordInterface))
    }

    fun callRatingWebservice(rating: String, comment: String, rideType: String, booking_id: String, driver_id: String, ratingInterface: NetworkInterfaces.RatingInterface) {
        val call = apiInterface?.callRatingWebservice(rating, comment, rideType, booking_id, driver_id)
        call?.enqueue(callRatingWebserviceCallback(ratingInterface))
    }

    fun callLogOutUser(logoutUserInterfaces: NetworkInterfaces.LogoutUserInterfaces) {
        val call = apiInterface?.callLogoutUser()
        call?.enqueue(callLogOutUserCallback(logoutUserInterfaces))
    }

    fun callChangePassword(oldpassword: String, newpassword: String, confirmpassword: String, changePasswordInterfaces: NetworkInterfaces.ChangePassword) {
        // These three key strings are what the request carries, so renaming a key changes what the
        // server receives.
        val map = HashMap<String, String>()
        map["oldpassword"] = oldpassword
        map["newpassword"] = newpassword;
        map["confirmpassword"] = confirmpassword;

        val call = apiInterface?.callChangePassword(map)
        call?.enqueue(callChangePasswordCallback(changePasswordInterfaces))
    }

    fun callTripBookBeanCall(bookingDetail: DriverBook, bookTripInterFaces: NetworkInterfaces.BookTrip) {
        // Each nullable DriverBook field falls back to an empty string so the map never holds
        // null. For example, a booking whose drop_lat is null still sends a drop_lat entry, with
        // an empty value.
        val map = HashMap<String, String>()
        map["pickup_lat"] = bookingDetail.pickup_lat ?: ""
        map["pickup_long"] = bookingDetail.pickup_long ?: ""
        map["passenger_no"] = bookingDetail.passenger_no ?: ""
        map["drop_lat"] = bookingDetail.drop_lat ?: ""
        map["drop_long"] = bookingDetail.drop_long ?: ""
        map["driver_id"] = bookingDetail.driver_id ?: ""
        map["approx_distance"] = bookingDetail.approx_distance ?: ""
        map["approx_time"] = bookingDetail.approx_time ?: ""
        map["device_token"] = bookingDetail.device_token ?: ""
        map["ratecard_id"] = bookingDetail.ratecard_id ?: ""
        map["drop_area"] = bookingDetail.drop_area ?: ""
        // The property is spelled pickup_Area, but the key sent is the lowercase pickup_area.
        map["pickup_area"] = bookingDetail.pickup_Area ?: ""
        map["amount"] = bookingDetail.amount ?: ""

        val call = apiInterface?.callTripBookBeanCall(map)
        call?.enqueue(callTripBookBeanCallCallback(bookTripInterFaces))
    }

    fun letsDoLanLongGeocode(latitude: Double?, longitude: Double?, googleApiMapResponce: NetworkInterfaces.GoogleApiMapResponce) {
        // Builds the coordinate text with a comma and a space, e.g. latitude 12.5 and longitude
        // 77.25 give "12.5, 77.25". Because both are Double?, a null coordinate becomes the text
        // "null".
        val langlong = latitude.toString() + ", " + longitude.toString()
        // The full endpoint URL is passed at call time rather than coming from the client's base
        // URL, together with the key and the coordinate string.
        val call = apiInterface?.doReverseGeocodingWithLatLng("https://maps.googleapis.com/maps/api/geocode/json?", "YOUR_GOOGLE_API_KEY", langlong)
        call?.enqueue(letsDoLanLongGeocodeCallback(googleApiMapResponce))
    }

    fun letsFindAddressDetail(address: String, googleApiMapResponce: NetworkInterfaces.googleMapApiForPlaceSearch) {
        // Sends the free-text address as the search query to the place text-search endpoint,
        // passed as a full URL in the same way as the geocode request.
        val call = apiInterface?.searchPlace(" https://maps.googleapis.com/maps/api/place/textsearch/json?", "YOUR_GOOGLE_API_KEY", address)
        call?.enqueue(letsFindAddressDetailCallback(googleApiMapResponce))
    }

    fun letsAutoCompleteAddress(input: String, latitude: Double, longitude: Double, address: NetworkInterfaces.googleAutocompleteAddress) {
        val langlong = latitude.toString() + ", " + longitude.toString()
        // Retrofit marks a call as executed once it is enqueued, so any earlier autocomplete
        // request still in flight is cancelled before the new one is built.
        if (call != null && call!!.isExecuted)
            call!!.cancel()
        // Short inputs are limited to a radius around the given position
        if (input.length < 4) {
            // Input of three characters or fewer takes this branch: "Mai" (length 3) uses the
            // radius request, while "Main" (length 4) takes the else branch. The radius and the
            // "country:US" filter are passed as strings.
            call = apiInterface?.doAutoCompleteAddresswithRadius("https://maps.googleapis.com/maps/api/place/autocomplete/json?", "YOUR_GOOGLE_API_KEY",
                    input, langlong, "16093.4", "country:"+ "US")
        } else {
            // Longer input keeps the coordinate string and country filter but sends no radius.
            call= apiInterface?.doAutoCompleteAddress("https://maps.googleapis.com/maps/api/place/autocomplete/json?", "YOUR_GOOGLE_API_KEY",
                    input, langlong, "country:" + "US")
        }
        // The field now refers to the new request, so the following keystroke's call will cancel
        // this one.
        call?.enqueue(letsAutoCompleteAddressCallback(address))
    }

    fun callApiSocialLogin(facebook_id: String, gmail_id: String, social_type: String, device_token: String, socialLoginInterface: NetworkInterfaces.SocailLoginWebServices) {
        // Returns early when the interface is missing, which has the same effect as the safe calls
        // used in the other methods.
        val call = apiInterface?.callSocialLogin(facebook_id, gmail_id, social_type, device_token) ?: return
        call.enqueue(callApiSocialLoginCallback(socialLoginInterface))
    }

    fun callProfileEdit(name: RequestBody, email: RequestBody, username: RequestBody,
                        mobile: RequestBody, uid: RequestBody, isdevice: RequestBody, dob: RequestBody,
                        gender: RequestBody, fileBody: RequestBody, address: RequestBody,
                        country: RequestBody, state: RequestBody,
                        city: RequestBody, zipcode: RequestBody,
                        profileEditInterface: NetworkInterfaces.ProfileEditWebServiceInterface) {
        // The interface method takes these values positionally, in the order written here.
        val call = apiInterface?.callProfileEditWebservice(name, email, mobile, dob, fileBody, address,
                country, state, city, zipcode);
        call?.enqueue(callProfileEditCallback(profileEditInterface))
    }

    fun callUserDetailApi(userProfileData: NetworkInterfaces.userDetailInterface) {
        val call = apiInterface?.callUserDetailApi()
        call?.enqueue(callUserDetailApiCallback(userProfileData))
    }

    fun callProfileEditWithoutImage(name: RequestBody, email: RequestBody, username: RequestBody,
                                    mobile: RequestBody, uid: RequestBody, isdevice: RequestBody, dob: RequestBody,
                                    gender: RequestBody, fileBody: RequestBody, address: RequestBody,
                                    country: RequestBody, state: RequestBody, city: RequestBody,
                                    zipcode: RequestBody, profileEditInterface: NetworkInterfaces.ProfileEditWebServiceInterface) {
        // Same request as callProfileEdit without the file part, so it uses a different interface
        // method.
        val call = apiInterface?.callProfileEditWebserviceWithoutImage(name, email, mobile, dob, address,
                country, state, city, zipcode)

        call?.enqueue(callProfileEditWithoutImageCallback(profileEditInterface))
    }

    fun callDeviceTokenApi(device_token: String?, isdevice: String?, login_type: String?, deviceTokenInterface: NetworkInterfaces.DeviceTokenInterface) {
        // The nullable strings are passed through unchanged; no defaults are applied here.
        val call = apiInterface?.callDeviceTokenApi(device_token, isdevice, login_type)
        call?.enqueue(callDeviceTokenApiCallback(deviceTokenInterface))
    }

    fun callAllTripByUser(allTripByUserWebInterface: NetworkInterfaces.AllTripByUserWebInterface) {
        // The three arguments are fixed, so every call sends the same values and callers cannot
        // change them.
        val call = apiInterface?.callAllTripFeedByUser("10", "0", "rider")
        call?.enqueue(callAllTripByUserCallback(allTripByUserWebInterface))
    }

    fun callCalculationDistanceApi(origin: String, destination: String, calculationDistance: NetworkInterfaces.CalculationDistance) {
        // The directions endpoint is passed as a full URL along with two fixed string flags.
        // Origin and destination are forwarded exactly as the caller formatted them.
        val call = apiInterface?.doCalcualteDistance("http://maps.googleapis.com/maps/api/directions/json?", "true", "driving", origin, destination)
        call?.enqueue(callCalculationDistanceApiCallback(calculationDistance))
    }

    fun callCommonHomeApi(commonApiHome: NetworkInterfaces.CommonApiHome) {
        val call = apiInterface?.callCommonApiHomeScreen()
        call?.enqueue(callCommonHomeApiCallback(commonApiHome))
    }

    fun callDriverList(pickupLat: String, pickupLong: String,
                       droplat: String, droplong: String, passenger: String, driverLists: NetworkInterfaces.DriverLists) {
        val call = apiInterface?.callDriverList(pickupLat, pickupLong, droplat, droplong, passenger)
        call?.enqueue(callDriverListCallback(driverLists))
    }


    fun callDrivertripaction(action_type: String, booking_id: String, cancelled_reason: String, tripActionResponce: NetworkInterfaces.TripActionResponce) {
        val call = apiInterface?.callDrivertripaction(action_type, booking_id)
        call?.enqueue(callDrivertripactionCallback(tripActionResponce))
    }

    fun callBookingDetails(booking_id: String, getBookingsDetail: NetworkInterfaces.GetBookingsDetail) {
        val call = apiInterface?.callBookeddriverdata(booking_id)
        call?.enqueue(callBookingDetailsCallback(getBookingsDetail))
    }

    fun callNoficationApi(notificationDetailInterface: NetworkInterfaces.NotificationInterface) {
        val call = apiInterface?.callNotifiactionApi()
        call?.enqueue(callNoficationApiCallback(notificationDetailInterface))
    }

    fun callMailInvoice(bookingId: String?, mailInvoiceInterface: NetworkInterfaces.MailInvoiceInterfaces) {
        // toString on a String? turns a null id into the text "null", so the request is always
        // sent with some value.
        val call = apiInterface?.callMailInvoice(bookingId.toString())
        call?.enqueue(callMailInvoiceCallback(mailInvoiceInterface))
    }

    fun callPayment(
            bookingId: String?,transaction: String, action_type: String, need_to_save: Boolean,
            is_live: Int, paymentInterface: NetworkInterfaces.PaymentInterfaces) {
        // The Boolean and Int are handed to the interface as-is; only the booking id is converted
        // to text.
        val call = apiInterface?.callPaymentstatus(bookingId.toString(),transaction,action_type,need_to_save, is_live)
        call?.enqueue(callPaymentCallback(paymentInterface))
    }

    fun updateLocation(lat: Double, lng: Double, socket: Int, locationUpdateResponse: NetworkInterfaces.LocationUpdateResponce) {
        // Coordinates go to the interface as Double values, not as the formatted string used by
        // the maps requests.
        val call = apiInterface?.callUpdateLocationApi(lat, lng, socket)
        call?.enqueue(updateLocationCallback(locationUpdateResponse))
    }

    // The callback each call is enqueued with
    private fun callLoginServiceCallback(listener: NetworkInterfaces.LoginWebServiceInterface) = LoginServiceCallback(listener)
    private fun callRegisterWebServiceCallback(listener: NetworkInterfaces.RegisterWebServiceInterface) = RegisterWebServiceCallback(listener)
    private fun callForgotWebServiceCallback(listener: NetworkInterfaces.ForgotPasswordInterface) = ForgotPasswordCallback(listener)
    private fun callRatingWebserviceCallback(listener: NetworkInterfaces.RatingInterface) = RatingWebserviceCallback(listener)
    private fun callLogOutUserCallback(listener: NetworkInterfaces.LogoutUserInterfaces) = LogOutUserCallback(listener)
    private fun callChangePasswordCallback(listener: NetworkInterfaces.ChangePassword) = ChangePasswordCallback(listener)
    private fun callTripBookBeanCallCallback(listener: NetworkInterfaces.BookTrip) = TripBookBeanCallCallback(listener)
    private fun letsDoLanLongGeocodeCallback(listener: NetworkInterfaces.GoogleApiMapResponce) = LanLongGeocodeCallback(listener)
    private fun letsFindAddressDetailCallback(listener: NetworkInterfaces.googleMapApiForPlaceSearch) = FindAddressDetailCallback(listener)
    private fun letsAutoCompleteAddressCallback(listener: NetworkInterfaces.googleAutocompleteAddress) = AutoCompleteAddressCallback(listener)
    private fun callApiSocialLoginCallback(listener: NetworkInterfaces.SocailLoginWebServices) = SocialLoginCallback(listener)
    private fun callProfileEditCallback(listener: NetworkInterfaces.ProfileEditWebServiceInterface) = ProfileEditCallback(listener)
    private fun callUserDetailApiCallback(listener: NetworkInterfaces.userDetailInterface) = UserDetailApiCallback(listener)
    /**
     * Reuses ProfileEditCallback, so both profile-edit requests report through the same callback
     * type and listener interface.
     */
    private fun callProfileEditWithoutImageCallback(listener: NetworkInterfaces.ProfileEditWebServiceInterface) = ProfileEditCallback(listener)
    private fun callDeviceTokenApiCallback(listener: NetworkInterfaces.DeviceTokenInterface) = DeviceTokenCallback(listener)
    private fun callAllTripByUserCallback(listener: NetworkInterfaces.AllTripByUserWebInterface) = AllTripByUserCallback(listener)
    private fun callCalculationDistanceApiCallback(listener: NetworkInterfaces.CalculationDistance) = CalculationDistanceCallback(listener)
    private fun callCommonHomeApiCallback(listener: NetworkInterfaces.CommonApiHome) = CommonHomeCallback(listener)
    private fun callDriverListCallback(listener: NetworkInterfaces.DriverLists) = DriverListCallback(listener)
    private fun callDrivertripactionCallback(listener: NetworkInterfaces.TripActionResponce) = DriverTripActionCallback(listener)
    private fun callBookingDetailsCallback(listener: NetworkInterfaces.GetBookingsDetail) = BookingDetailsCallback(listener)
    private fun callNoficationApiCallback(listener: NetworkInterfaces.NotificationInterface) = NotificationApiCallback(listener)
    private fun callMailInvoiceCallback(listener: NetworkInterfaces.MailInvoiceInterfaces) = MailInvoiceCallback(listener)
    private fun callPaymentCallback(listener: NetworkInterfaces.PaymentInterfaces) = PaymentCallback(listener)
    private fun updateLocationCallback(listener: NetworkInterfaces.LocationUpdateResponce) = UpdateLocationCallback(listener)
}
