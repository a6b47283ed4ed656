/*
 * Adapts the current mode's channels and auras to one grid, with the channels first. The mode
 * comes from myAurasMode, and the lists come from the activity's per-mode maps. Cells are
 * recycled: each bind fills the title, icon and delete button again and resets both click
 * listeners. The delete button's visibility follows the grid's overlay state at the moment of
 * binding.
 */
package com.rentatix.rentatix2.organizer;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.addaura.URLLoadingImageView;

import java.util.Collections;
import java.util.List;

/**
 * My Auras grid: the channels of the current mode (public or private) and then its auras. A cell
 * is a vertical layout of title, image (child 1, a URLLoadingImageView) and a delete button that
 * shows while the grid shows its edit overlays. Tapping an aura shows its large image.
 */
final class OverlaysGridAdapter extends BaseAdapter {

    final MeActivity activity;

    OverlaysGridAdapter(MeActivity activity) {
        this.activity = activity;
    }

    private List<Channel> channels() {
        final List<Channel> list = activity.channelsByMode.get(activity.myAurasMode);
        // A mode with no entry in the map counts as an empty list, so getCount and getItem do not
        // fail.
        return list != null ? list : Collections.<Channel>emptyList();
    }

    private List<Aura> auras() {
        final List<Aura> list = activity.aurasByMode.get(activity.myAurasMode);
        return list != null ? list : Collections.<Aura>emptyList();
    }

    @Override
    public int getCount() {
        // For example, 2 channels and 3 auras give 5 cells.
        return channels().size() + auras().size();
    }

    @Override
    public Object getItem(int position) {
        final int channelCount = channels().size();
        // Channels take positions 0 to channelCount - 1, and the auras follow. With 2 channels,
        // position 3 gives aura 1.
        return position < channelCount ? channels().get(position) : auras().get(position - channelCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LinearLayout cell;
        // Only a LinearLayout built below is reused. The child casts that follow rely on its
        // order: title, image, delete.
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
        } else {
            cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.addView(new TextView(parent.getContext()));
            cell.addView(new URLLoadingImageView(parent.getContext(), null));
            final Button delete = new Button(parent.getContext());
            delete.setText(R.string.rentatix_delete);
            cell.addView(delete);
        }
        final TextView title = (TextView) cell.getChildAt(0);
        final URLLoadingImageView image = (URLLoadingImageView) cell.getChildAt(1);
        final Button delete = (Button) cell.getChildAt(2);
        // Icons are a third of the grid's width, so 600 gives 200. Before layout the width is 0
        // and 150 is used.
        final int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 150;

        final Bitmap icon;
        final int channelCount = channels().size();
        if (position < channelCount) {
            final Channel channel = channels().get(position);
            title.setText(channel.getName());
            icon = channel.getIconBitmap(size, size);
            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.confirmDeleteChannel(channel, position);
                }
            });
            // Removes the aura click a recycled cell may carry, so tapping a channel does nothing.
            cell.setOnClickListener(null);
        } else {
            final Aura aura = auras().get(position - channelCount);
            // Aura deletes get the index within the aura list, while channel deletes get the grid
            // position.
            final int index = position - channelCount;
            title.setText(aura.getName());
            icon = aura.getScaledIcon(size, size);
            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.confirmDeleteAura(aura, index);
                }
            });
            cell.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.showLargeImage(aura);
                }
            });
        }
        ((ImageView) image.findViewById(R.id.rentatix_imageLoaded)).setImageBitmap(icon);
        // The bitmap is set directly, so the loading indicator is hidden by hand.
        image.findViewById(R.id.rentatix_imageLoading).setVisibility(View.GONE);
        delete.setVisibility(activity.myAurasGrid.overlaysShown() ? View.VISIBLE : View.GONE);
        return cell;
    }
}
