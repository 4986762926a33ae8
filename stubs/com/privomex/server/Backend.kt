// Stands in for the Privomex backend's REST API (networking/APIInterface.kt): riders, drivers, bookings and the rest, kept in memory.
package com.privomex.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class Rider(var id: String) {
    var name = ""; var username = ""; var email = ""; var password = ""; var mobile = ""; var dob = ""
    var gender = ""; var image = ""; var address = ""; var country = ""; var state = ""; var city = ""
    var zipcode = ""; var facebookId = ""; var gmailId = ""; var deviceToken = ""
    var token: String? = null
    var lat: Double? = null; var lng: Double? = null
}

class Driver(val id: String, val name: String, val phone: String, val image: String, var rating: Double,
             var lat: Double, var lng: Double, val ratecardId: String, val car: JsonObject) {
    var ratings = 1
}

class Booking(val id: String, val riderId: String, val driverId: String) {
    var pickupLat = 0.0; var pickupLong = 0.0; var pickupArea = ""
    var dropLat = 0.0; var dropLong = 0.0; var dropArea = ""
    var person = "1"; var approxTime = ""; var distance = ""; var amount = ""; var finalAmount = "0.00"
    var status = "1"; var statusCode = "pending"; var created = System.currentTimeMillis()
    var cancelledFee = "0.00"; var cancelledStatus = "0"; var paymentStatus = "0"; var userRating = "0"
    var transactionId = ""; var invoiceMailed = false; var comment = ""; var rideType = ""
}

class Notification(val riderId: String, val driverId: String, val msg: String) {
    var read = false
}

/**
 * The backend's logic. Every answer is HTTP 200 with a JSON object carrying "status" ("success" or
 * "failed") and, where the app reads it, an integer "code" (200, 400, 404, 409, or 420 for an expired
 * token). Bookings go through the statuses "1" pending, "2" accepted, "6" driver arrived, "4" on trip,
 * "5" completed, "3" cancelled or rejected, and "7" expired (no answer within two minutes).
 */
class Backend(data: JsonObject, private val serverUrl: String) {
    val ratecards = LinkedHashMap<String, JsonObject>()
    val drivers = LinkedHashMap<String, Driver>()
    val riders = LinkedHashMap<String, Rider>()
    val bookings = LinkedHashMap<String, Booking>()
    val notifications = ArrayList<Notification>()
    val outbox = ArrayList<Map<String, String>>()
    val images = HashMap<String, ByteArray>()
    private val banners = data.getAsJsonArray("banners").map { it.asJsonObject }
    private val bannerInterval = data.get("banner_interval_seconds").asInt
    private var nextRiderId = 1
    private var nextBookingId = 1000

    init {
        data.getAsJsonArray("ratecards").forEach { ratecards[it.asJsonObject.str("ratecard_id")] = it.asJsonObject }
        data.getAsJsonArray("drivers").map { it.asJsonObject }.forEach {
            drivers[it.str("driver_id")] = Driver(it.str("driver_id"), it.str("name"), it.str("phone"), it.str("image"),
                    it.str("rating").toDouble(), it.get("lat").asDouble, it.get("lng").asDouble, it.str("ratecard_id"),
                    it.getAsJsonObject("car"))
        }
        data.getAsJsonArray("riders").map { it.asJsonObject }.forEach { r ->
            val rider = Rider(r.str("id"))
            rider.name = r.str("name"); rider.username = r.str("username"); rider.email = r.str("email")
            rider.password = r.str("password"); rider.mobile = r.str("mobile"); rider.dob = r.str("dob")
            rider.gender = r.str("gender"); rider.address = r.str("address"); rider.country = r.str("country")
            rider.state = r.str("state"); rider.city = r.str("city"); rider.zipcode = r.str("zipcode")
            rider.facebookId = r.get("facebook_id")?.asString ?: ""; rider.gmailId = r.get("gmail_id")?.asString ?: ""
            riders[rider.id] = rider
            nextRiderId = maxOf(nextRiderId, rider.id.toInt() + 1)
        }
        // the banner images the data names are placeholders beside the data file
        banners.map { it.str("image") }.forEach { name -> javaClass.getResourceAsStream(name)?.use { images[name] = it.readBytes() } }
    }

