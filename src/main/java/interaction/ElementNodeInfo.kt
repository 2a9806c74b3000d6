package interaction

/** Lightweight tuple used to carry identity + positioning through the traversal pipeline. */
data class ElementNodeInfo(
    val positionInList: Int?,
    val identity: String,
    val fragmentTag: String?
) {
    /**
     * Hashes the same three fields the generated equals compares, so equal values hash alike; a
     * null field adds 0.
     */
    override fun hashCode(): Int {
        var result = identity.hashCode()
        result = 31 * result + (positionInList?.hashCode() ?: 0)
        result = 31 * result + (fragmentTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ElementNodeInfo(identity=$identity, positionInList=$positionInList, fragmentTag=$fragmentTag)"
}
