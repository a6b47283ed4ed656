/*
 * Server reply of world creation: the new world's id and a success flag.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

class WorldCreateResponse extends DatabaseRecord
{
   public String id;
   public boolean ok;

   private WorldCreateResponse()
   {
   }
}
