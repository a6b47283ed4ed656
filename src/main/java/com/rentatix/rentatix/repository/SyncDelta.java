/*
 * Holds three string arrays, links, augs and worlds, as plain public fields.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

public final class SyncDelta extends DatabaseRecord
{
    public String[] links;
    public String[] augs;
    public String[] worlds;
}
