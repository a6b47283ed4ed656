/*
 * Jackson-mapped reply of the aura move request, carrying the aura's id and new revision.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

class AuraMoveResponse extends DatabaseRecord
{
   @JsonProperty("id")
   public String id;
   @JsonProperty("rev")
   public String rev;

   private AuraMoveResponse()
   {
   }
}
