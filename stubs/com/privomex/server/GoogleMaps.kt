// Stands in for the Google Maps web APIs the app calls (place autocomplete, geocode, place text search, directions), answering from the data file's place list.
package com.privomex.server

import java.util.Locale
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Answers Google Maps–shaped requests from a fixed list of places. It matches places whose name
 * and address contain every word of the query and sorts them by distance when a point is given.
 * Directions follow the corner route that Geo builds, and the encoded polylines are sampled from
 * it.
 */
class Place(val name: String, val address: String, val lat: Double, val lng: Double) {
    val description get() = "$name, $address"
    val placeId get() = "place-" + name.lowercase(Locale.US).replace(Regex("[^a-z0-9]+"), "-")
}

/**
 * Distances and the road route between two points. The route runs along the latitude first and then
 * along the longitude, as a street grid would, and is driven at [CITY_MPH].
 */
object Geo {
    const val CITY_MPH = 20.0
    private const val EARTH_RADIUS_MILES = 3958.8

    fun miles(aLat: Double, aLng: Double, bLat: Double, bLng: Double): Double {
        val dLat = Math.toRadians(bLat - aLat)
        val dLng = Math.toRadians(bLng - aLng)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(aLat)) * cos(Math.toRadians(bLat)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS_MILES * asin(sqrt(h))
    }

    /** The route's corners: start, the turn, end. */
    fun corners(aLat: Double, aLng: Double, bLat: Double, bLng: Double) =
            listOf(doubleArrayOf(aLat, aLng), doubleArrayOf(bLat, aLng), doubleArrayOf(bLat, bLng))

    fun routeMiles(aLat: Double, aLng: Double, bLat: Double, bLng: Double) =
            miles(aLat, aLng, bLat, aLng) + miles(bLat, aLng, bLat, bLng)

    fun minutes(miles: Double) = max(1, (miles / CITY_MPH * 60).roundToInt())

    fun minutesText(minutes: Int): String {
        val h = minutes / 60
        val m = minutes % 60
        val mins = if (m == 1) "1 min" else "$m mins"
        return when {
            h == 0 -> mins
            m == 0 -> if (h == 1) "1 hour" else "$h hours"
            else -> (if (h == 1) "1 hour " else "$h hours ") + mins
        }
    }

    /** Google's encoded polyline format. */
    fun encode(points: List<DoubleArray>): String {
        val out = StringBuilder()
        var lastLat = 0L
        var lastLng = 0L
        for (p in points) {
            val lat = (p[0] * 1e5).roundToLong()
            val lng = (p[1] * 1e5).roundToLong()
            encodeValue(lat - lastLat, out)
            encodeValue(lng - lastLng, out)
            lastLat = lat
            lastLng = lng
        }
        return out.toString()
    }

    private fun encodeValue(value: Long, out: StringBuilder) {
        var v = if (value < 0) (value shl 1).inv() else value shl 1
        while (v >= 0x20) {
            out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
            v = v shr 5
        }
        out.append((v + 63).toInt().toChar())
    }

    /** "40.75, -73.98" or "40.75,-73.98" to a pair; null when the text is no pair of numbers. */
    fun parseLatLng(text: String?): DoubleArray? {
        val parts = text?.split(",")?.map { it.trim() } ?: return null
        if (parts.size != 2) return null
        val lat = parts[0].toDoubleOrNull() ?: return null
        val lng = parts[1].toDoubleOrNull() ?: return null
        return doubleArrayOf(lat, lng)
    }
}

class GoogleMaps(private val places: List<Place>) {

    fun handle(path: String, p: Map<String, String>): Map<String, Any?> = when (path) {
        "maps/api/place/autocomplete/json" -> autocomplete(p)
        "maps/api/geocode/json" -> geocode(p)
        "maps/api/place/textsearch/json" -> textSearch(p)
        "maps/api/directions/json" -> directions(p)
        else -> mapOf("status" to "INVALID_REQUEST", "error_message" to "Unknown API $path")
    }

    private fun matching(text: String?): List<Place> {
        val words = text?.lowercase(Locale.US)?.split(Regex("[\\s,]+"))?.filter { it.isNotEmpty() } ?: emptyList()
        if (words.isEmpty()) return emptyList()
        return places.filter { place -> words.all { place.description.lowercase(Locale.US).contains(it) } }
    }

    private fun nearestFirst(list: List<Place>, at: DoubleArray?) =
            if (at == null) list else list.sortedBy { Geo.miles(at[0], at[1], it.lat, it.lng) }

    private fun status(list: List<*>) = if (list.isEmpty()) "ZERO_RESULTS" else "OK"

    private fun location(lat: Double, lng: Double) = mapOf("lat" to lat, "lng" to lng)

    private fun result(place: Place) = mapOf(
            "formatted_address" to place.description,
            "name" to place.name,
            "place_id" to place.placeId,
            "geometry" to mapOf("location" to location(place.lat, place.lng)))

