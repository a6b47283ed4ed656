/*
 * Collects twelve on/off launch switches, each a private boolean paired with a method that turns
 * it on and a query that reads it. An instance is filled in by the caller and then read by the
 * launch code. Calling a setter more than once has the same effect as calling it once, and the
 * switches do not depend on each other.
 */
package com.rentatix.rentatix;

/**
 * Options checked by RentatixCustomIntentFactory.getRentatixLaunchIntent. Every flag starts false
 * and can only be switched on; there is no way to undo one on an instance.
 */
public class CustomOptions {
	private boolean splashHidden = false;

	private boolean mainMenuButtonHidden = false;

	private boolean flashButtonHidden = false;

	private boolean tooltipsButtonHidden = false;

	private boolean trackingButtonsHidden = false;

	private boolean guideHidden = false;

	private boolean viewTargetHidden = false;

	private boolean createFunctionalityRemoved = false;

	private boolean searchTabRemoved = false;

	private boolean standardAuraFiltersRemoved = false;

	private boolean standardFeaturedFiltersRemoved = false;

   /**
    * Reads the other way round from its siblings: true means location use is switched off, not on.
    */
   private boolean locationUnused = false;

	public void hideSplash() {
		splashHidden = true;
	}

	public boolean doesHideSplash() {
		return splashHidden;
	}

	public void hideMainMenuButton() {
		mainMenuButtonHidden = true;
	}

	public boolean doesHideMainMenuButton() {
		return mainMenuButtonHidden;
	}

	public void hideFlashButton() {
		flashButtonHidden = true;
	}

	public boolean doesHideFlashButton() {
		return flashButtonHidden;
	}


	public void hideTooltipsButton() {
		tooltipsButtonHidden = true;
	}

	public boolean doesHideTooltipsButton() {
		return tooltipsButtonHidden;
	}

	public void hideTrackingButtons() {
		trackingButtonsHidden = true;
	}

	public boolean doesHideTrackingButtons() {
		return trackingButtonsHidden;
	}

	public void hideGuide() {
		guideHidden = true;
	}

	public boolean doesHideGuide() {
		return guideHidden;
	}

	public void hideViewTarget() {
		viewTargetHidden = true;
	}

	public boolean doesHideViewTarget() {
		return viewTargetHidden;
	}

	public void removeCreateFunctionality() {
		createFunctionalityRemoved = true;
	}

	public boolean doesRemoveCreateFunctionality() {
		return createFunctionalityRemoved;
	}

	public void removeSearchTab() {
		searchTabRemoved = true;
	}

	public boolean doesRemoveSearchTab() {
		return searchTabRemoved;
	}

	public void removeStandardAuraFilters() {
		standardAuraFiltersRemoved = true;
	}

	public boolean doesRemoveStandardAuraFilters() {
		return standardAuraFiltersRemoved;
	}
	
	public void removeStandardFeaturedFilters() {
		standardFeaturedFiltersRemoved = true;
	}

	public boolean doesRemoveStandardFeaturedFilters() {
		return standardFeaturedFiltersRemoved;
	}
   
   /**
    * After this call doesNotUseLocation returns true; no call on the instance turns location use
    * back on.
    */
   public void doNotUseLocation() {
      locationUnused = true;
   }
   
   public boolean doesNotUseLocation() {
      return locationUnused;
   }
}
