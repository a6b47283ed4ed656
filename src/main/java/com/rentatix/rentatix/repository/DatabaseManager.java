/*
 * Fronts the local database. The constructor builds one DatabaseHelper shared by the aura, channel
 * and usage repositories, starts a background thread and blocks until backgroundHandler is set.
 * Most public methods wrap their arguments in a Runnable task and post it to that handler, so the
 * work runs later, in posting order, on the looper thread. The listener methods, hideAura and
 * isSubscribed call a repository directly on the caller's thread, and some methods validate input
 * and may answer before queuing. close should come last, since tasks posted after its looper quits
 * are not run.
 */
package com.rentatix.rentatix.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.actions.AuraDetails;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent2;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.HappeningManagerListener;

import java.util.List;

public final class DatabaseManager {
    static final Logger LOG;
    /**
     * Package-visible so the task classes, which each hold this manager, can reach the
     * repositories from the background thread.
     */
    final AuraRepository auraRepository;
    final ChannelRepository channelRepository;
    final UsageRepository usageRepository;
    /**
     * Set from the background thread and polled by the constructor; volatile makes that write
     * visible to the polling thread. Every posting method uses it directly, which is why the
     * constructor does not return until it is non-null.
     */
    volatile Handler backgroundHandler;
    /**
     * The single helper behind all three repositories; close() closes it after stopping the
     * looper.
     */
    private final DatabaseHelper helper;

