/*
 * UI events, either a Toast with a message or a Navigate with a route; being sealed, a when over
 * them can be exhaustive.
 */
package com.telrotro.shybase.uistate

sealed class UiEvent {
    data class Toast(val message: String) : UiEvent()
    data class Navigate(val route: String) : UiEvent()
}