    private fun JsonObject.str(key: String) = get(key).asString

    private val imagePath get() = serverUrl + "api/uploads/"

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    private fun money(value: Double) = String.format(Locale.US, "%.2f", value)

    private fun success(message: String, vararg more: Pair<String, Any?>) = linkedMapOf<String, Any?>("status" to "success", "code" to 200, "message" to message).apply { putAll(more) }

    private fun failed(message: String, code: Int = 200, vararg more: Pair<String, Any?>) = linkedMapOf<String, Any?>("status" to "failed", "code" to code, "message" to message).apply { putAll(more) }

    /** Endpoints a rider may call without a login. */
    private val open = setOf("sign_up", "social_login_api", "forgot_password", "login")

    fun handle(endpoint: String, p: Map<String, String>, files: Map<String, ByteArray>, uid: String?, token: String?): Map<String, Any?> {
        if (endpoint in open) return when (endpoint) {
            "sign_up" -> signUp(p, files)
            "social_login_api" -> socialLogin(p)
            "forgot_password" -> forgotPassword(p)
            else -> login(p)
        }
        val rider = riders[uid ?: ""]
        if (rider == null || rider.token == null || rider.token != token) {
            return failed("Your session has expired. Please log in again.", 420)
        }
        bookings.values.forEach { expire(it) }
        return when (endpoint) {
            "updatedevice" -> { rider.deviceToken = p["device_token"] ?: ""; success("Device token updated") }
            "riderlocation" -> riderLocation(rider, p)
            "riderlogout" -> { rider.token = null; success("You have been logged out") }
            "getuserdetails" -> success("User details", "data" to profile(rider), "userimagepath" to imagePath)
            "profile_edit" -> profileEdit(rider, p, files)
            "changepassword" -> changePassword(rider, p)
            "getdriverlist" -> driverList(p)
            "book_cab" -> bookCab(rider, p)
            "getbookeddriverdata" -> bookedDriverData(rider, p)
            "usertripaction" -> tripAction(rider, p)
            "getcommonhomeapi" -> commonHome(rider)
            "getusertrips" -> trips(rider, p)
            "driverrating" -> rating(rider, p)
            "paymentstatus" -> payment(rider, p)
            "mailinvoice" -> mailInvoice(rider, p)
            "getridernotification" -> notificationList(rider)
            "accepted_ride_data" -> acceptedRide(rider)
            else -> failed("Unknown endpoint $endpoint", 404)
        }
    }

    // ---- riders ----

    private fun userDetail(r: Rider) = linkedMapOf("id" to r.id, "name" to r.name, "username" to r.username, "image" to r.image,
            "mobile" to r.mobile, "email" to r.email, "dob" to r.dob, "gender" to r.gender, "facebook_id" to r.facebookId,
            "address" to r.address)

    private fun profile(r: Rider) = linkedMapOf("name" to r.name, "image" to r.image, "email" to r.email, "phone" to r.mobile,
            "dob" to r.dob, "address" to r.address, "zipcode" to r.zipcode, "city" to r.city, "state" to r.state, "country" to r.country)

    private fun newToken(r: Rider): String = UUID.randomUUID().toString().also { r.token = it }

    private fun byEmail(email: String?) = riders.values.firstOrNull { email != null && email.isNotBlank() && (it.email.equals(email.trim(), true) || it.username.equals(email.trim(), true)) }

    private fun saveImage(r: Rider, files: Map<String, ByteArray>) {
        val bytes = files["image"] ?: return
        if (bytes.isEmpty()) return
        r.image = "rider${r.id}-${System.currentTimeMillis()}.jpg"
        images[r.image] = bytes
    }

    private fun login(p: Map<String, String>): Map<String, Any?> {
        val rider = byEmail(p["email"])
        if (rider == null || rider.password.isEmpty() || rider.password != p["password"]) {
            return linkedMapOf("status" to "failed", "errorcode" to "2", "message" to "Wrong e-mail or password")
        }
        return linkedMapOf("status" to "success", "errorcode" to "0", "message" to "Login successful",
                "userdetail" to userDetail(rider), "userimagepath" to imagePath, "token" to newToken(rider))
    }

