/*
 * Clears each list in place, so a reused list starts empty; a null list throws.
 */
package app.pool;

import java.util.List;

/**
 * Empties a list before it goes back to the list pool of FactoryPools.createListPool.
 */
public class ListResetter<T> implements FactoryPools.Resetter<List<T>> {

    @Override
    public void reset(List<T> object) {
        object.clear();
    }
}
