package com.privomex.rider.distanceCalculateMvp.Model

/**
 * Google's directions answer; no field is read.
 */
class CalculateDistancebean
