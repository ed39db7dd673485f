package pl.norririo.treespot.forumKoszalin.ui.home.pathCutViews
