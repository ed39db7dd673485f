/*
 * The library's global search view with the default query view, given this module's
 * default_global_search_view layout; it adds no behaviour of its own.
 */
package pl.norririo.treespot.componentMap.cumulative.welcomeScreen.globalSearch

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.GlobalSearchView
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryView
import pl.norririo.treespot.componentMap.R

class WelcomeScreenGlobalSearch(context: Context, attrs: AttributeSet?) :
    GlobalSearchView<DefaultQueryView>(context, attrs, R.layout.default_global_search_view)
