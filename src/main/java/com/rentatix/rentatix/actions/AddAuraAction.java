package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

import java.util.List;

/**
 * Action to add an aura.
 */
public final class AddAuraAction extends DataManagerAction<String> {
    /**
     * New aura ID.
     */
    String auraId;

    /**
     * Aura name.
     */
    final String name;

    /**
     * Overlay of the aura.
     */
    private final Overlay overlay;

    /**
     * World ID.
     */
    final String worldId;

    /**
     * Channel ID.
     */
    String channelId;

    /**
     * Privacy.
     */
    private final ChannelPrivacy privacy;

    /**
     * Anchor points.
     */
    private final double[] anchorPoints;

    /**
     * {@code Callback} to handle the response to the aura add.
     */
    private final Callback addListener = new AddAuraResponseListener(this);

    /**
     * {@link ActionCallback} for the channel lookup action.
     */
    final ActionCallback<Boolean> channelCallback = new ConfirmListener(this);

    /**
     * {@code ActionCallback} for a list of channels.
     */
    final ActionCallback<List<Channel>> channelsCallback = new AddAuraListener(this);

    /**
     * Further {@code Callback} of this action.
     */
    final Callback tagListener = new ForwardingCallback(this);

    /**
     * Create a new add aura action.
     *
     * @param overlay      Overlay
     * @param name         Aura name
     * @param worldId      World ID
     * @param channelId    Channel ID
     * @param privacy      Privacy
     * @param anchorPoints Anchor points
     * @param callback     Callback for the results of this action
     */
    public AddAuraAction(Overlay overlay, String name, String worldId, String channelId, ChannelPrivacy privacy, double[] anchorPoints,
                         ActionCallback<String> callback) {
        super(callback);
        this.overlay = overlay;
        this.name = name;
        this.worldId = worldId;
        this.channelId = channelId;
        this.privacy = privacy;
        this.anchorPoints = anchorPoints;
    }

    @Override
    protected final void prepare() throws InvalidActionException {
        // Anything other than nine values is rejected here, because execute reads indices 0 to 8
        // without checking the length.
        if(this.anchorPoints.length != 9) {
            throw new InvalidActionException("Anchor points length must be exactly 9");
        }
    }

    @Override
    protected final void execute() {
        ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/aura/add", this.dataManager.getObjectMapper(), AuraRecord.class);
        // The nine values are sent as three bracketed triples, e.g. {1,2,3,4,5,6,7,8,9} becomes
        // "(1.0,2.0,3.0) (4.0,5.0,6.0) (7.0,8.0,9.0)".
        String anchors = "(" + this.anchorPoints[0] + "," + this.anchorPoints[1] + "," + this.anchorPoints[2] + ") ("
                + this.anchorPoints[3] + "," + this.anchorPoints[4] + "," + this.anchorPoints[5] + ") (" + this.anchorPoints[6] + ","
                + this.anchorPoints[7] + "," + this.anchorPoints[8] + ")";
        // The overlay must be non-null, because its ID is read here.
        request.addParam("augId", this.overlay.getId());
        request.addParam("worldId", this.worldId);
        request.addParam("anchorPoints", anchors);
        request.addParam("name", this.name);
        // An explicit channel takes precedence, and privacy is sent only when there is no channel.
        // If both are null, neither parameter is sent.
        if(this.channelId != null) {
            request.addParam("channelId", this.channelId);
        } else if(this.privacy != null) {
            request.addParam("privacy", this.privacy.getValue());
        }
        request.setCallback(this.addListener);
        request.setRetryCount(2);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }
}
