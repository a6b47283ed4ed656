/*
 * Orders the featured view, key 9. Its filter admits only ids in featuredNames, so positions in
 * that shuffled pick set the order, and shuffleFeatured changes it on each load.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;

import java.util.List;
import java.util.Comparator;

/** Featured channels come first, in the featured list's order.
 *  Other channels are ordered by their hash codes. */
final class TertiaryComparator implements Comparator {

    final ChannelList owner;

    TertiaryComparator(ChannelList owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        Channel chan1 = (Channel) object1;
        Channel chan2 = (Channel) object2;
        int ret = 0;
        List<String> featuredNames = owner.featuredNames;
        if (featuredNames == null) {
            // A null featuredNames leaves hash-code order, where equal hash codes compare as 0.
            ret = Integer.compare(chan1.hashCode(), chan2.hashCode());
        } else {
            int index1 = featuredNames.indexOf(chan1.getChannelId());
            int index2 = featuredNames.indexOf(chan2.getChannelId());

            if (index1 == -1 && index2 != -1) {
                ret = 1;
            } else if (index1 != -1 && index2 == -1) {
                ret = -1;
            } else if (index1 == -1 && index2 == -1) {
                ret = Integer.compare(chan1.hashCode(), chan2.hashCode());
            } else {
                // Example: positions 0 and 5 give -5, putting the first channel first.
                ret = index1 - index2;
            }
        }

        return ret;
    }

}
