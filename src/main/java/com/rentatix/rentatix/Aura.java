package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.DatabaseRecord;
import com.rentatix.rentatix.interfaces.Databaseable;
import com.rentatix.rentatix.ui.BitmapResizer;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Class to store Aura information.
 */
public class Aura extends DatabaseRecord implements Parcelable, Databaseable {
    
	public static final String AURA_TABLE_NAME = "auras";
	public static final String CHANNEL_LIKES_AS_KEY = "channelLikes";
	public static final String CHANNEL_LIKED_AS_KEY = "channelLiked";
	public static final String CHANNEL_NAME_DB_KEY = "channels.name";
	public static final String CHANNEL_NAME_AS_KEY = "channelName"; //using an alias for this name as the channels table has a 'name' as well and 'name' would get overwritten in the join.
    public static final String CHANNEL_LIKES_DB_KEY = "channels.likes";
    public static final String CHANNEL_LIKED_DB_KEY = "channels.liked";
	public static final String AURA_ID_DB_KEY = "auraId";

	public static final String AURA_REV_DB_KEY = "revId";

	public static final String ICON_DB_KEY = "iconImageData";

	public static final String LATITUDE_DB_KEY = "latitude";

	public static final String LONGITUDE_DB_KEY = "longitude";

	public static final String CHANNEL_ID_DB_KEY = "channelId";

	public static final String WORLD_ID_DB_KEY = "worldId";

	public static final String WORLD_REV_DB_KEY = "worldRev";

	public static final String NAME_DB_KEY = "name";

	public static final String CREATOR_NAME_DB_KEY = "creatorUsername";

	public static final String SUPER_CHANNEL_DB_KEY = "superChannel";

	public static final String FIRST_CREATED_DB_KEY = "firstCreatedTime";

	public static final String LAST_UPDATED_DB_KEY = "lastUpdatedTime";
	
	public static final String AURA_VIEWED_DB_KEY = "numViews";
	
	public static final String AURA_LAST_VIEWED_DB_KEY = "lastViewedTime";

    public static final String[] dbAuraRequiredFields = {
    	AURA_ID_DB_KEY,
    	AURA_REV_DB_KEY,
    	ICON_DB_KEY,
        LATITUDE_DB_KEY,
        LONGITUDE_DB_KEY,
        CHANNEL_ID_DB_KEY,
        WORLD_ID_DB_KEY,
        WORLD_REV_DB_KEY,
        NAME_DB_KEY,
        CREATOR_NAME_DB_KEY,
        SUPER_CHANNEL_DB_KEY,
        FIRST_CREATED_DB_KEY,
        LAST_UPDATED_DB_KEY,
        AURA_VIEWED_DB_KEY,
        AURA_LAST_VIEWED_DB_KEY,
        };

	public static final String CHANNEL_SUBSCRIBED_DB_KEY = "channels.isSubscribed";
	public static final String CHANNEL_SUBSCRIBED_DB_CURSOR_KEY = "isSubscribed";

	public static final String SUBSCRIBED_TRUE_VALUE = "1";
	public static final String SUBSCRIBED_FALSE_VALUE = "0";

	/**
	 * Projection for auras joined with channels. Aura columns are qualified with the table name,
	 * and the channel name, likes and liked columns are aliased. The Cursor constructor finds
	 * these by their alias names, and reads the subscribed column back as "isSubscribed".
	 */
	public static final String[] subscribedChannelRequiredFields = {
	    	AURA_TABLE_NAME + "." + AURA_ID_DB_KEY,
	    	AURA_TABLE_NAME + "." + AURA_REV_DB_KEY,
	    	AURA_TABLE_NAME + "." + ICON_DB_KEY,
	        AURA_TABLE_NAME + "." + LATITUDE_DB_KEY,
	        AURA_TABLE_NAME + "." + LONGITUDE_DB_KEY,
	        AURA_TABLE_NAME + "." + CHANNEL_ID_DB_KEY,
	        AURA_TABLE_NAME + "." + WORLD_ID_DB_KEY,
	        AURA_TABLE_NAME + "." + WORLD_REV_DB_KEY,
	        AURA_TABLE_NAME + "." + NAME_DB_KEY,
	        AURA_TABLE_NAME + "." + CREATOR_NAME_DB_KEY,
	        AURA_TABLE_NAME + "." + SUPER_CHANNEL_DB_KEY,
	        AURA_TABLE_NAME + "." + FIRST_CREATED_DB_KEY,
	        AURA_TABLE_NAME + "." + LAST_UPDATED_DB_KEY,
	        AURA_TABLE_NAME + "." + AURA_VIEWED_DB_KEY,
	        AURA_TABLE_NAME + "." + AURA_LAST_VIEWED_DB_KEY,

	        CHANNEL_NAME_DB_KEY + " AS " + CHANNEL_NAME_AS_KEY,
	        CHANNEL_LIKES_DB_KEY  + " AS " + CHANNEL_LIKES_AS_KEY,
	        CHANNEL_LIKED_DB_KEY + " AS " + CHANNEL_LIKED_AS_KEY,
	        CHANNEL_SUBSCRIBED_DB_KEY,
	        };

