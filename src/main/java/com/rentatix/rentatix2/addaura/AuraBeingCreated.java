/*
 * Carries the aura under construction from screen to screen as a Parcelable, so it can travel in
 * an Intent extra and in saved instance state. Each screen fills in its part through the setters,
 * and validate() checks the parts a save needs. writeToParcel and the private Parcel constructor
 * handle the fields in one fixed order, so the two must always change together.
 */
package com.rentatix.rentatix2.addaura;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.TrackerMode;

/**
 * The aura as it is built through the create workflow (extra "auraBeingCreated"): the overlay,
 * the trigger picture's world id, orientation and location, the overlay corners (three 3D
 * points, nine values), then the name and the channel or privacy.
 */
public class AuraBeingCreated implements Parcelable {

    /**
     * Lets Android rebuild the object from a Parcel; the platform finds it by the field name
     * CREATOR.
     */
    public static final Parcelable.Creator<AuraBeingCreated> CREATOR = new Parcelable.Creator<AuraBeingCreated>() {
        @Override
        public AuraBeingCreated createFromParcel(Parcel source) {
            return new AuraBeingCreated(source);
        }

        @Override
        public AuraBeingCreated[] newArray(int size) {
            return new AuraBeingCreated[size];
        }
    };

    private final Overlay overlay;
    private int orientation;
    private Location location;
    private String triggerId;
    private double[] corners;
    private String name;
    private String channelId;
    private ChannelPrivacy privacy;

    public AuraBeingCreated(Overlay overlay) {
        this.overlay = overlay;
    }

    /**
     * Reads in exactly the order writeToParcel writes: overlay, orientation, location, trigger id,
     * corners, name, channel id, privacy. Any mismatch shifts every later field.
     */
    private AuraBeingCreated(Parcel in) {
        this.overlay = in.readParcelable(Overlay.class.getClassLoader());
        this.orientation = in.readInt();
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.triggerId = in.readString();
        this.corners = in.createDoubleArray();
        this.name = in.readString();
        this.channelId = in.readString();
        // An int cannot carry null, so -1 marks that no privacy was chosen: an unset privacy is
        // written as -1 and read back as null.
        int privacyValue = in.readInt();
        this.privacy = privacyValue < 0 ? null : ChannelPrivacy.fromValue(privacyValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(overlay, flags);
        dest.writeInt(orientation);
        dest.writeParcelable(location, flags);
        dest.writeString(triggerId);
        dest.writeDoubleArray(corners);
        dest.writeString(name);
        dest.writeString(channelId);
        dest.writeInt(privacy == null ? -1 : privacy.getValue());
    }

    /**
     * A name, a trigger, an overlay and nine corner values are needed; the exception's number is
     * the message to show.
     */
    public final void validate() throws RentatixNumberedException {
        // Because of trim(), a name made only of spaces, such as "   ", counts as missing.
        if (name == null || name.trim().length() == 0) {
            throw new RentatixNumberedException(R.string.rentatix_auraNameMissing);
        }
        // Any other missing part is reported with the generic error message rather than one of its
        // own.
        if (overlay == null || triggerId == null || corners == null || corners.length != 9) {
            throw new RentatixNumberedException(R.string.rentatix_error_dialog);
        }
    }

    /** Positioning happens on the trigger just photographed, so the tracker tracks. */
    public final TrackerMode getTrackerMode() {
        // This is always tracking mode, whatever the other fields hold.
        return TrackerMode.kTrackerTracking;
    }

    public final Overlay getOverlay() {
        return overlay;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final Location getLocation() {
        return location;
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    public final String getTriggerId() {
        return triggerId;
    }

    public final void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    /**
     * Returns the stored array itself, so any change the caller makes to it changes this aura.
     */
    public final double[] getOverlayPosition() {
        return corners;
    }

    /**
     * Keeps the array that is passed in, not a copy; validate() expects it to hold nine values.
     */
    public final void setCorners(double[] corners) {
        this.corners = corners;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final ChannelPrivacy getPrivacy() {
        return privacy;
    }

    public final void setPrivacy(ChannelPrivacy privacy) {
        this.privacy = privacy;
    }
}
