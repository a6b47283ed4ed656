/*
 * Orders the subscribed view, key 8. Its filter admits only ids in secondaryNames, so within that
 * view the index difference sets the order.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;

import java.util.List;
import java.util.Comparator;

/** Channels in the secondary list come first, in that list's order.
 *  Other channels are ordered by their hash codes. */
final class SecondaryComparator implements Comparator {

    final ChannelList owner;

    SecondaryComparator(ChannelList owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        Channel chan1 = (Channel) object1;
        Channel chan2 = (Channel) object2;
        int ret = 0;
        List<String> subscribedNames = owner.secondaryNames;
        if (subscribedNames == null) {
            // While secondaryNames is null, every channel falls back to hash-code order.
            ret = Integer.compare(chan1.hashCode(), chan2.hashCode());
        } else {
            int index1 = subscribedNames.indexOf(chan1.getChannelId());
            int index2 = subscribedNames.indexOf(chan2.getChannelId());

            if (index1 == -1 && index2 != -1) {
                ret = 1;
            } else if (index1 != -1 && index2 == -1) {
                ret = -1;
            } else if (index1 == -1 && index2 == -1) {
                ret = Integer.compare(chan1.hashCode(), chan2.hashCode());
            } else {
                // Example: ids at positions 3 and 1 give 2, placing the second channel first.
                ret = index1 - index2;
            }
        }

        return ret;
    }

}
