/*
 * Declares the three roles of the rating flow: the view that shows progress and results, the
 * presenter that starts a submit and receives its outcome, and the interactor that sends it.
 */
package com.privomex.rider.ratingMVP.ratingInterfaceContractor

interface RatingContractor {
    interface IRatingView {
        fun showProgressRating()
        fun hideProgressRating()
        fun onRatingUpdated(message: String)
        fun tokenExpired(msg: String?)
    }

    interface RatingPresenter {

        fun getRating(rating: String, comment: String, rideType: String, booking_id: String, driver_id: String)
        fun ratingUpdated(message: String)
        fun ratingFailure(message: String)
        fun tokenExpired(msg: String?)
    }

    interface RatingInteracter {
        fun setRating(rating: String, comment: String, rideType: String, booking_id: String, driver_id: String)

    }

}
