// Stand-in for Cobblemon's SpawnDetail: one entry of a spawn pool, with an id, the bucket it is in
// and a weight.
package com.cobblemon.mod.common.api.spawning.detail;

public abstract class SpawnDetail {
    private final String id;
    private final String bucket;
    private float weight;

    protected SpawnDetail(String id, String bucket, float weight) {
        this.id = id;
        this.bucket = bucket;
        this.weight = weight;
    }

    public String getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /** A new detail with the same values, for SpawnPool.copy. */
    public abstract SpawnDetail copy();
}
