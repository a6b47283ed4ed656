package com.rentatix.rentatix.actions;

/**
 * Thrown from prepare() to reject an action before it runs.
 */
public class InvalidActionException extends Exception
{
   public InvalidActionException(final String message)
   {
      super(message);
   }
}
