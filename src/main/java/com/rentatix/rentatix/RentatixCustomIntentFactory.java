package com.rentatix.rentatix;

import android.content.Context;
import android.content.Intent;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.exceptions.RentatixKeyException;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;

/**
 * Static helpers layered on RentatixIntentFactory: offline data, custom option checks and button
 * images. Every helper reads and rewrites the LaunchOptions stored under the
 * "com.rentatix.rentatix.launchOptions" extra, so the intent must come from getRentatixLaunchIntent.
 */
public class RentatixCustomIntentFactory extends RentatixIntentFactory {

   /**
    * Only static methods are used, so no instances are created.
    */
   private RentatixCustomIntentFactory() {
   }

   /**
    * Use the intent returned from this method to launch Rentatix. The intent that is returned should be started using
    * {@link android.content.Context#startActivity(Intent) Context.startActivity} or
    * {@link android.app.Activity#startActivityForResult(Intent, int) Activity.startActivityForResult}.
    *
    * @param context the current context
    * @param customerKey the customer key
    * @param customerSecret the customer secret
    * @param offlineDataResource the R.raw resource ID of data file for this customer.
    * @param customOptions a <code>CustomOptions</code> object that specifies options to pass to Rentatix, may be null
    *
    * @return the RentatixLaunchIntent with customer key added
    *
    * @throws RentatixLaunchException if the device is not supported or the parameters are invalid
    *
    * @throws com.rentatix.rentatix.exceptions.RentatixKeyException if location services are forced off while the
    *       main menu button is shown
    */
   public static Intent getRentatixLaunchIntent(Context context, String customerKey, String customerSecret,
            int offlineDataResource, CustomOptions customOptions) throws RentatixLaunchException, RentatixKeyException {
      Intent launchIntent = getRentatixLaunchIntent(context, customerKey, customerSecret);

      LaunchOptions launchOptions =
               (LaunchOptions) launchIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
      // This path passes false as the last argument, while the deprecated overload passes true.
      // Apart from the custom option check, that is the only difference between the two.
      launchOptions.loadOfflineData(context, offlineDataResource, false);

      if (customOptions != null) {
         // The location/main menu rule below reads static AppConfig fields. It therefore sees
         // their state after this call, not values taken from the arguments.
         AppConfig.checkCustomOptions(context, customOptions);
      }
      
      // The intent is already built here; throwing discards it, so callers get either a valid
      // intent or an exception.
      if (!AppConfig.locationEnabled && AppConfig.mainMenuVisible) {
         throw new RentatixKeyException("You cannot have location services forced off and show the Rentatix main menu button.");
      }
      
      return launchIntent;
   }

   /**
    * DEPRECATED: Disregards AppConfig check for options.
    *
    * @deprecated {@link #getRentatixLaunchIntent(Context context, String customerKey, String customerSecret, int offlineDataResource, CustomOptions customOptions)}
    */
   @Deprecated
   public static Intent getRentatixLaunchIntent(Context context, String customerKey, String customerSecret,
            int offlineDataResource) throws RentatixLaunchException {
      Intent launchIntent = getRentatixLaunchIntent(context, customerKey, customerSecret);
      LaunchOptions launchOptions =
               (LaunchOptions) launchIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
      // This overload skips checkCustomOptions but still enforces the location/main menu rule
      // below.
      launchOptions.loadOfflineData(context, offlineDataResource, true);
      
      if (!AppConfig.locationEnabled && AppConfig.mainMenuVisible) {
         throw new RentatixKeyException("You cannot have location services forced off and show the Rentatix main menu button.");
      }
      
      return launchIntent;
   }
   
   /**
    * This method allows you to set the image for a button. RentatixButtonType defines the various actions that can be performed with the button.
    * These buttons are only available if they have not been removed or hidden using the launchOptions passed into the 
    * {@link #getRentatixLaunchIntent(Context context, String customerKey, String customerSecret, int offlineDataResource, CustomOptions customOptions)}
    * method. 
    *
    * @param rentatixLaunchIntent The intent returned by {@link #getRentatixLaunchIntent(Context context, String customerKey,
    *       String customerSecret)}
    * @param buttonType The type of button being adjusted.
    * @param resourceId The button's image drawable id.  
    */
   public static void setCustomButtonImage(Intent rentatixLaunchIntent, RentatixButtonType buttonType, int resourceId){
    	 
	 // If there is no permission then throw exception
	 if(AppConfig.customButtonImages == false){
		 // The permission check runs before the intent is read, so a refused call leaves the
		 // intent unchanged.
		 throw new UnsupportedOperationException("Invalid permissions");
	 }
	 
	 LaunchOptions launchOptions = (LaunchOptions) rentatixLaunchIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
	 launchOptions.setButtonImage(buttonType, resourceId);
	 // Putting the options back under the same key replaces the old extra. The new image then
	 // holds whether or not the read returned the stored instance.
	 rentatixLaunchIntent.putExtra("com.rentatix.rentatix.launchOptions", launchOptions);
   }
}
