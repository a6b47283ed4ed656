package com.rentatix.rentatix.interfaces;

/**
 * Base of the objects that are stored locally or read from the web service's JSON.
 */
public class DatabaseRecord
{
    public DatabaseRecord()
    {
    }
}
