// Stand-in for the native AR engine (libraries tracker / tracker_neon), which cannot be had: a
// Robolectric shadow of com.rentatix.rentatix.application.Tracker's natives (test scope). It does
// no tracking or drawing; it accepts frames (keeping the last one), keeps the worlds, auras,
// overlays and augmentation data Java hands it and answers from them, and keeps the callbacks it
// is given. While started, the first frame reports the first synced world that has an aura as found
// (world found, aura started, its first link started) through those callbacks.
package com.rentatix.natives;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;
import com.rentatix.rentatix.interfaces.TrackerErrorLogger;
import com.rentatix.rentatix.trackerevents.AuraStarted;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.trackerevents.WorldFound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Tracker.class)
public class ShadowTracker {

	@RealObject
	private Tracker realTracker;

	private final Map<String, WorldModel> worlds = new LinkedHashMap<String, WorldModel>();
	private final Map<String, Aura> auras = new LinkedHashMap<String, Aura>();
	private final Map<String, Overlay> overlays = new LinkedHashMap<String, Overlay>();
	/** Augmentation data handed in: augmentation id to revision. */
	private final Map<String, String> augmentationData = new HashMap<String, String>();
	/** Augmentation ids that registered links point at. */
	private final Set<String> linkedAugmentations = new HashSet<String>();
	private byte[] lastFrame;
	private boolean started;
	private Overlay fixedAugmentation;
	private AugmentationEventHandler augmentationEventHandler;
	private TrackerErrorLogger errorLogger;
	private TrackerEventHandler trackerEventHandler;

	public boolean isStarted() {
		return this.started;
	}

	public AugmentationEventHandler getAugmentationEventHandler() {
		return this.augmentationEventHandler;
	}

	public TrackerErrorLogger getErrorLogger() {
		return this.errorLogger;
	}

	public TrackerEventHandler getTrackerEventHandler() {
		return this.trackerEventHandler;
	}

	@Implementation
	protected synchronized void trackerStart() {
		this.started = true;
	}

	@Implementation
	protected synchronized void trackerStop() {
		this.started = false;
		this.foundWorld = null;
	}

	@Implementation
	protected synchronized void destroy() {
		this.started = false;
		this.worlds.clear();
		this.auras.clear();
		this.overlays.clear();
		this.augmentationData.clear();
		this.linkedAugmentations.clear();
		this.auraLinks.clear();
		this.registeredLinks.clear();
		this.lastFrame = null;
	}

	@Implementation
	protected synchronized void useModelSynchronised(final WorldModel worldModel) {
		this.worlds.put(worldModel.getWorldId(), worldModel);
	}

	@Implementation
	protected synchronized WorldModel[] getAllWorldsSynchronised(final int offset, final int count) {
		final List<WorldModel> all = new ArrayList<WorldModel>(this.worlds.values());
		final int from = Math.min(offset, all.size());
		final int to = Math.min(from + count, all.size());
		return all.subList(from, to).toArray(new WorldModel[to - from]);
	}

	@Implementation
	protected synchronized boolean attemptDeleteWorld(final String worldId, final boolean shouldDeleteFiles) {
		return this.worlds.remove(worldId) != null;
	}

	@Implementation
	protected synchronized boolean attemptDeleteAura(final String auraId) {
		return this.auras.remove(auraId) != null;
	}

	@Implementation
	protected synchronized boolean attemptDeleteOverlay(final String overlayId) {
		return this.overlays.remove(overlayId) != null;
	}

	@Implementation
	protected synchronized void finalizeAuraToAdd(final Aura aura) {
		// kept with the links registered for it, as the engine's auras carry their links
		final List<AuraLink> links = this.registeredLinks.containsKey(aura.getUuid()) ? this.registeredLinks.remove(aura.getUuid())
				: new ArrayList<AuraLink>();
		final boolean superChannel = !links.isEmpty() && links.get(0) instanceof Augmentation
				&& ((Augmentation) links.get(0)).isSuperChannel();
		this.auras.put(aura.getUuid(), new Aura(aura.getUuid(), aura.getAuraRev(), aura.getWorldId(),
				links.toArray(new AuraLink[links.size()]), null, 0, superChannel ? 0 : 1));
	}

