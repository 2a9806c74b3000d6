package app.update

/**
 * Which in-app update flow the config asks for: the immediate (blocking) one, the flexible
 * (background download) one, or none.
 */
enum class UpdateType {
  Immediate,
  Flexible,
  NoUpdate
}
