/*
 * Keeps a master list of items plus, per integer key, a derived collection. That collection is a
 * TreeSet when the key was registered with a comparator and an ArrayList otherwise, each
 * optionally limited by a filter. Subclasses supply the keys, array creation and merge rule.
 * clearAll marks every key dirty, and collectionFor rebuilds a dirty collection from the master
 * list on its next read; replaceAll forces that read for each key.
 */
package com.rentatix.rentatix2.loader;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class IndexedStore<STOREDTYPE> {
    
    /**
     * True for a key whose collection must be rebuilt from items before its next read.
     */
    private final SparseBooleanArray dirtyKeys = new SparseBooleanArray(3);
    
    private final List<STOREDTYPE> items = new ArrayList<STOREDTYPE>();
    private final SparseArray<SortedSet<STOREDTYPE>> sortedByKey = new SparseArray<SortedSet<STOREDTYPE>>();
    private final SparseArray<List<STOREDTYPE>> listByKey = new SparseArray<List<STOREDTYPE>>();
    private final SparseArray<Filter<STOREDTYPE>> filters = new SparseArray<Filter<STOREDTYPE>>();
    
    private ChangeListener<STOREDTYPE> listener;
    
    public final int size() {
        return items.size();
    }
    
    /**
     * Keys with no registered collection report the master list's size. The collection is read as
     * it stands, so a dirty one is not rebuilt here.
     */
    public final int sizeFor(int key) {
        return sortedByKey.indexOfKey(key) >= 0 ? sortedByKey.get(key).size()
                : listByKey.indexOfKey(key) >= 0 ? listByKey.get(key).size()
                : items.size() ;
    }
    
    public final STOREDTYPE[] toArrayFor(int key) {
        // collectionFor runs before sizeFor because Java evaluates the receiver first, so the
        // array is sized after any rebuild.
        return collectionFor(key).toArray(newArray(sizeFor(key)));
    }
    
    private Collection<STOREDTYPE> collectionFor(int key) {
        boolean useItems = false;
        boolean useTreeSet = false;
        Collection<STOREDTYPE> ret = null;
        
        if (sortedByKey.indexOfKey(key) >= 0) {
            ret = sortedByKey.get(key);
            useTreeSet = true;
        } else if (listByKey.indexOfKey(key) >= 0) {
            ret = listByKey.get(key);
        } else {
            // An unregistered key gets the live master list itself.
            ret = items;
            useItems = true;
        }
        
        // rebuild a keyed collection from all items once it has been marked dirty
        if (dirtyKeys.get(key) && !useItems) {
            // Each rebuild empties the collection and re-adds every item the key's filter accepts,
            // or every item when the key has no filter.
            dirtyKeys.append(key, false);
            ret.clear();
            for (STOREDTYPE v : items) {
                if ((filters.indexOfKey(key) < 0) || (filters.get(key).accept(v))) {
                    if (!useTreeSet) {
                        ret.add(v);
                    } else {
                        ((TreeSet<STOREDTYPE>) ret).add(v);
                    }
                }
            }
        }
        
        return ret;
    }
    
    protected final void setListener(ChangeListener<STOREDTYPE> listener) {
        this.listener = listener;
    }
    
    /**
     * A TreeSet keeps only one of any two items its comparator ranks as equal, so the comparator
     * decides what counts as a duplicate in that view.
     */
    protected final void register(int key, Comparator<STOREDTYPE> order, Filter<STOREDTYPE> filter) {
        if (filter != null) {
            filters.append(key, filter);
        }
        if (order == null) {
            listByKey.append(key, new ArrayList<STOREDTYPE>());
        } else {
            sortedByKey.append(key, new TreeSet<STOREDTYPE>(order));
        }
    }
    
    public final void clearAll() {
        for (int k : getKeys()) {
            // Only keys returned by getKeys are marked; each collection is emptied now and
            // refilled lazily.
            dirtyKeys.put(k, true);
            if (listByKey.indexOfKey(k) >= 0) {
                listByKey.get(k).clear();
            } else if (sortedByKey.indexOfKey(k) >= 0) {
                sortedByKey.get(k).clear();
            }
        }
        items.clear();
    }
    
    public final void replaceAll(List<STOREDTYPE> newItems) {
        clearAll();
        items.addAll(newItems);
        // Reading each key triggers its rebuild at once, using the comparators and filters as they
        // stand at this moment.
        for (int k : getKeys()) {
            collectionFor(k);
        }
    }
    
    public final void notifyChanged() {
        listener.onChanged();
    }
    
    protected abstract int[] getKeys();
    protected abstract STOREDTYPE[] newArray(int size);
    protected abstract STOREDTYPE merge(STOREDTYPE item1, STOREDTYPE item2);

    public final boolean remove(STOREDTYPE element) {
        items.remove(element);
        
        for (int k : getKeys()) {
            // The element is removed from every keyed collection whether or not its filter
            // accepted it, and the result is true in every case.
            if (listByKey.get(k) != null)
                listByKey.get(k).remove(element);
            if (sortedByKey.get(k) != null)
                sortedByKey.get(k).remove(element);
        }
        
        return true;
    }
    
    public final boolean update(STOREDTYPE item) {
        boolean ret = false;
        
        if (items.contains(item)) {
            // merge gets the stored copy and the new one. A non-null result replaces the stored
            // copy; null means it was merged in place.
            STOREDTYPE updated = merge(items.get(items.indexOf(item)), item);
            if (updated != null) {
                items.set(items.indexOf(item), updated);
                ret = true;
            }
        }
        
        for (int k : getKeys()) {
            // The filter is checked against the incoming item, so a key whose filter rejects it
            // leaves that collection untouched.
            if (filters.indexOfKey(k) < 0 || filters.get(k).accept(item)) {
                if (listByKey.indexOfKey(k) >= 0) {
                    if (listByKey.get(k).contains(item)) {
                        STOREDTYPE updated = merge(
                                listByKey.get(k).get(listByKey.get(k).indexOf(item)),
                                item);
                        if (updated != null) {
                            listByKey.get(k).set(listByKey.get(k).indexOf(item), updated);
                            ret = true;
                        }
                    }
                } else if (sortedByKey.indexOfKey(k) >= 0) {
                    if (sortedByKey.get(k).contains(item)) {
                        STOREDTYPE found = null;
                        // Walks the set to reach the stored element equal to the incoming item,
                        // since a TreeSet offers no direct lookup.
                        for (STOREDTYPE foundElem : sortedByKey.get(k)) {
                            found = foundElem;
                            if (foundElem.equals(item)) {
                                break;
                            }
                        }
                        STOREDTYPE updated = merge(found, item);
                        if (updated != null) {
                            // Removing and re-adding places the replacement at its current sort
                            // position.
                            sortedByKey.get(k).remove(updated);
                            sortedByKey.get(k).add(updated);
                            ret = true;
                        }
                    }
                }
            }
        }
        
        return ret;
    }
    
}