	/** Links registered per aura id until the aura is finalized. */
	private final Map<String, List<AuraLink>> registeredLinks = new HashMap<String, List<AuraLink>>();

	@Implementation
	protected synchronized void statefulRegisterLinkForAura(final AuraLink link, final String auraId, final String auraRev) {
		this.linkedAugmentations.add(link.getAugId());
		this.registeredLinks.computeIfAbsent(auraId, id -> new ArrayList<AuraLink>()).add(link);
		if (!this.auraLinks.containsKey(auraId)) {
			this.auraLinks.put(auraId, link.getLinkId());
		}
	}

	/** First link registered per aura id. */
	private final Map<String, String> auraLinks = new HashMap<String, String>();

	@Implementation
	protected synchronized HashMap<String, String> getAuraIdRevMap() {
		final HashMap<String, String> map = new HashMap<String, String>();
		for (final Aura aura : this.auras.values()) {
			map.put(aura.getUuid(), aura.getAuraRev());
		}
		return map;
	}

	@Implementation
	protected synchronized Aura getAura(final String id) {
		return this.auras.get(id);
	}

	@Implementation
	protected synchronized Aura[] getAurasSmallAuraStore() {
		return this.auras.values().toArray(new Aura[this.auras.size()]);
	}

	@Implementation
	protected synchronized void addOverlay(final Overlay overlay) {
		this.overlays.put(overlay.getId(), overlay);
	}

	@Implementation
	protected synchronized Overlay getOverlay() {
		return this.fixedAugmentation;
	}

	@Implementation
	protected synchronized String getOverlayRev(final String overlayId) {
		final Overlay overlay = this.overlays.get(overlayId);
		return overlay == null ? null : overlay.getAugRevId();
	}

	@Implementation
	protected synchronized String[] getDataURLsForOverlaySynchronised(final String overlayId) {
		final Overlay overlay = this.overlays.get(overlayId);
		return overlay == null || overlay.getPath() == null ? new String[0] : new String[] { overlay.getPath() };
	}

	@Implementation
	protected synchronized void insertAugmentationDataInternal(final byte[] data, final String augId, final String rev) {
		this.augmentationData.put(augId, rev);
	}

	@Implementation
	protected synchronized void copyAugmentationDataFromTempFile(final String path, final String augId, final String rev, final boolean temporaryOnly) {
		this.augmentationData.put(augId, rev);
	}

	/**
	 * Data of augmentations that no link or overlay uses any more can go.
	 */
	@Implementation
	protected synchronized int countAugmentationsToRemove() {
		return unused().size();
	}

	@Implementation
	protected synchronized void removeUnusedAugmentations(final double earliest) {
		for (final String augId : unused()) {
			this.augmentationData.remove(augId);
		}
	}

	@Implementation
	protected synchronized void cleanUpAugmentations() {
		removeUnusedAugmentations(0);
	}

	private List<String> unused() {
		final List<String> unused = new ArrayList<String>();
		for (final String augId : this.augmentationData.keySet()) {
			if (!this.linkedAugmentations.contains(augId) && !this.overlays.containsKey(augId)) {
				unused.add(augId);
			}
		}
		return unused;
	}

	@Implementation
	protected synchronized void updateTracker(final byte[] frame, final double timeOfFrame) {
		this.lastFrame = frame;
		if (this.started && this.foundWorld == null) {
			findWorld();
		}
	}

	/** Code of the AugmentationStarted event this stand-in reports. */
	public static final int AUGMENTATION_STARTED = 1001;

	/** The world reported found since the tracker started, null when none. */
	private String foundWorld;

