/*
 * Room data access for presets. Three StatementAdapter objects are made once in the constructor
 * and shared by every call; they hold the insert, delete and update SQL with their bind code. Each
 * write passes a Callable to CoroutinesRoom.execute, which suspends the caller until it returns.
 * The Callable checks the thread, opens a transaction, takes a statement from its adapter, binds
 * the entity, runs it, frees the statement and commits. Each read binds one RoomSQLiteQuery up
 * front and hands CoroutinesRoom.createFlow a Callable that maps cursor rows to PresetEntity by
 * column name.
 */
package gartavel;

import android.database.Cursor;

import database.StatementAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import entity.PresetEntity;

import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;

/**
 * Writes run inside a transaction on a background thread. Reads return flows that re-run whenever
 * timer_preset_table changes.
 */
public final class PresetDaoImpl implements PresetDao {
    /**
     * The three adapters are built in the constructor and never reassigned. Deletion serves
     * delete, insertion serves upsert and update serves updateAll, and each call goes through the
     * same adapter object.
     */
    public final StatementAdapter __deletionAdapterOfPresetEntity;
    public final StatementAdapter __insertionAdapterOfPresetEntity;
    public final StatementAdapter __updateAdapterOfPresetEntity;
    /**
     * Every transaction, statement and flow in this class runs against this one database.
     */
    public final RoomDatabase __db;

