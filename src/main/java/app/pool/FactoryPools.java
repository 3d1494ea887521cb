/*
 * Wraps Android support pools so that acquire falls back to a factory when the pool is empty, and
 * release runs a resetter before the object goes back. Poolable objects also have their state
 * verifier flagged as in use on acquire and as released on release. The simple and synchronized
 * builders use the shared resetter, and the list builder uses a list factory and resetter over a
 * synchronized pool of 20.
 */
package app.pool;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.util.Pools.SynchronizedPool;

import android.util.Log;

import app.ui.ViewUtils;

import java.util.List;

public final class FactoryPools {

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }

    /**
     * Both flag updates cast the verifier to StateVerifier.DefaultStateVerifier, so any Poolable
     * kept here must return that type or a ClassCastException is thrown.
     */
    private static final class FactoryPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        @Override
        public T acquire() {
            T element = pool.acquire();
            if (element == null) {
                element = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", ViewUtils.startBuilder("Created new ").append(element.getClass())
                            .toString());
                }

            }

            if (element instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) element).getStateVerifier()).isReleased = false;
            }

            return element;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getStateVerifier()).isReleased = true;
            }
            resetter.reset(instance);
            // The object is reset before it is handed back, and the wrapped pool's answer is
            // returned. SimplePool returns false when it is full, and the object is then simply
            // dropped.
            return pool.release(instance);
        }

        public FactoryPool(Pool<T> pool,
                           Factory<T> factory,
                           Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }
    }

    public static final Resetter<Object> NO_OP_RESETTER = new NoOpResetter();

    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pool<T> wrap(Pool<T> pool, Factory<T> factory) {
        // The double cast lets the one shared Object resetter serve any element type T.
        return wrap(pool, factory, (Resetter<T>) (Resetter<?>) NO_OP_RESETTER);
    }

    public static <T extends Poolable> Pool<T> createSimplePool(int size, Factory<T> factory) {
        Pool<T> pool = new SimplePool<>(size);
        return wrap(pool, factory);
    }

    public static <T extends Poolable> Pool<T> createSynchronizedPool(int size, Factory<T> factory) {
        Pool<T> pool = new SynchronizedPool<>(size);
        return wrap(pool, factory);
    }

    public static <T> Pool<List<T>> createListPool() {
        Factory<List<T>> factory = new ListFactory();
        Resetter<List<T>> resetter = new ListResetter();
        return wrap(new SynchronizedPool<>(20), factory, resetter);
    }

    public static <T> Pool<T> wrap(Pool<T> pool,
                                        Factory<T> factory,
                                        Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }
}