    private final String uuid;
    private String auraRev;
    private String name;
    private String worldId;
    private String worldRev;
    private String channelId;
	private boolean isSuperChannel;
	private String channelName;
	private String creatorUsername;


	private double imageRatio;

	private boolean subscribed;
    private boolean owned;    
    private AuraLink[] links;    
    private LatLong location;
    private byte[] iconImage;
	/**
	 * 0 means not yet set, which updateTimestamps relies on to set it only once.
	 */
	private long firstCreated = 0;

    private long lastUpdated = 0;
    
    private int numViews = 0;
    private long lastViewedTime = 0;

	private int likes = -1; // -1 means not set.

	private int liked = 0;

	/**
	 * Only the two limited constructors set this field.
	 */
	private String partitionId;

    /**
     * Creates an Aura object from a Cursor.
     * @param cursor The Cursor to extract from.
     */
    public Aura(Cursor cursor) {
		// Columns are looked up by name, so their order in the query does not matter. The first
		// group must be present in the cursor. The channel, timestamp and view columns are
		// optional and are checked for -1 below.
		int auraIdIndex = cursor.getColumnIndex(AURA_ID_DB_KEY);
		int auraRevIndex = cursor.getColumnIndex(AURA_REV_DB_KEY);
		int thumbnailIndex = cursor.getColumnIndex(ICON_DB_KEY);
		int latitudeIndex = cursor.getColumnIndex(LATITUDE_DB_KEY);
		int longitudeIndex = cursor.getColumnIndex(LONGITUDE_DB_KEY);
		int channelIdIndex = cursor.getColumnIndex(CHANNEL_ID_DB_KEY);
		int worldIdIndex = cursor.getColumnIndex(WORLD_ID_DB_KEY);
		int worldRevIndex = cursor.getColumnIndex(WORLD_REV_DB_KEY);
		int nameIndex = cursor.getColumnIndex(NAME_DB_KEY);
        int creatorIndex = cursor.getColumnIndex(CREATOR_NAME_DB_KEY);
        int channelNameIndex = cursor.getColumnIndex(CHANNEL_NAME_AS_KEY);
        int channelLikesIndex = cursor.getColumnIndex(CHANNEL_LIKES_AS_KEY);
        int channelLikedIndex = cursor.getColumnIndex(CHANNEL_LIKED_AS_KEY);
        int channelSubscribedIndex = cursor.getColumnIndex(CHANNEL_SUBSCRIBED_DB_CURSOR_KEY);
		int superChannelIndex = cursor.getColumnIndex(SUPER_CHANNEL_DB_KEY);
		int firstCreatedIndex = cursor.getColumnIndex(FIRST_CREATED_DB_KEY);
		int lastUpdatedIndex = cursor.getColumnIndex(LAST_UPDATED_DB_KEY);
		int numViewsIndex = cursor.getColumnIndex(AURA_VIEWED_DB_KEY);
		int lastViewedIndex = cursor.getColumnIndex(AURA_LAST_VIEWED_DB_KEY);

        uuid = cursor.getString(auraIdIndex);
        auraRev = cursor.getString(auraRevIndex);
        name = cursor.getString(nameIndex);
        worldId = cursor.getString(worldIdIndex);
        worldRev = cursor.getString(worldRevIndex);
        
        if (!cursor.isNull(thumbnailIndex)) {
            iconImage = cursor.getBlob(thumbnailIndex);
        } else {
            iconImage = null;
        }

		if (cursor.isNull(latitudeIndex) || cursor.isNull(longitudeIndex)) {
            location = null;
        } else {
            double lat = cursor.getDouble(latitudeIndex);
            double longA = cursor.getDouble(longitudeIndex);
            location = new LatLong(lat, longA);
        }
        
        channelId = cursor.getString(channelIdIndex);
		creatorUsername = cursor.getString(creatorIndex);
        isSuperChannel = cursor.getInt(superChannelIndex) != 0;		
		// Calls equals on the session username, so that username must not be null here. The
		// augmentation constructor instead checks the creator for null.
		owned = DataManager.getInstance().getSessionManager().getUserName().equals(creatorUsername);

		// These values only exist in Channels
		if (channelNameIndex != -1) {
			channelName = cursor.getString(channelNameIndex);
        }
		if (channelLikesIndex != -1) {
			likes = cursor.getInt(channelLikesIndex);
			// A stored 0 likes is treated the same as a missing column (-1, not set). After
			// reading, zero likes and unset likes cannot be told apart.
			if (likes == 0) {
				likes = -1; // Reset the likes special case
			}
        }
		if (channelLikedIndex != -1) {
			liked = cursor.getInt(channelLikedIndex);
		}
		// Rows from queries without the channel join count as subscribed.
		if (channelSubscribedIndex != -1) {
			subscribed = SUBSCRIBED_TRUE_VALUE.equals(cursor.getString(channelSubscribedIndex));
		} else {
			subscribed = true;
		}
		// lastUpdated is read under the firstCreated check, so both columns are expected to appear
		// together.
		if (firstCreatedIndex != -1) {
			firstCreated = cursor.getLong(firstCreatedIndex);
			lastUpdated = cursor.getLong(lastUpdatedIndex);
        }

        if (lastViewedIndex != -1) {
        	lastViewedTime = cursor.getLong(lastViewedIndex);
        }
        
        if (numViewsIndex != -1) {
        	numViews = cursor.getInt(numViewsIndex);
        }

		links = null;
    }
    
