/*
 * Provides object pools that create a new object through a factory whenever the pool is empty, and
 * run a reset step on every object handed back. FactoryPool wraps an existing Pools.Pool. On
 * acquire it reuses a pooled object or builds one, and marks Poolable objects as out of the pool.
 * On release it marks them as pooled, resets them, and then hands them to the wrapped pool.
 * Poolable factories get a reset step that does nothing; list pools clear each list as it comes
 * back.
 */
package com.a.a.i.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One shared instance serves every element type through the unchecked cast in getNoOpResetter,
     * which works because reset never touches its argument.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object o) {}
    };

    /**
     * FactoryPool flips the in-pool flag on the manager an object returns: false on acquire, true
     * on release.
     */
    public interface Poolable {
        PoolableManager getPoolableManager();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Pools.Pool<T> pool;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an instance from the pool, creating a new one when the pool is empty
        @Override
        public T acquire() {
            // A null from the wrapped pool means it is empty, so the factory supplies the object
            // instead.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // Creation is logged only when verbose logging is on for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The flag is cleared for both reused and newly created objects, so every acquired
            // Poolable reads as out of the pool.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolableManager().setInPool(false);
            }
            return result;
        }

        // Resets the instance and hands it back to the pool
        @Override
        public boolean release(T instance) {
            // The flag is set and the reset runs before the wrapped pool decides. An instance that
            // a full pool turns away (false is returned) is still marked and reset, but it is
            // dropped.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolableManager().setInPool(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * Pools.SimplePool does no locking, so this variant is for use from a single thread; the
     * synchronized variant below locks each call.
     */
    public static <T extends Poolable> Pools.Pool<T> createPoolable(int maxPoolSize, Factory<T> factory) {
        return wrapPool(new Pools.SimplePool(maxPoolSize), factory);
    }

    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPoolable(int maxPoolSize, Factory<T> factory) {
        return wrapPool(new Pools.SynchronizedPool(maxPoolSize), factory);
    }

    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    private static <T extends Poolable> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, Factory<T> factory) {
        return newFactoryPool(pool, factory, FactoryPools.<T>getNoOpResetter());
    }

    /**
     * A pool of ArrayLists with locking on each call; clearing on release means every list that is
     * acquired starts empty.
     */
    public static <T> Pools.Pool<List<T>> createListPool(int maxPoolSize) {
        return newFactoryPool(new Pools.SynchronizedPool(maxPoolSize), new Factory<List<T>>() {
            public List<T> createList() {
                return new ArrayList();
            }

            @Override
            public List<T> create() {
                return createList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                object.clear();
            }
        });
    }

    private static <T> Pools.Pool<T> newFactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    private static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }
}
