package com.torritra.models

/** A picture or video of the device's gallery, by its path or content: address. */
class GalleryPicture(var path: String, var isSelected: Boolean = false)
