/* Stand-in for the card payment service PayActivity charges (a billing service can't run here): it answers
 * unpaid; only a test's own call to approvePayments() lets charges go through. */
package billing

import java.util.UUID

object PaymentGateway {
    private var approved = false

    /** For tests only: the next charges are paid. */
    fun approvePayments() {
        approved = true
    }

    /** The transaction id of a paid charge, or null when unpaid. */
    fun charge(amount: Double): String? = if (approved) "txn_" + UUID.randomUUID() else null
}