    private fun socialLogin(p: Map<String, String>): Map<String, Any?> {
        val facebookId = p["facebook_id"] ?: ""
        val gmailId = p["gmail_id"] ?: ""
        val rider = when (p["social_type"]) {
            "facebook_id" -> riders.values.firstOrNull { facebookId.isNotEmpty() && it.facebookId == facebookId }
            "gmail_id" -> riders.values.firstOrNull { gmailId.isNotEmpty() && it.gmailId == gmailId }
            else -> null
        } ?: return linkedMapOf("status" to "failed", "message" to "No account is linked to this login yet",
                "errors" to "Please sign up to continue")
        rider.deviceToken = p["device_token"] ?: rider.deviceToken
        return linkedMapOf("status" to "success", "message" to "Login successful", "userdetail" to userDetail(rider),
                "userimagepath" to imagePath, "token" to newToken(rider), "cabDetails" to emptyList<Any>(),
                "time_detail" to emptyList<Any>(), "country_detail" to emptyList<Any>())
    }

    private fun signUp(p: Map<String, String>, files: Map<String, ByteArray>): Map<String, Any?> {
        val email = p["email"]?.trim() ?: ""
        val social = p["social_type"] ?: ""
        val fail = { message: String -> linkedMapOf<String, Any?>("status" to "failed", "message" to message) }
        when {
            (p["name"] ?: "").isBlank() -> return fail("Please enter your name")
            email.isEmpty() -> return fail("Please enter your e-mail")
            social.isEmpty() && (p["password"] ?: "").isEmpty() -> return fail("Please enter a password")
            byEmail(email) != null -> return fail("This e-mail is already registered")
        }
        val rider = Rider((nextRiderId++).toString())
        rider.name = p["name"]!!.trim(); rider.email = email; rider.username = p["username"]?.ifBlank { null } ?: email
        rider.password = p["password"] ?: ""; rider.mobile = p["mobile"] ?: ""; rider.dob = p["dob"] ?: ""
        rider.gender = p["gender"] ?: ""; rider.address = p["address"] ?: ""; rider.country = p["country"] ?: ""
        rider.state = p["state"] ?: ""; rider.city = p["city"] ?: ""; rider.zipcode = p["zipcode"] ?: ""
        rider.facebookId = p["facebook_id"] ?: ""; rider.gmailId = p["gmail_id"] ?: ""; rider.deviceToken = p["device_token"] ?: ""
        rider.image = p["social_image"] ?: ""
        saveImage(rider, files)
        riders[rider.id] = rider
        return linkedMapOf("status" to "success", "message" to "Your account has been created",
                "userdetail" to listOf(userDetail(rider)), "userimagepath" to imagePath, "token" to newToken(rider),
                "time_detail" to emptyList<Any>(), "country_detail" to emptyList<Any>())
    }

    private fun forgotPassword(p: Map<String, String>): Map<String, Any?> {
        val rider = byEmail(p["email"])
                ?: return linkedMapOf("status" to "failed", "message" to "No account is registered with this e-mail")
        rider.password = UUID.randomUUID().toString().substring(0, 8)
        rider.token = null
        outbox.add(mapOf("to" to rider.email, "subject" to "Your new password", "body" to "Your new password is ${rider.password}"))
        return linkedMapOf("status" to "success", "message" to "A new password has been sent to ${rider.email}")
    }

    private fun riderLocation(rider: Rider, p: Map<String, String>): Map<String, Any?> {
        rider.lat = p["user_lat"]?.toDoubleOrNull() ?: return failed("Invalid location", 400)
        rider.lng = p["user_long"]?.toDoubleOrNull() ?: return failed("Invalid location", 400)
        return success("Location updated")
    }

