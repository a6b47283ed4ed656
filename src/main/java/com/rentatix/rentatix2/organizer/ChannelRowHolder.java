/*
 * Caches the views of one channel row. It is stored as the row's tag so that a recycled view can
 * be bound again without looking its children up.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.ImageView;

import com.rentatix.rentatix2.views.GothamTextView;

final class ChannelRowHolder
{
	final ChannelListAdapter adapter;
	
	ImageView iconView;
    GothamTextView nameView;
    GothamTextView countView;
    GothamTextView creatorView;
    
    ChannelRowHolder(ChannelListAdapter adapter)
    {
    	this.adapter = adapter;
    }
}
