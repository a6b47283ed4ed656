/*
 * Orders auras by the event router's distanceTo for each aura's location, smallest first. The
 * distance is recomputed on every comparison, and equal distances compare as 0.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.application.DataManager;

import java.util.Comparator;

final class AuraScoreComparator implements Comparator {
    final AuraCollection owner;

    AuraScoreComparator(AuraCollection owner) {
        this.owner = owner;
    }

    public final int compare(Object first, Object second) {
        Aura left = (Aura) first;
        Aura right = (Aura) second;
        double d1 = DataManager.getInstance().getEventRouter().distanceTo(left.getLocation());
        double d2 = DataManager.getInstance().getEventRouter().distanceTo(right.getLocation());
        return Double.compare(d1, d2);
    }
}
