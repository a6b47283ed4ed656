/*
 * Keeps a master list of auras plus four filtered views: owned auras, auras with a location,
 * recently updated auras and viewed auras. It answers count and array queries for whichever page
 * the host adapter shows. setAuras replaces everything and rebuilds each view from the master
 * list, while add and remove update the master list and every view in place. Per-page dirty flags
 * mark which views must be rebuilt from the master list. The newest update time seen is kept so
 * getAgeText can report how old the data is.
 */
package com.rentatix.rentatix2.organizer;

import android.util.SparseBooleanArray;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.loader.DisplayUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public final class AuraCollection {
    private final Comparator<Aura> scoreOrder;
    private final Comparator<Aura> timeOrder;
    private final Comparator<Aura> countOrder;
    private final List<Aura> all;
    private final List<Aura> channelAuras;
    /**
     * Sorted nearest first by AuraScoreComparator. A TreeSet treats two auras that compare as 0 as
     * one element, so auras at the same distance keep only a single entry.
     */
    private final SortedSet<Aura> locationAuras;
    /**
     * Keys 2 to 5 match the page numbers of the filtered views, and true means that view must be
     * rebuilt from all. A missing key reads as false, so before the first clearAll each getter
     * returns its set as it stands.
     */
    private final SparseBooleanArray dirtyFlags;
    /**
     * Sorted newest update first; auras with equal update times collapse to one entry.
     */
    private final SortedSet<Aura> recentAuras;
    /**
     * Sorted by view count, highest first, then by last-viewed time; auras equal on both collapse
     * to one entry.
     */
    private final SortedSet<Aura> countAuras;
    final AuraGridAdapter host;
    private boolean stale;
    /**
     * Newest getLastUpdated value seen by getRecentAuras or add, with -1 meaning none yet.
     * clearAll does not reset it.
     */
    private long latestTime;
    /**
     * Upper bound on the size of all, set to 50 only on low-memory devices; null means no bound.
     */
    private Integer limit;

    public AuraCollection(AuraGridAdapter adapter) {
        this.host = adapter;
        this.limit = null;
        this.scoreOrder = new AuraScoreComparator(this);
        this.timeOrder = new AuraTimeComparator(this);
        this.countOrder = new AuraCountComparator(this);
        this.all = new ArrayList<>();
        this.channelAuras = new ArrayList<>();
        this.locationAuras = new TreeSet<>(this.scoreOrder);
        this.dirtyFlags = new SparseBooleanArray(3);
        this.recentAuras = new TreeSet<>(this.timeOrder);
        this.countAuras = new TreeSet<>(this.countOrder);
        this.stale = false;
        this.latestTime = -1L;
        if (DisplayUtils.isLowMemoryDevice())
            this.limit = Integer.valueOf(50);
    }

    public final String getAgeText() {
        // Before any update time has been recorded, the text is always zero minutes.
        if (this.latestTime == -1L)
            return this.host.m_Context.getResources().getString(R.string.rentatix_minutes, Integer.valueOf(0));
        // Example: 90,061,000 ms ago gives minutes = 1501, hours = 25 and days = 1, which
        // shows as 1 day, 1 hour, 1 minute.
        int minutes = Math.round((new Date().getTime() - this.latestTime) / 1000L) / 60;
        int hours = minutes / 60;
        int days = hours / 24;
        if (days > 0)
            return "" + this.host.m_Context.getResources().getString(R.string.rentatix_days, Integer.valueOf(days)) + " " + this.host.m_Context.getResources().getString(R.string.rentatix_hours, Integer.valueOf(hours % 24)) + " " + this.host.m_Context.getResources().getString(R.string.rentatix_minutes, Integer.valueOf(minutes % 60));
        if (hours > 0)
            return "" + this.host.m_Context.getResources().getString(R.string.rentatix_hours, Integer.valueOf(hours % 24)) + " " + this.host.m_Context.getResources().getString(R.string.rentatix_minutes, Integer.valueOf(minutes % 60));
        return "" + this.host.m_Context.getResources().getString(R.string.rentatix_minutes, Integer.valueOf(minutes % 60));
    }

    public final boolean isStale() {
        return this.stale;
    }

    public final void markStale() {
        this.stale = true;
    }

    public final int getLocationCount() {
        return this.locationAuras.size();
    }

    public final int getChannelCount() {
        return this.channelAuras.size();
    }

    public final int getRecentCount() {
        return this.recentAuras.size();
    }

    public final int getCount() {
        // Page 1 is the full list, and pages 2 to 5 are the location, owned, recent and viewed
        // views. Any other page counts 0.
        switch (this.host.page) {
            case 1:
                return this.all.size();
            case 2:
                return this.locationAuras.size();
            case 3:
                return this.channelAuras.size();
            case 4:
                return this.recentAuras.size();
            case 5:
                return this.countAuras.size();
        }
        return 0;
    }

    public final Aura[] toAuraArray() {

        // Each filtered case calls its getter first, which may rebuild the view, and only then
        // reads the field's size, so the array is sized after the rebuild. Any other page returns
        // null.
        switch (this.host.page) {
            case 1:
                return this.all.toArray(new Aura[this.all.size()]);
            case 2:
                return this.getLocationAuras().toArray(new Aura[this.locationAuras.size()]);
            case 3:
                return this.getChannelAuras().toArray(new Aura[this.channelAuras.size()]);
            case 4:
                return this.getRecentAuras().toArray(new Aura[this.recentAuras.size()]);
            case 5:
                return this.getCountAuras().toArray(new Aura[this.countAuras.size()]);
        }
        return null;
    }

    private List<Aura> getChannelAuras() {
        // Flag 3 is not cleared in this method, so once clearAll has set it, the owned list is
        // rebuilt from all on every call.
        if (!this.dirtyFlags.get(3))
            return this.channelAuras;
        this.channelAuras.clear();
        Iterator<Aura> iterator = this.all.iterator();
        while (iterator.hasNext()) {
            Aura aura = iterator.next();
            if (aura.isOwned())
                this.channelAuras.add(aura);
        }
        return this.channelAuras;
    }

    private SortedSet<Aura> getRecentAuras() {
        if (!this.dirtyFlags.get(4))
            return this.recentAuras;
        this.recentAuras.clear();
        Iterator<Aura> iterator = this.all.iterator();
        while (iterator.hasNext()) {
            Aura aura = iterator.next();
            // The loop visits every aura, not only recent ones, so latestTime ends at the newest
            // update in the whole list.
            if (isRecent(aura))
                this.recentAuras.add(aura);
            long lastUpdated = aura.getLastUpdated();
            if (lastUpdated > this.latestTime)
                this.latestTime = lastUpdated;
        }
        this.dirtyFlags.put(4, false);
        return this.recentAuras;
    }

    private SortedSet<Aura> getLocationAuras() {
        if (!this.dirtyFlags.get(2))
            return this.locationAuras;
        this.locationAuras.clear();
        Iterator<Aura> iterator = this.all.iterator();
        while (iterator.hasNext()) {
            Aura aura = iterator.next();
            if (aura.getLocation() != null)
                this.locationAuras.add(aura);
        }
        this.dirtyFlags.put(2, false);
        return this.locationAuras;
    }

    private SortedSet<Aura> getCountAuras() {
        if (!this.dirtyFlags.get(5))
            return this.countAuras;
        this.countAuras.clear();
        Iterator<Aura> iterator = this.all.iterator();
        while (iterator.hasNext()) {
            Aura aura = iterator.next();
            if (aura.getNumViews() > 0)
                this.countAuras.add(aura);
        }
        this.dirtyFlags.put(5, false);
        return this.countAuras;
    }

    public final void clearAll() {
        this.all.clear();
        this.channelAuras.clear();
        this.locationAuras.clear();
        this.recentAuras.clear();
        this.countAuras.clear();
        this.dirtyFlags.put(3, true);
        this.dirtyFlags.put(2, true);
        this.dirtyFlags.put(4, true);
        this.dirtyFlags.put(5, true);
    }

    public final void setAuras(List<Aura> auras) {
        // clearAll sets every dirty flag, so each getter below really rebuilds its view from the
        // new list.
        clearAll();
        this.all.addAll(auras);
        getChannelAuras();
        getLocationAuras();
        getRecentAuras();
        getCountAuras();
    }

    // An aura counts as recent when it was updated within the last 24 hours.
    private static boolean isRecent(Aura aura) {
        return 86400000L >= new Date().getTime() - aura.getLastUpdated();
    }

    public final synchronized void add(Aura aura) {
        // Drops the earliest entries so the list ends at the limit after this add. Example: limit
        // 50 and 50 entries gives excess = 1, so all.get(0) goes.
        if ((this.limit != null) && (this.all.size() >= this.limit.intValue())) {
            int excess = 1 + (this.all.size() - this.limit.intValue());
            for (int j = 0; j < excess; j++)
                remove(this.all.get(0));
        }
        // Any aura equal to this one is removed first, so re-adding an updated aura replaces it
        // instead of duplicating it. The views are then updated directly, and no dirty flag
        // changes.
        remove(aura);
        this.all.add(aura);
        if (aura.isOwned())
            this.channelAuras.add(aura);
        if (aura.getLocation() != null)
            this.locationAuras.add(aura);
        if (isRecent(aura))
            this.recentAuras.add(aura);
        if (aura.getLastUpdated() > this.latestTime)
            this.latestTime = aura.getLastUpdated();
        if (aura.getNumViews() > 0)
            this.countAuras.add(aura);
    }

    public final synchronized void remove(Aura aura) {
        // List removal matches by equals and removes only the first match.
        this.all.remove(aura);
        this.channelAuras.remove(aura);
        // The sorted sets locate elements by their comparator, not equals. Each set is therefore
        // scanned for an aura equal to the argument, and that stored instance is what gets
        // removed. If nothing matches by equals, the set is left as it is.
        Aura recentMatch = null;
        Iterator<Aura> recentIterator = this.recentAuras.iterator();
        while (true) {
            if (!recentIterator.hasNext())
                break;
            Aura candidate = recentIterator.next();
            if (candidate.equals(aura)) {
                recentMatch = candidate;
                break;
            }
        }
        if (recentMatch != null)
            this.recentAuras.remove(recentMatch);
        Aura locationMatch = null;
        Iterator<Aura> locationIterator = this.locationAuras.iterator();
        while (true) {
            if (!locationIterator.hasNext())
                break;
            Aura candidate = locationIterator.next();
            if (candidate.equals(aura)) {
                locationMatch = candidate;
                break;
            }
        }
        if (locationMatch != null)
            this.locationAuras.remove(locationMatch);
        Aura countMatch = null;
        Iterator<Aura> countIterator = this.countAuras.iterator();
        while (true) {
            if (!countIterator.hasNext())
                break;
            Aura candidate = countIterator.next();
            if (candidate.equals(aura)) {
                countMatch = candidate;
                break;
            }
        }
        if (countMatch != null)
            this.countAuras.remove(countMatch);
    }
}
