/*
 * Holds one channel record and converts it between four forms: JSON through the Jackson creator,
 * an Android Parcel, a database Cursor row, and ContentValues for the "channels" table. Each
 * incoming form has its own constructor, and toContentValues and toKeyContentValues turn the
 * object back into a row keyed by channelId. Subscription is tracked twice: localSubscribed is the
 * in-app choice and serverSubscribed the stored state, and syncSubscription copies the server
 * value into the local one. mergeFrom and update fold newer data into an existing instance, mostly
 * keeping current values where the incoming ones are null. Equality and hashing depend on
 * channelId alone.
 */
package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.Databaseable;
import com.rentatix.rentatix.interfaces.DatabaseRecord;
import com.rentatix.rentatix.ui.BitmapResizer;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class Channel extends DatabaseRecord implements Parcelable, Databaseable {
   /**
    * Parcelable.Creator that Android looks up when unparcelling; the layout it must read is the
    * one writeToParcel writes.
    */
   public static final Parcelable.Creator<Channel> CREATOR = new ChannelCreator();

   /**
    * Column names in the channels table; the Cursor constructor looks each one up by name, and
    * toContentValues writes them under the same names.
    */
   public static final String UUID_DB_KEY = "channelId";

   public static final String REV_DB_KEY = "revId";

   public static final String CHANNEL_NAME_BD_KEY = "name";

   public static final String DESCRIPTION_DB_KEY = "description";

   public static final String ICON_DB_KEY = "iconImageData";

   public static final String LATITUDE_DB_KEY = "latitude";

   public static final String LONGITUDE_DB_KEY = "longitude";

   public static final String PRIVACY_DB_KEY = "privacy";

   public static final String SUBSCRIBED_DB_KEY = "isSubscribed";

   /**
    * Subscription is stored as the text "1" or "0"; the Cursor constructor treats any other value,
    * including null, as not subscribed.
    */
   public static final String SUBSCRIBED_TRUE_VALUE = "1";
   public static final String SUBSCRIBED_FALSE_VALUE = "0";

   public static final String RATING_DB_KEY = "rating";

   public static final String AURA_COUNT_DB_KEY = "auraCount";

   public static final String OWNER_USERNAME_DB_KEY = "creatorName";

   public static final String CREATOR_DB_KEY = "creatorUid";

   public static final String RANK_RECOMMENDED_DB_KEY = "rankRecommended";

   public static final String DEFAULT_CHANNEL_DB_KEY = "isDefaultChannel";

   public static final String CHANNEL_LIKES_DB_KEY = "likes";

   public static final String CHANNEL_LIKE_DB_KEY = "liked";

   public static final String A2_DEFAULT_CHANNEL_DB_KEY = "isA2DefaultChannel";

   public static final String CREATE_TIME_DB_KEY = "creationTime";

   public static final String UPDATE_TIME_DB_KEY = "updateTime";

   /**
    * Lists every column the Cursor constructor reads, twenty in all, so a query feeding that
    * constructor has to select each of them.
    */
   public static final String[] CONSTRUCTOR_REQUIRED_FIELDS = new String[] { UUID_DB_KEY, REV_DB_KEY, CHANNEL_NAME_BD_KEY,
            DESCRIPTION_DB_KEY, ICON_DB_KEY, LATITUDE_DB_KEY, LONGITUDE_DB_KEY, PRIVACY_DB_KEY, SUBSCRIBED_DB_KEY,
            RATING_DB_KEY, AURA_COUNT_DB_KEY, CREATOR_DB_KEY, OWNER_USERNAME_DB_KEY, DEFAULT_CHANNEL_DB_KEY, A2_DEFAULT_CHANNEL_DB_KEY,
            RANK_RECOMMENDED_DB_KEY, CHANNEL_LIKES_DB_KEY, CHANNEL_LIKE_DB_KEY, CREATE_TIME_DB_KEY, UPDATE_TIME_DB_KEY };

   /**
    * Sole identity of a channel: equals, hashCode and getId all use it, and it never changes after
    * construction.
    */
   private final String channelId;
   private String revision;
   private byte[] iconImageData;
   private String description;
   private LatLong location;
   private ChannelPrivacy privacy;
   private String name;
   /**
    * Holds -1 until a real count arrives; getDistanceText picks " to nearest" for -1 because only
    * exactly 1 gives " away".
    */
   private int auraCount = -1;
   private float rating;
   private String ownerUsername;
   private String creatorId;
   /**
    * The user's pending choice; only serverSubscribed is written to the database, so this value
    * survives only through parcelling.
    */
   private boolean localSubscribed;
   private boolean serverSubscribed = false;
   /**
    * Final, and only the Parcel and Cursor constructors can set it true; it is written to the
    * table only by toKeyContentValues.
    */
   private final boolean defaultChannel;
   private boolean a2DefaultChannel;
   private int rankRecommended;
   /**
    * Like count, -1 until known; liked is kept as 0 or 1 so it maps straight onto its integer
    * column.
    */
   private int likes = -1;
   private int liked = 0;
   /**
    * Times are ints where 0 means unknown; mergeFrom skips a 0 from its source so a known time is
    * not erased.
    */
   private int creationTime;
   private int updateTime;

   /**
    * Creates a stub with only identity and revision. privacy stays null, so it must be set through
    * setPrivacy, update or mergeFrom before toContentValues or writeToParcel, which both call
    * privacy.getValue().
    */
   public Channel(String channelId, String revId) {
      this.channelId = channelId;
      this.revision = revId;
      this.name = null;
      this.description = null;
      this.iconImageData = null;
      this.privacy = null;
      this.localSubscribed = false;
      this.creatorId = null;
      this.ownerUsername = null;
      this.location = null;
      this.defaultChannel = false;
      this.rankRecommended = 0;
      a2DefaultChannel = false;
      this.creationTime = 0;
      this.updateTime = 0;
   }

   /**
    * Decodes the icon from Base64 with flag 0, the DEFAULT mode, and stores ownerID as
    * ownerUsername, not creatorId. privacy, description and location are left null.
    */
   public Channel(String channelId, String revision, String name, String iconImageData, String ownerID) {
      this.channelId = channelId;
      this.revision = revision;
      this.name = name;
      this.iconImageData = (iconImageData != null) ? Base64.decode(iconImageData, 0) : null;
      this.ownerUsername = ownerID;
      this.defaultChannel = false;
   }

   /**
    * creationTime and updateTime are stored in int fields, and JSON missing either reads as 0.
    * isDefault sets a2DefaultChannel, never defaultChannel.
    */
   @JsonCreator
   public Channel(@JsonProperty("id") String id, @JsonProperty("rev") String rev, @JsonProperty("name") String name,
            @JsonProperty("description") String description,
            @JsonProperty("privacy") String privacy,
            @JsonProperty("ownerId") String ownerId,
            @JsonProperty("isDefault") Boolean isDefault,
            @JsonProperty("creationTime") Integer creationTime,
            @JsonProperty("updateTime") Integer updateTime) {
      this.channelId = id;
      this.revision = rev;
      this.name = name;
      this.description = description;
      this.privacy = ChannelPrivacy.fromName(privacy);
      this.creatorId = ownerId;
      this.a2DefaultChannel = isDefault != null ? isDefault : false;
      this.creationTime = creationTime != null ? creationTime : 0;
      this.updateTime = updateTime != null ? updateTime : 0;
      this.iconImageData = null;
      this.location = null;
      rankRecommended = 0;
      this.localSubscribed = false;
      this.defaultChannel = false;
   }

   /**
    * Reads in exactly the order writeToParcel writes: six strings, five booleans, ten ints, then
    * the icon bytes only when the stored length is positive, then the rating. The array sizes here
    * must equal the written ones.
    */
   public Channel(Parcel in) {
      String[] inputStrings = new String[6];
      in.readStringArray(inputStrings);
      this.channelId = inputStrings[0];
      this.revision = inputStrings[1];
      this.name = inputStrings[2];
      this.description = inputStrings[3];
      this.ownerUsername = inputStrings[4];
      this.creatorId = inputStrings[5];

      boolean[] inputBooleans = new boolean[5];
      in.readBooleanArray(inputBooleans);
      this.localSubscribed = inputBooleans[0];
      this.serverSubscribed = inputBooleans[1];
      this.defaultChannel = inputBooleans[2];
      // Tells whether int slots 3 and 4 hold a real location; when it is false the writer put
      // zeros there and they are ignored.
      boolean locationAvailable = inputBooleans[3];
      this.a2DefaultChannel = inputBooleans[4];

      int[] inputInts = new int[10];
      in.readIntArray(inputInts);
      this.auraCount = inputInts[0];

      this.privacy = ChannelPrivacy.fromValue(inputInts[1]);

      // Icon length from int slot 2; 0 means no byte array follows in the parcel.
      int byteCount = inputInts[2];
      if (locationAvailable) {
         // The location arrives as the getLatitudeInt/getLongitudeInt ints written by writeToParcel
         // and goes back through the int constructor.
         this.location = new LatLong(inputInts[3], inputInts[4]);
      } else {
         this.location = null;
      }

      this.rankRecommended = inputInts[5];
      this.likes = inputInts[6];
      this.liked = inputInts[7];
      this.creationTime = inputInts[8];
      this.updateTime = inputInts[9];

      // An icon of length 0 is written as length 0 with no bytes, so it comes back as null rather
      // than as an empty array.
      if (byteCount > 0) {
         iconImageData = new byte[byteCount];
         in.readByteArray(iconImageData);
      } else {
         iconImageData = null;
      }

      // The rating is read last because the writer puts it after the optional icon bytes.
      this.rating = in.readFloat();
   }

   /**
    * Builds a channel from the current cursor row; localSubscribed starts equal to the stored
    * server state, so no local change is pending.
    */
   public Channel(Cursor cursor) {
      this.channelId = cursor.getString(cursor.getColumnIndex(Channel.UUID_DB_KEY));
      this.revision = cursor.getString(cursor.getColumnIndex(Channel.REV_DB_KEY));
      this.name = cursor.getString(cursor.getColumnIndex(Channel.CHANNEL_NAME_BD_KEY));
      this.description = cursor.getString(cursor.getColumnIndex(Channel.DESCRIPTION_DB_KEY));
      this.iconImageData = cursor.getBlob(cursor.getColumnIndex(Channel.ICON_DB_KEY));
      this.privacy = ChannelPrivacy.fromValue(cursor.getInt(cursor.getColumnIndex(Channel.PRIVACY_DB_KEY)));
      this.serverSubscribed = SUBSCRIBED_TRUE_VALUE.equals(cursor.getString(cursor.getColumnIndex(Channel.SUBSCRIBED_DB_KEY)));
      this.localSubscribed = serverSubscribed;
      this.rating = cursor.getFloat(cursor.getColumnIndex(Channel.RATING_DB_KEY));
      this.auraCount = cursor.getInt(cursor.getColumnIndex(Channel.AURA_COUNT_DB_KEY));
      this.creatorId = cursor.getString(cursor.getColumnIndex(Channel.CREATOR_DB_KEY));
      this.ownerUsername = cursor.getString(cursor.getColumnIndex(Channel.OWNER_USERNAME_DB_KEY));
      this.likes = cursor.getInt(cursor.getColumnIndex(Channel.CHANNEL_LIKES_DB_KEY));
      this.liked = cursor.getInt(cursor.getColumnIndex(Channel.CHANNEL_LIKE_DB_KEY));

      // A location is built only when both columns are non-null; if either one is null, the
      // channel has no location.
      if (!cursor.isNull(cursor.getColumnIndex(Channel.LATITUDE_DB_KEY))
               && !cursor.isNull(cursor.getColumnIndex(Channel.LONGITUDE_DB_KEY))) {
         double latitude = cursor.getDouble(cursor.getColumnIndex(Channel.LATITUDE_DB_KEY));
         double longitude = cursor.getDouble(cursor.getColumnIndex(Channel.LONGITUDE_DB_KEY));
         this.location = new LatLong(latitude, longitude);
      } else {
         this.location = null;
      }

      // Only the value 1 counts as true; 0, any other number, or a null column read as 0 gives
      // false.
      this.defaultChannel = cursor.getInt(cursor.getColumnIndex(Channel.DEFAULT_CHANNEL_DB_KEY)) == 1;
      this.a2DefaultChannel = cursor.getInt(cursor.getColumnIndex(Channel.A2_DEFAULT_CHANNEL_DB_KEY)) == 1;
      this.rankRecommended = cursor.getInt(cursor.getColumnIndex(Channel.RANK_RECOMMENDED_DB_KEY));
      this.creationTime = cursor.getInt(cursor.getColumnIndex(Channel.CREATE_TIME_DB_KEY));
      this.updateTime = cursor.getInt(cursor.getColumnIndex(Channel.UPDATE_TIME_DB_KEY));
   }

   @Override
   public int hashCode() {
      final int primeNumber = 31;
      int hash = primeNumber + ((channelId == null) ? 0 : channelId.hashCode());
      return hash;
   }

   @Override
   public boolean equals(Object obj) {
      // Requires the exact same runtime class, so a subclass instance is never equal to a plain
      // Channel with the same id.
      if (obj == null) {
         return false;
      } else if (obj == this) {
         return true;
      } else if (obj.getClass() == this.getClass()) {
         Channel c = (Channel) obj;
         return this.channelId.equals(c.channelId);
      } else {
         return false;
      }
   }

   /**
    * Null references and zero times in the source leave the current values alone, so a partial
    * record does not erase known data. privacy, rating, auraCount, rankRecommended, likes and
    * liked are always overwritten, even with the source's null or -1 defaults. channelId,
    * defaultChannel and both subscription flags are never touched.
    */
   public final void mergeFrom(Channel channel) {
      if (channel.iconImageData != null) {
         iconImageData = channel.iconImageData;
      }
      if (channel.revision != null) {
         revision = channel.revision;
      }
      if (channel.name != null) {
         name = channel.name;
      }
      if (channel.description != null) {
         description = channel.description;
      }
      if (channel.location != null) {
         location = channel.location;
      }
      privacy = channel.privacy;
      rating = channel.rating;
      auraCount = channel.auraCount;
      if (channel.creatorId != null) {
         creatorId = channel.creatorId;
      }
      if (channel.ownerUsername != null) {
         ownerUsername = channel.ownerUsername;
      }
      rankRecommended = channel.rankRecommended;
      likes = channel.likes;
      liked = channel.liked;
      // a2DefaultChannel can only be switched on here: a true source sets it, and a false source
      // keeps the current value.
      a2DefaultChannel = channel.a2DefaultChannel == true ? true : a2DefaultChannel;
      // For example, a source with creationTime 0 keeps this channel's creationTime, while a
      // source with 1200 replaces it.
      if (channel.creationTime != 0) {
         creationTime = channel.creationTime;
      }
      if (channel.updateTime != 0) {
         updateTime = channel.updateTime;
      }
   }

   /**
    * Each non-null argument replaces its field, and null means keep the current value. Unlike
    * mergeFrom, it can change localSubscribed. It never changes serverSubscribed, location,
    * ownerUsername, rankRecommended, likes, liked or the default flags.
    */
   public final void update(String revision, String name, String description, byte[] iconImageData,
            Boolean locallySubscribed, ChannelPrivacy privacy, Float rating, Integer auraCount, String creatorId,
            Integer creationTime, Integer updateTime) {
      if (revision != null) {
         this.revision = revision;
      }
      if (name != null) {
         this.name = name;
      }
      if (description != null) {
         this.description = description;
      }
      if (iconImageData != null) {
         this.iconImageData = iconImageData;
      }
      if (locallySubscribed != null) {
         this.localSubscribed = locallySubscribed;
      }

      if (privacy != null) {
         this.privacy = privacy;
      }
      if (rating != null) {
         this.rating = rating;
      }
      if (auraCount != null) {
         this.auraCount = auraCount;
      }
      if (creatorId != null) {
         this.creatorId = creatorId;
      }
      if (creationTime != null) {
         this.creationTime = creationTime;
      }
      if (updateTime != null) {
         this.updateTime = updateTime;
      }
   }

   /**
    * Stores the given array itself, and null removes the icon.
    */
   public void setIconImage(byte[] icon) {
      this.iconImageData = icon;
   }

   /**
    * Returns the stored array itself, so changes made to it by the caller change this channel's
    * icon.
    */
   public final byte[] getIconImageData() {
      return iconImageData;
   }

   /**
    * Returns null when there is no icon, when BitmapFactory cannot decode the bytes, or when
    * decoding runs out of memory.
    */
   private Bitmap decodeIconBitmap() {
      Bitmap iconBitmap = null;

      if (iconImageData != null) {
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inPurgeable = true;
         try {
            iconBitmap = BitmapFactory.decodeByteArray(iconImageData, 0, iconImageData.length, options);
         } catch (OutOfMemoryError e) {
         }
      }

      return iconBitmap;
   }

   /**
    * Hands the decoded bitmap, which may be null, to BitmapResizer; an OutOfMemoryError while
    * resizing also gives null.
    */
   public final Bitmap getIconBitmap(int width, int height) {
      Bitmap iconBitmap = null;
      try {
         iconBitmap = BitmapResizer.resize(decodeIconBitmap(), width, height);
      } catch (OutOfMemoryError ooe) {
      }
      return iconBitmap;
   }

   @Override
   public String toString() {
      return name;
   }

   public final String getChannelId() {
      return channelId;
   }

   public final String getRevision() {
      return revision;
   }

   public final LatLong getLocation() {
      return location;
   }

   public final int getLikes() {
      return likes;
   }

   public void setLikes(int likeCount) {
      this.likes = likeCount;
   }

   /**
    * True only when liked holds exactly 1.
    */
   public final boolean isLiked() {
      return liked == 1 ? true : false;
   }

   @Override
   public final String getTableName() {
      return "channels";
   }

   @Override
   public final ContentValues toKeyContentValues() {
      ContentValues newVals = toContentValues();
      newVals.put(Channel.UUID_DB_KEY, this.channelId);
      newVals.put(Channel.DEFAULT_CHANNEL_DB_KEY, defaultChannel ? 1 : 0);
      return newVals;
   }

   @Override
   public final ContentValues toContentValues() {
      ContentValues newVals = new ContentValues();

      if (this.revision != null && !"".equals(this.revision)) {
         newVals.put(Channel.REV_DB_KEY, this.revision);
      }
      if (this.name != null && !"".equals(this.name)) {
         newVals.put(Channel.CHANNEL_NAME_BD_KEY, this.name);
      }
      if (this.description != null && !"".equals(this.description)) {
         newVals.put(Channel.DESCRIPTION_DB_KEY, this.description);
      }
      if (iconImageData != null) {
         newVals.put(Channel.ICON_DB_KEY, this.iconImageData);
      }
      if (location != null) {
         newVals.put(Channel.LATITUDE_DB_KEY, location.getLatitude());
         newVals.put(Channel.LONGITUDE_DB_KEY, location.getLongitude());
      }
      newVals.put(Channel.PRIVACY_DB_KEY, this.privacy.getValue());
      // Persists serverSubscribed, not localSubscribed, so a subscribe or unsubscribe that has not
      // been synced is not stored.
      newVals.put(Channel.SUBSCRIBED_DB_KEY, serverSubscribed ? SUBSCRIBED_TRUE_VALUE : SUBSCRIBED_FALSE_VALUE);
      newVals.put(Channel.RATING_DB_KEY, this.rating);
      newVals.put(Channel.AURA_COUNT_DB_KEY, this.auraCount);
      newVals.put(Channel.CREATOR_DB_KEY, this.creatorId);
      if (this.ownerUsername != null && !"".equals(this.ownerUsername)) {
         newVals.put(Channel.OWNER_USERNAME_DB_KEY, this.ownerUsername);
      }
      newVals.put(Channel.RANK_RECOMMENDED_DB_KEY, this.rankRecommended);
      newVals.put(Channel.CHANNEL_LIKES_DB_KEY, this.likes);
      newVals.put(Channel.CHANNEL_LIKE_DB_KEY, this.liked);
      if (a2DefaultChannel) {
         newVals.put(Channel.A2_DEFAULT_CHANNEL_DB_KEY, 1);
      }
      newVals.put(Channel.CREATE_TIME_DB_KEY, this.creationTime);
      newVals.put(Channel.UPDATE_TIME_DB_KEY, this.updateTime);

      return newVals;
   }

   @Override
   public final String getIdColumnName() {
      return Channel.UUID_DB_KEY;
   }

   @Override
   public final String getId() {
      return channelId;
   }

   public final String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public final String getDescription() {
      return this.description;
   }

   /**
    * Changes only the local choice; serverSubscribed stays as it is until unsubscribeAll or a
    * reload.
    */
   public final void unsubscribe() {
      this.localSubscribed = false;
   }

   public final boolean isLocallySubscribed() {
      return localSubscribed;
   }

   public final boolean isServerSubscribed() {
      return serverSubscribed;
   }

   public final void subscribe() {
      this.localSubscribed = true;
   }

   /**
    * Sets both flags at once, so the next toContentValues stores the channel as subscribed.
    */
   public final void subscribeAll() {
      this.localSubscribed = true;
      this.serverSubscribed = true;
   }

   public final void unsubscribeAll() {
      this.localSubscribed = false;
      this.serverSubscribed = false;
   }

   /**
    * Drops any pending local change by copying the stored server state back into the local flag.
    */
   public final void syncSubscription() {
      this.localSubscribed = this.serverSubscribed;
   }

   public final boolean isDefaultChannel() {
      return defaultChannel;
   }

   public final boolean isA2DefaultChannel() {
      return a2DefaultChannel;
   }

   public final ChannelPrivacy getPrivacy() {
      return privacy;
   }

   public void setPrivacy(ChannelPrivacy privacy) {
      this.privacy = privacy;
   }

   public void setRevision(String revision) {
      this.revision = revision;
   }

   public final int getAuraCount() {
      return auraCount;
   }

   /**
    * Starting from the -1 default, one call gives 0, not 1.
    */
   public final void incrementAuraCount() {
      auraCount = auraCount + 1;
   }

   /**
    * Has the same effect as setLikes.
    */
   public final void updateLikes(int likeCount) {
      this.likes = likeCount;
   }

   public void setLiked(boolean liked) {
      this.liked = (liked ? 1 : 0);
   }

   public void setAuraCount(int auraCount) {
      this.auraCount = auraCount;
   }

   public final String getCreatorId() {
      return creatorId;
   }

   public final String getOwnerUsername() {
      return ownerUsername;
   }

   public final int getUpdateTime() {
      return updateTime;
   }

   public void setCreatorId(String creatorId) {
      this.creatorId = creatorId;
   }

   public void setOwnerUsername(String ownerUsername) {
      this.ownerUsername = ownerUsername;
   }

   /**
    * Returns "" when there is no location, when auraCount is 0, or when the distance is negative,
    * which marks it unknown. The distance is read as metres: 5 gives "<10m", 57.4 gives "57m", 456
    * gives round(4.56)=5 divided by 10, so "0.5km", 2600 gives "3km" and 150000 gives ">100km".
    */
   public final String getDistanceText() {
      String distanceText = "";
      if (location != null && auraCount != 0) {
         DataManager dataManager = DataManager.getInstance();
         double distance = dataManager.getEventRouter().distanceTo(location);
         StringBuilder distanceString = new StringBuilder();
         if (distance < 0) {
            // we don't know the distance
            distanceString.append("");
         } else {
            if (distance < 10) {
               distanceString.append("<10m");
            } else if (distance > 100000) {
               distanceString.append(">100km");
            } else if (distance < 100) {
               distanceString.append(Math.round(distance)).append("m");
            } else if (distance < 1000) {
               // Rounds to one decimal of a kilometre: 999.6 m gives round(9.996)=10, then 10/10D,
               // so "1.0km".
               distanceString.append(Math.round(distance * 10 / 1000) / 10D).append("km");
            } else {
               distanceString.append(Math.round(distance / 1000)).append("km");
            }
            // Exactly one aura reads as " away"; any other count, including the -1 default, reads
            // as " to nearest".
            if (auraCount == 1) {
               distanceString.append(" away");
            } else {
               distanceString.append(" to nearest");
            }
         }

         distanceText = distanceString.toString();
      }
      return distanceText;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      // Field order and array lengths must match Channel(Parcel). The icon bytes are written only
      // when non-empty, and their length goes in outputInts[2].
      String[] outputStrings = new String[] { channelId, revision, name, description, ownerUsername, creatorId };
      out.writeStringArray(outputStrings);
      boolean locationAvailable = location != null;
      boolean[] outputBooleans = new boolean[] { localSubscribed, serverSubscribed, defaultChannel, locationAvailable,
            a2DefaultChannel };
      out.writeBooleanArray(outputBooleans);
      // Slot 2 carries the icon length that the reader uses to decide whether to read bytes, and
      // the location slots fall back to 0 when it is absent.
      int[] outputInts = new int[] { auraCount, privacy.getValue(), iconImageData == null ? 0 : iconImageData.length,
            locationAvailable ? location.getLatitudeInt() : 0, locationAvailable ? location.getLongitudeInt() : 0,
            rankRecommended, likes, liked, creationTime, updateTime };
      out.writeIntArray(outputInts);
      if (iconImageData != null && iconImageData.length > 0) {
         out.writeByteArray(iconImageData);
      }
      out.writeFloat(rating);
   }
}
