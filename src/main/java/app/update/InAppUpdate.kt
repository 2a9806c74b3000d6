/*
 * Offers an in-app update through the Play Core AppUpdateManager when the app config sets a
 * version code above a fixed threshold. checkForUpdate picks immediate over flexible, asks the
 * manager for update info, and calls startUpdate only if an update is available and that type is
 * allowed. For flexible updates an InstallStateListener is registered, which calls
 * showRestartSnackbar once the download finishes. That method unregisters the listener and offers
 * a restart action that completes the update.
 */
package app.update

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.fenrevia.noz_shz.App

class InAppUpdate(
  private val activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
  private val anchorView: DrawerLayout,
  activityContext: Context
) {

  val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activityContext)
  /**
   * Both codes stay -1, so no update is offered, if App.config is null at construction.
   */
  private var immediateVersionCode: Int = -1
  private var flexibleVersionCode: Int = -1
  private var installStateListener: InstallStateListener? = null
  init {
    App.config?.let{
      flexibleVersionCode = it.AndroidInAppUpdateFlexible
      immediateVersionCode = it.AndroidInAppUpdateImmediate
    }
  }

  fun checkForUpdate() {
    // An update is offered when a configured version code is newer than 1149
    val updateType: UpdateType = when {
      // Immediate wins when both pass: immediate 1150 with flexible 1200 still gives Immediate.
      immediateVersionCode > 1149 -> {
        UpdateType.Immediate
      }
      flexibleVersionCode > 1149 -> {
        UpdateType.Flexible
      }
      else -> {
        UpdateType.NoUpdate
      }
    }
    if (updateType != UpdateType.NoUpdate) {
      // The check runs asynchronously, and only a successful info request is handled.
      appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
        val correctOption: Boolean
        val isUpdateAllowed: Boolean
        if (updateType == UpdateType.Flexible) {
          correctOption = AppUpdateOptions.newBuilder(
            0
          ).build().let {
            appUpdateInfo.isUpdateTypeAllowed(
              it
            )
          }
          // Requires availability value 2 and permission for type 0, the code startUpdate passes
          // for Flexible.
          isUpdateAllowed = appUpdateInfo.updateAvailability() == 2 && correctOption
        } else {
          correctOption = AppUpdateOptions.newBuilder(
            1
          ).build().let {
            appUpdateInfo.isUpdateTypeAllowed(
              it
            )
          }
          isUpdateAllowed = appUpdateInfo.updateAvailability() == 2 && correctOption
        }
        if (isUpdateAllowed) {
          startUpdate(appUpdateInfo, updateType)
        }
      }
    }
  }

  fun startUpdate(appUpdateInfo: AppUpdateInfo, updateType: UpdateType) {
    if (updateType == UpdateType.Flexible) {
      // Removes any earlier listener first, so repeated flexible starts leave one listener
      // registered.
      installStateListener?.let { appUpdateManager.unregisterListener(it) }
      val listener = InstallStateListener(this)
      installStateListener = listener
      appUpdateManager.registerListener(listener)
    }
    appUpdateManager.startUpdateFlowForResult(
      appUpdateInfo,
      activityResultLauncher,
      AppUpdateOptions.newBuilder(
          when (updateType) {
            UpdateType.Flexible -> 0
            UpdateType.Immediate -> 1
            else -> 0
          }
        ).build())
  }

  fun showRestartSnackbar() {
    val message = "An update has just been downloaded."
    val actionLabel = "RESTART"
    // Unregistering here stops later install-state updates from reaching this object.
    installStateListener?.let { appUpdateManager.unregisterListener(it) }
    installStateListener = null
    Snackbar.make(
      anchorView,
      message,
      Snackbar.LENGTH_INDEFINITE
    ).setAction(actionLabel) {
      // Runs only when the user taps the restart action.
      appUpdateManager.completeUpdate()
    }.show()
  }
}
