package com.privomex.rider.tripsMvp.Model

/**
 * No field is read.
 */
class Bookingdetail
