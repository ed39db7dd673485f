/*
 * Registers a Koin module that builds ArticleDetailViewModel, resolving its single constructor
 * argument from the Koin container.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.treespot.guideModel.article.detail.ArticleDetailViewModel

val articleDetailViewModelModule = module {

    viewModel{
        ArticleDetailViewModel(get())
    }
}
