/*
 * Holds one error entry of a decoded error response: a description, location and name, readable
 * only through getters.
 */
package com.prirovan.connector.sdk.remoting;

public class C1ErrorReason {

    private String description;
    private String location;
    private String name;

    @Override
    public String toString() {
        // getErrorString joins these strings one per line, and unset fields appear as null.
        return "C1ErrorReason{" +
                "description='" + description + '\'' +
                ", location='" + location + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public String getDescription() {
        return this.description;
    }

    public String getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }
}
