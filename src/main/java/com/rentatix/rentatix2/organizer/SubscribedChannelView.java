package com.rentatix.rentatix2.organizer;

import android.content.Context;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.FetchChannelsByFlagsAction;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix2.views.RentatixBasicListView;

import java.util.List;

/**
 * View implementation that displays the list of channels the user has
 * subscribed to.
 */
public final class SubscribedChannelView extends ChannelListBase {

  /**
   * Instantiates a new subscribed channel view.
   * 
   * @param ctx
   *          the context
   * @param view
   *          the list view showing the channels
   */
  public SubscribedChannelView(Context ctx, RentatixBasicListView view) {
    super(ctx, view);
  }

  /**
   * Returns a new action that fetches channels flagged SUBSCRIBED and passes the result to method.
   * Each call builds a fresh action.
   */
  @Override
  public DataManagerAction<List<Channel>> loadChannels(
      ActionCallback<List<Channel>> method) {
    ChannelFlags flags = ChannelFlags.SUBSCRIBED;
    
    return new FetchChannelsByFlagsAction(flags, method);
  }
}
