package com.torritra.models.dorteRex

/** A member of an exhibitor's team. */
class MembersItem(
    var id: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var designation: String? = null,
    var isBookmark: Boolean = false
)

/** A file of a booth. */
class ProductFilesModel(var fileName: String? = null, var realFileName: String? = null, var isAdded: Boolean = false)

/** An image of a booth. */
class ProductImagesModel(var image: String? = null, var title: String? = null)

/** A video of a booth. */
class ProductVideoModel(var link: String? = null, var title: String? = null, var type: String? = null)
