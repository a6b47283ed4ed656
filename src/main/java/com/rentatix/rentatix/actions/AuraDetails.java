/*
 * Holds an aura's server-side details as returned by the aura get request, built by Jackson
 * through the annotated constructor.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

public class AuraDetails extends DatabaseRecord
{
   public String id;
   public String rev;
   public String channelId;
   public Double latitude;
   public Double longitude;
   public String name;
   public String triggerId;
   public Integer createTime;
   public Integer updateTime;

   /**
    * The JSON key creationTime fills createTime; a key missing from the JSON leaves its field
    * null.
    */
   public AuraDetails(@JsonProperty("id") String id, @JsonProperty("rev") String rev, @JsonProperty("channelId") String channelId, @JsonProperty("latitude") Double latitude, @JsonProperty("longitude") Double longitude, @JsonProperty("name") String name, @JsonProperty("triggerId") String triggerId, @JsonProperty("creationTime") Integer createTime, @JsonProperty("updateTime") Integer updateTime)
   {
      this.id = id;
      this.rev = rev;
      this.channelId = channelId;
      this.latitude = latitude;
      this.longitude = longitude;
      this.name = name;
      this.triggerId = triggerId;
      this.createTime = createTime;
      this.updateTime = updateTime;
   }
}
