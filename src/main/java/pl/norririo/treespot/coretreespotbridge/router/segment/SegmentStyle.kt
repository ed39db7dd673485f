package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.library.view_utils_library.color.ColorValue

/** One line a segment is drawn with: its colour (one, or two alternating), width and kind. */
data class SegmentStyle(val color: ColorValue, val width: Float, val lineType: LineType)
