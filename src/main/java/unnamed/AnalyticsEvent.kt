package unnamed

/**
 * One analytics event: its [name] (e.g. "v2_WidgetAdded") and parameters. [code] is the number
 * some callers pass with the event; it is not sent.
 */
open class AnalyticsEvent(
    val name: String,
    val params: Map<String, Any?> = emptyMap(),
    val code: Int = 0,
) {

    /** A "v2_ScreenOpen" event for [category], with the source and action when given. */
    constructor(
        category: AnalyticsScreen,
        source: AnalyticsSource? = null,
        type: EventType? = null,
    ) : this(
        "v2_ScreenOpen",
        buildMap {
            put("screen", category.name)
            if (source != null) put("source", source.name)
            if (type != null) put("type", type.name)
        }
    )

    /** A tap on a partner link, with where it was tapped and which partner it leads to. */
    constructor(source: AnalyticsSource, partner: PartnerCode) : this(
        "v2_PartnerClick",
        mapOf("source" to source.name, "partner" to partner.name)
    )

    override fun toString(): String = "AnalyticsEvent(name=$name, params=$params)"
}
