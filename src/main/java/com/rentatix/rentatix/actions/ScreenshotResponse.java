/*
 * Server reply of the screenshot upload; in this chain only url is passed on to the caller.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

class ScreenshotResponse extends DatabaseRecord
{
   public String id;
   public String rev;
   public String url;

   private ScreenshotResponse()
   {
   }
}
