/*
 * Jackson builds this from JSON whose worlds and links arrays become the world models and
 * augmentations that AuraRepository.saveHappenings stores. allModels is a fixed-size view of the
 * worlds array, while allAugmentations is a resizable copy and trackerModels starts empty;
 * inactive and deleted are set outside the constructor.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.interfaces.DatabaseRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Internal representation of happening data for Jackson-Json parsing.
 */
public class HappeningsBundle extends DatabaseRecord
{
    public final List<WorldModel> allModels;
    
    public final List<WorldModel> trackerModels;

    public final List<Augmentation> allAugmentations;

    public SyncDelta inactive;

    public SyncDelta deleted;

    @JsonCreator
    public HappeningsBundle(@JsonProperty(value = "worlds") WorldModel[] worlds,
            @JsonProperty(value = "links") Augmentation[] augmentations)
    {
        allModels = Arrays.asList(worlds);

        allAugmentations = new ArrayList<Augmentation>(Arrays.asList(augmentations));
        trackerModels = new ArrayList<WorldModel>();
    }
}
