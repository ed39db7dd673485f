package pl.norririo.treespot.coretreespotbridge.router.segment

/** How a segment's line is drawn. */
enum class LineType { NORMAL, DASHED, DOTTED, SQUARED, SHORT_DASHED, DASHED_SQUARED, DASHED_DOUBLE_SQUARED }
