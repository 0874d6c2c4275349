/*
 * Declares a view model that adds no members of its own to BaseViewModel.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.vm.BaseViewModel

class ExchangeMallH5ViewModel : BaseViewModel()
