/*
 * Builds a fixed log message reporting encoder support for the required profile.
 */
package video.encode

object ProfileSupportedMessage : () -> String {
  override fun invoke() = "Encoder  supports required profile"
}
