/*
 * Holds the channels behind a grid and keeps four views of them: the full list ordered by primary
 * ids, a popular view above a computed update-time cut, a subscribed view of secondary ids and a
 * featured view of a shuffled pick. The comparators and filters read this object's name lists and
 * minPopularity live, so those fields must be set before replaceAll rebuilds the views. The load
 * listener starts the fetch, and its result handler follows that order.
 */
package com.rentatix.rentatix2.loader;

import android.content.Context;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.repository.ChannelData;
import com.rentatix.rentatix2.views.AKExpandableGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ChannelList extends IndexedStore<Channel> {

    /**
     * Read by the comparators and filters on every comparison, but views already built are
     * re-sorted only when replaceAll rebuilds them.
     */
    List<String> primaryNames;
    List<String> secondaryNames;
    List<String> featuredNames;
    int minPopularity;

    final AKExpandableGridView gridView;
    final Context context;
    /**
     * The fetch in flight, set by the load listener and nulled by cancelLoad or when the result
     * handler gets an answer.
     */
    DataManagerAction<ChannelData> loadTask = null;

    @Override
    protected final int[] getKeys() {
        // full, popular, subscribed and featured views
        return new int[] { 6, 7, 8, 9 };
    }

    @Override
    protected final Channel[] newArray(int size) {
        return new Channel[size];
    }

    @Override
    protected final Channel merge(Channel item1, Channel item2) {
        // With no stored match, item2 is returned so the caller stores it. With one, item1 takes
        // item2's data and both subscription states, and null tells the caller nothing needs
        // replacing.
        Channel updated = item2;

        if (item1 != null) {
            item1.mergeFrom(item2);
            if (item2.isServerSubscribed()) {
                item1.subscribeAll();
            } else {
                item1.unsubscribeAll();
            }
            if (item2.isLocallySubscribed()) {
                item1.subscribe();
            } else {
                item1.unsubscribe();
            }
            // merged in place, nothing to replace
            updated = null;
        }

        return updated;
    }

    private final Comparator<Channel> popularityOrder = new PopularityComparator(this);
    private final Comparator<Channel> primaryOrder = new PrimaryComparator(this);
    private final Comparator<Channel> secondaryOrder = new SecondaryComparator(this);
    private final Comparator<Channel> tertiaryOrder = new TertiaryComparator(this);

    private final Filter<Channel> subscribedFilter = new SubscribedFilter(this);
    private final Filter<Channel> popularityFilter = new PopularityFilter(this);
    private final Filter<Channel> tertiaryFilter = new TertiaryFilter(this);

    private final ChangeListener<Channel> loadListener = new ChannelLoadListener(this);

    private final int spacing;

    public ChannelList(Context context, AKExpandableGridView view) {
        super();
        this.context = context;
        this.gridView = view;
        spacing = (int)DisplayUtils.dipToPixels(this.context.getResources(), 10);
        setListener(loadListener);
        register(6, primaryOrder, null);
        register(7, popularityOrder, popularityFilter);
        register(8, secondaryOrder, subscribedFilter);
        register(9, tertiaryOrder, tertiaryFilter);
    }

    /**
     * Picks up to 12 random ids from the primary and secondary names, so both lists must be set.
     * featuredNames becomes a subList view of ids.
     */
    public final void shuffleFeatured() {
        // Copies into a new list so shuffling leaves both name lists untouched; an id in both
        // lists appears twice and can be picked twice.
        List<String> ids = new ArrayList<String>(primaryNames);
        ids.addAll(secondaryNames);
        Collections.shuffle(ids);
        featuredNames = ids.subList(0, Math.min(ids.size(), 12));
    }

    public final void computeMinPopularity(List<Channel> channels) {
        if (channels.size() == 0) {
            minPopularity = 0;
        } else {
            // A channel without a positive update time gets -1 and pushes the index one place
            // further, so after the ascending sort the index skips past those entries. Example: 20
            // channels, 3 without a time, give threshold 15, and times[15] is the 13th smallest
            // real time.
            int[] times = new int[channels.size()];
            int threshold = 12;

            int i = 0;
            for (Channel chan : channels) {
                if (chan.getUpdateTime() > 0) {
                    times[i] = chan.getUpdateTime();
                } else {
                    times[i] = -1;
                    threshold += 1;
                }
                i++;
            }

            Arrays.sort(times);
            // When the index would pass the end, the last and largest entry is used: 10 channels
            // give times[9].
            minPopularity = times[threshold >= channels.size() ? channels.size() - 1 : threshold];
        }
    }

    public final void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    public final void setSecondaryNames(List<String> names) {
        secondaryNames = names;
    }

    public final void setFeaturedNames(List<String> names) {
        featuredNames = names;
    }

}
