/*
 * Presents a window of a mutable backing list as a list of its own, mapping each view index i to
 * source index i + offset and moving end whenever the view inserts or removes elements. Every
 * change goes straight to source, so the window stays in step only with changes made through this
 * view. Changes made to source directly leave offset and end where they are. subList nests another
 * view whose source is this view, so offsets stack. Iteration is handed to OffsetListIterator over
 * the view itself.
 */
package unnamed

// A live view of the elements of source from offset (inclusive) to end (exclusive).
public class OffsetListView(
  val offset: Int,
  var end: Int,
  val source: MutableList<Any?>
) : MutableList<Any?>, ListMarker {
  /**
   * Example: offset 2 and end 5 give size 3, covering source[2], source[3] and source[4].
   */
  override val size: Int
    get() = end - offset

  override fun add(element: Any?): Boolean {
    // Inserting at end puts the element just past the window, and the post-increment widens the
    // window to include it.
    source.add(end++, element)
    return true
  }

  override fun addAll(elements: Collection<Any?>): Boolean {
    source.addAll(end, elements)
    end += elements.size
    return elements.isNotEmpty()
  }

  override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
    // index is relative to the view, so it is shifted by offset before it reaches source.
    source.addAll(index + offset, elements)
    end += elements.size
    return elements.isNotEmpty()
  }

  override fun listIterator(): MutableListIterator<Any?> {
    return OffsetListIterator(0, this)
  }

  override fun listIterator(index: Int): MutableListIterator<Any?> {
    return OffsetListIterator(index, this)
  }

  override fun iterator(): MutableIterator<Any?> {
    return OffsetListIterator(0, this)
  }

  override fun remove(element: Any?): Boolean {
    // Removes only the first match inside the window, then shrinks end by one so the window still
    // covers the elements that shifted left in source.
    for (i in offset until end) {
      if (source[i] == element) {
        source.removeAt(i)
        end--
        return true
      }
    }
    return false
  }

  override fun add(index: Int, element: Any?) {
    source.add(index + offset, element)
    end++
  }

  override fun clear() {
    // Removing from the top down keeps the lower source indices still to be removed where they
    // are.
    for (i in (end - 1) downTo offset)
      source.removeAt(i)
    end = offset
  }

  override fun contains(element: Any?): Boolean {
    for (i in offset until end)
      if (source[i] == element)
        return true
    return false
  }

  override fun containsAll(elements: Collection<Any?>): Boolean {
    for (item in elements)
      if (!contains(item))
        return false
    return true
  }

  override fun get(index: Int): Any? {
    CommonUtils.checkIndex(index, this)
    return source[index + offset]
  }

  override fun indexOf(element: Any?): Int {
    val indexBase = offset
    for (i in offset until end)
      if (source[i] == element)
        // Returns the position within the window, e.g. a match at source index 7 with offset 5
        // gives 2.
        return i - indexBase
    return -1
  }

  override fun isEmpty(): Boolean {
    return end == offset
  }

  override fun lastIndexOf(element: Any?): Int {
    for (i in (end - 1) downTo offset)
      if (source[i] == element)
        return i - offset
    return -1
  }

  override fun removeAll(elements: Collection<Any?>): Boolean {
    val endBefore = end
    // Each element removes at most one occurrence through remove, and a change is detected only by
    // end having moved.
    elements.forEach { this.remove(it) }
    return endBefore != end
  }

  override fun retainAll(elements: Collection<Any?>): Boolean {
    val endBefore = end
    // Walking backwards means removing source[i] never shifts a position that is still to be
    // checked.
    for (i in (end - 1) downTo offset)
      if (!elements.contains(source[i])) {
        source.removeAt(i)
        end--
      }
    return endBefore != end
  }

  override fun removeAt(index: Int): Any? {
    CommonUtils.checkIndex(index, this)
    val prev = source.removeAt(index + offset)
    end--
    return prev
  }

  override fun set(index: Int, element: Any?): Any? {
    CommonUtils.checkIndex(index, this)
    return source.set(index + offset, element)
  }

  override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
    CommonUtils.checkRange(fromIndex, toIndex, this)
    // fromIndex and toIndex are view positions, and they serve directly as the nested view's
    // bounds because this view is its source.
    return OffsetListView(fromIndex, toIndex, this)
  }
}
