/*
 * Bound function reference that forwards each CumulativeFeatureViewEffect to resolveViewEffect on
 * a given CumulativeMapFeatureActivity.
 */
package pl.norririo.treespot.forumKoszalin.ui.guide.cumulative

import kotlin.jvm.internal.FunctionReferenceImpl
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewEffect

internal class ResolveViewEffectReference(receiver: CumulativeMapFeatureActivity) :
    FunctionReferenceImpl(
        1,
        receiver,
        CumulativeMapFeatureActivity::class.java,
        "resolveViewEffect",
        "resolveViewEffect(Lpl/norririo/treespot/componentMap/cumulative/viewData/CumulativeFeatureViewEffect;)V",
        0
    ),
    Function1<CumulativeFeatureViewEffect, Any?> {
    /**
     * The stored receiver is cast back to the activity on every call, and only that receiver is
     * used here.
     */
    override fun invoke(viewEffect: CumulativeFeatureViewEffect) {
        (this.receiver as CumulativeMapFeatureActivity).resolveViewEffect(viewEffect)
    }
}
