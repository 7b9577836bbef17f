package unnamed

open class SetPlus : SetHelpers(0) {
    companion object {
        /**
         * Returns a set containing all elements of the original set and then the given element.
         */
        @JvmStatic
        fun Set<SetElement>.plusElement(element: SetElement): LinkedHashSet<SetElement> {
            // Sized for size + 1 so the final add does not resize. Insertion order is kept: the
            // new element goes last, and a duplicate keeps its old place.
            val result = LinkedHashSet<SetElement>(CollectionSizing.mapCapacity(size + 1))
            result.addAll(this)
            result.add(element)
            return result
        }
    }
}
