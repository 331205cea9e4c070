package gartavel;

import android.database.Cursor;

import database.DataStore;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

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
    public final DataStore __deletionAdapterOfPresetEntity;
    public final DataStore __insertionAdapterOfPresetEntity;
    public final DataStore __updateAdapterOfPresetEntity;
    public final RoomDatabase __db;

    public PresetDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfPresetEntity = new DataStore(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                PresetEntity presetEntity = (PresetEntity) value;
                // Bind indices 1 to 7 follow the column list in createQuery. A null title is bound
                // as SQL NULL.
                statement.bindLong(1, presetEntity.id);
                String str = presetEntity.title;
                if (str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str);
                }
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
        this.__deletionAdapterOfPresetEntity = new DataStore(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                statement.bindLong(1, ((PresetEntity) value).id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `timer_preset_table` WHERE `tp_id` = ?";
            }
        };
        this.__updateAdapterOfPresetEntity = new DataStore(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                PresetEntity presetEntity = (PresetEntity) value;
                // The id is bound twice, as the new tp_id (index 1) and in the WHERE clause (index
                // 8). Both get the same value, so the key is unchanged.
                statement.bindLong(1, presetEntity.id);
                String str = presetEntity.title;
                if (str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str);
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
        new AtomicBoolean(false);
    }

    @Override // gartavel.PresetDao
    public Object delete(final PresetEntity presetEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                RoomDatabase database = PresetDaoImpl.this.__db;
                // The thread check comes before the transaction opens, so a main-thread call fails
                // without touching the database.
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    // Runs the statement built from the deletion adapter, bound with this entity's
                    // id.
                    DataStore dataStore = PresetDaoImpl.this.__deletionAdapterOfPresetEntity;
                    PresetEntity entity = presetEntity;
                    SupportSQLiteStatement statement = dataStore.acquire();
                    try {
                        dataStore.bind(statement, entity);
                        statement.executeUpdateDelete();
                    } catch (Throwable error) {
                        dataStore.release(statement);
                        throw error;
                    }
                    // On success, only the shared cached statement is marked free for reuse.
                    if (statement == dataStore.cachedStatement) {
                        dataStore.inUse.set(false);
                    }
                    PresetDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PresetDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // gartavel.PresetDao
    public Flow<PresetEntity> observeById(long id) {
        // The query is bound once and reused every time the flow re-runs. It is released only in
        // finalize.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM timer_preset_table WHERE tp_id=? LIMIT 1", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"timer_preset_table"}, new Callable<PresetEntity>() {
            @Override // java.util.concurrent.Callable
            public PresetEntity call() {
                PresetEntity presetEntity;
                Cursor cursor = DBUtil.query(PresetDaoImpl.this.__db, query, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_title");
                    int repeatCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_repeat_count");
                    int beforeStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_before_start");
                    int timeWorkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_time_work");
                    int timeRestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_time_rest");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tp_order");
                    // When no row has this id, the flow emits null.
                    if (cursor.moveToFirst()) {
                        presetEntity = new PresetEntity(cursor.getLong(idIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(repeatCountIndex), cursor.getInt(beforeStartIndex), cursor.getInt(timeWorkIndex), cursor.getInt(timeRestIndex), cursor.getLong(orderIndex));
                    } else {
                        presetEntity = null;
                    }
                    return presetEntity;
                } finally {
                    cursor.close();
                }
            }

            public void finalize() {
                query.release();
            }
        });
    }

    @Override // gartavel.PresetDao
    public Flow<List<PresetEntity>> observeAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM timer_preset_table ORDER BY tp_order", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"timer_preset_table"}, new Callable<List<PresetEntity>>() {
            @Override // java.util.concurrent.Callable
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
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new PresetEntity(cursor.getLong(idIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(repeatCountIndex), cursor.getInt(beforeStartIndex), cursor.getInt(timeWorkIndex), cursor.getInt(timeRestIndex), cursor.getLong(orderIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            public void finalize() {
                query.release();
            }
        });
    }

    @Override // gartavel.PresetDao
    public Flow<List<PresetEntity>> observeLast4() {
        // At most four rows, those with the lowest tp_order. Rows with equal tp_order come back in
        // no set order.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM timer_preset_table ORDER BY tp_order LIMIT 4", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"timer_preset_table"}, new Callable<List<PresetEntity>>() {
            @Override // java.util.concurrent.Callable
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
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new PresetEntity(cursor.getLong(idIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(repeatCountIndex), cursor.getInt(beforeStartIndex), cursor.getInt(timeWorkIndex), cursor.getInt(timeRestIndex), cursor.getLong(orderIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            public void finalize() {
                query.release();
            }
        });
    }

    @Override // gartavel.PresetDao
    public Object updateAll(final List<PresetEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                RoomDatabase database = PresetDaoImpl.this.__db;
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    // One statement is rebound for every element, and all eight parameters are
                    // overwritten each time. Every element shares one transaction, so one failure
                    // rolls all of them back.
                    DataStore dataStore = PresetDaoImpl.this.__updateAdapterOfPresetEntity;
                    Iterable iterable = list;
                    SupportSQLiteStatement statement = dataStore.acquire();
                    try {
                        Iterator iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                            dataStore.bind(statement, iterator.next());
                            statement.executeUpdateDelete();
                        }
                    } finally {
                        // Released on both the success and the failure path.
                        dataStore.release(statement);
                    }
                    PresetDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PresetDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // gartavel.PresetDao
    public Object upsert(final PresetEntity presetEntity, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() {
                RoomDatabase database = PresetDaoImpl.this.__db;
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    DataStore dataStore = PresetDaoImpl.this.__insertionAdapterOfPresetEntity;
                    PresetEntity entity = presetEntity;
                    SupportSQLiteStatement statement = dataStore.acquire();
                    long id;
                    try {
                        dataStore.bind(statement, entity);
                        // The value from executeInsert is what the caller receives as the id.
                        id = statement.executeInsert();
                    } catch (Throwable error) {
                        dataStore.release(statement);
                        throw error;
                    }
                    if (statement == dataStore.cachedStatement) {
                        dataStore.inUse.set(false);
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
