/*
 * Looks up transcoders by source and target class. When the target is a supertype of the source,
 * the identity transcoder is used and the list is not consulted. Otherwise the entries are scanned
 * in list order, so earlier entries win. Both lookups are synchronized on the registry.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.Iterator;

public final class TranscoderRegistry {
    public final ArrayList transcoders = new ArrayList();

    /**
     * Example: Bitmap to Object returns the identity transcoder, since Object is assignable from
     * Bitmap. Bitmap to byte[] returns the first entry whose source accepts Bitmap and whose
     * output is a byte[]. A request with no such entry throws IllegalArgumentException.
     */
    public final synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> resourceClass, Class<R> transcodeClass) {
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return (ResourceTranscoder<Z, R>) IdentityTranscoder.INSTANCE;
        }
        Iterator it = this.transcoders.iterator();
        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            if (entry.sourceClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.resourceClass)) {
                return entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
    }

    /**
     * Returns the distinct output classes reachable from sourceClass that fit resourceClass, in
     * entry order. In the identity case the list holds only resourceClass. The list is empty, not
     * an error, when nothing matches.
     */
    public final synchronized ArrayList getTranscodeTypes(Class sourceClass, Class resourceClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        if (resourceClass.isAssignableFrom(sourceClass)) {
            arrayList.add(resourceClass);
        } else {
            Iterator it = this.transcoders.iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                if (entry.sourceClass.isAssignableFrom(sourceClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !arrayList.contains(entry.resourceClass)) {
                    arrayList.add(entry.resourceClass);
                }
            }
        }
        return arrayList;
    }

    /**
     * One registered conversion: what it accepts, what it produces, and the transcoder that does
     * it.
     */
    public static final class Entry<Z, R> {
        public final Class<Z> sourceClass;
        public final ResourceTranscoder<Z, R> transcoder;
        public final Class<R> resourceClass;

        public Entry(Class<Z> sourceClass, Class<R> resourceClass, ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }
    }
}
