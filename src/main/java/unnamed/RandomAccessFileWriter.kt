/*
 * Writes a value into the scope's file through a RandomAccessFile opened in "rw" mode, which
 * creates the file if it is absent.
 */
package unnamed

import java.io.RandomAccessFile

// Конкретная реализация класса RandomAccessFileWriter
class RandomAccessFileWriter(
    consumer: LocalFileSystem,
    parent: FilePath
) : FileWriteScope(consumer, parent) {
    suspend fun writeAndClose(input: Any?) : Unit {
        // Fails with IllegalStateException once closeState is marked closed, before any file is
        // opened.
        check(!closeState.closed.get()) { "This scope has already been closed." }
        val accessFile = RandomAccessFileHandle(true, RandomAccessFile(file.toFile(), "rw"))
        // use closes the handle even when writing throws.
        accessFile.use { handle ->
            val outputStream = RandomAccessFileHandle.openSink(handle)
             CoroutineLauncher.bufferSink(outputStream).use {
                AppUtils.writePreferences(input, it)
                handle.flush()
            }
        }
    }
}
