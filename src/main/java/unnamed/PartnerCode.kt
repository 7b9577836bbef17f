package unnamed

/**
 * The partner promoted in the user's country ("adv_type"); XX means none.
 */
enum class PartnerCode {
    CC,
    XX;

    companion object {
        /** An unknown or empty code gives XX. */
        fun fromCode(code: String): PartnerCode = entries.firstOrNull { it.name == code } ?: XX
    }
}