    private fun profileEdit(rider: Rider, p: Map<String, String>, files: Map<String, ByteArray>): Map<String, Any?> {
        val email = p["email"]?.trim() ?: rider.email
        if (riders.values.any { it !== rider && it.email.equals(email, true) }) {
            return failed("This e-mail is used by another account", 409, "data" to profile(rider), "userimagepath" to imagePath)
        }
        rider.name = p["name"] ?: rider.name; rider.email = email; rider.mobile = p["mobile"] ?: rider.mobile
        rider.dob = p["dob"] ?: rider.dob; rider.address = p["address"] ?: rider.address; rider.country = p["country"] ?: rider.country
        rider.state = p["state"] ?: rider.state; rider.city = p["city"] ?: rider.city; rider.zipcode = p["zipcode"] ?: rider.zipcode
        saveImage(rider, files)
        return success("Your profile has been updated", "data" to profile(rider), "userimagepath" to imagePath)
    }

    private fun changePassword(rider: Rider, p: Map<String, String>): Map<String, Any?> {
        val new = p["newpassword"] ?: ""
        return when {
            rider.password != p["oldpassword"] -> failed("Your old password is wrong")
            new.isEmpty() -> failed("Please enter a new password")
            new != p["confirmpassword"] -> failed("The new passwords do not match")
            else -> { rider.password = new; rider.token = null; success("Your password has been changed. Please log in again.") }
        }
    }

    // ---- drivers and bookings ----

    private fun busy(driver: Driver) = bookings.values.any { it.driverId == driver.id && it.status in setOf("1", "2", "6", "4") }

    private fun fare(ratecard: JsonObject, miles: Double) = ratecard.str("baseprice").toDouble() + ratecard.str("permile").toDouble() * miles

    private fun driverData(d: Driver): Map<String, Any?> {
        val ratecard = ratecards[d.ratecardId]!!
        val car = LinkedHashMap<String, Any?>()
        d.car.entrySet().forEach { car[it.key] = it.value.asString }
        car["carimagepath"] = imagePath
        return linkedMapOf("status" to "success", "driverimagepath" to imagePath, "data" to linkedMapOf(
                "driver_id" to d.id, "name" to d.name, "phone" to d.phone, "image" to d.image,
                "rating" to String.format(Locale.US, "%.1f", d.rating), "car_name" to d.car.str("car_name"),
                "car_type" to ratecard.str("ratecard_name"), "cardata" to car,
                "ratecard" to linkedMapOf("ratecard_id" to d.ratecardId, "ratecard_name" to ratecard.str("ratecard_name"),
                        "baseprice" to ratecard.str("baseprice"), "permile" to ratecard.str("permile"))))
    }

    private fun userData(r: Rider) = linkedMapOf("status" to "success", "userimagepath" to imagePath,
            "data" to listOf(linkedMapOf("id" to r.id, "name" to r.name, "mobile" to r.mobile, "image" to r.image)))

    private fun bookingJson(b: Booking) = linkedMapOf<String, Any?>("id" to b.id, "user_id" to b.riderId, "taxi_id" to b.driverId,
            "pickup_lat" to b.pickupLat.toString(), "pickup_long" to b.pickupLong.toString(), "pickup_area" to b.pickupArea,
            "drop_lat" to b.dropLat.toString(), "drop_long" to b.dropLong.toString(), "drop_area" to b.dropArea,
            "status" to b.status, "status_code" to b.statusCode, "person" to b.person, "approx_time" to b.approxTime,
            "amount" to b.amount, "final_amount" to b.finalAmount,
            "book_create_date_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(b.created)),
            "assigned_for" to b.driverId, "distance" to b.distance,
            // what cancelling costs: the rate card's fee once the driver has accepted
            "cancelled_fee" to if (b.status in setOf("2", "6")) cancelFee(b) else b.cancelledFee,
            "cancelled_status" to b.cancelledStatus, "payment_status" to b.paymentStatus, "user_rating" to b.userRating)

    private fun cancelFee(b: Booking) = ratecards[drivers[b.driverId]!!.ratecardId]!!.str("cancel_fee")

    private fun statusMessage(b: Booking) = when (b.status) {
        "1" -> "Waiting for the driver to accept your ride"
        "2" -> "Your driver has accepted the ride and is on the way"
        "6" -> "Your driver has arrived at the pickup"
        "4" -> "Your ride has started"
        "5" -> "Your ride is complete"
        "3" -> if (b.statusCode.contains("user")) "You cancelled the ride" else "The driver rejected the ride"
        else -> "No driver accepted your ride in time. The request has expired."
    }

