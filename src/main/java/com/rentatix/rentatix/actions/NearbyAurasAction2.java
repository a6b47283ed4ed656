/*
 * Gets the nearby-auras bundle, either from a cache file on disk or from the phone server's nearby
 * endpoint, and applies it. A cache file that is present is read, applied and then deleted, so it
 * is used once. Otherwise a request carrying the location, the limit and the known link and world
 * revisions is sent, and NearbyAurasCallback feeds the decoded bundle into applyCache. applyCache
 * gathers the deleted and inactive world and link ids, looks up the linked auras in the
 * repository, and hands the rest to ResultCallbackAdapter and AugmentationSyncTask.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.application.AugmentationFileUtil;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;
import com.rentatix.rentatix.repository.HappeningsBundle;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public final class NearbyAurasAction2 extends DataManagerAction<List<Aura>> {
    private final Callback responseCallback = new NearbyAurasCallback(this);
    final Aura[] auras;
    /**
     * True only when the bundle was read from the cache file.
     */
    boolean fromCache = false;
    final LatLong location;
    final int limit;
    final WorldModel[] worlds;

    public NearbyAurasAction2(LatLong location, WorldModel[] worlds, Aura[] auras, int limit, ActionCallback<List<Aura>> callback) {
        super(callback);
        this.auras = auras;
        this.location = location;
        this.worlds = worlds;
        this.limit = limit;
    }

    @Override
    protected final void execute() {
        File cacheDirectory = AugmentationFileUtil.getCacheDirectory(dataManager);
        File cacheFile = AugmentationFileUtil.getCacheFile(cacheDirectory);
        if (cacheFile != null && cacheFile.exists()) {
            fromCache = true;
            applyCache(readCache(cacheFile));
            // The cache is deleted after applyCache returns, whether or not reading succeeded, so
            // the next run goes to the server.
            AugmentationFileUtil.deleteCache(cacheDirectory);
            return;
        }
        ObjectRequest objectRequest = new ObjectRequest(ServerType.PHONE, "/phone/nearby", dataManager.getObjectMapper(), HappeningsBundle.class);
        // Without a location, the request carries no latitude, longitude or distance parameters.
        if (location != null) {
            objectRequest.addParam("latitude", Double.toString(location.getLatitude()));
            objectRequest.addParam("longitude", Double.toString(location.getLongitude()));
            objectRequest.addParam("distance", 0.005d);
        }
        objectRequest.addParam("limit", limit);
        objectRequest.addParam("includeWorlds", true);
        objectRequest.addParam("includeThumbnails", true);
        objectRequest.addParam("includeModelData", true);
        // Each link of each known aura adds one l_<linkId> parameter carrying that aura's
        // revision. For example, an aura with three links adds three parameters, all with the same
        // revision value.
        for (Aura aura : auras) {
            for (AuraLink auraLink : aura.getLinks()) {
                objectRequest.addParam(String.format("l_%1$s", new Object[]{auraLink.getLinkId()}), aura.getAuraRev());
            }
        }
        // Likewise, each known world adds one w_<worldId> parameter with its own revision.
        for (WorldModel worldModel : worlds) {
            objectRequest.addParam(String.format("w_%1$s", new Object[]{worldModel.getWorldId()}), worldModel.getWorldRev());
        }
        objectRequest.setCallback(responseCallback);
        objectRequest.setRetryCount(4);
        objectRequest.setCacheable();
        dataManager.getSessionManager().sendRequest(actionId, objectRequest);
    }

    /**
     * Any read or parse failure yields null, which applyCache reports as a download error.
     */
    private HappeningsBundle readCache(File file) {
        HappeningsBundle happeningsBundle = null;
        try {
            happeningsBundle = dataManager.getObjectMapper().readValue(file, HappeningsBundle.class);
        } catch (JsonParseException e) {
        } catch (JsonMappingException e) {
        } catch (IOException e) {
        }
        return happeningsBundle;
    }

    void applyCache(HappeningsBundle happeningsBundle) {
        if (happeningsBundle == null) {
            reportError(R.string.rentatix_basicDownloadManagerError);
            return;
        }
        TrackerInterface tracker = dataManager.getTracker();
        // The sets start from the deleted ids, or empty when there is no deleted part, and the
        // inactive ids are then added. The result is the union, and an id listed in both appears
        // once.
        Set worldIds = happeningsBundle.deleted != null ? new HashSet(Arrays.asList(happeningsBundle.deleted.worlds)) : new HashSet();
        Set linkIds = happeningsBundle.deleted != null ? new HashSet(Arrays.asList(happeningsBundle.deleted.links)) : new HashSet();
        if (happeningsBundle.inactive != null) {
            worldIds.addAll(Arrays.asList(happeningsBundle.inactive.worlds));
            linkIds.addAll(Arrays.asList(happeningsBundle.inactive.links));
        }

        // The repository looks up auras for the collected link ids. Its result goes to the
        // adapter, which also holds the world ids and a sync task built from the bundle and
        // tracker.
        ResultCallbackAdapter resultCallback = new ResultCallbackAdapter(this, tracker, worldIds, new AugmentationSyncTask(this, happeningsBundle, tracker));
        dataManager.getRepository().getAurasByIds(linkIds, resultCallback);
    }
}
