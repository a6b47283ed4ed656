/*
 * Jackson-mapped record linking an aura to a channel, with its own document id and revision read
 * from _id and _rev.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

class AuraRecord extends DatabaseRecord
{
   @JsonProperty("auraId")
   public String auraId;
   @JsonProperty("channelId")
   public String channelId;
   @JsonProperty("_id")
   public String id;
   @JsonProperty("_rev")
   public String rev;

   private AuraRecord()
   {
   }
}
