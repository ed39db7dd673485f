package pl.norririo.treespot.coretreespotbridge.multimedia

/**
 * The sizes the server renders images in; text is the size's name in media URLs.
 */
enum class ImageSize(val text: String) {
    XSMALL("xsmall"),
    MEDIUM("medium"),
    LARGE("large"),
    XLARGE("xlarge")
}