	/**
	 * A frame arrived while tracking: the first world the app synced that has an aura with a
	 * registered link is "seen". Reports the world found and its aura started (tracker events), then
	 * the aura's first link started on that world (augmentation event), through the callbacks the
	 * app registered.
	 */
	private void findWorld() {
		for (final Aura aura : this.auras.values()) {
			final String linkId = this.auraLinks.get(aura.getUuid());
			if (this.worlds.containsKey(aura.getWorldId()) && linkId != null) {
				this.foundWorld = aura.getWorldId();
				if (this.trackerEventHandler != null) {
					this.trackerEventHandler.onTrackerEvent(new WorldFound(this.foundWorld));
					this.trackerEventHandler.onTrackerEvent(new AuraStarted(aura.getUuid(), this.foundWorld));
				}
				if (this.augmentationEventHandler != null) {
					this.augmentationEventHandler.onAugmentationEvent(
							new AugmentationStarted(AUGMENTATION_STARTED, linkId, this.foundWorld));
				}
				return;
			}
		}
	}

	@Implementation
	protected synchronized void updateLastFrameStore(final byte[] frame) {
		this.lastFrame = frame;
	}

	@Implementation
	protected synchronized byte[] getFrameBytesInternal() {
		return this.lastFrame;
	}

	/**
	 * The last frame (NV21: luminance plane first) as grey ARGB pixels, camera size.
	 */
	@Implementation
	protected synchronized int[] getFrameRGBInternal() {
		final int size = this.realTracker.getCamWidth() * this.realTracker.getCamHeight();
		final int[] pixels = new int[size];
		for (int i = 0; i < size && this.lastFrame != null && i < this.lastFrame.length; i++) {
			final int y = this.lastFrame[i] & 0xFF;
			pixels[i] = 0xFF000000 | (y << 16) | (y << 8) | y;
		}
		return pixels;
	}

	@Implementation
	protected int[] getLastFrame() {
		return getFrameRGBInternal();
	}

	/**
	 * A frame assesses as valid (0) when its luminance plane (the first camera width x height
	 * bytes) has detail to track: a spread (standard deviation) of at least 16 grey levels. A blank
	 * or flat frame is invalid (1).
	 */
	@Implementation
	protected int assessImage(final byte[] frame) {
		if (frame == null || frame.length == 0) {
			return 1;
		}
		final int size = Math.min(frame.length, Math.max(1, this.realTracker.getCamWidth() * this.realTracker.getCamHeight()));
		double sum = 0;
		double squares = 0;
		for (int i = 0; i < size; i++) {
			final int y = frame[i] & 0xFF;
			sum += y;
			squares += (double) y * y;
		}
		final double mean = sum / size;
		return Math.sqrt(Math.max(0, squares / size - mean * mean)) >= 16 ? 0 : 1;
	}

	@Implementation
	protected int assessImageWithSize(final byte[] frame, final int height, final int width, final int x, final int y) {
		return assessImage(frame);
	}

	@Implementation
	protected synchronized void createFixedAugmentationSynchronised(final String overlayId, final int type, final double aspectRatio,
			final String overlayHash, final boolean faceCamera, final double defaultScale) {
		this.fixedAugmentation = this.overlays.get(overlayId);
	}

	@Implementation
	protected synchronized void createFixedAugmentationSynchronisedWithAnchors(final String overlayId, final int type,
			final String overlayHash, final com.rentatix.rentatix.Point3D[] anchors) {
		this.fixedAugmentation = this.overlays.get(overlayId);
	}

	@Implementation
	protected synchronized void deleteFixedAugmentationSynchronised() {
		this.fixedAugmentation = null;
	}

	/**
	 * Three corners (top left, top right, bottom left; x, y, z) of the fixed augmentation, placed
	 * over the whole camera frame.
	 */
	@Implementation
	protected double[] getFixedAugmentationCornersScaled() {
		final double w = this.realTracker.getCamWidth();
		final double h = this.realTracker.getCamHeight();
		return new double[] { 0, 0, 0, w, 0, 0, 0, h, 0 };
	}

	@Implementation
	protected void setAugmentationEventCallbackInternal(final AugmentationEventHandler callback) {
		this.augmentationEventHandler = callback;
	}

	@Implementation
	protected void setAugmentationErrorCallback(final TrackerErrorLogger logger) {
		this.errorLogger = logger;
	}

	@Implementation
	protected void setTrackerEventCallback(final TrackerEventHandler handler) {
		this.trackerEventHandler = handler;
	}
}
