// Stand-in for the native library rentatix_cpufeatures (and gnustl_shared), which cannot be had:
// a Robolectric shadow of com.rentatix.rentatix.application.CpuFeatures's natives (test scope).
// The host has no NEON; the licence signature check always refuses, so no key is ever accepted.
package com.rentatix.natives;

import com.rentatix.rentatix.application.CpuFeatures;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CpuFeatures.class)
public class ShadowCpuFeatures {

	@Implementation
	protected static boolean hasNeon() {
		return false;
	}

	@Implementation
	protected static boolean validateDataSignature(final byte[] dataBuf, final byte[] signatureBuf) {
		return false;
	}
}
