package com.privomex.rider.models.Response

/**
 * Only passed through Gson's toJson; no field is read.
 */
class TimeDetail
