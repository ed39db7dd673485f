/*
 * Maps server error codes to user-facing string resources.
 */
package pl.norririo.framework.treespotOffersRepository.model

import pl.norririo.framework.treespotOffersRepository.R

@Suppress("SpellCheckingInspection")
enum class ErrorCode(val textRes: Int) {

    NOT_FOUND(R.string.no_such_coupon),

    NOT_ACTIVE(R.string.coupon_is_inactive),

    EMPTY(R.string.all_coupons_have_been_used),

    ALREADY_USED(R.string.coupon_has_already_been_used),

    NOT_ACTIVE_TODAY(R.string.coupon_is_not_available_today),

    HOUR_ERROR(R.string.coupon_is_not_available_at_the_current_time),

    WRONG_CODE(R.string.error_occurred),

    ;

    companion object {

        /**
         * Scans every constant and ignores case, so "already_used" gives ALREADY_USED, while an
         * empty or unlisted code gives null.
         */
        fun find(code: String): ErrorCode? = values().find { code.equals(it.name, true) }
    }
}
