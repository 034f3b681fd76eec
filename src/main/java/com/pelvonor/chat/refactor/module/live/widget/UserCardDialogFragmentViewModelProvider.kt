/*
 * Supplies a UserCardViewModel on demand through Koin, scoped to the owner's ViewModelStore.
 */
package com.pelvonor.chat.refactor.module.live.widget

import androidx.lifecycle.ViewModelStoreOwner

import com.pelvonor.chat.refactor.module.live.viewModel.UserCardViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserCardDialogFragmentViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<UserCardViewModel> {
    override fun invoke(): UserCardViewModel {
        // The store keeps the instance, so repeated calls with the same owner and qualifier get
        // the existing view model.
        return owner.getViewModel(qualifier, UserCardViewModel::class, parameters)
    }
}
