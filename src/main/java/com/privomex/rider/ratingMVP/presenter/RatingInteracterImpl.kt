/*
 * Links the rating presenter to the shared WebService by sending the rating request and acting as
 * the network callback. Each reply becomes a presenter call: success passes the server message, or
 * an empty string when it is null, while failure and token expiry go to their own presenter
 * methods.
 */
package com.privomex.rider.ratingMVP.presenter

import android.content.Context
import android.util.Log

import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService
import com.privomex.rider.ratingMVP.model.RatingModel
import com.privomex.rider.ratingMVP.ratingInterfaceContractor.RatingContractor

class RatingInteracterImpl(internal var mPresenter: RatingPresenterImpletation) : RatingContractor.RatingInteracter, NetworkInterfaces.RatingInterface {
    internal var context: Context? = null


    override fun setRating(rating: String, comment: String, rideType: String, booking_id: String, driver_id: String) {
        // Passing this as the callback makes the reply arrive at onSuccess, onFailure or
        // ratingFailureOnTokenError below.
        WebService.getInstance().callRatingWebservice(rating, comment, rideType, booking_id,driver_id, this)
    }

    override fun onSuccess(ratingModel: RatingModel) {
        Log.d("RatingPresenterImpleta", ratingModel.message ?: "")
        mPresenter.ratingUpdated(ratingModel.message?:"")

    }

    override fun onFailure() {
        mPresenter.ratingFailure("")

    }

    override fun ratingFailureOnTokenError(msg: String?) {

        mPresenter.tokenExpired(msg)

    }
}
