/*
 * Receives an action's outcome: either its typed result or a failure message.
 */
package com.rentatix.rentatix.actions;

public interface ActionCallback<ReturnType>
{
   void onFinished(DataManagerAction<ReturnType> source, ReturnType result);

   void onFailed(DataManagerAction<ReturnType> source, ResourceString error);
}
