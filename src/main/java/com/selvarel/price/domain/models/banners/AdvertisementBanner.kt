/*
 * Immutable description of an advertisement banner, with a hand-written hash over every field.
 */
package com.selvarel.price.domain.models.banners

data class AdvertisementBanner(
    val id: Int,
    val symbol: String,
    val link: String,
    val title: Int,
    val shortTitle: Int,
    val btnText: Int,
    val bannerImage: Int,
    val companyImage: Int
) {
    /**
     * Combines all eight fields with the usual multiply-by-31 scheme; an Int's hashCode is the
     * value itself, so adding the raw Int gives the same result.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + symbol.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + title
        result = 31 * result + shortTitle
        result = 31 * result + btnText
        result = 31 * result + bannerImage
        result = 31 * result + companyImage.hashCode()
        return result
    }
}
