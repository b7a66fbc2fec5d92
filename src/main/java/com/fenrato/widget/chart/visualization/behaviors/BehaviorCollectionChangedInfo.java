package com.fenrato.widget.chart.visualization.behaviors;

/**
 * What a change of a chart's behaviours does: the behaviour added, the one removed, or both on a
 * replace; neither on a reset.
 */
public class BehaviorCollectionChangedInfo {
    public enum CollectionChangeAction { ADD, REMOVE, REPLACE, RESET }

    private final CollectionChangeAction action;
    private final ChartBehavior addedBehavior;
    private final ChartBehavior removedBehavior;

    public BehaviorCollectionChangedInfo(CollectionChangeAction action, ChartBehavior addedBehavior, ChartBehavior removedBehavior) {
        this.action = action;
        this.addedBehavior = addedBehavior;
        this.removedBehavior = removedBehavior;
    }

    public CollectionChangeAction getAction() {
        return action;
    }

    public ChartBehavior getAddedBehavior() {
        return addedBehavior;
    }

    public ChartBehavior getRemovedBehavior() {
        return removedBehavior;
    }
}
