/*
 * Starts a global search for the search box's current text whenever the controller reports a
 * change. The action is stored in currentSearch before it executes, so cancelSearch can reach it,
 * and SearchResultCallback clears that field when the search ends.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.actions.ActionGlobalSearch;
import com.rentatix.rentatix.application.DataManager;

final class SearchTextAction implements ChangeListener<Object>
{
    final SearchController controller;

    SearchTextAction(final SearchController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onChanged()
    {
        String text = controller.searchBox.getText().toString();
        final SearchResultCallback callback = new SearchResultCallback(this);
        controller.currentSearch = new ActionGlobalSearch(text, callback);
        DataManager.getInstance().execute(this.controller.currentSearch);
    }
}
