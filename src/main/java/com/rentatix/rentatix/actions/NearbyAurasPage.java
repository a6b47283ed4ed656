/*
 * Jackson-mapped page of nearby auras; NearbyAurasListener reads only its results list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.DatabaseRecord;

import java.util.List;

class NearbyAurasPage extends DatabaseRecord {
    public List<Aura> results;

    private NearbyAurasPage() {
    }
}
