/*
 * Holds the find screen's search results and drives the global search. SearchTextAction is the
 * change listener: it starts an ActionGlobalSearch and keeps it in currentSearch until its
 * callback or cancelSearch clears it. SearchResultCallback stores results with replaceAll and
 * reads keys 102 and 103 with toArrayFor. RefreshScheduler batches the list refreshes that follow
 * like-count updates.
 */
package com.rentatix.rentatix2.loader;

import android.content.Context;
import android.widget.EditText;

import com.rentatix.rentatix.actions.ActionGlobalSearch;
import com.rentatix.rentatix2.views.RentatixBasicListView;

public final class SearchController extends IndexedStore<Object>
{

    ActionGlobalSearch currentSearch = null;
    final Context context;
    final EditText searchBox;
    final RentatixBasicListView listView;
    ChangeListener<Object> searchAction;
    final RefreshScheduler refreshScheduler;
    private final Filter<Object> aurasFilter;
    private final Filter<Object> channelsFilter;

    public SearchController(final Context context, final EditText searchBox, final RentatixBasicListView listView)
    {
        // The filters and the listener are built before the setListener and register calls below,
        // because those calls receive them.
        this.aurasFilter = new AuraFilter(this);
        this.channelsFilter = new ChannelFilter(this);
        this.searchAction = new SearchTextAction(this);
        this.context = context;
        this.searchBox = searchBox;
        this.listView = listView;
        this.refreshScheduler = new RefreshScheduler(this);
        this.setListener(this.searchAction);
        // Key 101 is registered without a filter, while 102 and 103 use the Aura and Channel
        // filters.
        this.register(101, null, null);
        this.register(102, null, this.aurasFilter);
        this.register(103, null, this.channelsFilter);
    }

    @Override
    protected final Object merge(final Object mergeInto, final Object mergeFrom)
    {
        // Always keeps the incoming value and discards mergeInto.
        return mergeFrom;
    }

    public final void cancelSearch()
    {
        if (this.currentSearch != null)
        {
            this.currentSearch.cancel();
            this.currentSearch = null;
        }
    }

    @Override
    protected final Object[] newArray(final int length)
    {
        return new Object[length];
    }

    @Override
    protected final int[] getKeys()
    {
        // Returns the same three keys that the constructor registers.
        return new int[] { 101, 102, 103 };
    }

}
