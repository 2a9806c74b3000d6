package interaction

import nodes.NodeTree.NodeItem

/** Maps a node item to its identity. */
object ElementIdentityMapper : Function1<NodeItem, Any?> {
    /**
     * Returns identity as Any?, so this object fits wherever a (NodeItem) -> Any? is expected.
     */
    override fun invoke(item: NodeItem): Any? {
        return item.identity
    }

}
