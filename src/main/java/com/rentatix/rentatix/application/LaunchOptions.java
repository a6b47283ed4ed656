package com.rentatix.rentatix.application;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * What a host app asks of a Rentatix launch; carried in the launch intent under
 * "com.rentatix.rentatix.launchOptions" and applied to the DataManager on every start.
 */
public class LaunchOptions implements Parcelable {
    public static final Parcelable.Creator CREATOR = new LaunchOptionsCreator();

    private String customerKey;
    private String customerSecret;
    /** Raw resource copied as offline data at setup; 0 for none. */
    private int offlineDataResource;
    /** Layout shown as the custom overlay screen; -1 for none. */
    private int customOverlayResource = -1;
    /** Button image drawable ids keyed by RentatixButtonType name; null for none. */
    private Bundle buttonImages;

    public LaunchOptions() {
    }

    public LaunchOptions(Parcel in) {
        this.customerKey = in.readString();
        this.customerSecret = in.readString();
        this.offlineDataResource = in.readInt();
        this.customOverlayResource = in.readInt();
        this.buttonImages = in.readBundle(getClass().getClassLoader());
    }

    /**
     * @param key the customer key: the user agent name that a licence key must name
     * @throws IllegalArgumentException when the key is null or blank
     */
    public final void setCustomerKey(String key) {
        if (key == null || key.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid customer key");
        }
        this.customerKey = key;
    }

    /**
     * @throws IllegalArgumentException when the secret is null or blank
     */
    public final void setCustomerSecret(String secret) {
        if (secret == null || secret.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid customer secret");
        }
        this.customerSecret = secret;
    }

    public final void setOfflineDataResource(int resourceId) {
        this.offlineDataResource = resourceId;
    }

    public final void setCustomOverlayResource(int resourceId) {
        this.customOverlayResource = resourceId;
    }

    public final void setButtonImage(RentatixButtonType type, int resourceId) {
        if (this.buttonImages == null) {
            this.buttonImages = new Bundle();
        }
        this.buttonImages.putInt(type.name(), resourceId);
    }

    /**
     * Reads the licence key raw resource and applies it: as a licence key (visibility flags set
     * directly) or, when keyIsLicence is false, as a legacy key granting the option permissions.
     * The key must name this launch's customer key.
     *
     * @throws RentatixLaunchException when the key cannot be read or is invalid (a
     *         RentatixKeyException when it does not fit this launch)
     */
    public final void loadOfflineData(Context context, int rawId, boolean keyIsLicence) throws RentatixLaunchException {
        AppConfig.userAgentName = this.customerKey;
        InputStream in = context.getResources().openRawResource(rawId);
        try {
            CpuFeatures.applyEncryptedConfig(in, keyIsLicence);
        } catch (IOException e) {
            throw new RentatixLaunchException("Invalid key", e);
        } catch (JSONException e) {
            throw new RentatixLaunchException("Invalid key", e);
        } catch (IllegalArgumentException e) {
            throw new RentatixLaunchException("Invalid key", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Hands the options to the DataManager and the settings.
     */
    final void apply(DataManager dataManager) {
        AppConfig.userAgentName = this.customerKey;
        AppConfig.licenceSecret = this.customerSecret;
        dataManager.setRenderState(this.offlineDataResource);
        if (this.customOverlayResource != -1) {
            AppConfig.maxAuras = this.customOverlayResource;
        }
        if (this.buttonImages != null) {
            dataManager.setCustomImages(this.buttonImages);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.customerKey);
        out.writeString(this.customerSecret);
        out.writeInt(this.offlineDataResource);
        out.writeInt(this.customOverlayResource);
        out.writeBundle(this.buttonImages);
    }
}
