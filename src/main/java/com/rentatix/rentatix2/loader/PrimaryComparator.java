/*
 * Orders the full channel list, key 6, by position in primaryNames, then by position in
 * secondaryNames, then by hash code.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;

import java.util.List;
import java.util.Comparator;

/**
 * Channels in the primary list come first, in that list's order.
 * If two channels are both missing from it, they are ordered by the secondary list.
 */
final class PrimaryComparator implements Comparator {

    final ChannelList owner;

    PrimaryComparator(ChannelList owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        Channel chan1 = (Channel) object1;
        Channel chan2 = (Channel) object2;

        // primaryNames must be set before any comparison, while a null secondaryNames is handled.
        int index1 = owner.primaryNames.indexOf(chan1.getChannelId());
        int index2 = owner.primaryNames.indexOf(chan2.getChannelId());

        int ret = 0;

        // A channel missing from the list sorts after one that is in it.
        if (index1 == -1 && index2 != -1) {
            ret = 1;
        } else if (index1 != -1 && index2 == -1) {
            ret = -1;
        } else if (index1 == -1 && index2 == -1) {
            List<String> subscribedNames = owner.secondaryNames;
            if (subscribedNames == null) {
                // Hash-code order is used when no list places either channel, and equal hash codes
                // compare as 0.
                ret = Integer.compare(chan1.hashCode(), chan2.hashCode());
            } else {
                index1 = subscribedNames.indexOf(chan1.getChannelId());
                index2 = subscribedNames.indexOf(chan2.getChannelId());

                if (index1 == -1 && index2 != -1) {
                    ret = 1;
                } else if (index1 != -1 && index2 == -1) {
                    ret = -1;
                } else if (index1 == -1 && index2 == -1) {
                    ret = Integer.compare(chan1.hashCode(), chan2.hashCode());
                } else {
                    ret = index1 - index2;
                }
            }
        } else {
            // Example: with primaryNames [a, b, c], comparing c to a gives 2 - 0 = 2, so a sorts
            // first.
            ret = index1 - index2;
        }

        return ret;
    }

}
