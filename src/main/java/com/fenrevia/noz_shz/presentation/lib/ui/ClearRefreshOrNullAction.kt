/*
 * Makes the same empty-id post as ClearRefreshAction, but returns Unit when it posts and null when
 * viewModel or selectedIdData is null.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

class ClearRefreshOrNullAction(private val feature: ArticleFabFeature) : () -> Unit? {
    override fun invoke(): Unit? {
        return feature.viewModel?.selectedIdData?.let { it.postValue("") }
    }
}
