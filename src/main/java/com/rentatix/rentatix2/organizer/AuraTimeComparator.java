/*
 * Orders auras by last-updated time, newest first; equal times compare as 0.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;

import java.util.Comparator;

final class AuraTimeComparator implements Comparator {
    final AuraCollection owner;

    AuraTimeComparator(AuraCollection owner) {
        this.owner = owner;
    }

    public final int compare(Object o1, Object o2) {
        Aura a1 = (Aura) o1;
        Aura a2 = (Aura) o2;

        return Double.compare(a2.getLastUpdated(), a1.getLastUpdated());
    }
}
