/*
 * Three selectable image sizes; value is the int that saveSize stores and selectSize reads.
 */
package app.imagesize;

public enum  ImageSize {
    DEFAULT(0),
    BIG(1),
    SMALL(2);

    public final int value;

    ImageSize(int value) {
        this.value = value;
    }
}
