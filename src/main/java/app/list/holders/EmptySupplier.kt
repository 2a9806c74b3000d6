package app.list.holders

/**
 * Always supplies an empty string.
 */
class EmptySupplier : () -> Any {

    override fun invoke(): Any = ""

    companion object {
        /**
         * It has no state, so this single instance serves every caller; Java reads it as a static
         * field.
         */
        @JvmField
        val EMPTY = EmptySupplier()
    }
}
