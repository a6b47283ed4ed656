package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

/** Action to add a new channel to the server. */
public final class AddChannelAction extends DataManagerAction<Channel> {
    /** Channel caption. */
    final String caption;

    /** Channel description. */
    final String description;

    /** Channel image upload. */
    final ImageUpload image;

    /** Channel privacy. */
    final ChannelPrivacy privacy;

    /** {@code Callback} to handle the response to the channel add. */
    private final Callback responseListener = new AddChannelResponseListener(this);

    /** {@code Callback} to handle the result of storing the new channel. */
    final Callback listener = new AddChannelFetchListener(this);

    /**
     * Creates a new {@code AddChannelAction}.
     * @param image       Channel image upload
     * @param caption     Channel caption
     * @param description Channel description
     * @param privacy     Channel privacy
     * @param callback    Callback for the invoking class
     */
    public AddChannelAction(ImageUpload image, String caption, String description, ChannelPrivacy privacy,
                            ActionCallback<Channel> callback) {
        super(callback);
        this.image = image;
        this.caption = caption;
        this.description = description;
        this.privacy = privacy;
    }

    @Override
    protected final void prepare() throws InvalidActionException {
        // Null and empty captions are rejected before any request is made. A caption of only
        // spaces still passes this check.
        if(this.caption == null || "".equals(this.caption)) {
            throw new InvalidActionException("Channel name must not be blank");
        }
    }

    @Override
    protected final void execute() {
        ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/channels/add", this.dataManager.getObjectMapper(),
                AddChannelResponse.class);
        // Image and privacy are optional and left out when null. Caption and description are
        // always added, the description even when null.
        if(this.image != null) {
            request.addParam("image", this.image);
        }
        request.addParam("caption", this.caption);
        request.addParam("description", this.description);
        if(this.privacy != null) {
            request.addParam("privacy", this.privacy.getValue());
        }
        request.setCallback(this.responseListener);
        // One retry only for the add request.
        request.setRetryCount(1);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }
}
