package com.a.a.i.a;

/**
 * Tracks whether a pooled instance currently sits in its pool: FactoryPools sets it to false when
 * the instance is acquired and to true when it is released.
 */
public interface PoolableManager {
    /**
     * The pool sets this flag; an implementation only records it.
     */
    void setInPool(boolean inPool);
}
