/*
 * Drives the rating screen. A submit shows progress and hands the values to an interactor this
 * class builds itself, and the interactor's replies come back here to hide progress and update the
 * view. Token expiry goes straight to the view without hiding progress.
 */
package com.privomex.rider.ratingMVP.presenter

import android.util.Log

import com.privomex.rider.ratingMVP.ratingInterfaceContractor.RatingContractor

class RatingPresenterImpletation(ratingView: RatingContractor.IRatingView) : RatingContractor.RatingPresenter {
    private val ratingView: RatingContractor.IRatingView
    private val ratingInteracter: RatingContractor.RatingInteracter

    init{

        this.ratingView = ratingView
        // Passing this lets the interactor call back ratingUpdated, ratingFailure and tokenExpired
        // on this presenter.
        ratingInteracter = RatingInteracterImpl(this)
    }

    override fun getRating(rating: String, comment: String, rideType: String, booking_id: String, driver_id: String) {

        // Progress is shown before the request starts, so each later outcome that should end it
        // must call hideProgressRating.
        ratingView.showProgressRating()

        ratingInteracter.setRating(rating, comment, rideType, booking_id, driver_id)

    }

    override fun ratingUpdated(message: String) {
        Log.d("RatingPresenterImpleta", message)
        ratingView.hideProgressRating()
        ratingView.onRatingUpdated(message)
    }

    override fun ratingFailure(message: String) {

        ratingView.hideProgressRating()
        Log.d("Raiting","Failure")
    }

    override fun tokenExpired(msg: String?) {

        ratingView.tokenExpired(msg)

    }
}
