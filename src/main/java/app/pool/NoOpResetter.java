/*
 * Resetter that does nothing, typed on Object so one instance serves pools of any type.
 */
package app.pool;

/**
 * The shared resetter of FactoryPools.wrap(pool, factory): a released object goes back to its pool
 * unchanged.
 */
public class NoOpResetter implements FactoryPools.Resetter<Object> {

    @Override
    public void reset(Object object) {
    }
}
