/*
 * Runnable that, while the DataManager still holds a tracker, destroys that tracker and then stops
 * the manager's services; with no tracker it does nothing.
 */
package com.rentatix.rentatix.application;

final class DataManagerStopTask implements Runnable
{
    final DataManager owner;

    DataManagerStopTask(DataManager dataManager)
    {
        owner = dataManager;
    }

    @Override
    public final void run()
    {
        if (owner.tracker != null)
        {
            owner.tracker.destroy();
            DataManager.stopServices(owner);
        }
    }
}
