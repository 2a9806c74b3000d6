/*
 * Names the two tracker kinds, each carrying a string code equal to its constant name.
 */
package tracking2;

public enum TrackerType {
    SZM("SZM"),
    OEWA("OEWA");

    public final String code;

    TrackerType(String code) {
        this.code = code;
    }
}
