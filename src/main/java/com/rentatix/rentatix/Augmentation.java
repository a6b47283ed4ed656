/*
 * Holds one augmentation placed in an aura: the world, aura and channel ids it belongs to, where
 * its data is downloaded or streamed from, and its playback flags. The link id, augmentation id,
 * actions and anchor points go to the AuraLink base class. Every constructor ends in the full
 * constructor, which is the one place that applies defaults and the placeholder rule. The JSON
 * constructor turns server text into typed values. The short constructor builds an augmentation
 * from little more than a zip URL.
 */
package com.rentatix.rentatix;

import com.rentatix.rentatix.application.AugmentationType;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class Augmentation extends AuraLink {

    private final String name;    
    /**
     * Data URL used when an augmentation is flagged as a placeholder. The short constructor also
     * compares its zip URL with this value to decide whether to set the placeholder flag.
     */
    public static final String shareplaceholderURL = "http://cdn.media.example/videos/placeholder.mp4";
    private final String augDataStreamingUrl;
    private final String worldId;
    private String revisionId;
    private final String augRevId;
    private final String auraId;
    private final AugmentationType type;
    private final String creatorUsername;    
    //Channel ID of the Aura owning this Augmentation.
    private final String channel;
    /**
     * Only URL field that can change after construction: the constructor sets it, and
     * setAugDataUrl can replace it later.
     */
    private String augDataUrl;
    private final int layer;
    private boolean isSuperChannel = false;
    private boolean noPreload = false;
    private boolean doesLoop = true;    
    /**
     * Group "0" is the default; the JSON constructor applies the same value when "group" is
     * absent.
     */
    private String auraGroup = "0";

    private final byte[] iconImage = null;
    private final String partitionId;
    private final int weight;

    /**
     * Receives the fully typed values from the other two constructors. trackGroup and trackWeight
     * may be null; every other argument is stored as given, except augDataUrl, which the
     * placeholder flag can override.
     */
    public Augmentation(String linkId, String worldId, String augId, String auraId, String revisionId, String augRevId, String name, String channel, 
    											String augDataUrl, String augDataStreamingUrl, boolean isPlaceholder, Point3D[] anchorPoints, WorldCTA[] actions, 
    											AugmentationType type, String creatorUsername, int layer, boolean isSuperChannel, boolean doesLoop, 
    											boolean noPreload, String auraGroup, boolean noFadeIn, boolean hideOnStart, String trackGroup, Integer trackWeight) {
    	super(linkId, augId, actions, anchorPoints, noFadeIn, hideOnStart);
        this.worldId = worldId;
        this.auraId = auraId;
        this.type = type;
        this.layer = layer;
        this.creatorUsername = creatorUsername;
        
        // A missing track group falls back to the world id, and a missing weight falls back to 1.
        // For example, trackGroup null with worldId "w1" gives partitionId "w1" and weight 1.
        partitionId = (trackGroup == null) ? worldId : trackGroup;
        weight = (trackWeight == null) ? 1 : trackWeight;
        
        this.revisionId = revisionId;
        this.augRevId = augRevId;
        this.name = name;
        this.channel = channel;
        // When the placeholder flag is set, the supplied augDataUrl is ignored and the shared
        // placeholder URL is used in its place.
        if (isPlaceholder) {
        	this.augDataUrl = shareplaceholderURL;
        } else {
        	this.augDataUrl = augDataUrl;
        }

        this.augDataStreamingUrl = augDataStreamingUrl;
        this.isSuperChannel = isSuperChannel;
        this.doesLoop = doesLoop;
        this.noPreload = noPreload;
        this.auraGroup = auraGroup;        		
    }
    
    /**
     * Fills the remaining fields with fixed values: empty aura id and name, null channel, type
     * Unknown, layer 0, loop on and group "0". zipURL must not be null, because equals is called
     * on it before delegation.
     */
    public Augmentation(String linkId, String augId, String revisionId, String augRevId, String zipURL, String worldId) {
        this(linkId, worldId, augId, "", revisionId, augRevId, "", null, zipURL, null, zipURL.equals(shareplaceholderURL), null, null, AugmentationType.Unknown, null, 0, false, true, false, "0", false, false, null, 1);
    }
    
    /**
     * Maps the server's JSON keys to constructor arguments. "layer" arrives as a string and goes
     * through Integer.parseInt, so a missing or non-numeric value throws NumberFormatException.
     * "loop" is a boxed Boolean so that an absent key can default to true; the primitive booleans
     * simply default to false. hideOnStart is listed last among the JSON parameters but is
     * forwarded in its proper position.
     */
    @JsonCreator
    public Augmentation(@JsonProperty("uuid") String linkId,
    								    @JsonProperty("worlduuid") String worldId, 
    								   	@JsonProperty("augId") String augId, 
    								   	@JsonProperty("rev") String revisionId,
    								   	@JsonProperty("augRev") String augRevId, 
                                        @JsonProperty("name") String name,
                                        @JsonProperty("auraId") String auraId, 
                                        @JsonProperty("channelId") String channel,                                                                     
                                        @JsonProperty("augDataUrl") String augDataUrl, 
                                        @JsonProperty("augDataStreamUrl") String augDataStreamingUrl,
                                        @JsonProperty("placeholder") boolean isPlaceholder,                                     
                                        @JsonProperty("anchorPoints") Point3D[] anchorPoints, 
                                        @JsonProperty("actions") WorldCTA[] actions,
                                        @JsonProperty("augType") String augType,
                                        
										@JsonProperty("creatorUsername") String creatorUsername,
                                        @JsonProperty("layer") String layerString,
                                        @JsonProperty("superChannel") boolean isSuperChannel,                                 
                                        @JsonProperty("loop") Boolean loop, 
                                        @JsonProperty("noPreload") boolean noPreload,
                                        @JsonProperty("group") String auraGroup,								
                                        @JsonProperty("noFadeIn") boolean noFadeIn, 
                                        @JsonProperty("trackGroup") String trackGroup, 
                                        @JsonProperty("trackWeight") Integer trackWeight,
                                        @JsonProperty("hideOnStart") boolean hideOnStart) throws InstantiationException {
    	this(linkId, worldId, augId, auraId, revisionId, augRevId, name, channel, augDataUrl, augDataStreamingUrl, isPlaceholder, anchorPoints, actions, 
    					AugmentationType.fromString(augType), creatorUsername, Integer.parseInt(layerString), isSuperChannel, (loop == null) ? true : loop, noPreload, 
    					(auraGroup == null) ? "0" : auraGroup, noFadeIn, hideOnStart, trackGroup, trackWeight);
    }
    
    /**
     * Gets the ID of this Augmentation's type.
     */
    public final int getTypeId() {
        return type.getId();
    }
    
    /**
     * Gets whether the data associated with this augmentation should be looped
     */
    public final boolean getDoesLoop() {
        return doesLoop;
    }
    
    public final String getRevisionId() {
        return revisionId;
    }
    
    public final String getAugRevId() {
        return augRevId;
    }
    
    /**
     * Gets the UUID of the Aura this Augmentation belongs to
     */
    public final String getAuraId() {
        return auraId;
    }
    
    /**
     * Gets the UUID associated with the world this Augmentation is 
     * part of.
     */
    public final String getWorldId() {
        return worldId;
    }    
    
    /**
     * Gets the URL where the Augmentation data is stored
     */
    public final String getAugDataUrl() {
        return augDataUrl;
    }
    
    /**
     * Gets the UUID for this Augmentation's Channel
     */
    public final String getChannel() {
        return channel;
    }    
    
    /**
     * Gets the name associated with this Augmentation
     */
    public final String getName() {
        return name;
    }    
    
    /**
     * Gets the creator's username
     */
    public final String getCreatorUsername() {
        return creatorUsername;
    }

    /**
     * Replaces the data URL, including a placeholder URL chosen by the constructor.
     */
    public void setAugDataUrl(String augDataUrl) {
        this.augDataUrl = augDataUrl;
    }

    public final boolean isSuperChannel() {
        return isSuperChannel;
    }

    @Override
    public String toString() {
        // Uses linkId inherited from AuraLink, giving output such as "abc: My Aug".
        return linkId + ": " + this.name;
    }

    /**
     * A call to action of an augmentation (from the "actions" of the server's links), handed to
     * the native tracker: what kind of action and the link it opens.
     */
    public static class WorldCTA {
        public final String type;
        public final String url;

        @JsonCreator
        public WorldCTA(@JsonProperty("type") String type, @JsonProperty("url") String url) {
            this.type = type;
            this.url = url;
        }
    }
}
