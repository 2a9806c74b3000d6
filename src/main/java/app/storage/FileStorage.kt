/*
 * Wraps a FileBackend so that reads and writes report failure by returning null or false instead
 * of throwing, and logs each outcome under the "Storage" tag. The text methods are built on the
 * byte methods and use UTF-8 both ways.
 */
package app.storage

import app.factories.DebugLog
import app.storage.backend.Backend
import app.storage.backend.FileBackend
import java.io.File

class FileStorage(backend: FileBackend) {
    val backend: Backend = backend

    fun readBytes(file: File): ByteArray? {
        // Any exception from the backend is caught, so a null from readBytes means a failed read,
        // not an empty file.
        val value = try{
            (backend as FileBackend).readBytes(file.absolutePath)
        }
        catch(e: Exception){
            DebugLog.log(8L, "Storage"){
                "readBytes(): file = ${file.name} - failed with Exception: ${e.message}"
            }
            return null
        }
        DebugLog.log(8L, "Storage"){
            "readBytes(): file = ${file.name}"
        }
        return value
    }

    fun readText(file: File): String? {
        return readBytes(file)?.toString(Charsets.UTF_8)
    }

    fun writeBytes(file: File, bytes: ByteArray): Boolean {
        try{
            (backend as FileBackend).writeBytes(file.absolutePath, bytes)
        }
        catch(e: Exception){
            DebugLog.log(8L, "Storage"){
                "writeBytes(): file = ${file.name}, bytes = ${bytes.size} - failed with Exception: ${e.message}"
            }

            return false
        }
        DebugLog.log(8L, "Storage"){
            "writeBytes(): file = ${file.name}, bytes = ${bytes.size}"
        }

        return true
    }

    fun writeText(file: File, text: String, append: Boolean): Boolean {
        val value = if(append){
            // Appending rewrites the whole file: old content "ab" plus "c" is written back as
            // "abc". If the old content can't be read, nothing is written and false is returned.
            val oldValue = readText(file) ?: return false
            (oldValue + text).toByteArray(Charsets.UTF_8)
        }
        else{
            text.toByteArray(Charsets.UTF_8)
        }

        return writeBytes(file, value)
    }
}
