/*
 * Maps a class to a snapshot element descriptor through a single resolve method.
 */
package reflect;

import snapshot.ViewTreeSnapshot;

public interface ClassResolver {
    ViewTreeSnapshot.Node.Content.Element.Descriptor resolve(Class<? extends Object> paramClass);
}