    /** A request no driver has answered within two minutes expires. */
    private fun expire(b: Booking) {
        if (b.status == "1" && System.currentTimeMillis() - b.created > 120_000) {
            b.status = "7"; b.statusCode = "expired"
        }
    }

    private fun point(p: Map<String, String>, lat: String, lng: String): DoubleArray? {
        return doubleArrayOf(p[lat]?.toDoubleOrNull() ?: return null, p[lng]?.toDoubleOrNull() ?: return null)
    }

    private fun driverList(p: Map<String, String>): Map<String, Any?> {
        val pickup = point(p, "pickup_lat", "pickup_long") ?: return failed("Please choose your pickup location")
        val drop = point(p, "drop_lat", "drop_long") ?: return failed("Please choose your drop location")
        val passengers = p["passenger_no"]?.trim()?.toIntOrNull() ?: 1
        val tripMiles = Geo.routeMiles(pickup[0], pickup[1], drop[0], drop[1])
        val near = drivers.values
                .filter { !busy(it) && (it.car.str("seating_capacity").toIntOrNull() ?: 0) >= passengers }
                .map { it to Geo.miles(it.lat, it.lng, pickup[0], pickup[1]) }
                .filter { it.second <= NEARBY_MILES }
                .sortedBy { it.second }
        if (near.isEmpty()) return failed("No drivers are available near your pickup right now")
        val data = near.map { (d, miles) ->
            @Suppress("UNCHECKED_CAST")
            val item = LinkedHashMap(driverData(d)["data"] as Map<String, Any?>)
            @Suppress("UNCHECKED_CAST")
            val ratecard = LinkedHashMap(item["ratecard"] as Map<String, Any?>)
            ratecard["approx_price"] = money(fare(ratecards[d.ratecardId]!!, tripMiles))
            item["ratecard"] = ratecard
            item["distance"] = String.format(Locale.US, "%.1f", miles)
            item
        }
        return success("Drivers near you", "driverimagepath" to imagePath, "appuserstatus" to 1,
                "approx_distance" to String.format(Locale.US, "%.2f", tripMiles),
                "approx_time" to Geo.minutesText(Geo.minutes(tripMiles)), "data" to data)
    }

    private fun bookCab(rider: Rider, p: Map<String, String>): Map<String, Any?> {
        val driver = drivers[p["driver_id"] ?: ""] ?: return failed("This driver could not be found", 400)
        val pickup = point(p, "pickup_lat", "pickup_long") ?: return failed("Please choose your pickup location", 400)
        val drop = point(p, "drop_lat", "drop_long") ?: return failed("Please choose your drop location", 400)
        if (bookings.values.any { it.riderId == rider.id && it.status in setOf("1", "2", "6", "4") }) {
            return failed("You already have a ride in progress", 400)
        }
        if (busy(driver)) return failed("This driver has just been booked by someone else. Please choose another driver.", 400)
        val miles = Geo.routeMiles(pickup[0], pickup[1], drop[0], drop[1])
        val b = Booking((nextBookingId++).toString(), rider.id, driver.id)
        b.pickupLat = pickup[0]; b.pickupLong = pickup[1]; b.pickupArea = p["pickup_area"] ?: ""
        b.dropLat = drop[0]; b.dropLong = drop[1]; b.dropArea = p["drop_area"] ?: ""
        b.person = p["passenger_no"]?.trim()?.ifEmpty { null } ?: "1"
        b.distance = String.format(Locale.US, "%.2f", miles)
        b.approxTime = Geo.minutesText(Geo.minutes(miles))
        b.amount = money(fare(ratecards[driver.ratecardId]!!, miles))
        bookings[b.id] = b
        return success("Your ride request has been sent to the driver", "booking_id" to b.id)
    }

    private fun ownBooking(rider: Rider, p: Map<String, String>) = bookings[p["booking_id"] ?: ""]?.takeIf { it.riderId == rider.id }

    private fun unread(rider: Rider) = notifications.count { it.riderId == rider.id && !it.read }

