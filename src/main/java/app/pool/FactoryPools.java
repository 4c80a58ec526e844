package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pools;


/**
 * Builds Pools.Pool pools that fall back to a Factory when the wrapped pool yields nothing, and that run
 * a Resetter on each instance handed back.
 */
public final class FactoryPools {
    /**
     * One instance serves every type. The unchecked cast in noOpResetter holds because reset never
     * touches its argument.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {

        }
    };

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Only Poolable types come through here, so their state verifier is flagged on every acquire() and
     * release() call.
     */
    private static <T extends Poolable> Pools.Pool<T> createPool(
            Pools.Pool<T> pool, Factory<T> factory) {
        return createPoolWithResetter(pool, factory, FactoryPools.<T>noOpResetter());
    }

    private static <T> Pools.Pool<T> createPoolWithResetter(
            Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Wraps another Pools.Pool. acquire() never returns null unless the factory does, and release() always runs the
     * resetter before passing the instance on.
     */
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory,
                    Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null from the wrapped pool means it had nothing to give, so the factory supplies a
            // fresh instance.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    String message = "Created new " + result.getClass();
                }
            }

            // Pooled and newly created instances both get setRecycled(false) before they are returned.
            if (result instanceof FactoryPools.Poolable) {
                FactoryPools.Poolable poolable = (FactoryPools.Poolable) result;
                poolable.getStateVerifier().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof FactoryPools.Poolable) {
                Poolable poolable = (Poolable) instance;

                // Set to true before the reset and hand-back, the opposite of the false set in
                // acquire().
                poolable.getStateVerifier().setRecycled(true);
            }
            // Runs even when pool.release(...) then returns false, so a rejected list is still cleared.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    private static final String TAG = "FactoryPools";

    /**
     * Returns a {@link Pools.Pool} with the given size that uses the given {@link
     * Factory} to create new instances when the pool is empty.
     *
     * @param <T>     The type of {@link Poolable} to return from the {@link Pools.Pool}.
     * @param size    The size of the pool.
     * @param factory The factory that will be used to allocate new instances when there are no
     *                instances left in the pool.
     */
    public static <T extends Poolable> Pools.Pool<T> createSimplePool(int size,
                                                                                     Factory<T> factory) {
        return createPool(new Pools.SimplePool<T>(size), factory);
    }

    // Public API.
    @SuppressWarnings("unused")
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(
            int size, Factory<T> factory) {
        return createPool(new Pools.SynchronizedPool<T>(size), factory);
    }

    /**
     * Returns a {@link Pools.Pool} of lists.
     *
     * <p> Lists retrieved from the pool are guaranteed to be empty.
     *
     * @param <T> The type of object contained in the list.
     */
    public static <T> Pools.Pool<List<T>> createListPool() {
        // Default size of 20, passed on to createListPoolWithSize.
        return createListPoolWithSize(20);
    }

    /**
     * Returns a {@link Pools.Pool} of lists with the given maximum size.
     *
     * <p> Lists retrieved from the pool are guaranteed to be empty.
     *
     * @param size The size of the pool.
     * @param <T>  The type of object contained in the list.
     */
    public static <T> Pools.Pool<List<T>> createListPoolWithSize(int size) {
        // Lists are cleared when released, not when acquired, and new ones start empty. Every list
        // must go back through release() to keep the empty-on-retrieval promise.
        return createPoolWithResetter(
                new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                }
        );
    }

    private FactoryPools() {
    }
}
