package unnamed

import java.io.File
import java.io.IOException

/**
 * Sequence of the files found by walking from [start].
 *
 * @property start               walk root
 * @property direction           walk order
 * @property onEnter             callback for entering a directory
 * @property onLeave             callback for leaving a directory
 * @property onFail              callback for a failed file or directory
 * @property maxDepth            max subdirectory depth to traverse
 */
public class FileTreeWalk(
    val start: File,
    val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
    val onEnter: ((File) -> Boolean)?,
    val onLeave: ((File) -> Unit)?,
    val onFail: ((File, IOException) -> Unit)?,
    val maxDepth: Int = Int.MAX_VALUE
) : Sequence<File> {

    /**
     * Each call builds a fresh iterator, so the sequence can be walked again, and every walk
     * starts at start.
     */
    override fun iterator(): Iterator<File> = FileTreeWalkIterator(this)

}
