/*
 * Posts an empty id to the feature's selectedIdData, and does nothing while its viewModel is null,
 * as it is before attach.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

class ClearRefreshAction(private val feature: ArticleFabFeature) : () -> Unit {
    override fun invoke() {
        feature.viewModel?.selectedIdData?.postValue("")
    }
}
