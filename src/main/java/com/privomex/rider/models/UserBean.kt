/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.privomex.rider.models

class UserBean {
}
