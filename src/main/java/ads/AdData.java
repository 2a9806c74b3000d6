package ads;

/**
 * The ad settings a configurable section carries (SectionConfigItem.adData); nothing reads them
 * yet.
 */
public final class AdData {
}
