package app.support;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reusable query whose bind slots are indexed from 1, matching SQLite parameter numbering. Idle
 * instances are pooled by capacity.
 */
public class PooledQuery implements SupportSQLiteQuery, SupportSQLiteProgram {

    /**
     * Keyed by capacity, so it holds at most one idle instance per capacity. Access is guarded by
     * synchronizing on the map itself.
     */
    public static final TreeMap<Integer, PooledQuery> POOL = new TreeMap<>();

    /**
     * Max capacity that this room can handle
     */
    public final int capacity;

    /**
     * Stores the type of bind argument
     */
    public final int[] types;

    /**
     * Stores the long bind arguments in case their index matches with {@link #types}
     */
    public final long[] longs;

    /**
     * Stores the double bind arguments in case their index matches with {@link #types}
     */
    public final double[] doubles;

    /**
     * Stores the String bind arguments in case their index matches with {@link #types}
     */
    public final String[] strings;

    /**
     * Stores the byte[] bind arguments in case their index matches with {@link #types}
     */
    public final byte[][] blobs;

    public volatile String sql;

    public int argCount;

    public PooledQuery(int maxArgumentCount) {
        this.capacity = maxArgumentCount;
        // Each array gets one extra slot because bind indices start at 1, so slot 0 stays unused.
        // Valid indices are 1 to capacity; a higher index throws ArrayIndexOutOfBoundsException.
        this.types = new int[capacity + 1];
        this.longs = new long[capacity + 1];
        this.doubles = new double[capacity + 1];
        this.strings = new String[capacity + 1];
        this.blobs = new byte[capacity + 1][];
    }

    public static PooledQuery obtain(String query, int argumentCount) {
        synchronized (POOL) {
            //Find the capable room with the smallest possible room size
            Map.Entry<Integer, PooledQuery> entry = POOL.ceilingEntry(argumentCount);
            if (entry != null) {
                // The entry is removed before the instance is handed out, so two callers never
                // share one. Earlier bound values are not cleared, so every index up to
                // argumentCount must be bound again.
                POOL.remove(entry.getKey());
                PooledQuery pooledQuery = entry.getValue();
                pooledQuery.sql = query;
                pooledQuery.argCount = argumentCount;
                return pooledQuery;
            }
        }

        // On a pool miss, a new instance is created outside the lock with capacity exactly
        // argumentCount.
        PooledQuery query1 = new PooledQuery(argumentCount);
        query1.sql = query;
        query1.argCount = argumentCount;
        return query1;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int i = 1; i <= argCount; ++i) {
            // A slot never bound has type 0 and is skipped, so nothing is bound for it.
            switch (types[i]) {
                case 1: // null
                    program.bindNull(i);
                    break;
                case 2: // long
                    program.bindLong(i, longs[i]);
                    break;
                case 3: // double
                    program.bindDouble(i, doubles[i]);
                    break;
                case 4: // string
                    program.bindString(i, strings[i]);
                    break;
                case 5: // blob
                    program.bindBlob(i, blobs[i]);
                    break;
            }
        }
    }

    @Override
    public int getArgCount() {
        return argCount;
    }

    @Override
    public void bindNull(int index) {
        types[index] = 1;
    }

    @Override
    public void bindLong(int index, long value) {
        types[index] = 2;
        longs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        types[index] = 3;
        doubles[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        types[index] = 4;
        strings[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        types[index] = 5;
        blobs[index] = value;
    }

    /** Every slot becomes never bound again. */
    @Override
    public void clearBindings() {
        Arrays.fill(types, 0);
    }

    /**
     * The instance returns to the pool only through release(); close leaves it in use.
     */
    @Override
    public void close() {
        //No-op
    }

    /**
     * After release the caller must stop using the instance, because obtain may hand it out again.
     * An idle instance of equal capacity is replaced.
     */
    public void release() {
        synchronized (POOL) {
            POOL.put(capacity, this);

            // if there are too many items in the pool, clear some.
            if (POOL.size() > 15) {
                int itemsToRemove = POOL.size() - 10;
                Iterator<Integer> iterator = POOL.descendingKeySet().iterator();
                while (itemsToRemove-- > 0) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }
}
