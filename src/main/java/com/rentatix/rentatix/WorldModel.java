package com.rentatix.rentatix;

import android.util.Base64;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A trackable world: the trigger that auras are anchored to. Parsed from the "worlds" of
 * /phone/nearby and built by the native tracker; the tracker keeps a copy of each one it uses.
 */
public class WorldModel {
    private final String worldId;
    private final String worldRev;
    private final byte[] iconImage;
    private final LatLong location;
    /** Tracking data for the native tracker (Base64 as sent), read there. */
    private final String trackingData;

    @JsonCreator
    public WorldModel(@JsonProperty("worldId") String worldId,
                @JsonProperty("worldRev") String worldRev,
                @JsonProperty("thumbnail") String imageData,
                @JsonProperty("latitude") Double latitude,
                @JsonProperty("longitude") Double longitude,
                @JsonProperty("modelData") String trackingData) {
        this.worldId = worldId;
        this.worldRev = worldRev;
        this.iconImage = imageData != null ? Base64.decode(imageData, Base64.DEFAULT) : null;
        this.location = (latitude != null && longitude != null) ? new LatLong(latitude, longitude) : null;
        this.trackingData = trackingData;
    }

    public WorldModel(WorldModel other) {
        this.worldId = other.worldId;
        this.worldRev = other.worldRev;
        this.iconImage = other.iconImage;
        this.location = other.location;
        this.trackingData = other.trackingData;
    }

    public final String getWorldId() {
        return this.worldId;
    }

    public final String getWorldRev() {
        return this.worldRev;
    }

    public final byte[] getIconImage() {
        return this.iconImage;
    }

    public final LatLong getLocation() {
        return this.location;
    }
}
