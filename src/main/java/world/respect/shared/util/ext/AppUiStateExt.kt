/*
 * Returns AppUiState.loading unchanged, giving the loading flag a function form.
 */
package world.respect.shared.util.ext

import world.respect.shared.viewmodel.app.appstate.AppUiState

fun AppUiState.isLoading(): Boolean = loading
