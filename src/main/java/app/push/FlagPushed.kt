package app.push

/**
 * The flag of an article opening that comes from a push message (see contract.CompositeTask).
 */
object FlagPushed : () -> Boolean {
    val INSTANCE: FlagPushed
        get() = this

    override fun invoke(): Boolean = true
}
