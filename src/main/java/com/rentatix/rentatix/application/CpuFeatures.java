package com.rentatix.rentatix.application;

import com.rentatix.rentatix.exceptions.RentatixKeyException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuFeatures {
	/**
	 * True if neon is supported on this device.
	 * This does not indicate if neon is enabled or not, that is determined
	 * by another value
	 */
	private static boolean neonSupported;
	/**
	 * Indicates whether we can use neon or not;
	 * set to false once neon has been disabled
	 */
	private static boolean enabled;

	static {
		System.loadLibrary("gnustl_shared");
        System.loadLibrary("rentatix_cpufeatures");
		neonSupported = hasNeon();
        enabled = true;
	}

    /*
    Disables the use of neon.
     */
    public static void disable() {
        enabled = false;
    }

	/**
	 * Determines if neon is enabled on this device.
	 * Neon is enabled when it is supported and has not been disabled
	 * 
	 * @return true if neon can be used, false otherwise
	 */
	public static boolean isNeonEnabled() {
		return neonSupported && enabled;
	}

	/**
	 * Native function called to detect if neon is available.
	 * 
	 * @return true if neon is supported, false otherwise
	 */
	private static native boolean hasNeon();


    private static native boolean validateDataSignature(byte[] dataBuf, byte[] signatureBuf);

    /**
     * Loads an encrypted key from a stream, validates it and applies
     * the configuration it holds.
     * @param instream stream holding the encrypted key
     * @param keyIsLicence true to apply it as a licence key, false as a legacy licence key
     * @throws java.io.IOException if error reading stream or decoding data
     * @throws IllegalArgumentException if the key is invalid
     */
    public static void applyEncryptedConfig(InputStream instream, boolean keyIsLicence) throws IOException, JSONException, IllegalArgumentException, RentatixKeyException {
        // read key/signature length
        byte[] signatureLenBuf = new byte[4];
        InputStream is = new BufferedInputStream(instream);
        if (is.read(signatureLenBuf) != 4) {
            throw new IllegalArgumentException("Invalid key");
        }

        // convert length
        int signatureLen = 0;
        for (int i=0;i<4;i++) {
            signatureLen = (signatureLen << 8) + (signatureLenBuf[i] & 0xFF);
        }

        // read the signature
        byte[]signature = new byte[signatureLen];
        if (signatureLen == 0 || (is.read(signature) != signatureLen)) {
            throw new IllegalArgumentException("Invalid key");
        }

        // read the data
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // decode data with 'signature' as symmetric key
        int sigPos = 0;
        for(;;) {
            int c = is.read();
            if (c == -1)
                break;
            bos.write(c ^ signature[sigPos++]);
            if (sigPos >= signatureLen)
                sigPos = 0;
        }
        if (!validateDataSignature(bos.toByteArray(), signature)) {
            throw new IllegalArgumentException("Invalid key");
        }
        if(keyIsLicence) {
            AppConfig.applyLicenceKey(new JSONObject(bos.toString("UTF-8")));
        } else {
            AppConfig.applyLegacyLicenceKey(new JSONObject(bos.toString("UTF-8")));
        }
    }

    /*
    Opens an encrypted bundle stored in a directory as directory/signature and directory/data.
    The data is decoded by a repeating XOR with the signature.
     */
    public static InputStream openSignedBundle(File directory) throws IOException {

        InputStream dis= null;
        InputStream sis = null;
        try {
            File sigFile = new File(directory, "signature");
            sis = new BufferedInputStream(new FileInputStream(sigFile));

            int signatureLen = (int)sigFile.length();
            byte[] signature = new byte[signatureLen];
            if (signatureLen == 0 || (sis.read(signature) != signatureLen)) {
                throw new IllegalArgumentException("Invalid key");
            }
            File dataFile = new File(directory, "data");
            dis = new BufferedInputStream(new FileInputStream(dataFile));

            // read the data
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // decode data with 'signature' as symmetric key
            int sigPos = 0;
            for(;;) {
                int c = dis.read();
                if (c == -1)
                    break;
                bos.write(c ^ signature[sigPos++]);
                if (sigPos >= signatureLen)
                    sigPos = 0;
            }
            byte[] data = bos.toByteArray();

            if (!validateDataSignature(data, signature)) {
                throw new IOException("Invalid Bundle");
            }
            ByteArrayInputStream decryptedDataIs = new ByteArrayInputStream(data);
            return decryptedDataIs;
        } finally {
            if (sis != null){
                try{ sis.close(); } catch (IOException ignored) { }
            }
            if (dis != null) {
                try { dis.close(); } catch (IOException ignored) {}
            }
        }
    }


}
