/*
 * Has no fields, so Gson drops every key mapped here.
 */
package com.privomex.rider.models.Response

class Northeast