    private fun bookedDriverData(rider: Rider, p: Map<String, String>): Map<String, Any?> {
        val b = ownBooking(rider, p) ?: return failed("Booking not found", 404)
        return success(statusMessage(b), "notificationcount" to unread(rider), "userdata" to userData(rider),
                "driverdata" to driverData(drivers[b.driverId]!!),
                "bookingdata" to linkedMapOf("status" to "success", "data" to listOf(bookingJson(b))))
    }

    /**
     * action_type "0" cancels a pending request, "1" an accepted ride and "3" one whose driver has
     * arrived (with the rate card's cancellation fee once the driver has accepted); "2" is the app's
     * own expiry of a request no driver answered within its two minutes.
     */
    private fun tripAction(rider: Rider, p: Map<String, String>): Map<String, Any?> {
        val b = ownBooking(rider, p) ?: return failed("Booking not found", 404)
        val action = p["action_type"]
        if (action == "2" && b.status == "1") {
            b.status = "7"; b.statusCode = "expired"
        }
        if ((action == "0" || action == "1" || action == "3") && b.status in setOf("1", "2", "6")) {
            if (b.status != "1") {
                b.cancelledFee = cancelFee(b)
                b.paymentStatus = "0"
            } else {
                b.paymentStatus = "1"
            }
            b.status = "3"; b.statusCode = "user_cancelled"; b.cancelledStatus = "0"
        }
        return success(statusMessage(b), "booking_id" to b.id,
                "userdata" to linkedMapOf("status" to "success", "userimagepath" to imagePath,
                        "data" to listOf(linkedMapOf("id" to rider.id, "name" to rider.name, "image" to rider.image, "mobile" to rider.mobile))),
                "bookingdata" to linkedMapOf("status" to "success", "data" to listOf(bookingJson(b))))
    }

    private fun commonHome(rider: Rider): Map<String, Any?> {
        val latest = bookings.values.lastOrNull { it.riderId == rider.id }
        val bookingdata = if (latest == null) linkedMapOf<String, Any?>("status" to "failed", "rowcount" to 0)
        else linkedMapOf("status" to "success", "rowcount" to 1, "data" to listOf(linkedMapOf(
                "id" to latest.id, "user_id" to latest.riderId, "user_rating" to latest.userRating,
                "final_amount" to latest.finalAmount, "payment_status" to latest.paymentStatus, "status" to latest.status,
                "status_code" to latest.statusCode, "cancelled_status" to latest.cancelledStatus,
                "cancelled_fee" to latest.cancelledFee)))
        return success("", "advertisement" to banners.map { linkedMapOf("image" to it.str("image"), "link" to it.str("link")) },
                "imagepath" to imagePath, "timetnterval" to bannerInterval, "notificationcount" to unread(rider),
                "bookingdata" to bookingdata)
    }

    private fun trips(rider: Rider, p: Map<String, String>): Map<String, Any?> {
        val all = bookings.values.filter { it.riderId == rider.id }.reversed()
        val offset = p["offset"]?.toIntOrNull()?.coerceIn(0, all.size) ?: 0
        val perPage = p["perpage"]?.toIntOrNull() ?: 10
        val page = all.subList(offset, minOf(all.size, offset + perPage)).map {
            bookingJson(it).apply { put("driverdata", driverData(drivers[it.driverId]!!)); put("userdata", userData(rider)) }
        }
        return success(if (all.isEmpty()) "You have no trips yet" else "Your trips", "offset" to offset, "totalcount" to all.size,
                "bookingdata" to linkedMapOf("status" to "success", "rowcount" to page.size, "data" to page))
    }

    private fun rating(rider: Rider, p: Map<String, String>): Map<String, Any?> {
        val b = ownBooking(rider, p) ?: return failed("Booking not found", 404)
        val stars = p["rating"]?.toDoubleOrNull()?.takeIf { it in 0.0..5.0 } ?: return failed("Please choose a rating", 400)
        if (b.status != "5") return failed("Only a completed ride can be rated", 400)
        if (b.userRating != "0") return failed("You have already rated this ride", 409)
        val driver = drivers[b.driverId]!!
        driver.rating = (driver.rating * driver.ratings + stars) / (driver.ratings + 1)
        driver.ratings++
        b.userRating = stars.toString(); b.comment = p["comment"] ?: ""; b.rideType = p["ride_type"] ?: ""
        return success("Thank you for rating your driver")
    }

