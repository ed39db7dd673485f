/*
 * Launches CumulativeMapFeatureActivity from the held context. Each entry method puts a
 * CumulativeMapPolicy into a fresh Bundle and attaches it as intent extras. The methods differ
 * only in what else goes into that bundle: a navigation flag, a route loader, or a find-route
 * panel description.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.treespot.commonMap.policy.putCumulativeMapPolicy
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.componentMap.cumulativeMapEngine.findingRoute.FindingRoutePanelDataBundle
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationBundle
import pl.norririo.treespot.forumKoszalin.navigation.intro.IntroActivity
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

class CumulativeMapEntryPoint(val context: Context) {

    fun startWithPolicy(
        clearStack: Boolean,
        cumulativeMapPolicy: CumulativeMapPolicy,
        openNavigation: Boolean = false,
    ) {
        // When clearStack is set, the current task's activities are finished (only if the context
        // is an Activity). IntroActivity is then started before the map, so the map is launched
        // after it.
        if (clearStack) {
            (context as? Activity)?.finishAffinity()
            context.startActivity(Intent(context, IntroActivity::class.java))
        }
        // The navigation flag is written even when it is false.
        val bundle = Bundle().putCumulativeMapPolicy(cumulativeMapPolicy)
            .putOpenNavigation(openNavigation)

        context.startWithDefaultAnimation(
            Intent(context, CumulativeMapFeatureActivity::class.java).apply {
                putExtras(bundle)
            })
    }

    fun startWithRouteInformation(
        routeLoader: RouteInformationLoader,
        policy: CumulativeMapPolicy,
    ) {
        val bundle = Bundle().putCumulativeMapPolicy(policy)
        // The result of put is discarded, so the code relies on the wrapper writing into this
        // bundle before it is attached to the intent.
        RouteInformationBundle(bundle).put(routeLoader)
        context.startWithDefaultAnimation(
            Intent(
                context,
                CumulativeMapFeatureActivity::class.java,
            ).apply { putExtras(bundle) },
        )
    }

    fun startWithPanelDescription(
        panelDataDescription: FindRoutePanelDataDescription,
        policy: CumulativeMapPolicy,
    ) {
        val bundle = Bundle().putCumulativeMapPolicy(policy)
        // This follows the same pattern as the route case, writing the panel description into the
        // same bundle.
        FindingRoutePanelDataBundle(bundle).put(panelDataDescription)
        context.startWithDefaultAnimation(
            Intent(
                context,
                CumulativeMapFeatureActivity::class.java,
            ).apply { putExtras(bundle) },
        )
    }

}