    /**
     * Each adapter pairs a createQuery SQL text with a bind method. The bind indexes must match
     * the order of the ? marks in that text, so editing one means editing the other.
     */
    public PresetDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Serves upsert. An entity with id 0 binds 0 at index 1; nullif turns it into NULL, and
        // SQLite assigns a fresh id that executeInsert returns. An entity with id 5 overwrites row
        // 5 if one exists, or is inserted as row 5, and 5 is returned.
        this.__insertionAdapterOfPresetEntity = new StatementAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                // Any value other than a PresetEntity fails this cast with a ClassCastException.
                PresetEntity presetEntity = (PresetEntity) value;
                // Bind indices 1 to 7 follow the column list in createQuery. A null title is bound
                // as SQL NULL.
                statement.bindLong(1, presetEntity.id);
                String title = presetEntity.title;
                if (title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, title);
                }
                // The Int fields widen to long for bindLong; order is already a Long.
                statement.bindLong(3, presetEntity.repeatCount);
                statement.bindLong(4, presetEntity.beforeStart);
                statement.bindLong(5, presetEntity.timeWork);
                statement.bindLong(6, presetEntity.timeRest);
                statement.bindLong(7, presetEntity.order);
            }

            @Override
            public String createQuery() {
                // nullif sends an id of 0 as NULL, so a new entity is not stored under id 0. With
                // OR REPLACE, a row whose key clashes is replaced.
                return "INSERT OR REPLACE INTO `timer_preset_table` (`tp_id`,`tp_title`,`tp_repeat_count`,`tp_before_start`,`tp_time_work`,`tp_time_rest`,`tp_order`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        // Serves delete. Only the id is bound, so the other fields of the entity passed in don't
        // affect which row goes. An id with no row deletes nothing and raises no error.
        this.__deletionAdapterOfPresetEntity = new StatementAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                statement.bindLong(1, ((PresetEntity) value).id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `timer_preset_table` WHERE `tp_id` = ?";
            }
        };
        // Serves updateAll. A row is picked only by the id at index 8, so an entity whose id
        // matches no row changes nothing and is not inserted.
        this.__updateAdapterOfPresetEntity = new StatementAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                PresetEntity presetEntity = (PresetEntity) value;
                // The id is bound twice, as the new tp_id (index 1) and in the WHERE clause (index
                // 8). Both get the same value, so the key is unchanged.
                statement.bindLong(1, presetEntity.id);
                String title = presetEntity.title;
                if (title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, title);
                }
                statement.bindLong(3, presetEntity.repeatCount);
                statement.bindLong(4, presetEntity.beforeStart);
                statement.bindLong(5, presetEntity.timeWork);
                statement.bindLong(6, presetEntity.timeRest);
                statement.bindLong(7, presetEntity.order);
                statement.bindLong(8, presetEntity.id);
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a constraint clash delete the conflicting row instead of
                // failing the update.
                return "UPDATE OR REPLACE `timer_preset_table` SET `tp_id` = ?,`tp_title` = ?,`tp_repeat_count` = ?,`tp_before_start` = ?,`tp_time_work` = ?,`tp_time_rest` = ?,`tp_order` = ? WHERE `tp_id` = ?";
            }
        };
    }

    /**
     * The true argument runs the Callable through Room's transaction dispatcher; the caller
     * suspends until the delete has committed or thrown.
     */
    @Override
    public Object delete(final PresetEntity presetEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                RoomDatabase database = PresetDaoImpl.this.__db;
                // The thread check comes before the transaction opens, so a main-thread call fails
                // without touching the database.
                database.assertNotMainThread();
                // Every beginTransaction is paired with the endTransaction in the finally block.
                // If setTransactionSuccessful was not reached, endTransaction rolls the work back.
                database.beginTransaction();
                try {
                    // Runs the statement built from the deletion adapter, bound with this entity's
                    // id.
                    StatementAdapter adapter = PresetDaoImpl.this.__deletionAdapterOfPresetEntity;
                    SupportSQLiteStatement statement = adapter.acquire();
                    try {
                        adapter.bind(statement, presetEntity);
                        // The count of deleted rows it returns is discarded.
                        statement.executeUpdateDelete();
                    } catch (Throwable error) {
                        // The statement is released before rethrowing and setTransactionSuccessful
                        // is skipped, so the finally block rolls the delete back.
                        adapter.release(statement);
                        throw error;
                    }
                    // On success, only the shared cached statement is marked free for reuse.
                    if (statement == adapter.cachedStatement) {
                        adapter.inUse.set(false);
                    }
                    PresetDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PresetDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Room re-runs the Callable after each change to the table, so collectors see the row's latest
     * state, or null once it is deleted.
     */
    @Override
    public Flow<PresetEntity> observeById(long id) {
        // The query is bound once and reused every time the flow re-runs. It is released only in
        // finalize.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM timer_preset_table WHERE tp_id=? LIMIT 1", 1);
        // Index 1 is the only ? in the SQL; the 1 passed to acquire sizes the query for that one
        // argument.
        query.bindLong(1, id);
        // false means the read is not wrapped in a transaction. The table list tells Room's
        // invalidation tracker which writes cause a re-query.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"timer_preset_table"}, new Callable<PresetEntity>() {
            @Override
            public PresetEntity call() {
                PresetEntity presetEntity;
                Cursor cursor = DBUtil.query(PresetDaoImpl.this.__db, query, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_id");
                    // getColumnIndexOrThrow throws if a column is missing, so a renamed column
                    // fails at once instead of reading the wrong data.
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_title");
                    int repeatCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_repeat_count");
                    int beforeStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_before_start");
                    int timeWorkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_time_work");
                    int timeRestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_time_rest");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_order");
                    // When no row has this id, the flow emits null.
                    if (cursor.moveToFirst()) {
                        // Constructor arguments follow PresetEntity's declared order; isNull maps
                        // a stored NULL title to null.
                        presetEntity = new PresetEntity(cursor.getLong(idIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(repeatCountIndex), cursor.getInt(beforeStartIndex), cursor.getInt(timeWorkIndex), cursor.getInt(timeRestIndex), cursor.getLong(orderIndex));
                    } else {
                        presetEntity = null;
                    }
                    return presetEntity;
                } finally {
                    // The finally block closes the cursor even when mapping throws.
                    cursor.close();
                }
            }

            // Called when the Callable object is garbage-collected, which hands the query back to
            // RoomSQLiteQuery's pool.
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Flow<List<PresetEntity>> observeAll() {
        // Sorted by tp_order, smallest first; the 0 means the SQL has no ? to bind.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM timer_preset_table ORDER BY tp_order", 0);
        // Each run builds a new list, so an emitted list is never changed by later runs.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"timer_preset_table"}, new Callable<List<PresetEntity>>() {
            @Override
            public List<PresetEntity> call() {
                Cursor cursor = DBUtil.query(PresetDaoImpl.this.__db, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_title");
                    int repeatCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_repeat_count");
                    int beforeStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_before_start");
                    int timeWorkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_time_work");
                    int timeRestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_time_rest");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_order");
                    // Presized to the row count. An empty table yields an empty list.
                    ArrayList presets = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // 0 and the loop stops after the last row.
                    while (cursor.moveToNext()) {
                        presets.add(new PresetEntity(cursor.getLong(idIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(repeatCountIndex), cursor.getInt(beforeStartIndex), cursor.getInt(timeWorkIndex), cursor.getInt(timeRestIndex), cursor.getLong(orderIndex)));
                    }
                    return presets;
                } finally {
                    cursor.close();
                }
            }

            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Flow<List<PresetEntity>> observeLast4() {
        // At most four rows, those with the lowest tp_order. Rows with equal tp_order come back in
        // no set order.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM timer_preset_table ORDER BY tp_order LIMIT 4", 0);
        // The mapping below repeats observeAll's line for line, so a new PresetEntity column has
        // to be added in all three readers.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"timer_preset_table"}, new Callable<List<PresetEntity>>() {
            @Override
            public List<PresetEntity> call() {
                Cursor cursor = DBUtil.query(PresetDaoImpl.this.__db, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_title");
                    int repeatCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_repeat_count");
                    int beforeStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_before_start");
                    int timeWorkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_time_work");
                    int timeRestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_time_rest");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_order");
                    // LIMIT 4 caps getCount, so the capacity is at most 4; with two rows in the
                    // table it is 2.
                    ArrayList presets = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        presets.add(new PresetEntity(cursor.getLong(idIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(repeatCountIndex), cursor.getInt(beforeStartIndex), cursor.getInt(timeWorkIndex), cursor.getInt(timeRestIndex), cursor.getLong(orderIndex)));
                    }
                    return presets;
                } finally {
                    cursor.close();
                }
            }

            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Updates every element by its id, in list order. An empty list runs no statement but still
     * opens and commits an empty transaction.
     */
    @Override
    public Object updateAll(final List<PresetEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                RoomDatabase database = PresetDaoImpl.this.__db;
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    // One statement is rebound for every element, and all eight parameters are
                    // overwritten each time. Every element shares one transaction, so one failure
                    // rolls all of them back.
                    StatementAdapter adapter = PresetDaoImpl.this.__updateAdapterOfPresetEntity;
                    SupportSQLiteStatement statement = adapter.acquire();
                    try {
                        // Elements are written in list order, so when two share an id, the later
                        // one's values are what stay.
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            adapter.bind(statement, iterator.next());
                            // The changed-row count is ignored, so an element whose id has no row
                            // is skipped without error.
                            statement.executeUpdateDelete();
                        }
                    } finally {
                        // Released on both the success and the failure path.
                        adapter.release(statement);
                    }
                    // Reached only if every element's update went through.
                    PresetDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PresetDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Inserts or replaces one entity and returns the row id from executeInsert, boxed as Long for
     * the Callable.
     */
    @Override
    public Object upsert(final PresetEntity presetEntity, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                RoomDatabase database = PresetDaoImpl.this.__db;
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    StatementAdapter adapter = PresetDaoImpl.this.__insertionAdapterOfPresetEntity;
                    SupportSQLiteStatement statement = adapter.acquire();
                    long id;
                    try {
                        adapter.bind(statement, presetEntity);
                        // The value from executeInsert is what the caller receives as the id.
                        id = statement.executeInsert();
                    } catch (Throwable error) {
                        // Released before rethrowing; the transaction then rolls back in the
                        // finally block, and the caller resumes with this error.
                        adapter.release(statement);
                        throw error;
                    }
                    if (statement == adapter.cachedStatement) {
                        adapter.inUse.set(false);
                    }
                    PresetDaoImpl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    PresetDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}