    /**
     * Runs on whichever thread calls it: the background thread for posted tasks, the caller's own
     * thread for early answers such as in loadAuraRecord. A null callback turns it into a no-op,
     * which the callback-less tasks depend on.
     */
    static void deliver(Callback callback,
            Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Failure is reported as the database error string resource id through onError.
     */
    static void deliverError(Callback callback) {
        if (callback != null) {
            callback.onError(R.string.rentatix_databaseError);
        }
    }

    public DatabaseManager(Context context,
            SharedPreferences prefs,
            Handler handler) throws RentatixNumberedException {
        // The helper must exist before the repositories, which all take it; only the channel and
        // aura repositories also receive the handler passed in here.
        helper = new DatabaseHelper(context, prefs);
        channelRepository = new ChannelRepository(helper, handler);
        auraRepository = new AuraRepository(helper, handler);
        usageRepository = new UsageRepository(helper);
        // Started before the wait below; the constructor returns only after backgroundHandler
        // turns non-null.
        new DatabaseThread(this, "DatabaseBackgroundThread").start();
        // Wait until the background thread has created its handler.
        do {
            if (backgroundHandler != null) {
                return;
            }
            // Checks every 20 ms; an InterruptedException is caught and polling goes on, so an
            // interrupt does not end the wait.
            try {
                Thread.sleep(20);
                continue;
            }
            catch (InterruptedException ignored) {
            }
        } while (true);
    }

    /**
     * Listener registration and removal go straight to the repositories on the caller's thread
     * rather than through the background handler.
     */
    public final void addChannelListener(ChannelManagerListener listener) {
        channelRepository.addListener(listener);
    }

    public final void addHappeningListener(HappeningManagerListener listener) {
        auraRepository.addListener(listener);
    }

    public final void removeChannelListener(ChannelManagerListener listener) {
        channelRepository.removeListener(listener);
    }

    public final void removeHappeningListener(HappeningManagerListener listener) {
        auraRepository.removeListener(listener);
    }

    /**
     * Also called directly on the caller's thread, unlike the aura writes below that are posted.
     */
    public final void hideAura(String auraId) {
        auraRepository.hideAura(auraId);
    }

    public final void syncHappenings(HappeningsBundle bundle, Callback callback) {
        // Returns at once; the task runs on the background thread after any tasks posted earlier,
        // and its result reaches the callback from that thread.
        backgroundHandler.post(new SyncAurasTask(this, bundle, callback));
    }

    public final void updateExpiry(String auraId,
            long timestamp,
            Callback callback) {
        backgroundHandler.post(new UpdateExpiryTask(this, auraId, timestamp, callback));
    }

    public final void saveAuraData(String channelId, byte[] icon, Callback callback) {
        backgroundHandler.post(new SaveAuraDataTask(this, channelId, icon, callback));
    }

    public final void updateAuraState(String channelId,
            int likes,
            boolean liked,
            Callback callback) {
        backgroundHandler.post(new UpdateAuraStateTask(this, channelId, likes, liked, callback));
    }

    public final void loadChannel(String channelId, Callback callback) {
        backgroundHandler.post(new LoadChannelTask(this, channelId, callback));
    }

    public final void getChannelAuras(String userName, Callback callback) {
        backgroundHandler.post(new GetChannelAurasTask(this, userName, callback));
    }

    public final void getAura(String linkId, Callback callback) {
        backgroundHandler.post(new GetAuraTask(this, linkId, callback));
    }

    public final void getAurasByIds(Iterable<String> ids, Callback callback) {
        backgroundHandler.post(new GetAurasByIdsTask(this, ids, callback));
    }

    public final void getAllAuras(Callback callback) {
        backgroundHandler.post(new GetAllAurasTask(this, callback));
    }

    public final void getAurasByType(Callback callback, Integer limit) {
        // The task constructor takes limit before callback, the reverse of this method's parameter
        // order.
        backgroundHandler.post(new GetAurasByTypeTask(this, limit, callback));
    }

    public final void getAurasByPrivacy(String userName,
            ChannelPrivacy privacy,
            Callback callback) {
        backgroundHandler.post(new GetAurasByPrivacyTask(this, userName, privacy, callback));
    }

    public final void getChannelsAndAuras(Callback callback) {
        backgroundHandler.post(new GetChannelsAndAurasTask(this, callback));
    }

    public final void removeItems(Iterable<String> ids, Callback callback) {
        backgroundHandler.post(new RemoveItemsTask(this, ids, callback));
    }

    public final void queryChannelIds(List<Channel> channels,
            List<String> ids,
            ChannelFlags flags,
            Callback callback) {
        backgroundHandler.post(new QueryChannelIdsTask(this, channels, ids, flags, callback));
    }

    public final void saveChannels(List<Channel> channels, Callback callback) {
        backgroundHandler.post(new SaveChannelsTask(this, channels, callback));
    }

    public final void getChannel(String channelId, Callback callback) {
        backgroundHandler.post(new GetChannelTask(this, channelId, callback));
    }

    public final void hasChannel(String channelId, Callback callback) {
        // The answer arrives later as a Boolean through the callback.
        backgroundHandler.post(new ChannelExistsTask(this, channelId, callback));
    }

    public final void getChannels(String creatorId,
            boolean enabled,
            boolean includeCount,
            Callback callback) {
        backgroundHandler.post(new GetChannelsTask(this, creatorId, enabled, includeCount, callback));
    }

    public final void getChannelSections(boolean includePopular, Callback callback) {
        // Served by GetStateTask, which delivers the repository's ChannelData.
        backgroundHandler.post(new GetStateTask(this, includePopular, callback));
    }

    public final void getChannelsByFlags(ChannelFlags flags, Callback callback) {
        backgroundHandler.post(new GetChannelsByFlagsTask(this, flags, callback));
    }

    public final void addChannels(Iterable<String> ids, ChannelFlags flags) {
        // No callback is taken, so the task is built with a null one and the caller never learns
        // whether the add succeeded.
        backgroundHandler.post(new ContainsChannelsTask(this, ids, flags));
    }

    public final void removeChannels(Iterable<String> ids, ChannelFlags flags) {
        // Also fire-and-forget: the removal task carries a null callback.
        backgroundHandler.post(new ContainsAnyChannelTask(this, ids, flags));
    }

    /**
     * Delete and clear take no callback; the caller gets neither a result nor an error.
     */
    public final void deleteChannel(String channelId) {
        backgroundHandler.post(new DeleteChannelTask(this, channelId));
    }

    public final void clearChannel(String channelId) {
        backgroundHandler.post(new ClearChannelTask(this, channelId));
    }

    /**
     * Drops the request silently when oldUserId, newUserId or newUserName is null or empty.
     * oldUserName is not checked.
     */
    public final void updateCreator(String oldUserId,
            String newUserId,
            String oldUserName,
            String newUserName) {
        if (oldUserId != null && !"".equals(oldUserId) && newUserId != null && !""
                .equals(newUserId) && newUserName != null && !"".equals(newUserName)) {
            // The task receives newUserName before oldUserName, unlike this method's parameter
            // order.
            backgroundHandler.post(new SaveAuraTask(this, oldUserId, newUserId, newUserName, oldUserName));
        }
    }

    public final void loadAuraRecord(String ownerId,
            String name,
            Callback callback) {
        // Example: ownerId null with name "tag" calls onSuccess("tag") at once on the caller's
        // thread, and name "" with any owner gives onSuccess(""); nothing is queued.
        if (ownerId == null || "".equals(ownerId) || name == null || "".equals(name)) {
            deliver(callback, name);
            return;
        }
        backgroundHandler.post(new LoadAuraRecordTask(this, ownerId, name, callback));
    }

    public final void saveAction(AuraDetails auraDetails, Callback callback) {
        // A null auraDetails gets the database error at once on the caller's thread.
        if (auraDetails == null) {
            deliverError(callback);
        } else {
            backgroundHandler.post(new SaveActionTask(this, auraDetails, callback));
        }
    }

    /**
     * auraId, revision and channelId must be non-empty. Otherwise the error is delivered on the
     * caller's thread and nothing is queued.
     */
    public final void saveChannelRecord(String auraId,
            String revision,
            String channelId,
            boolean checkChannel,
            Callback callback) {
        if (auraId != null && !"".equals(auraId) && revision != null && !"".equals(
                revision) && channelId != null && !"".equals(channelId)) {
            backgroundHandler.post(new SaveChannelRecordTask(this, auraId, revision, channelId, checkChannel, callback));
        } else {
            deliverError(callback);
        }
    }

    public final void loadAuraCount(Callback callback) {
        backgroundHandler.post(new LoadAuraCountTask(this, callback));
    }

    /**
     * Synchronous: runs the repository query on the caller's thread and returns its answer, unlike
     * hasChannel, which posts a task.
     */
    public final boolean isSubscribed(String channelId, boolean enabled) {
        return channelRepository.isSubscribed(channelId, enabled);
    }

    public final void updateChannels(Iterable<String> subscribeIds, Iterable<String> unsubscribeIds) {
        // Fire-and-forget like savePrivacy and saveItems below; none of them take a callback.
        backgroundHandler.post(new UpdateChannelsTask(this, subscribeIds, unsubscribeIds));
    }

    public final void savePrivacy(String channelId,
            String revision,
            ChannelPrivacy privacy) {
        backgroundHandler.post(new SavePrivacyTask(this, channelId, revision, privacy));
    }

    public final void processItem(AugmentationSource source,
            Callback callback) {
        backgroundHandler.post(new ProcessItemTask(this, source, callback));
    }

    public final void recordEvent(AugmentationEvent2 event,
            Callback callback) {
        backgroundHandler.post(new RecordEventTask(this, event, callback));
    }

    public final void loadAuraStats(Callback callback) {
        backgroundHandler.post(new LoadAuraStatsTask(this, callback));
    }

    public final void loadActiveAuras(Callback callback) {
        backgroundHandler.post(new LoadActiveAurasTask(this, callback));
    }

    public final void saveItems(List<AugmentationSource> sources) {
        backgroundHandler.post(new SaveItemsTask(this, sources));
    }

    public final void close() {
        // Quitting the looper first keeps tasks still queued from running once the helper below is
        // closed, since Looper.quit discards pending messages.
        backgroundHandler.getLooper().quit();
        helper.close();
    }

    static  {
        LOG = new Logger("DBManager");
    }
}
