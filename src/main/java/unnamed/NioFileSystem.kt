/*
 * Reads metadata and moves files through java.nio.file, turning the results and exceptions into
 * this program's FileInfo and java.io types. metadataOrNull reads the basic attributes of the path
 * itself and turns a link target into an FsPath. It converts each timestamp through
 * toNullableMillis and returns null when the attributes can't be read. atomicMove asks for an
 * atomic move that overwrites the target.
 */
package unnamed

import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

class NioSystemFileSystem: BaseSystemFileSystem() {
    override fun metadataOrNull(path: FsPath): FileInfo? {
        val nioPath = path.toNioPath()
        var metadata: FileInfo? = null
        val attributes: BasicFileAttributes

        try {
            // NOFOLLOW_LINKS describes a symbolic link itself rather than its target, so
            // isSymbolicLink can be true and size is the link's own.
            attributes = Files.readAttributes(nioPath, BasicFileAttributes::class.java, *arrayOf<LinkOption>(
                LinkOption.NOFOLLOW_LINKS
            ))
        } catch (e: FileSystemException) {
            // NoSuchFileException and AccessDeniedException are FileSystemException subclasses and
            // end here as null; any other IOException propagates.
            return null
        }

        // Only a symbolic link has a target, so files and directories get a null target path.
        val symlinkTarget: Path? =
            if (attributes.isSymbolicLink) Files.readSymbolicLink(nioPath) else null
        val isRegularFile = attributes.isRegularFile()
        val isDirectory = attributes.isDirectory()
        val symlinkTargetPath: FsPath? =
            if (symlinkTarget != null) WidgetSnapshotFactory.openStringSource(symlinkTarget.toString(), false) else null
        val size = attributes.size()
        val creationRaw = attributes.creationTime()
        val creation = if (creationRaw != null) NioSystemFileSystem.toNullableMillis(creationRaw) else null
        val lastModifiedRaw = attributes.lastModifiedTime()
        val lastModified = if (lastModifiedRaw != null) NioSystemFileSystem.toNullableMillis(lastModifiedRaw) else null
        val lastAccessedRaw = attributes.lastAccessTime()
        val lastAccessed = if (lastAccessedRaw != null) NioSystemFileSystem.toNullableMillis(lastAccessedRaw) else null
        metadata = FileInfo(isRegularFile, isDirectory, symlinkTargetPath, size, creation, lastModified, lastAccessed)
        return metadata
    }

    override fun atomicMove(source: FsPath, target: FsPath) {
        try {
            Files.move(source.toNioPath(), target.toNioPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
        } catch (e: NoSuchFileException) {
            throw FileNotFoundException(e.message)
        } catch (e: UnsupportedOperationException) {
            // Files.move reports an unsupported copy option with this unchecked exception;
            // rethrowing it as IOException lets callers catch java.io types only.
            throw IOException("atomic move not supported")
        }
    }

    override fun toString(): String = "NioSystemFileSystem"

    companion object {
        @JvmStatic
        fun toNullableMillis(time: FileTime): Long? {
            // A time of exactly 0 ms counts as unknown: 0 gives null, while 1500 gives 1500.
            return time.toMillis().takeUnless { it == 0L }
        }
    }
}
