package com.rentatix.rentatix;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * An anchor point of an augmentation, handed to the native tracker as it came from the server.
 */
public class Point3D {
    public final double x;
    public final double y;
    public final double z;

    @JsonCreator
    public Point3D(@JsonProperty("x") double x, @JsonProperty("y") double y, @JsonProperty("z") double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
