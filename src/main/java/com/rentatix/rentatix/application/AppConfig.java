/*
 * Holds process-wide static settings for the viewer: identity strings, feature switches, and for
 * each optional UI element one flag saying whether it is shown and one saying whether a licence
 * key permits hiding or removing it. The static initializer turns every shown or enabled flag on
 * and every permission flag off. applyLicenceKey writes a key's disabledA2Features bits straight
 * into the shown flags, while applyLegacyLicenceKey writes the same bits into the permission
 * flags. checkCustomOptions then turns each permitted CustomOptions request into a cleared shown
 * flag, so with the default permissions any request throws. Neither key method resets fields whose
 * JSON entries are absent, so values from earlier calls persist.
 */
package com.rentatix.rentatix.application;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.rentatix.rentatix.CustomOptions;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixKeyException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig extends AppSetupBase
{

    /**
     * Must equal the key's "name" field, or both key methods throw RentatixKeyException.
     */
    public static String userAgentName;
    public static String sdkVersion;
    public static String shareHost;
    public static String urlScheme;
    public static boolean videoEnabled;
    public static boolean tourEnabled;
    public static boolean debugMode;
    public static int maxAuras;
    public static String preferredTags[];
    /**
     * Fixed at class load: true only when Build.PRODUCT is exactly "google_sdk".
     */
    public static final boolean isGoogleEmulator;
    /**
     * Set from the low bit of hideA2Splash by applyLicenceKey, or set true by checkCustomOptions
     * when a splash-hide request is permitted.
     */
    public static boolean hideSplash;
    /**
     * Written only by applyLegacyLicenceKey, from the same low bit; while it is false, a
     * splash-hide request makes checkCustomOptions throw.
     */
    public static boolean hideSplashAllowed;
    /**
     * From here to removeFeaturedFiltersAllowed the fields pair up: each Visible flag, and
     * createAllowed, searchAllowed, auraFiltersAllowed and featuredFiltersAllowed, says what is
     * shown or enabled and starts true; its hide...Allowed or remove...Allowed partner says what a
     * key lets CustomOptions turn off and starts false.
     */
    public static boolean mainMenuVisible;
    public static boolean hideMainMenuAllowed;
    public static boolean flashVisible;
    public static boolean flashAllowed;
    public static boolean tooltipsVisible;
    public static boolean tooltipsAllowed;
    public static boolean trackingButtonsVisible;
    public static boolean trackingButtonsAllowed;
    public static boolean guideVisible;
    public static boolean guideAllowed;
    public static boolean viewTargetVisible;
    public static boolean viewTargetAllowed;
    /**
     * Despite the Allowed suffix, this flag and searchAllowed, auraFiltersAllowed and
     * featuredFiltersAllowed behave like the Visible flags: on by default, cleared by a set
     * disabledA2Features bit or by a permitted removal request.
     */
    public static boolean createAllowed;
    public static boolean removeCreateAllowed;
    public static boolean searchAllowed;
    public static boolean removeSearchAllowed;
    public static boolean auraFiltersAllowed;
    public static boolean removeAuraFiltersAllowed;
    public static boolean featuredFiltersAllowed;
    public static boolean removeFeaturedFiltersAllowed;
    public static boolean customButtonImages;
    public static boolean customOverlayScreen;
    public static boolean locationEnabled;
    public static boolean sdkEnabled;
    /**
     * Set by either key method from the "clientID" entry; null until a key supplies one.
     */
    public static String clientId;
    public static String licenceSecret;
    public static String channelListUrl;

    public AppConfig()
    {
    }

    /**
     * Applies a key of version 2 or higher straight to the visibility and feature flags. It throws
     * RentatixKeyException on a name mismatch or a lower version. A missing "name" gives
     * JSONException, and a non-numeric version or flag string gives NumberFormatException.
     */
    public static void applyLicenceKey(JSONObject jsonobject)
        throws JSONException, RentatixKeyException
    {
        boolean flag = true;
        String s = jsonobject.getString("name");
        // The name is checked before the version, so a key wrong on both reports the name.
        // userAgentName is the receiver of equals, so it must not be null.
        if (!userAgentName.equals(s))
        {
            Log.e("ArViewer", "UserAgentName passed into getRentatixLaunchIntent does not match that in licence Key");
            Log.e("ArViewer", (new StringBuilder("licence Key name: ")).append(s).append(", UserAgentName: ").append(userAgentName).toString());
            throw new RentatixKeyException((new StringBuilder("Invalid name: UserAgentName passed into getRentatixLaunchIntent does not match that in licence Key.  Licence Key name: ")).append(s).append(", UserAgentName: ").append(userAgentName).toString());
        }
        // The version is parsed as decimal and accepted at 2 or above, such as "2" or "3"; "1" or
        // an absent entry goes to the else branch and throws.
        if (jsonobject.has("rentatixKeyVersion") && Integer.parseInt(jsonobject.getString("rentatixKeyVersion")) >= 2)
        {
            if (jsonobject.has("hideA2Splash"))
            {
                boolean flag1;
                // hideA2Splash is parsed as decimal and only its lowest bit counts: "1" and "3"
                // hide the splash, "0" and "2" show it.
                if ((Integer.parseInt(jsonobject.getString("hideA2Splash")) & 1) == 1)
                {
                    flag1 = true;
                } else
                {
                    flag1 = false;
                }
                hideSplash = flag1;
            }
            if (jsonobject.has("disabledA2Features"))
            {
                // Parsed as hexadecimal. Bits from the lowest: 0x1 main menu, 0x2 flash, 0x4
                // tooltips, 0x8 tracking buttons, 0x10 guide, 0x20 view target, 0x40 create, 0x80
                // search, 0x100 aura filters, 0x200 featured filters; a set bit turns its flag
                // off. For "5" (0x1 and 0x4) the main menu and tooltips are hidden and the other
                // eight flags are set true, so the entry also re-enables anything turned off
                // earlier. A value above 7FFFFFFF, such as "FFFFFFFF", is out of int range and
                // throws NumberFormatException.
                int i = Integer.parseInt(jsonobject.getString("disabledA2Features"), 16);
                boolean flag2;
                if ((i & 1) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                mainMenuVisible = flag2;
                if ((i & 2) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                flashVisible = flag2;
                if ((i & 4) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                tooltipsVisible = flag2;
                if ((i & 8) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                trackingButtonsVisible = flag2;
                if ((i & 0x10) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                guideVisible = flag2;
                if ((i & 0x20) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                viewTargetVisible = flag2;
                if ((i & 0x40) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                createAllowed = flag2;
                if ((i & 0x80) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                searchAllowed = flag2;
                if ((i & 0x100) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                auraFiltersAllowed = flag2;
                if ((i & 0x200) == 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                featuredFiltersAllowed = flag2;
            }
            if (jsonobject.has("customA2ButtonImages"))
            {
                customButtonImages = jsonobject.getBoolean("customA2ButtonImages");
            }
            // locationEnabled becomes the inverse of doNotUseLocation: true gives false, false
            // gives true. When the entry is absent the field keeps its current value.
            if (jsonobject.has("doNotUseLocation"))
            {
                if (jsonobject.getBoolean("doNotUseLocation"))
                {
                    flag = false;
                }
                locationEnabled = flag;
            }
            if (jsonobject.has("SDK"))
            {
                sdkEnabled = jsonobject.getBoolean("SDK");
            }
            if (jsonobject.has("clientID"))
            {
                clientId = jsonobject.getString("clientID");
            }
            if (jsonobject.has("customA2OverlayScreen"))
            {
                customOverlayScreen = jsonobject.getBoolean("customA2OverlayScreen");
            }
            // Only this path returns normally; a name mismatch or a low version throws.
            return;
        } else
        {
            // The message reports the version as read, or "1" when the entry is absent.
            if (jsonobject.has("rentatixKeyVersion"))
            {
                s = jsonobject.getString("rentatixKeyVersion");
            } else
            {
                s = "1";
            }
            Log.e("ArViewer", (new StringBuilder("Licence Key version is incorrect.  Please use an updated key.  Expected 2 got ")).append(s).toString());
            throw new RentatixKeyException((new StringBuilder("Invalid version : Licence Key version is incorrect.  Please use an updated key.  Expected 2 got ")).append(s).toString());
        }
    }

    /**
     * Runs the same name and version checks as applyLicenceKey, with the same exceptions, and
     * handles customA2ButtonImages, doNotUseLocation, SDK, clientID and customA2OverlayScreen the
     * same way. hideA2Splash and disabledA2Features, however, fill the permission flags that
     * checkCustomOptions reads, with a set bit meaning permitted, and leave the shown flags
     * untouched.
     */
    public static void applyLegacyLicenceKey(JSONObject jsonobject)
        throws JSONException, RentatixKeyException
    {
        boolean flag = true;
        String s = jsonobject.getString("name");
        if (!userAgentName.equals(s))
        {
            Log.e("ArViewer", "UserAgentName passed into getRentatixLaunchIntent does not match that in licence Key");
            Log.e("ArViewer", (new StringBuilder("licence Key name: ")).append(s).append(", UserAgentName: ").append(userAgentName).toString());
            throw new RentatixKeyException((new StringBuilder("Invalid name: UserAgentName passed into getRentatixLaunchIntent does not match that in licence Key.  Licence Key name: ")).append(s).append(", UserAgentName: ").append(userAgentName).toString());
        }
        if (jsonobject.has("rentatixKeyVersion") && Integer.parseInt(jsonobject.getString("rentatixKeyVersion")) >= 2)
        {
            if (jsonobject.has("hideA2Splash"))
            {
                boolean flag1;
                // Same decimal low-bit test as applyLicenceKey, but a set bit grants permission to
                // hide the splash instead of hiding it.
                if ((Integer.parseInt(jsonobject.getString("hideA2Splash")) & 1) == 1)
                {
                    flag1 = true;
                } else
                {
                    flag1 = false;
                }
                hideSplashAllowed = flag1;
            }
            if (jsonobject.has("disabledA2Features"))
            {
                // Same hexadecimal bit layout as applyLicenceKey, read the other way round: a set
                // bit grants the permission. "3C0" is 0x40 + 0x80 + 0x100 + 0x200, so it permits
                // removing create, search, aura filters and featured filters and forbids all six
                // hides.
                int i = Integer.parseInt(jsonobject.getString("disabledA2Features"), 16);
                boolean flag2;
                if ((i & 1) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                hideMainMenuAllowed = flag2;
                if ((i & 2) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                flashAllowed = flag2;
                if ((i & 4) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                tooltipsAllowed = flag2;
                if ((i & 8) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                trackingButtonsAllowed = flag2;
                if ((i & 0x10) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                guideAllowed = flag2;
                if ((i & 0x20) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                viewTargetAllowed = flag2;
                if ((i & 0x40) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                removeCreateAllowed = flag2;
                if ((i & 0x80) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                removeSearchAllowed = flag2;
                if ((i & 0x100) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                removeAuraFiltersAllowed = flag2;
                if ((i & 0x200) != 0)
                {
                    flag2 = true;
                } else
                {
                    flag2 = false;
                }
                removeFeaturedFiltersAllowed = flag2;
            }
            // The remaining entries write the same shared fields as in applyLicenceKey.
            if (jsonobject.has("customA2ButtonImages"))
            {
                customButtonImages = jsonobject.getBoolean("customA2ButtonImages");
            }
            if (jsonobject.has("doNotUseLocation"))
            {
                if (jsonobject.getBoolean("doNotUseLocation"))
                {
                    flag = false;
                }
                locationEnabled = flag;
            }
            if (jsonobject.has("SDK"))
            {
                sdkEnabled = jsonobject.getBoolean("SDK");
            }
            if (jsonobject.has("clientID"))
            {
                clientId = jsonobject.getString("clientID");
            }
            if (jsonobject.has("customA2OverlayScreen"))
            {
                customOverlayScreen = jsonobject.getBoolean("customA2OverlayScreen");
            }
            return;
        } else
        {
            if (jsonobject.has("rentatixKeyVersion"))
            {
                s = jsonobject.getString("rentatixKeyVersion");
            } else
            {
                s = "1";
            }
            Log.e("ArViewer", (new StringBuilder("Licence Key version is incorrect.  Please use an updated key.  Expected 2 got ")).append(s).toString());
            throw new RentatixKeyException((new StringBuilder("Invalid version : Licence Key version is incorrect.  Please use an updated key.  Expected 2 got ")).append(s).toString());
        }
    }

    /**
     * Applies CustomOptions after a key has set the permission flags, in a fixed order: splash,
     * main menu, flash, tooltips, tracking buttons, guide and view target, then removal of create,
     * search, aura filters and featured filters. A request whose permission flag is false logs a
     * localized message built from context and throws RentatixKeyException at once. Requests
     * earlier in the order stay applied and later ones are never examined. Options not requested
     * leave their flags untouched.
     */
    public static void checkCustomOptions(Context context, CustomOptions customoptions)
        throws RentatixKeyException
    {
        if (customoptions.doesHideSplash())
        {
            if (!hideSplashAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionError, new Object[] {
                    context.getString(R.string.rentatix_customSplashVideo)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            // This is the only check that sets its flag true, because hideSplash being true means
            // the splash is hidden.
            hideSplash = true;
        }
        if (customoptions.doesHideMainMenuButton())
        {
            if (!hideMainMenuAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionError, new Object[] {
                    context.getString(R.string.rentatix_customMainMenu)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            mainMenuVisible = false;
        }
        if (customoptions.doesHideFlashButton())
        {
            if (!flashAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionError, new Object[] {
                    context.getString(R.string.rentatix_customFlash)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            flashVisible = false;
        }
        if (customoptions.doesHideTooltipsButton())
        {
            if (!tooltipsAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionError, new Object[] {
                    context.getString(R.string.rentatix_customTooltips)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            tooltipsVisible = false;
        }
        if (customoptions.doesHideTrackingButtons())
        {
            if (!trackingButtonsAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionError, new Object[] {
                    context.getString(R.string.rentatix_customTrakingButtons)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            trackingButtonsVisible = false;
        }
        if (customoptions.doesHideGuide())
        {
            if (!guideAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionError, new Object[] {
                    context.getString(R.string.rentatix_customGuide)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            guideVisible = false;
        }
        if (customoptions.doesHideViewTarget())
        {
            if (!viewTargetAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionError, new Object[] {
                    context.getString(R.string.rentatix_customViewTarget)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            viewTargetVisible = false;
        }
        if (customoptions.doesRemoveCreateFunctionality())
        {
            if (!removeCreateAllowed)
            {
                // The four removal checks format rentatix_keyPermissionErrorRemove instead of
                // rentatix_keyPermissionError, each with its own feature label.
                String s = context.getString(R.string.rentatix_keyPermissionErrorRemove, new Object[] {
                    context.getString(R.string.rentatix_customRemoveCreate)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            createAllowed = false;
        }
        if (customoptions.doesRemoveSearchTab())
        {
            if (!removeSearchAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionErrorRemove, new Object[] {
                    context.getString(R.string.rentatix_customRemoveSearch)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            searchAllowed = false;
        }
        if (customoptions.doesRemoveStandardAuraFilters())
        {
            if (!removeAuraFiltersAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionErrorRemove, new Object[] {
                    context.getString(R.string.rentatix_customRemoveAuraFilterTabs)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            auraFiltersAllowed = false;
        }
        if (customoptions.doesRemoveStandardFeaturedFilters())
        {
            if (!removeFeaturedFiltersAllowed)
            {
                String s = context.getString(R.string.rentatix_keyPermissionErrorRemove, new Object[] {
                    context.getString(R.string.rentatix_customRemoveFeaturedFilterTabs)
                });
                Log.e("ArViewer", s);
                throw new RentatixKeyException(s);
            }
            featuredFiltersAllowed = false;
        }
    }

    /**
     * Defaults at class load, which the key methods and checkCustomOptions later overwrite in
     * place. channelListUrl is not assigned here and starts null; sdkEnabled and
     * customOverlayScreen start false and locationEnabled starts true.
     */
    static 
    {
        userAgentName = "ArViewer Basic";
        sdkVersion = "2.2.2";
        shareHost = "share.arviewer.example";
        urlScheme = "arviewer";
        videoEnabled = true;
        tourEnabled = true;
        debugMode = false;
        maxAuras = -1;
        preferredTags = (new String[] {
            "phone/nearby"
        });
        isGoogleEmulator = "google_sdk".equals(Build.PRODUCT);
        customButtonImages = false;
        mainMenuVisible = true;
        flashVisible = true;
        tooltipsVisible = true;
        trackingButtonsVisible = true;
        guideVisible = true;
        viewTargetVisible = true;
        createAllowed = true;
        searchAllowed = true;
        auraFiltersAllowed = true;
        featuredFiltersAllowed = true;
        locationEnabled = true;
        hideSplash = false;
        hideMainMenuAllowed = false;
        flashAllowed = false;
        tooltipsAllowed = false;
        trackingButtonsAllowed = false;
        guideAllowed = false;
        viewTargetAllowed = false;
        removeCreateAllowed = false;
        removeSearchAllowed = false;
        removeAuraFiltersAllowed = false;
        removeFeaturedFiltersAllowed = false;
        hideSplashAllowed = false;
        customOverlayScreen = false;
        sdkEnabled = false;
        clientId = null;
        licenceSecret = null;
    }
}
