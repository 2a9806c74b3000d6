package interaction

import nodes.NodeTree.NodeItem

/** Maps a node item to its identity. */
object ElementIdentityMapperAlt : Function1<NodeItem, Any?> {
    /**
     * Same mapping as ElementIdentityMapper, held as a separate object.
     */
    override fun invoke(item: NodeItem): Any? {
        return item.identity
    }

}
