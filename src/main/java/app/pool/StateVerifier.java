package app.pool;

/**
 * The recycled state of a pooled object, set by FactoryPools as the object is handed out and back.
 */
public class StateVerifier {

    private volatile boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
