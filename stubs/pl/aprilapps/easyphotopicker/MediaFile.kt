// Stand-in for EasyImage's picked file: the source Uri and its copy in the app's cache.
package pl.aprilapps.easyphotopicker

import android.net.Uri
import java.io.File

class MediaFile(val uri: Uri, val file: File)
