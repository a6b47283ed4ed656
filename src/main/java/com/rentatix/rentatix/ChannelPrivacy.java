package com.rentatix.rentatix;

/**
 * Who can see a channel. The value is stored in the database and sent to the server; the name
 * comes in the server's JSON.
 */
public enum ChannelPrivacy {
    PUBLIC(0),
    PRIVATE(1);

    private final int value;

    ChannelPrivacy(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * @return the privacy of that name (case ignored), or null for null or an unknown name
     */
    public static ChannelPrivacy fromName(String name) {
        for (ChannelPrivacy privacy : values()) {
            if (privacy.name().equalsIgnoreCase(name)) {
                return privacy;
            }
        }
        return null;
    }

    /**
     * @return the privacy with that value, or null for an unknown value
     */
    public static ChannelPrivacy fromValue(int value) {
        for (ChannelPrivacy privacy : values()) {
            if (privacy.value == value) {
                return privacy;
            }
        }
        return null;
    }
}
