// Stand-in for the views the retired Kotlin Android Extensions plugin generated for layout
// fragment_route_navigation: the same property names, each looked up by id under the view.
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.fragment_route_navigation.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import pl.norririo.library.navigationViewLibrary.pager.PageIndicatorView
import pl.norririo.treespot.componentMap.R

/**
 * These getters declare non-null types, so an id missing under the view throws on read; the
 * plugin's generated properties had platform types and gave null.
 */
val View.close: View get() = findViewById(R.id.close)
val View.commands_pager: ViewPager2 get() = findViewById(R.id.commands_pager)
val View.hide_top_panel: TextView get() = findViewById(R.id.hide_top_panel)
val View.hide_top_panel_icon: ImageView get() = findViewById(R.id.hide_top_panel_icon)
val View.indicator_layout: PageIndicatorView get() = findViewById(R.id.indicator_layout)
val View.navigation_layout: ViewGroup get() = findViewById(R.id.navigation_layout)
val View.reset_camera: View get() = findViewById(R.id.reset_camera)
val View.reset_camera_icon: View get() = findViewById(R.id.reset_camera_icon)
val View.reverse_icon: View get() = findViewById(R.id.reverse_icon)
val View.reverse_trip: View get() = findViewById(R.id.reverse_trip)
val View.sliding: View get() = findViewById(R.id.sliding)
val View.sound: View get() = findViewById(R.id.sound)
val View.sound_icon: ImageView get() = findViewById(R.id.sound_icon)
val View.zoom_out: View get() = findViewById(R.id.zoom_out)
val View.zoom_out_icon: View get() = findViewById(R.id.zoom_out_icon)
