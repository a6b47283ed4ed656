package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.net.Callback;

import java.util.List;

final class FirstItemCallback implements Callback {
    final DeleteChannelListener owner;

    FirstItemCallback(DeleteChannelListener deleteChannelListener) {
        owner = deleteChannelListener;
    }

    @Override
    public final void onError(int i) {
        Logger logger = ActionBase.log;
    }

    /**
     * param must be a non-empty List. An empty one makes get(0) throw IndexOutOfBoundsException.
     */
    @Override
    public final void onSuccess(Object param) {
        ((List) param).get(0);
    }
}
