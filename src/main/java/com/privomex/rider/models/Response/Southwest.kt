/*
 * Has no fields, so Gson ignores every key mapped here.
 */
package com.privomex.rider.models.Response

class Southwest
