/*
 * Pool factory: each call returns a new, empty, growable ArrayList.
 */
package app.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a new empty list when the list pool of FactoryPools.createListPool has none to give.
 */
public class ListFactory<T> implements FactoryPools.Factory<List<T>> {

    @Override
    public List<T> create() {
        return new ArrayList<>();
    }
}
