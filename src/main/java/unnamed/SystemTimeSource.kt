/*
 * A singleton whose only shown behaviour is a fixed string label.
 */
package unnamed

object SystemTimeSource {
  override fun toString(): String = "TimeSource(System.nanoTime())"
}