    /**
     * Creates an Aura object from a Parcel.
     * @param in The Parcel to extract from. 
     */
    public Aura(Parcel in) {
		//Unparceling string data
    	final String [] stringData = new String[7];            
        // The read order must mirror writeToParcel exactly: 7 strings, 3 booleans, 5 ints, the
        // image ratio, then 3 longs. The array sizes must match what was written.
        in.readStringArray(stringData);
        uuid = stringData[0];
        auraRev = stringData[1];
        name = stringData[2];
        worldId = stringData[3];
        channelId = stringData[4];
		channelName = stringData[5];
		creatorUsername = stringData[6];        

        //Unparceling boolean data
        final boolean[] booleanData = new boolean[3];
        in.readBooleanArray(booleanData);        
        boolean hasLocation = booleanData[0];
		owned = booleanData[1];
        subscribed = booleanData[2];

        //Unparceling integer data
        final int[] integerData = new int[5];
        in.readIntArray(integerData);
        // Coordinates travel as the ints written by getLatitudeInt and getLongitudeInt. When
        // hasLocation is false, the two ints are zeros and are ignored.
        if (hasLocation) {
            location = new LatLong(integerData[0], integerData[1]); 
        } else {
            location = null;
        }
		numViews = integerData[2];
		likes = integerData[3];
		liked = integerData[4];

		//Unparceling image ratio
		imageRatio = in.readDouble();

		// The icon bytes, worldRev, isSuperChannel and partitionId are not parcelled. A parcelled
		// Aura has no icon; only the icon's aspect ratio comes across.
		iconImage = null;
        
        final long[] longData = new long[3];
        in.readLongArray(longData);
        firstCreated = longData[0];
        lastUpdated = longData[1];
        lastViewedTime = longData[2];
        
		links = null;
    }
    
    /**
     * Creates a new Aura from an aura and a link.
     * @param aug The link. 
     * @param world The model of the world containing the origin anchor of the aura.
     */
    public Aura (Augmentation aug, WorldModel world) {
    	// Identity, revision, channel, name and creator come from the augmentation. The icon,
    	// location, world ID and world revision come from the world model.
    	uuid = aug.getAuraId();
    	auraRev = aug.getRevisionId();
    	iconImage = world.getIconImage();
    	location = world.getLocation();
        channelId = aug.getChannel();
    	worldId = world.getWorldId();
    	worldRev = world.getWorldRev();
    	name = aug.getName();
		creatorUsername = aug.getCreatorUsername();
		isSuperChannel = aug.isSuperChannel();
    	
    	//By default each aura becomes a subscription.
    	subscribed = true;
		owned = (creatorUsername!=null) && creatorUsername.equals(DataManager.getInstance().getSessionManager().getUserName());
        // firstCreated starts at 0, so both timestamps become the current time here.
        updateTimestamps();
		links = new AuraLink[] {aug};
    }
    
