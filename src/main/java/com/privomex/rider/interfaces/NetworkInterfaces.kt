/*
 * Declares the callback contracts that network calls use to report results to their callers. They
 * are grouped as nested interfaces inside one otherwise empty class. Every interface pairs a
 * success method with a failure method, and most success methods receive the parsed response
 * model. Most failure methods take no argument, but SocailLoginWebServices passes a Throwable and
 * DriverLists passes a String. Sixteen of the interfaces add a third method that takes a nullable
 * message for token errors, so their implementers handle that case apart from the generic failure.
 */
package com.privomex.rider.interfaces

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

/**
 * Has no state or members of its own and serves only as a namespace, so code refers to these types
 * as NetworkInterfaces.LoginWebServiceInterface and so on.
 */
class NetworkInterfaces {

    interface LoginWebServiceInterface {
        /**
         * Unlike the other success callbacks, this one receives the status and errorcode strings
         * as separate arguments alongside the parsed model.
         */
        fun onSuccess(
            status: String,
            errorcode: String,
            userLoginDetail: UserLoginDetailModel
        )

        fun onFailure()
    }

    interface RegisterWebServiceInterface {
        fun onSuccess(registerDetailModel: RegisterDetailModel)

        fun onFailure()
    }

    interface ForgotPasswordInterface {
        fun onSuccess(forgotPasswordModel: ForgotPasswordModel)

        fun onFailure()
    }


    interface RatingInterface {
        fun onSuccess(ratingModel: RatingModel)

        fun onFailure()


        /**
         * Kept separate from onFailure so that a token error can be handled differently from a
         * generic failure; msg is nullable, so implementers must allow for no message.
         */
        fun ratingFailureOnTokenError(msg: String?)
    }


    interface AcceptedRideDriverDetailedInterfaces {
        fun onSuccess(accepetedRideDriverDetail: AccepetedRideDriverDetail)

        fun onFailure()


    }

    interface LogoutUserInterfaces {
        fun onSuccess(logoutModel: LogoutApiModel)

        fun onFailure()


        fun logoutFailureOnTokenError(msg: String?)
    }

    interface ChangePassword {
        fun onSuccess(changePasswordModel: ChangePasswordModel)

        fun onFailure()


        fun changeFailureOnTokenError(msg: String?)
    }

    interface BookTrip {
        /**
         * driverBook is nullable, so a success call may carry no booking and implementers must
         * null-check it before use.
         */
        fun onSuccess(driverBook: DriverBook?)

        fun onFailure()


        fun bookTripFailureOnTokenError(msg: String?)
    }

    /**
     * Reports the outcome of a geocode lookup, delivering the parsed AddressFromGeocode on
     * success.
     */
    interface GoogleApiMapResponce {

        fun onGeocodeSuccess(addressFromGeocode: AddressFromGeocode)

        fun onGeocodeFailure()
    }

    interface googleMapApiForPlaceSearch {

        fun onSuccessPlaceSearch(placeSearchApiBean: PlaceSearchApiBean)

        fun onFailurePlaceSearch()
    }

    /**
     * Success receives AutoCompleteAddress, the model with a predictions list, not
     * AutoCompleteAddres, which holds a results list.
     */
    interface googleAutocompleteAddress {

        fun onSuccessAutoSearchAddress(autoCompleteAddress: AutoCompleteAddress)

        fun onFailureAutoSearchAddress()
    }


    interface ProfileEditWebServiceInterface {
        fun onSuccess(profileEditModel: ProfileEditModel)

        fun onFailure()


        fun profileEditFailureOnTokenError(msg: String?)
    }

    interface userDetailInterface {
        /**
         * userModel is nullable, so a success call can still arrive without user data.
         */
        fun onSuccessUserDeatil(userModel: DataUser?)

        fun onFailureUserDetail()


        fun userDetailFailureOnTokenError(msg: String?)
    }

    interface SocailLoginWebServices {
        fun onSuccess(socialLoginBean: GoogleSignUpBean)

        /**
         * Receives the Throwable behind the failure, while most failure callbacks here take no
         * argument.
         */
        fun onFailure(t: Throwable)


    }

    interface AllTripByUserWebInterface {
        fun onSuccessAllTrip(bookingHistory: BookingHistory)

        fun onFailureAllTrip()


        /**
         * Has the same name and signature as the token-error method in userDetailInterface, so a
         * class that implements both interfaces writes one override that serves both.
         */
        fun userDetailFailureOnTokenError(msg: String?)
    }

    interface CalculationDistance {
        fun calculationSuccess(calculateDistancebean: CalculateDistancebean)

        fun calculationFailure()


    }

    interface CommonApiHome {
        fun commonApiHomeSuccess(bannerModel: HomeCommonApiBean)

        fun commonApiHomeFailure()


        fun commonApiFailureOnTokenError(msg: String?)
    }



    interface DriverLists {
        fun driverListsSuccess(driverList: DriverList)

        /**
         * Carries an optional String with the failure, where most failure callbacks here take
         * nothing.
         */
        fun driverListsFailure(data: String?)


        fun driverListFailureOnTokenError(msg: String?)
    }

    interface TripActionResponce {
        fun tripActionResponceSuccess(tripActionBean: TripActionBean)

        fun tripActionResponceFailure()


        fun tripActionFailureOnTokenError(msg: String?)
    }


    interface GetBookingsDetail {
        fun getBookingsDetailSuccess(bookingsDetailBean: Bookeddriverdata)

        fun getBookingsDetailFailure()


        fun getBookingsFailureOnTokenError(msg: String?)
    }


    interface DeviceTokenInterface {
        /**
         * deviceTokenUpadated is nullable, so implementers must null-check it.
         */
        fun onSuccessdeviceTokenInterface(deviceTokenUpadated: DeviceTokenUpadated?)

        fun onFailuredeviceTokenInterface()


        fun deviceTokenFailureOnTokenError(msg: String?)
    }


    interface NotificationInterface {
        fun onSuccessNotificationInterface(dataNotification: NotificationData?)

        fun onFailureNotificationInterface()


        fun notificationFailureOnTokenError(msg: String?)
    }

    interface MailInvoiceInterfaces {
        fun onSuccessMailInvoiceInterfaces(mailInvoiceDataBean: MailInvoiceDataBean?)

        fun onFailureMailInvoiceInterfaces()


        /**
         * MailInvoiceInterfaces, PaymentInterfaces and LocationUpdateResponce all declare this
         * same failureOnTokenError(msg: String?), so a class that implements several of them
         * provides a single shared override.
         */
        fun failureOnTokenError(msg: String?)
    }

    interface PaymentInterfaces {
        /**
         * Success delivers a MailInvoiceDataBean, the same response type that the mail invoice
         * callback receives.
         */
        fun onSuccessPaymentInterfaces(mailInvoiceDataBean: MailInvoiceDataBean?)

        fun onFailurePaymentInterfaces()


        fun failureOnTokenError(msg: String?)
    }

    interface LocationUpdateResponce {
        /**
         * Receives a HomeCommonApiBean, the same type that CommonApiHome's success callback
         * receives.
         */
        fun locationUpdateSuccess(response: HomeCommonApiBean)

        fun locationUpdateFailure()


        fun failureOnTokenError(msg: String?)
    }

}
