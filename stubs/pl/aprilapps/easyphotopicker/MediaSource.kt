// Stand-in for EasyImage's picture source.
package pl.aprilapps.easyphotopicker

enum class MediaSource {
    GALLERY
}