    public Aura(String uuid, String auraRev, String name, String imageData, Double latitude, Double longitude, String worldId, String channelId) {
    	this.uuid = uuid;
    	this.auraRev = auraRev;
    	this.name = name;
		// The thumbnail is Base64 text. A null thumbnail leaves the aura with no icon.
		iconImage = imageData!=null ? Base64.decode(imageData, Base64.DEFAULT) : null;
    	this.worldId = worldId;
    	// A location is built only when both coordinates are present; otherwise it stays null.
    	if (latitude != null && longitude != null) {
    		this.location = new LatLong(latitude, longitude);
    	}
        this.channelId = channelId;
    	this.links = null;
    	
    }
    
    @JsonCreator
    public Aura(@JsonProperty("auraId") String uuid, 
				@JsonProperty("auraRev") String auraRev,
				@JsonProperty("worldId") String worldId, 
				@JsonProperty("name") String name, 
				@JsonProperty("thumbnail") String imageData, 
				@JsonProperty("latitude") Double latitude, 
				@JsonProperty("longitude") Double longitude, 
				@JsonProperty("channelId") String channelId,
				@JsonProperty("channelName") String channelName,
				@JsonProperty("creatorUsername") String creatorUsername,
				@JsonProperty("owned") boolean owned,
				@JsonProperty("subscribed") boolean subscribed) {
        this.uuid = uuid;
        this.auraRev = auraRev;
        this.worldId = worldId;
        this.name = name;
        if (imageData != null) {
            iconImage = Base64.decode(imageData, Base64.DEFAULT);
        }
        
        if (latitude != null && longitude != null) {
            this.location = new LatLong(latitude, longitude);
        }

        this.channelId = channelId;
		this.channelName = channelName;
		this.creatorUsername = creatorUsername;
		this.owned = owned;
		this.subscribed = subscribed;

        this.links = null;        
    }
    
    /**
     * Create a Aura with limited information
     * @param uuid The aura uuid
     * @param worldId The world uuid
     * @param revision the aura revision
     */
    public Aura(String uuid, String worldId, String revision, String partitionId, boolean isSuperChannel) {
        this.uuid = uuid;
        this.worldId = worldId;
        this.auraRev = revision;
        this.partitionId = partitionId;
        this.isSuperChannel = isSuperChannel;
	}

	/**
     * Creates an aura for inserting into a database.
     * @param uuid The uuid.
     * @param auraRev The revision.
     * @param worldId The UUID of the world that this aura belongs to.
     * @param links The links.       
     */
    public Aura(String uuid, String auraRev, String worldId, AuraLink [] links, String partitionId, int weight, int superChannelId) {
    	this.uuid = uuid;
    	this.auraRev = auraRev;
    	this.worldId = worldId;
    	this.links = links;
    	this.partitionId = partitionId;
    	isSuperChannel = superChannelId == 0; // Channel ID 0 is the supa channel.
	}
    
    /**
     * Depends only on uuid, which keeps it consistent with equals. A null uuid hashes to 17.
     */
    @Override
    public int hashCode() {
        final int prime = 17;
        int result = (uuid==null) ? 0 : uuid.hashCode();
        result += prime;
        return result;
    }    
    
    /**
     * Two Auras are equal when their uuids match, whatever their revisions. The classes must match
     * exactly, so a subclass instance never equals a plain Aura.
     */
    @Override
    public boolean equals(Object other) {
    	boolean equals = false;
    	
        if ((other!=null)) {
        	if (other == this) {
        		equals = true;
        	} else if (other.getClass() == this.getClass()) {
	        	Aura objAura = (Aura) other;	        	   
	        	equals = this.uuid.equals(objAura.uuid);
	        }
        }
        
        return equals;
	}
    
