package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One search hit as read from JSON. The same record can become an Aura or a Channel, and each
 * conversion uses only the fields it needs.
 */
class ActionGlobalSearch$GlobalSearchObject extends DatabaseRecord {
    @JsonProperty("channelId")
    public String channelId;
    @JsonProperty("id")
    public String id;
    @JsonProperty("imageData")
    public String imageData;
    @JsonProperty("latitude")
    public Double latitude;
    @JsonProperty("longitude")
    public Double longitude;
    @JsonProperty("name")
    public String name;
    @JsonProperty("rev")
    public String rev;
    @JsonProperty("triggerId")
    public String triggerId;
    @JsonProperty("username")
    public String username;

    private ActionGlobalSearch$GlobalSearchObject() {
    }

    public final Aura toAura() {
        // Latitude and longitude are boxed Doubles, so a hit without coordinates passes null for
        // them.
        return new Aura(this.id, this.rev, this.name, this.imageData, this.latitude, this.longitude, this.triggerId, this.channelId);
    }

    public final Channel toChannel() {
        // Location, trigger and channel fields are dropped here; username is used only by this
        // conversion.
        return new Channel(this.id, this.rev, this.name, this.imageData, this.username);
    }
}
