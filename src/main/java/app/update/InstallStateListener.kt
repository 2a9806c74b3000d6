/*
 * Forwards install-state updates to InAppUpdate: status 11 shows the restart snackbar, while 2 and
 * any other status do nothing.
 */
package app.update

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

class InstallStateListener(private val inAppUpdate: InAppUpdate) : InstallStateUpdatedListener {
  override fun onStateUpdate(state: InstallState) {
    if (state.installStatus() == 2) {
      // Still downloading: nothing to do yet
    } else if (state.installStatus() == 11) {
      inAppUpdate.showRestartSnackbar()
    }
  }
}
