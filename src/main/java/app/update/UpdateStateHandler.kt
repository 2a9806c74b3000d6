/*
 * Callback on AppUpdateInfo: status 11 shows the restart snackbar; otherwise availability 3
 * restarts the flow as an immediate update.
 */
package app.update

import com.google.android.play.core.appupdate.AppUpdateInfo

class UpdateStateHandler(private val inAppUpdate: InAppUpdate) : (AppUpdateInfo) -> Unit {
  override fun invoke(appUpdateInfo: AppUpdateInfo) {
    val state = appUpdateInfo.installStatus()
    when {
      state == 11 -> {
        inAppUpdate.showRestartSnackbar()
      }
      appUpdateInfo.updateAvailability() == 3 -> {
        inAppUpdate.startUpdate(appUpdateInfo, UpdateType.Immediate)
      }
    }
  }
}
