// Stand-in for EasyImage 3.x: opens the image picker and turns its result into a MediaFile copied to the cache.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * This stub opens only the gallery and its Builder has no options, while EasyImage 3.x can also
 * open the camera, documents or a chooser.
 */
class EasyImage private constructor(private val context: Context) {

    class Builder(private val context: Context) {
        fun build() = EasyImage(context.applicationContext ?: context)
    }

    interface Callbacks {
        fun onCanceled(source: MediaSource)
        fun onImagePickerError(error: Throwable, source: MediaSource)
        fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource)
    }

    fun openGallery(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, REQUEST_GALLERY)
    }

    /** Ignores results of other requests. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callbacks: Callbacks) {
        if (requestCode != REQUEST_GALLERY) return
        if (resultCode != Activity.RESULT_OK) return callbacks.onCanceled(MediaSource.GALLERY)
        // Only the first picked item is kept, so the array passed on always holds one file, while
        // EasyImage with multiple selection allowed passes every picked image.
        val uri = data?.data ?: data?.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri
        if (uri == null) {
            callbacks.onImagePickerError(IllegalStateException("No picture was returned"), MediaSource.GALLERY)
            return
        }
        val file = try {
            copyToCache(activity, uri)
        } catch (e: Exception) {
            callbacks.onImagePickerError(e, MediaSource.GALLERY)
            return
        }
        callbacks.onMediaFilesPicked(arrayOf(MediaFile(uri, file)), MediaSource.GALLERY)
    }

    private fun copyToCache(activity: Activity, uri: Uri): File {
        val resolver = activity.contentResolver
        val extension = resolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: uri.lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() && it.length <= 5 }
            ?: "jpg"
        val dir = File(context.cacheDir, "EasyImage").apply { mkdirs() }
        val file = File.createTempFile("ei_", ".$extension", dir)
        val input: InputStream = if (uri.scheme == "file") FileInputStream(uri.path!!)
        else resolver.openInputStream(uri) ?: throw IllegalStateException("Cannot open $uri")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    private companion object {
        const val REQUEST_GALLERY = 34961
    }
}