    private fun payment(rider: Rider, p: Map<String, String>): Map<String, Any?> {
        val b = ownBooking(rider, p) ?: return failed("Booking not found", 404)
        if (b.paymentStatus == "1") return failed("This ride is already paid", 409)
        if (b.status != "5" && !(b.status == "3" && (b.cancelledFee.toDoubleOrNull() ?: 0.0) > 0)) {
            return failed("Nothing is due for this ride yet", 400)
        }
        b.paymentStatus = "1"; b.transactionId = p["transaction_id"] ?: ""
        if (b.status == "3") b.cancelledStatus = "1"
        return success("Your payment has been received")
    }

    private fun mailInvoice(rider: Rider, p: Map<String, String>): Map<String, Any?> {
        val b = ownBooking(rider, p) ?: return failed("Booking not found", 404)
        if (b.status != "5") return failed("There is no invoice for this ride", 400)
        if (b.invoiceMailed) return failed("The invoice has already been mailed", 409)
        val driver = drivers[b.driverId]!!
        outbox.add(mapOf("to" to rider.email, "subject" to "Your invoice for ride ${b.id}",
                "body" to "From ${b.pickupArea} to ${b.dropArea} with ${driver.name} (${driver.car.str("car_name")}, " +
                        "${driver.car.str("car_no")}), ${b.distance} miles: $${b.finalAmount}"))
        b.invoiceMailed = true
        return success("The invoice has been mailed to ${rider.email}")
    }

    private fun notificationList(rider: Rider): Map<String, Any?> {
        val own = notifications.filter { it.riderId == rider.id }.reversed()
        own.forEach { it.read = true }
        return success(if (own.isEmpty()) "No notifications" else "Notifications",
                "data" to own.map { linkedMapOf("msg" to it.msg, "driverdata" to driverData(drivers[it.driverId]!!)) })
    }

    private fun acceptedRide(rider: Rider): Map<String, Any?> {
        val b = bookings.values.lastOrNull { it.riderId == rider.id && it.status == "2" }
                ?: return linkedMapOf("status" to "failed", "key" to "", "booking_id" to "")
        return linkedMapOf("status" to "success", "key" to "accepted", "booking_id" to b.id)
    }

    // ---- the driver app's part ----

    /**
     * What the driver app would do with a booking: "accept", "arrive", "start", "complete" or
     * "reject". Returns the booking's new status; a step the booking's state does not allow throws.
     */
    fun driverAction(bookingId: String, action: String): String {
        val b = bookings[bookingId] ?: throw IllegalArgumentException("No booking $bookingId")
        expire(b)
        val from = when (action) {
            "accept" -> setOf("1")
            "arrive" -> setOf("2")
            "start" -> setOf("2", "6")
            "complete" -> setOf("4")
            "reject" -> setOf("1", "2", "6")
            else -> throw IllegalArgumentException("Unknown driver action $action")
        }
        check(b.status in from) { "Booking $bookingId is in status ${b.status}; it cannot $action" }
        val driver = drivers[b.driverId]!!
        val msg = when (action) {
            "accept" -> { b.status = "2"; b.statusCode = "accepted"; "${driver.name} accepted your ride" }
            "arrive" -> { b.status = "6"; b.statusCode = "arrived"; "${driver.name} has arrived at your pickup" }
            "start" -> { b.status = "4"; b.statusCode = "on_trip"; "Your ride with ${driver.name} has started" }
            "complete" -> {
                b.status = "5"; b.statusCode = "completed"; b.finalAmount = b.amount; b.paymentStatus = "0"
                driver.lat = b.dropLat; driver.lng = b.dropLong
                "Your ride with ${driver.name} is complete"
            }
            else -> { b.status = "3"; b.statusCode = "driver_rejected"; b.paymentStatus = "1"; "${driver.name} rejected your ride" }
        }
        notifications.add(Notification(b.riderId, driver.id, msg))
        return b.status
    }

    companion object {
        const val NEARBY_MILES = 10.0
    }
}
