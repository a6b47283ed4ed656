/*
 * Base for screens that show a list of channels. Subclasses only say how to fetch the list,
 * through loadChannels. The constructor either wraps a new list view in its own LinearLayout or
 * uses the list view it is given, in which case there is no container. The adapter is reached
 * through getAdapter.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix2.views.RentatixBasicListView;

import java.util.List;

public abstract class ChannelListBase
{
    protected final Context context;

    /**
     * This is null when the caller supplied its own list view, because that view already has a
     * parent layout.
     */
    private final LinearLayout container;
    private final RentatixBasicListView listView;

    private ArrayAdapter<Channel> adapter;

    public ChannelListBase(Context context, RentatixBasicListView listView)
    {
        this.context = context;

        // A built-in list fills the width, wraps its height with weight 1, has no dividers and
        // uses the rentatix selector.
        if (listView == null)
        {
            this.listView = new RentatixBasicListView(this.context);

            this.container = new LinearLayout(this.context);

            this.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            this.listView.setSelector(R.drawable.rentatix_list_selector_background);

            this.listView.setDivider(null);
            this.listView.setDividerHeight(0);

            this.container.addView(this.listView);
        }
        else
        {
            this.listView = listView;
            this.container = null;
        }
    }

    protected final ArrayAdapter<Channel> getAdapter()
    {
        return adapter;
    }

    /**
     * Starts a load of channels and returns the running action. The callback receives the channel
     * list when it finishes.
     */
    public abstract DataManagerAction<List<Channel>> loadChannels(ActionCallback<List<Channel>> actionCB);
}
