package unnamed

/** Widget update intervals; stored by name ("MIN_1", "MIN_15", "MIN_30"). */
enum class SpanUnit {
    MIN_1,
    MIN_15,
    MIN_30,
}
