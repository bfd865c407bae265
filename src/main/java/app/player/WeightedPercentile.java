/*
 * Keeps a sliding window of weighted float samples and answers weighted percentile queries over
 * it. add appends a sample and trims the oldest ones until the total weight is at most maxWeight.
 * percentile walks the samples in value order until the running weight reaches the requested
 * share. One list is re-sorted on demand by insertion index or by value, and sortOrder records the
 * current order so calls of the same kind skip sorting. Up to five evicted Sample objects are kept
 * for reuse.
 */
package app.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WeightedPercentile {

    /**
     * Insertion indexes are small non-negative counters, so subtracting them gives the ordering.
     */
    public static final Comparator<Sample> indexComparator = (o1, o2) -> o1.index - o2.index;
    public static final Comparator<Sample> valueComparator = (o1, o2) -> Float.compare(o1.value, o2.value);
    public int nextIndex;
    public int totalWeight;
    public int poolSize;
    public final int maxWeight;
    /**
     * Holds up to five evicted samples; poolSize counts them and is the next free slot.
     */
    public final WeightedPercentile.Sample[] pool;
    public final ArrayList<WeightedPercentile.Sample> samples;
    // -1: unsorted, 1: sorted by index, 0: sorted by value
    public int sortOrder;

    public WeightedPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
        this.pool = new WeightedPercentile.Sample[5];
        this.samples = new ArrayList();
        this.sortOrder = -1;
    }

    /**
     * Sorts by index so element 0 is the oldest. While the total exceeds maxWeight, the oldest
     * sample is removed if its weight fits within the excess, or otherwise trimmed by the excess.
     * Example: maxWeight 10 with weights 2 and 5, then adding 6, gives 13. The 2 is removed (11),
     * then the 5 is trimmed to 4 (10). The list stays sorted by index, because the new sample has
     * the largest index.
     */
    public void add(int weight, float value) {
        sortByIndex();
        WeightedPercentile.Sample newSample;
        if (this.poolSize > 0) {
            newSample = this.pool[--this.poolSize];
        } else {
            newSample = new WeightedPercentile.Sample();
        }

        // nextIndex only grows until clear, so index order is insertion order.
        newSample.index = this.nextIndex++;
        newSample.weight = weight;
        newSample.value = value;
        this.samples.add(newSample);
        this.totalWeight += weight;

        while (this.totalWeight > this.maxWeight) {
            int excessWeight = this.totalWeight - this.maxWeight;
            WeightedPercentile.Sample toRemoveSample = this.samples.get(0);
            if (toRemoveSample.weight <= excessWeight) {
                this.totalWeight -= toRemoveSample.weight;
                this.samples.remove(0);
                // Removed samples beyond the pool's five slots are left for garbage collection.
                if (this.poolSize < 5) {
                    this.pool[this.poolSize++] = toRemoveSample;
                }
            } else {
                toRemoveSample.weight -= excessWeight;
                this.totalWeight -= excessWeight;
            }
        }

    }

    public final void sortByIndex() {
        if (this.sortOrder != 1) {
            Collections.sort(this.samples, indexComparator);
            this.sortOrder = 1;
        }

    }

    public final void sortByValue() {
        if (this.sortOrder != 0) {
            Collections.sort(this.samples, valueComparator);
            this.sortOrder = 0;
        }

    }

    /**
     * Example: values 1, 2, 3 with weights 1, 2, 1 and fraction 0.5 give a target weight of 2.0.
     * The running weight is 1 after value 1 and 3 after value 2, so 2 is returned. A fraction
     * above 1 never reaches the target.
     */
    public float percentile(float fraction) {
        this.sortByValue();
        float desiredWeight = fraction * (float) this.totalWeight;
        int accumulatedWeight = 0;

        for (int i = 0; i < this.samples.size(); ++i) {
            WeightedPercentile.Sample curSample = this.samples.get(i);
            accumulatedWeight += curSample.weight;
            if ((float) accumulatedWeight >= desiredWeight) {
                return curSample.value;
            }
        }

        // Desired weight not reached: negated largest value, or -1 when there are no samples
        return this.samples.isEmpty() ? -1.0F : (-1.0F * this.samples.get(this.samples.size() - 1).value);
    }

    /**
     * Samples are dropped rather than returned to the pool; the pool and poolSize are kept.
     */
    public void clear() {
        this.samples.clear();
        this.sortOrder = -1;
        this.nextIndex = 0;
        this.totalWeight = 0;
    }

    public static class Sample {
        public int index;
        public int weight;
        public float value;

        public Sample() {
        }
    }
}
