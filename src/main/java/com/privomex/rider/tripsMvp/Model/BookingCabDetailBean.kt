/*
 * Declares an empty class with no members or behaviour.
 */
package com.privomex.rider.tripsMvp.Model

class BookingCabDetailBean
