/*
 * Declares the app's HTTP endpoints as Retrofit calls, each returning a Call that the caller must
 * enqueue or execute. Relative paths resolve against Apis.BASE_URL, while methods with a @Url
 * parameter take the address from the caller. Every request passes through the APIClient
 * interceptors, so secretkey, token and uid headers identify the rider without appearing as
 * parameters here. Form-encoded methods send @Field values as a URL-encoded body. Multipart
 * methods send each RequestBody as a separate part. When a resolved URL contains
 * "maps.googleapis.com/", APIClient rewrites it to the configured Google base address.
 */
package com.privomex.rider.networking

import com.privomex.rider.BeanForHistory.BookingHistory
import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata
import com.privomex.rider.GoogleSignUpMvp.GoogleSignUpBean
import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.LogoutMvp.bean.LogoutApiModel
import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean
import com.privomex.rider.NotificationMvp.bean.NotificationData
import com.privomex.rider.OnBookingTripActionsMvp.Bean.TripActionBean
import com.privomex.rider.distanceCalculateMvp.Model.CalculateDistancebean
import com.privomex.rider.fragment.modelsUsedOnHomePage.DriverList
import com.privomex.rider.models.DeviceTokenUpadated
import com.privomex.rider.models.Response.AccepetedRideDriverDetail
import com.privomex.rider.models.Response.AutoCompleteAddress
import com.privomex.rider.models.Response.DataUser
import com.privomex.rider.models.Response.ProfileEditModel
import com.privomex.rider.models.Response.UserLoginDetailModel
import com.privomex.rider.networking.modelForGoogleApiMap.AddressFromGeocode
import com.privomex.rider.networking.modelForGoogleApiMap.PlaceSearchApiBean
import com.privomex.rider.passwordChangeMvp.Model.ChangePasswordModel
import com.privomex.rider.passwordForgotVIPER.Model.ForgotPasswordModel
import com.privomex.rider.ratingMVP.model.RatingModel
import com.privomex.rider.tripsMvp.Model.DriverBook
import com.privomex.rider.userSignupMvp.Model.RegisterDetailModel

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface APIInterface {

    /**
     * Nullable parameters are allowed here; Retrofit leaves a form field out of the body when its
     * value is null.
     */
    @FormUrlEncoded
    @POST("updatedevice")
    fun callDeviceTokenApi(@Field("device_token") device_token: String?, @Field("isdevice") isdevice: String?, @Field("login_type") login_type: String?): Call<DeviceTokenUpadated>

    /**
     * All twenty parts are required RequestBody values. The image part name carries escaped quotes
     * so that its Content-Disposition header also gets a filename, which makes the server receive
     * it as an uploaded file named "image".
     */
    @Multipart
    @POST("sign_up")
    fun callRegisterWebservice(@Part("name") name: RequestBody,
                               @Part("username") userName: RequestBody,
                               @Part("email") email: RequestBody,
                               @Part("password") password: RequestBody,
                               @Part("dob") dob: RequestBody,
                               @Part("gender") gender: RequestBody,
                               @Part("mobile") mobile: RequestBody,
                               @Part("isdevice") isDevice: RequestBody,
                               @Part("image\"; filename=\"image\" ") reqFile: RequestBody,
                               @Part("device_token") token: RequestBody,
                               @Part("facebook_id") facebook_id: RequestBody,
                               @Part("twitter_id") twitter_id: RequestBody,
                               @Part("gmail_id") gmailId: RequestBody,
                               @Part("social_type") social_type: RequestBody,
                               @Part("social_image") social_url: RequestBody,
                               @Part("address") address: RequestBody,
                               @Part("country") country: RequestBody,
                               @Part("state") state: RequestBody,
                               @Part("city") city: RequestBody,
                               @Part("zipcode") zipcode: RequestBody
    ): Call<RegisterDetailModel>

    /**
     * Both social id fields are always sent together with the social type; each must be non-null.
     */
    @FormUrlEncoded
    @POST("social_login_api")
    fun callSocialLogin(@Field("facebook_id") facebook_id: String,
                               @Field("gmail_id") gmail_id: String,
                               @Field("social_type") social_type: String,
                               @Field("device_token") device_token: String
    ):Call<GoogleSignUpBean>

    /**
     * The email goes into the URL query string rather than a request body.
     */
    @GET("forgot_password?")
    fun callForgotPasswordWebService(@Query("email") email: String): Call<ForgotPasswordModel>

    /**
     * The value passed as userName is sent under the form key "email".
     */
    @FormUrlEncoded
    @POST("login")
    fun callLoginWebservice(@Field("email") userName: String, @Field("password") password: String): Call<UserLoginDetailModel>

    /**
     * Takes no parameters; the rider is identified only by the headers added in APIClient.
     */
    @GET("getridernotification")
    fun callNotifiactionApi():Call<NotificationData>

    /**
     * Sends only the booking id; the response model is shared with callPaymentstatus.
     */
    @FormUrlEncoded
    @POST("mailinvoice")
    fun callMailInvoice(@Field("booking_id") booking_id: String): Call<MailInvoiceDataBean>

    /**
     * Shares the profile_edit path with the method below; the caller picks this one only when a
     * new image part should be uploaded.
     */
    @Multipart
    @POST("profile_edit")
    fun callProfileEditWebservice(@Part("name") name: RequestBody,
                                  @Part("email") email: RequestBody,
                                  @Part("mobile") mobile: RequestBody,
                                  @Part("dob") dob: RequestBody,
                                  @Part("image\"; filename=\"image\" ") reqFile: RequestBody,
                                  @Part("address") address: RequestBody,
                                  @Part("country") country: RequestBody,
                                  @Part("state") state: RequestBody,
                                  @Part("city") city: RequestBody,
                                  @Part("zipcode") zipcode: RequestBody): Call<ProfileEditModel>

    /**
     * Same fields as callProfileEditWebservice but with no image part in the multipart body.
     */
    @Multipart
    @POST("profile_edit")
    fun callProfileEditWebserviceWithoutImage(@Part("name") name: RequestBody,
                                              @Part("email") email: RequestBody,
                                              @Part("mobile") mobile: RequestBody,
                                              @Part("dob") dob: RequestBody,
                                              @Part("address") address: RequestBody,
                                              @Part("country") country: RequestBody,
                                              @Part("state") state: RequestBody,
                                              @Part("city") city: RequestBody,
                                              @Part("zipcode") zipcode: RequestBody): Call<ProfileEditModel>

    /**
     * Like the notification call, this relies on the header credentials alone.
     */
    @GET("getuserdetails")
    fun callUserDetailApi(): Call<DataUser>

    /**
     * A POST without a body; user_id travels as a query parameter in the URL.
     */
    @POST("accepted_ride_data")
    fun callAcceptedRideDriverDetail(@Query("user_id") user_id: Int): Call<AccepetedRideDriverDetail>

    /**
     * Sends no parameters; the session is named only by the headers.
     */
    @POST("riderlogout")
    fun callLogoutUser(): Call<LogoutApiModel>


    /**
     * Coordinates and passenger count are passed as already formatted strings, so the caller
     * controls their precision.
     */
    @FormUrlEncoded
    @POST("getdriverlist")
    fun callDriverList(@Field("pickup_lat") pickup_lat: String,
                       @Field("pickup_long") pickup_long: String,
                       @Field("drop_lat") drop_lat: String,
                       @Field("drop_long") drop_long: String,
                       @Field("passenger_no") passenger_no: String): Call<DriverList>

    /**
     * Retrofit writes each Double with its toString form, for example 12.5 becomes "12.5", and
     * socket_status as a plain integer.
     */
    @FormUrlEncoded
    @POST("riderlocation")
    fun callUpdateLocationApi(@Field("user_lat") user_lat: Double, @Field("user_long") user_long: Double, @Field("socket_status") socket_status: Int): Call<HomeCommonApiBean>

    /**
     * The Boolean need_to_save is sent as the text "true" or "false".
     */
    @FormUrlEncoded
    @POST("paymentstatus")
    fun callPaymentstatus(@Field("booking_id") booking_id: String,
                          @Field("transaction_id") transaction_id: String,
                          @Field("action_type") action_type: String,
                          @Field("need_to_save") need_to_save: Boolean,
                          @Field("is_live") is_live: Int): Call<MailInvoiceDataBean>


    /**
     * Paging is driven by perpage and offset, both passed as strings into the query.
     */
    @GET("getusertrips")
    fun callAllTripFeedByUser(@Query("perpage") perpage: String, @Query("offset") offset: String, @Query("list") list: String): Call<BookingHistory>

    @GET("getcommonhomeapi")
    fun callCommonApiHomeScreen(): Call<HomeCommonApiBean>

    /**
     * All five fields are sent as strings, including the numeric rating and ids.
     */
    @FormUrlEncoded
    @POST("driverrating")
    fun callRatingWebservice(@Field("rating") rating: String,
                             @Field("comment") comment: String,
                             @Field("ride_type") ride_type: String,
                             @Field("booking_id") booking_id: String,
                             @Field("driver_id") driver_id: String): Call<RatingModel>

    @FormUrlEncoded
    @POST("getbookeddriverdata")
    fun callBookeddriverdata(@Field("booking_id") booking_id: String): Call<Bookeddriverdata>

    /**
     * Each map entry becomes one form field; a null key or value makes Retrofit throw instead of
     * sending the request.
     */
    @FormUrlEncoded
    @POST("book_cab")
    fun callTripBookBeanCall(@FieldMap params: Map<String, String>): Call<DriverBook>


    /**
     * Sends one action_type for one booking.
     */
    @FormUrlEncoded
    @POST("usertripaction")
    fun callDrivertripaction(@Field("action_type") action_type: String,
                             @Field("booking_id") booking_id: String): Call<TripActionBean>

    /**
     * Takes its form fields from the map, so the caller decides the keys the server receives.
     */
    @FormUrlEncoded
    @POST("changepassword")
    fun callChangePassword(@FieldMap params: Map<String, String>): Call<ChangePasswordModel>

    /**
     * The full address comes from the caller; Retrofit appends the four query parameters after any
     * query already in it.
     */
    @GET
    fun doCalcualteDistance(@Url url: String, @Query("sensor") sensor: String,
                            @Query("mode") mode: String,
                            @Query("origin") origin: String,
                            @Query("destination") destination: String): Call<CalculateDistancebean>


    /**
     * This path resolves against Apis.BASE_URL, so the Google rewrite in APIClient applies only if
     * that resolved URL contains the Google host.
     */
    @GET("maps/api/geocode/json?")
    fun doReverseGeocodingWithLatLng(@Query("key") key: String,

                                     @Query("latlng") location: String
    ): Call<AddressFromGeocode>

    @GET("maps/api/place/autocomplete/json?")
    fun searchAddress(@Query("key") key: String,
                      @Query("input") input: String): Call<AddressFromGeocode>


    /**
     * The caller supplies the full autocomplete address; key, input, location and components are
     * appended as query parameters.
     */
    @GET
    fun doAutoCompleteAddress(
            @Url url: String,
            @Query("key") key: String,
            @Query("input") address: String,
            @Query("location") location: String,
            @Query("components") components: String

    ): Call<AutoCompleteAddress>

    /**
     * Identical to doAutoCompleteAddress except that it also sends a radius query parameter.
     */
    @GET
    fun doAutoCompleteAddresswithRadius(
            @Url url: String,
            @Query("key") key: String,
            @Query("input") address: String,
            @Query("location") location: String,
            @Query("radius") radius: String,
            @Query("components") components: String

    ): Call<AutoCompleteAddress>

    /**
     * Overloads the relative geocoding method by arity; this version takes a caller-supplied URL,
     * so the Google rewrite depends on that URL.
     */
    @GET
    fun doReverseGeocodingWithLatLng(@Url url: String,
                                     @Query("key") key: String,
                                     @Query("latlng") location: String
    ): Call<AddressFromGeocode>

    /**
     * Sends the search text under the query key "query", alongside the API key.
     */
    @GET()
    fun searchPlace(@Url url: String,
                    @Query("key") key: String,
                    @Query("query") address: String): Call<PlaceSearchApiBean>
}
