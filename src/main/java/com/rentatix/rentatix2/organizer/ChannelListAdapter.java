/*
 * Lists channels in rows that show an icon, a name, an aura count and a creator label. Icons are
 * scaled once, when a channel enters the adapter, and kept in a bitmaps list in the same order as
 * the channels. The two lists line up by index only while items arrive through the constructor or
 * add. Rows reuse inflated views through a ChannelRowHolder stored as the view tag. Each bind
 * attaches a click listener that opens the channel. The update methods change one channel in place
 * and redraw the list.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.views.GothamTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing channels with their icons, aura counts and creators.
 */
public final class ChannelListAdapter extends ArrayAdapter<Channel>
{
    /**
     * Supplies the context used for inflating rows and for turning dip sizes into pixels.
     */
    final ChannelListBase owner;

    private final List<Channel> channels;
    /**
     * Holds one icon per channel, where position i is the icon of channels.get(i).
     */
    private final List<Bitmap> bitmaps;
    private final LayoutInflater inflater;

    public ChannelListAdapter(ChannelListBase owner, Context context, List<Channel> channels)
    {
        // A null list is replaced by an empty list, which the superclass and the channels field
        // share.
        super(context, R.layout.rentatix_find_result_row_me_tab, channels = (channels == null ? new ArrayList<Channel>() : channels));

        this.owner = owner;
        inflater = LayoutInflater.from(this.owner.context);
        this.channels = channels;
        bitmaps = new ArrayList<Bitmap>();

        if (this.channels == null)
        {
            bitmaps.add(null);
        }
        else
        {
            // Each icon is built at 80 by 80 dip in pixels. On a screen with a density of 2 that
            // is 160 by 160.
            for (Channel channel : this.channels)
            {
                bitmaps.add(channel.getIconBitmap((int) DisplayUtils.dipToPixels(this.owner.context.getResources(), 80),
                        (int) DisplayUtils.dipToPixels(this.owner.context.getResources(), 80)));
            }
        }
    }

    @Override
    public boolean isEnabled(int position)
    {
        return true;
    }

    @Override
    public boolean isEmpty()
    {
        // A list whose only item is null also counts as empty, so a single placeholder entry still
        // shows the empty state.
        return getCount() == 0 || getCount() == 1 && getItem(0) == null;
    }

    /**
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Channel channel = channels.get(position);

        ChannelRowHolder holder;

        // Views are inflated and looked up only for a new row. A recycled row takes its holder
        // from the tag and skips findViewById.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.rentatix_find_result_row, null);

            holder = new ChannelRowHolder(this);

            holder.nameView = (GothamTextView) convertView.findViewById(R.id.rentatix_findResultName);
            holder.iconView = (ImageView) convertView.findViewById(R.id.rentatix_iconImageView);
            holder.countView = (GothamTextView) convertView.findViewById(R.id.rentatix_find_aura_count);
            holder.creatorView = (GothamTextView) convertView.findViewById(R.id.rentatix_creatorName);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ChannelRowHolder) convertView.getTag();
        }

        holder.iconView.setImageBitmap(bitmaps.get(position));

        int auraCount = channel.getAuraCount();

        // A negative count hides the label. A count of 1 gives "1 Aura" and a count of 5 gives "5
        // Auras".
        if (auraCount >= 0)
        {
            StringBuilder sb = new StringBuilder(auraCount + (auraCount == 1 ? " Aura" : " Auras"));
            holder.countView.setText(sb.toString());
        }

        holder.countView.setVisibility((auraCount >= 0) ? View.VISIBLE : View.GONE);

        String creatorToDisplay = null;

        // The creator label stays null when the channel has no creator id or there is no session
        // manager. The row then hides both the "by" text and the name.
        if (channel.getCreatorId() != null && DataManager.getInstance().getSessionManager() != null)
        {
            if (DataManager.getInstance().getSessionManager().isLoggedIn() && channel.getCreatorId().equals(DataManager.getInstance().getSessionManager().getUserId()))
            {
                // the current user created this channel
                creatorToDisplay = "Me";
            }
            else
            {
                // This may still be null if the owner's username is not known yet. It is filled in
                // later through updateOwnerUsername.
                creatorToDisplay = channel.getOwnerUsername();
            }
        }

        // INVISIBLE rather than GONE keeps the space for the creator line, so rows keep the same
        // height whether or not a creator is shown.
        convertView.findViewById(R.id.rentatix_by).setVisibility((creatorToDisplay != null) ? View.VISIBLE : View.INVISIBLE);
        holder.creatorView.setVisibility((creatorToDisplay != null) ? View.VISIBLE : View.INVISIBLE);

        if (creatorToDisplay != null)
        {
            holder.creatorView.setText(creatorToDisplay);
        }

        holder.nameView.setText(channel.getName());

        // A new listener is attached on every bind, so a recycled view always opens the channel it
        // now shows.
        convertView.setOnClickListener(new ChannelClickListener(this, channel));
                
        return convertView;
    }

    @Override
    public void add(Channel object)
    {
        // The superclass appends to the same list as channels, and the icon is appended next. This
        // keeps both lists at the same length.
        super.add(object);
        bitmaps.add(object.getIconBitmap((int) DisplayUtils.dipToPixels(owner.context.getResources(), 80),
                (int) DisplayUtils.dipToPixels(owner.context.getResources(), 80)));
    }

    @Override
    public int getItemViewType(int position)
    {
        final Channel channel = getItem(position);
        // Null entries get their own view type, 1, so they are never given a recycled channel row.
        // That is why the type count is 2.
        return (channel != null) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    /**
     * Sets the username on the first channel whose id matches and redraws the list. A null id, or
     * an id that matches nothing, changes nothing.
     */
    public void updateOwnerUsername(String channelId, String ownerUsername)
    {
        if (channelId != null)
        {
            for (Channel channel : channels)
            {
                if (channelId.equals(channel.getChannelId()))
                {
                    channel.setOwnerUsername(ownerUsername);

                    this.notifyDataSetChanged();

                    break;
                }
            }
        }
    }

    /**
     * Works like updateOwnerUsername but sets the aura count. A negative value hides the count
     * label on the next draw.
     */
    public void updateAuraCount(String channelId, int auraCount)
    {
        if (channelId != null)
        {
            for (Channel channel : channels)
            {
                if (channelId.equals(channel.getChannelId()))
                {
                    channel.setAuraCount(auraCount);

                    this.notifyDataSetChanged();

                    break;
                }
            }
        }
    }
}