	/**
     * Updates the aura with new information.
     * @param rev The revision. Passing null won't change an existing value.
     * @param icon The image data associated with the aura. Passing null won't change an existing value.
     * @param latLong The latLong for this aura Passing null won't change an existing value.
     * @param channelId The id of the channel associated with the aura. If null then the existing will be kept.
     * @param worldId The id of the world.
     * @param worldRev The world revision.
     * @param name The name of the aura.
     * @param username The username.
     * @param isSuperChannel Whether this is a supachannel aura.
     * @param views The number of views.
     * @param lastViewedTime The time the aura was last viewed.
     * @param updateTimestamps Whether to refresh the creation and update times.
     */
    public final void update(String rev, byte[] icon, LatLong latLong, String channelId, String worldId, String worldRev,
    			String name, String username, Boolean isSuperChannel, Integer views, Long lastViewedTime, boolean updateTimestamps) {
    	// Each null argument keeps the current value. Timestamps change only when updateTimestamps
    	// is true.
    	if (rev != null) {
    		this.auraRev = rev;
    	}
    	if (icon != null) {
    		this.iconImage = icon;
    	}
    	if (latLong != null) {
    		this.location = latLong;
    	}
    	if (channelId != null) {
    		this.channelId = channelId;
    	}
    	if (worldId != null) {
    		this.worldId = worldId;
    	}
    	if (worldRev != null) {
    		this.worldRev = worldRev;
    	}
    	if (name != null) {
    		this.name = name;
    	}
    	if (username != null) {
    		this.creatorUsername = username;
    	}
    	if (isSuperChannel != null) {
    		this.isSuperChannel = isSuperChannel;
    	}
    	if (updateTimestamps) {
    		updateTimestamps();
    	}
    	if (views != null) {
    		this.numViews = views;
    	}
    	if (lastViewedTime != null) {
    		this.lastViewedTime = lastViewedTime;
    	}
    }    

	private void updateTimestamps() {
		long now = new Date().getTime();
		// firstCreated is set once, while it is still 0, and lastUpdated is set on every call.
		// Both are milliseconds since the epoch.
		if (firstCreated == 0) {
            firstCreated = now;
        }
        lastUpdated = now;
	}

	/**
	 * Updates channel values in the aura.
	 * @param channel The channel to get values from.
	 */
	public final void updateFromChannel(Channel channel) {
		// Every channel field is overwritten, channelId included. liked is stored as 1 or 0 to
		// match the integer database column.
		channelId = channel.getChannelId();
		channelName = channel.getName();
		subscribed = channel.isLocallySubscribed();
		likes = channel.getLikes();
		liked = channel.isLiked() ? 1 : 0;
	}
    
    /**
     * Gets the UUID of this aura.
     * @return The string UUID.
     */
    public final String getUuid() {
        return uuid;
    }

    /**
     * Gets the revision of this aura.
     * @return The revision.
     */
    public final String getAuraRev() {
        return auraRev;
    }

    /**
     * Gets the name of this aura.
     * @return name.
     */
	public final String getName() {
		return name;
	}

	/**
     * Gets the UUID of the world this aura is in.
     * @return the UUID.
     */
    public final String getWorldId() {
        return worldId;
    }
    
    /**
     * Gets whether this aura is owned by the current user.
     */
    public final boolean isOwned() {
        return owned;
    }
    
    /**
     * Gets the channel id for this aura.
     */
    public final String getChannelId() {
        return channelId;
    }

    public final AuraLink[] getLinks() {
        return links;
    }

