/*
 * Holds the released flag as a volatile field, so a change made on one thread is seen by others;
 * the abstract base adds nothing of its own.
 */
package app.pool;

/**
 * Released flag of a pooled object. It plays the part of Glide's
 * com.bumptech.glide.util.pool.StateVerifier, whose DefaultStateVerifier and setRecycled are not
 * public there: FactoryPools sets isReleased when the object goes back to its pool and clears it
 * when the object is taken out again.
 */
public abstract class StateVerifier {

    public static class DefaultStateVerifier extends StateVerifier {
        public volatile boolean isReleased;
    }
}
