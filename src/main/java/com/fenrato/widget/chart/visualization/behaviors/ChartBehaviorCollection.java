/*
 * Keeps a chart's behaviours in a list that tells its owning chart of each change before making
 * it, so the owner sees the list as it was.
 */
package com.fenrato.widget.chart.visualization.behaviors;

import com.fenrato.widget.chart.visualization.common.RadChartBase;

import java.util.ArrayList;

/**
 * The behaviours of a chart; each add, remove, replace and clear is told to the chart first, which
 * attaches and detaches them.
 */
public class ChartBehaviorCollection extends ArrayList<ChartBehavior> {
    private final RadChartBase owner;

    public ChartBehaviorCollection(RadChartBase owner) {
        this.owner = owner;
    }

    @Override
    public boolean add(ChartBehavior behavior) {
        owner.validateBehaviourSupport(behavior);
        owner.onBehaviorsCollectionChanging(new BehaviorCollectionChangedInfo(BehaviorCollectionChangedInfo.CollectionChangeAction.ADD, behavior, null));
        return super.add(behavior);
    }

    @Override
    public boolean remove(Object behavior) {
        // Removing an item that is not in the list sends no notice and returns false.
        if (!contains(behavior)) {
            return false;
        }
        owner.onBehaviorsCollectionChanging(new BehaviorCollectionChangedInfo(BehaviorCollectionChangedInfo.CollectionChangeAction.REMOVE, null, (ChartBehavior) behavior));
        return super.remove(behavior);
    }

    @Override
    public ChartBehavior set(int index, ChartBehavior behavior) {
        owner.validateBehaviourSupport(behavior);
        // get(index) runs before the notice, so a bad index throws before the owner hears of a
        // replace.
        owner.onBehaviorsCollectionChanging(new BehaviorCollectionChangedInfo(BehaviorCollectionChangedInfo.CollectionChangeAction.REPLACE, behavior, get(index)));
        return super.set(index, behavior);
    }

    @Override
    public void clear() {
        // RESET names no behaviour; the list still holds all of them when the owner is told.
        owner.onBehaviorsCollectionChanging(new BehaviorCollectionChangedInfo(BehaviorCollectionChangedInfo.CollectionChangeAction.RESET, null, null));
        super.clear();
    }
}
