package com.rentatix.rentatix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixDeviceException;
import com.rentatix.rentatix.exceptions.RentatixKeyException;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.trackingar.CameraController;
import com.rentatix.rentatix2.StarterActivity;

/**
 * Builds the intent that starts StarterActivity and edits the LaunchOptions parcelable kept under
 * "com.rentatix.rentatix.launchOptions". The constructor is protected so RentatixCustomIntentFactory
 * can extend this class.
 */
public class RentatixIntentFactory {
    private static Logger logger = new Logger("RentatixIntentFactory");

    protected RentatixIntentFactory() {
    }

    /**
     * DEPRECATED: Intent no longer uses the offlineFlag
     *
     * @deprecated {@link #getRentatixLaunchIntent(Context context, String customerKey, String customerSecret)}
     */
    @Deprecated
    public static Intent getRentatixLaunchIntent(Context context, String customerKey, String customerSecret,
            boolean offlineFlag) throws RentatixLaunchException {
        // offlineFlag is ignored.
        return getRentatixLaunchIntent(context, customerKey, customerSecret);
    }

    /**
     * Use the intent returned from this method to launch Rentatix. The intent that is returned should be started using
     * {@link android.content.Context#startActivity(Intent) Context.startActivity} or
     * {@link android.app.Activity#startActivityForResult(Intent, int) Activity.startActivityForResult}.
     *
     * @param context the current context
     * @param customerKey the customer key
     * @param customerSecret the customer secret
     *
     * @return the RentatixLaunchIntent with customer key added
     *
     * @throws com.rentatix.rentatix.exceptions.RentatixLaunchException
     *             if the device is not supported or the parameters are invalid
     *
     */
    public static Intent getRentatixLaunchIntent(Context context, String customerKey, String customerSecret)
            throws RentatixLaunchException {
        //Check the device's capabilities
        boolean deviceSupported = true;
        // An RentatixLaunchException from the probe is caught here and leaves deviceSupported true.
        // Only a definite false result blocks the launch.
        try {
            deviceSupported = deviceSupportsRentatix(context);
        } catch (RentatixLaunchException e) {
        }
        if (!deviceSupported) {
            throw new RentatixDeviceException();
        }

        // LaunchOptions validates the key and secret. Its IllegalArgumentException is rethrown as
        // RentatixLaunchException with the cause attached.
        LaunchOptions launchOptions = new LaunchOptions();
        try {
            launchOptions.setCustomerKey(customerKey);
            launchOptions.setCustomerSecret(customerSecret);
        } catch (IllegalArgumentException e) {
            throw new RentatixLaunchException("Invalid Parameters", e);
        }

        // Every setter in this class reads and writes this same extra key; renaming it here breaks
        // them all.
        Intent launchIntent = new Intent(context, StarterActivity.class);
        launchIntent.putExtra("com.rentatix.rentatix.launchOptions", launchOptions);

        return launchIntent;
    }

    /**
     * This method allows you to provide an offline data resource for Rentatix to use. This must be a
     * valid ID of a raw resource in your application's R.raw. Once the LaunchIntent has been obtained from
     * {@link #getRentatixLaunchIntent(Context context, String customerKey, String customerSecret) getRentatixLaunchIntent(...)},
     * a raw resource should be added to it using setOfflineDataResource prior to
     * actually launching Rentatix.
     *
     * @param rentatixLaunchIntent the LaunchIntent obtained from getRentatixLaunchIntent()
     * @param offlineDataResource The R.raw ID of the data file
     */
    public static void setOfflineDataResource(Intent rentatixLaunchIntent, int offlineDataResource) {
        // If the intent did not come from getRentatixLaunchIntent, the extra is absent and
        // getParcelableExtra returns null. The next line then throws NullPointerException.
        LaunchOptions launchOptions =
                (LaunchOptions) rentatixLaunchIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
        launchOptions.setOfflineDataResource(offlineDataResource);
        rentatixLaunchIntent.putExtra("com.rentatix.rentatix.launchOptions", launchOptions);

    }

    /**
     * Sets a custom overlay resource on the launch intent.
     *
     * @param rentatixLaunchIntent the LaunchIntent obtained from getRentatixLaunchIntent()
     * @param resID the overlay resource ID
     * @throws RentatixKeyException if setting a custom overlay resource is not permitted
     */
    public static void setCustomOverlayResource(Intent rentatixLaunchIntent, int resID) throws RentatixKeyException {
        LaunchOptions launchOptions =
                (LaunchOptions) rentatixLaunchIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
        // Refusal happens before anything is written back, so the intent keeps its earlier overlay
        // setting.
        if (!AppConfig.customOverlayScreen) {
            throw new RentatixKeyException("You do not have permission to set a custom overlay resource.");
        }

        launchOptions.setCustomOverlayResource(resID);
        rentatixLaunchIntent.putExtra("com.rentatix.rentatix.launchOptions", launchOptions);

    }

    public static void startRentatixPreload(Context context, Intent rentatixLaunchIntent,
            RentatixSetupCallback setupCallback) {
        // Only the intent is checked here; context and setupCallback are passed on as given.
        if (rentatixLaunchIntent == null) {
            throw new NullPointerException("Invalid intent");
        }

        LaunchOptions launchOptions =
                (LaunchOptions) rentatixLaunchIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");

        // Hands the options to the DataManager for this context. It does not start the activity.
        DataManager.getInstance(context).start(launchOptions, setupCallback);
    }

    /**
     * Checks if the current device supports Rentatix
     *
     * Note: Unless running on the Google emulator, returns false for a device meeting any of the following conditions:
     * Device running < Froyo
     * Device does not specify OpenGL ES 2.0
     * Device does not have location or camera capabilities
     * Also returns false if no camera preview size can be chosen.
     *
     * @param context
     * @return
     */
    public static boolean deviceSupportsRentatix(Context context) throws RentatixLaunchException {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configInfo = activityManager.getDeviceConfigurationInfo();
        PackageManager packageManager = context.getPackageManager();

        // With the emulator flag set, the hardware checks are skipped, but the camera preview
        // check below still runs. reqGlEsVersion keeps the major version in the upper 16 bits: ES
        // 2.0 is 0x20000, ES 3.0 is 0x30000 (passes) and ES 1.1 is 0x10001 (fails).
        if (!AppConfig.isGoogleEmulator
                && (Build.VERSION.SDK_INT < 8 || configInfo.reqGlEsVersion < 0x20000
                        || !packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)
                || !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))) {
            return false;
        }

        try {
            // A null preview size counts as unsupported.
            return CameraController.chooseBestPreviewSize(context) != null;
        } catch (RentatixNumberedException e) {
            // Only the no-preview-size error maps to false. Any other numbered camera error
            // becomes RentatixLaunchException, which getRentatixLaunchIntent catches.
            if (e.getMessageId() == R.string.rentatix_noPreviewSizeError) {
                return false;
            } else {
                throw new RentatixLaunchException("Unable to access camera");
            }
        } catch (ExceptionInInitializerError e) {
            // If the camera classes fail to load or initialise, the device is reported as
            // unsupported rather than letting the error propagate.
            return false;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }
}