    /**
     * Gets the number of likes of this aura's channel, or -1 if not set.
     */
    public final int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }
    
    /**
     * Returns true if the user is subscribed to the channel for this aura.
     */
    public final boolean isSubscribed() {
        // The repository decides the answer, with the locally held flag passed to it. The result
        // therefore need not equal the value set through setSubscription.
        return DataManager.getInstance().getRepository().isSubscribed(channelId, subscribed);
    }
    
    /**
     * Returns when the Aura was last updated in Unix time.
     */
    public final long getLastUpdated() {
        return lastUpdated;
    }
    
    /**
     * Gets the number of times the Aura was viewed.
     */
    public final int getNumViews() {
    	return numViews;
    }
    
    /**
     * Gets the time the Aura was last viewed.
     */
    public final long getLastViewedTime() {
    	return lastViewedTime;
    }
 
    public void setSubscription(boolean value) {
        subscribed = value;
    }

    public final LatLong getLocation() {
    	return location;
    }
    
    /**
     * Gets the name of the channel associated with this Aura
     */
    public final String getChannelName() {
    	return channelName;
    }

    public void setChannelName(String newName) {
        channelName = newName;
    }
    
    /**
     * Gets the username of the creator
     */
    public final String getCreatorUsername() {
    	return creatorUsername;
    }
    
    /**
     * Gets a resized image representing this aura.
     * @param maxWidth The maximum width.
     * @param maxHeight The maximum height.
     * @return The iconImage.
     */
    public final Bitmap getScaledIcon(int maxWidth, int maxHeight) {
        // Returns null if decoding or resizing runs out of memory, so callers must handle null.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapResizer.resize(decodeIcon(), maxWidth, maxHeight);
        } catch (OutOfMemoryError e) {
        }        
        return bitmap;
    }

    private Bitmap decodeIcon() {
    	Bitmap icon = null;

    	if (iconImage != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inPurgeable lets the system reclaim the decoded pixel memory.
            options.inPurgeable = true;
            try {
                icon = BitmapFactory.decodeByteArray(iconImage, 0, iconImage.length, options);
            } catch (OutOfMemoryError e) {
            }
        } // else there is no thumbnail specified.
    	return icon;
    }

    @Override
    public int describeContents() {
    	return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //Parceling string data
        dest.writeStringArray(new String[] {
                uuid, auraRev, name, worldId, channelId,
				channelName, creatorUsername});

        // Parceling boolean data
        boolean hasLocation = location != null;
        dest.writeBooleanArray(new boolean[] {hasLocation, owned, subscribed});

        // Parceling integer data
        dest.writeIntArray(new int[] {
                hasLocation ? location.getLatitudeInt() : 0,
                hasLocation ? location.getLongitudeInt() : 0,
                numViews,
				likes,
				liked});
        
        // The icon is decoded only to measure its aspect ratio, and is recycled afterwards. For
        // example, a 640x360 icon gives 1.777..., while a missing icon keeps 1.77.
        Bitmap bmp = decodeIcon();

		// Parceling image ratio
		double imageRatio = 1.77; // The default ratio (16:9)
		// A zero height would divide by zero, so the default ratio is kept.
		if (bmp != null && bmp.getHeight() != 0) {
			imageRatio = ((double) bmp.getWidth()) / ((double) bmp.getHeight());
			bmp.recycle();
		}
		dest.writeDouble(imageRatio);
        
        dest.writeLongArray(new long[] {firstCreated, lastUpdated, lastViewedTime});
    }

    ////////////////////
    // Database Stuff //
    ////////////////////
    
    @Override
    public final String getTableName() {
        return AURA_TABLE_NAME;
    }
    
    @Override
    public final String getIdColumnName() {
        return AURA_ID_DB_KEY;
    }
    
    @Override
    public final String getId() {
        return uuid;
    }
    
    @Override
    public final ContentValues toKeyContentValues() {
    	// Adds the primary key to the regular values. toContentValues leaves the key out so it can
    	// be used for updates by key.
    	final ContentValues values = toContentValues();
    	values.put(AURA_ID_DB_KEY, uuid);
        return values;
    }
    
    @Override
    public final ContentValues toContentValues() {
        // Every column is written explicitly, nulls included, so a write stores null where a value
        // is unset instead of leaving the old column value.
        final ContentValues values = new ContentValues();
        values.put(AURA_REV_DB_KEY, auraRev);
        if (iconImage != null) {
        	values.put(ICON_DB_KEY, iconImage);
        } else {
        	values.putNull(ICON_DB_KEY);
        }
        putNullableValue(values, CHANNEL_ID_DB_KEY, channelId);
        putNullableValue(values, WORLD_ID_DB_KEY, worldId);
        putNullableValue(values, WORLD_REV_DB_KEY, worldRev);
        if (location != null) {
            values.put(LATITUDE_DB_KEY, location.getLatitude());
            values.put(LONGITUDE_DB_KEY, location.getLongitude());
        } else {
            values.putNull(LATITUDE_DB_KEY);
            values.putNull(LONGITUDE_DB_KEY);
        }
        putNullableValue(values, NAME_DB_KEY, name);
    	putNullableValue(values, CREATOR_NAME_DB_KEY, creatorUsername);
    	values.put(SUPER_CHANNEL_DB_KEY, isSuperChannel ? 1 : 0);
    	values.put(FIRST_CREATED_DB_KEY, firstCreated);
        values.put(LAST_UPDATED_DB_KEY, lastUpdated);
        values.put(AURA_VIEWED_DB_KEY, numViews);
        values.put(AURA_LAST_VIEWED_DB_KEY, lastViewedTime);
        return values;
    }

    private final static void putNullableValue(ContentValues values, String id, String value) {
        if (value != null) {
            values.put(id, value);
        } else {
            values.putNull(id);
        }
    }

	public static final Parcelable.Creator<Aura> CREATOR = new AuraParcelCreator();
}
