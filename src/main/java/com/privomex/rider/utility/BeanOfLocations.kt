package com.privomex.rider.utility

import java.io.Serializable

/**
 * The trip chosen on the address screen, handed back to the home map under "data". Note the
 * order: both latitudes, then both longitudes.
 */
class BeanOfLocations(
    val pickupLocation: String,
    val dropLocation: String,
    val noOfPassenger: String,
    val pickUp_lat: Double,
    val dropup_lat: Double,
    val pickup_long: Double,
    val dropup_long: Double
) : Serializable
