/*
 * Orders auras by view count, highest first, and breaks ties by last-viewed time, most recent
 * first.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;

import java.util.Comparator;

final class AuraCountComparator implements Comparator {
    final AuraCollection owner;

    AuraCountComparator(AuraCollection owner) {
        this.owner = owner;
    }

    public final int compare(Object first, Object second) {
        Aura a1 = (Aura) first;
        Aura a2 = (Aura) second;

        // Passing a2 before a1 reverses the natural order, which makes the result descending.
        int byViews = Double.compare(a2.getNumViews(), a1.getNumViews());
        if (byViews == 0) {
            return Double.compare(a2.getLastViewedTime(), a1.getLastViewedTime());
        }
        return byViews;
    }
}
