package pl.norririo.treespot.coretreespotbridge.settings

/**
 * How the guide's pages are shown in a web view; the app gives its own.
 */
abstract class BaseWebViewSettings
