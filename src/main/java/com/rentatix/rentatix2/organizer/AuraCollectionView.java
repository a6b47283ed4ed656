/*
 * Expandable-grid delegate that also hands out its backing data object, accepts a list of auras
 * and can be refreshed.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.views.ExpandableGridDelegate;

import java.util.List;

public interface AuraCollectionView extends ExpandableGridDelegate {

  Object getInstance();

  <STORETYPE> void setAuras(List<STORETYPE> aurasList);

  void refresh();

}