    private fun autocomplete(p: Map<String, String>): Map<String, Any?> {
        val at = Geo.parseLatLng(p["location"])
        val radiusMiles = p["radius"]?.toDoubleOrNull()?.let { it / 1609.344 }
        var found = nearestFirst(matching(p["input"]), at)
        // With a location and radius, places outside the radius are dropped, unlike Google, which
        // by default only biases results toward that circle unless strictbounds is set.
        if (at != null && radiusMiles != null) found = found.filter { Geo.miles(at[0], at[1], it.lat, it.lng) <= radiusMiles }
        val predictions = found.take(5).map {
            mapOf("description" to it.description,
                    "place_id" to it.placeId,
                    "structured_formatting" to mapOf("main_text" to it.name, "secondary_text" to it.address))
        }
        return mapOf("predictions" to predictions, "status" to status(predictions))
    }

    /** Reverse geocoding (latlng) gives the places nearest first; forward geocoding (address) the matching ones. */
    private fun geocode(p: Map<String, String>): Map<String, Any?> {
        val at = Geo.parseLatLng(p["latlng"])
        val found = when {
            // Reverse geocoding returns the list's nearest places, not the street address at that
            // point as Google does.
            at != null -> nearestFirst(places, at)
            p["address"] != null -> matching(p["address"])
            else -> return mapOf("results" to emptyList<Any>(), "status" to "INVALID_REQUEST")
        }
        val results = found.take(5).map { result(it) }
        return mapOf("results" to results, "status" to status(results))
    }

    private fun textSearch(p: Map<String, String>): Map<String, Any?> {
        // Every match is returned at once with no next_page_token, unlike Google's text search,
        // which pages its results 20 at a time.
        val results = matching(p["query"]).map { result(it) }
        return mapOf("results" to results, "status" to status(results))
    }

    private fun point(text: String?): DoubleArray? =
            Geo.parseLatLng(text) ?: matching(text).firstOrNull()?.let { doubleArrayOf(it.lat, it.lng) }

    private fun addressAt(at: DoubleArray) = nearestFirst(places, at).firstOrNull()?.description ?: "${at[0]},${at[1]}"

    private fun distance(miles: Double) = mapOf("text" to String.format(Locale.US, "%.1f mi", miles), "value" to (miles * 1609.344).roundToInt())

    private fun duration(miles: Double) = Geo.minutes(miles).let { mapOf("text" to Geo.minutesText(it), "value" to it * 60) }

    /** Points along a straight stretch, about every 100 m, for a smooth line on the map. */
    private fun stretch(a: DoubleArray, b: DoubleArray): List<DoubleArray> {
        val n = max(1, (Geo.miles(a[0], a[1], b[0], b[1]) / 0.062).toInt())
        return (0..n).map { i -> doubleArrayOf(a[0] + (b[0] - a[0]) * i / n, a[1] + (b[1] - a[1]) * i / n) }
    }

    private fun directions(p: Map<String, String>): Map<String, Any?> {
        val from = point(p["origin"])
        val to = point(p["destination"])
        if (from == null || to == null) return mapOf("routes" to emptyList<Any>(), "status" to "NOT_FOUND")
        val corners = Geo.corners(from[0], from[1], to[0], to[1])
        val steps = ArrayList<Map<String, Any?>>()
        val overview = ArrayList<DoubleArray>()
        for (i in 0 until corners.size - 1) {
            val a = corners[i]
            val b = corners[i + 1]
            val miles = Geo.miles(a[0], a[1], b[0], b[1])
            if (miles == 0.0 && steps.isNotEmpty()) continue
            val points = stretch(a, b)
            overview.addAll(if (overview.isEmpty()) points else points.drop(1))
            val heading = if (i == 0) (if (b[0] >= a[0]) "north" else "south") else (if (b[1] >= a[1]) "east" else "west")
            steps.add(mapOf(
                    "distance" to distance(miles), "duration" to duration(miles),
                    "start_location" to location(a[0], a[1]), "end_location" to location(b[0], b[1]),
                    "html_instructions" to "Head <b>$heading</b>",
                    "polyline" to mapOf("points" to Geo.encode(points)),
                    "travel_mode" to "DRIVING"))
        }
        val miles = Geo.routeMiles(from[0], from[1], to[0], to[1])
        val leg = mapOf(
                "distance" to distance(miles), "duration" to duration(miles),
                "start_address" to addressAt(from), "end_address" to addressAt(to),
                "start_location" to location(from[0], from[1]), "end_location" to location(to[0], to[1]),
                "steps" to steps, "traffic_speed_entry" to emptyList<Any>(), "via_waypoint" to emptyList<Any>())
        val route = mapOf(
                "bounds" to mapOf(
                        "northeast" to location(max(from[0], to[0]), max(from[1], to[1])),
                        "southwest" to location(minOf(from[0], to[0]), minOf(from[1], to[1]))),
                "copyrights" to "Stand-in map data",
                "legs" to listOf(leg),
                "overview_polyline" to mapOf("points" to Geo.encode(overview)),
                "summary" to if (abs(to[0] - from[0]) > abs(to[1] - from[1])) "north-south" else "east-west",
                "warnings" to emptyList<Any>(),
                "waypoint_order" to emptyList<Any>())
        // geocoded_waypoints is always empty here, whereas Google gives an entry with a
        // geocoder_status for each waypoint.
        return mapOf("geocoded_waypoints" to emptyList<Any>(), "routes" to listOf(route), "status" to "OK")
    }
}
