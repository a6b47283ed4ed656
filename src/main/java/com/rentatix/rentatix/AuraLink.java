package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

/**
 * Class to store information for a link in an aura.
 */
public class AuraLink extends DatabaseRecord {
    
    /**
     * linkId identifies this link, and augId identifies the augmentation it references.
     */
    protected final String linkId;
    protected final String augId;
    protected final Augmentation.WorldCTA [] actions;   
    protected final Point3D [] anchorPoints;
    protected boolean noFadeIn = false;
    protected boolean hideOnStart = false;
    
	/**
	 * Stores name as the augmentation ID. Actions and anchor points are null, and both display
	 * flags are off.
	 */
	public AuraLink(String linkId, int code, String name) {
    	this.linkId = linkId;
	    this.augId = name;
	    this.actions = null;
	    this.anchorPoints = null;
        this.noFadeIn = false;
        this.hideOnStart = false;
	}

	public AuraLink(String linkId, String augId, Augmentation.WorldCTA [] actions, Point3D [] anchorPoints, boolean noFadeIn, boolean hideOnStart) {
		this.linkId = linkId;
		this.augId = augId;
	    this.actions = actions;
	    this.anchorPoints = anchorPoints;
		this.noFadeIn = noFadeIn;	
		this.hideOnStart = hideOnStart;
	}
	
	/**
     * Gets the UUID associated with the augmentation referenced by this link.
     */
    public final String getAugId() {
        return augId;
    }
    
	/**
     * Gets the UUID for this link
     */
    public final String getLinkId() {
        return linkId;
    }
}
