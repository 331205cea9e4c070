/*
 * Builds the SQLite side of a Room database that holds one table of timer presets at schema
 * version 2. createOpenHelper sets up a RoomOpenHelper delegate that creates, drops and validates
 * timer_preset_table and records the schema hash. On open, the delegate stores the connection and
 * starts the invalidation tracker. The same single table is watched by the InvalidationTracker and
 * emptied by clearAllTables. presetDao lazily builds one PresetDaoImpl that all callers share.
 */
package com.norretia.intervaltimer.data.db;

import android.content.Context;
import android.database.Cursor;

import gartavel.PresetDao;
import gartavel.PresetDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import database.TableInfoReaders;

public final class IntervalTimerDatabase_Impl extends IntervalTimerDatabase {
  /**
   * Written under the lock in presetDao but read without it. Being volatile, it lets threads on
   * the unlocked fast path see the fully built instance.
   */
  public volatile PresetDao _presetDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate is the schema version this helper is built for. The two hash
    // strings after the delegate are what RoomOpenHelper checks the stored identity row against.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `timer_preset_table` (`tp_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tp_title` TEXT NOT NULL, `tp_repeat_count` INTEGER NOT NULL, `tp_before_start` INTEGER NOT NULL, `tp_time_work` INTEGER NOT NULL, `tp_time_rest` INTEGER NOT NULL, `tp_order` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity hash. INSERT OR REPLACE keeps a single row under the fixed
        // id, so running creation again overwrites that row instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82bf5a6114d4f07349b6de1b50c5dfd4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the preset table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `timer_preset_table`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened connection on the instance before handing it to the invalidation
        // tracker, so later queries and change tracking work on the same database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the table: seven NOT NULL columns with no default. tp_id is at primary
        // key position 1 and every other column is at 0. There are no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsTimerPresetTable = new HashMap<String, TableInfo.Column>(7);
        _columnsTimerPresetTable.put("tp_id", new TableInfo.Column("tp_id", "INTEGER", true, 1, null, 1));
        _columnsTimerPresetTable.put("tp_title", new TableInfo.Column("tp_title", "TEXT", true, 0, null, 1));
        _columnsTimerPresetTable.put("tp_repeat_count", new TableInfo.Column("tp_repeat_count", "INTEGER", true, 0, null, 1));
        _columnsTimerPresetTable.put("tp_before_start", new TableInfo.Column("tp_before_start", "INTEGER", true, 0, null, 1));
        _columnsTimerPresetTable.put("tp_time_work", new TableInfo.Column("tp_time_work", "INTEGER", true, 0, null, 1));
        _columnsTimerPresetTable.put("tp_time_rest", new TableInfo.Column("tp_time_rest", "INTEGER", true, 0, null, 1));
        _columnsTimerPresetTable.put("tp_order", new TableInfo.Column("tp_order", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimerPresetTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimerPresetTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimerPresetTable = new TableInfo("timer_preset_table", _columnsTimerPresetTable, _foreignKeysTimerPresetTable, _indicesTimerPresetTable);

        // Read the columns of the existing table
        final Cursor _columnsCursor = _db.query("PRAGMA table_info(`timer_preset_table`)");
        final HashMap<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
        try {
          if (_columnsCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnsCursor.getColumnIndex("name");
            final int _typeIndex = _columnsCursor.getColumnIndex("type");
            final int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnsCursor.getColumnIndex("pk");
            final int _defaultValueIndex = _columnsCursor.getColumnIndex("dflt_value");
            while (_columnsCursor.moveToNext()) {
              final String _name = _columnsCursor.getString(_nameIndex);
              final String _type = _columnsCursor.getString(_typeIndex);
              // notnull comes back as 0 or 1. pk is the column's 1-based position in the primary
              // key, or 0 if it is not part of it. These match the values given to the expected
              // columns.
              final boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
              final String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
              _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
            }
          }
        } finally {
          _columnsCursor.close();
        }

        // Read the foreign keys of the existing table
        final HashSet<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
        final Cursor _foreignKeysCursor = _db.query("PRAGMA foreign_key_list(`timer_preset_table`)");
        try {
          final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
          final List<TableInfo.ForeignKeyWithSequence> _foreignKeyColumns = TableInfoReaders.readForeignKeyFieldMappings(_foreignKeysCursor);
          final int _count = _foreignKeysCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeysCursor.moveToPosition(_position);
            // A foreign key spans one row per column; the rows share an id and are numbered by seq
            // from 0. Only the seq 0 row creates the ForeignKey, and its from and to lists are
            // gathered from every mapping with the same id. For example, a two-column key gives
            // rows (id 0, seq 0) and (id 0, seq 1), which produce one ForeignKey with two from
            // columns and two to columns.
            if (_foreignKeysCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeysCursor.getInt(_idIndex);
              final ArrayList<String> _fromColumns = new ArrayList<String>();
              final ArrayList<String> _toColumns = new ArrayList<String>();
              for (TableInfo.ForeignKeyWithSequence _column : _foreignKeyColumns) {
                if (_column.getId() == _id) {
                  _fromColumns.add(_column.getFrom());
                  _toColumns.add(_column.getTo());
                }
              }
              _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeysCursor.getString(_tableIndex),
                  _foreignKeysCursor.getString(_onDeleteIndex),
                  _foreignKeysCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
            }
          }
        } finally {
          _foreignKeysCursor.close();
        }

        // Read the indices of the existing table; null when they cannot be read
        HashSet<TableInfo.Index> _existingIndices = null;
        final Cursor _indicesCursor = _db.query("PRAGMA index_list(`timer_preset_table`)");
        try {
          final int _nameIndex = _indicesCursor.getColumnIndex("name");
          final int _originIndex = _indicesCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            _existingIndices = new HashSet<TableInfo.Index>();
            while (_indicesCursor.moveToNext()) {
              // SQLite marks indexes made by CREATE INDEX with origin "c". Indexes created for
              // UNIQUE or PRIMARY KEY constraints carry other origins and are skipped here.
              if (!"c".equals(_indicesCursor.getString(_originIndex))) {
                continue;
              }
              final TableInfo.Index _index = TableInfoReaders.readIndex(_db, _indicesCursor.getString(_nameIndex),
                  _indicesCursor.getInt(_uniqueIndex) == 1);
              // One index that cannot be read discards the whole set. _existingIndices is then
              // null, just as when the cursor lacks the name, origin or unique column.
              if (_index == null) {
                _existingIndices = null;
                break;
              }
              _existingIndices.add(_index);
            }
          }
        } finally {
          _indicesCursor.close();
        }

        final TableInfo _existingTimerPresetTable = new TableInfo("timer_preset_table", _existingColumns, _existingForeignKeys, _existingIndices);
        if (! _infoTimerPresetTable.equals(_existingTimerPresetTable)) {
          // The message names the table and the entity and prints both TableInfo values, so a
          // difference in any column, key or index can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "timer_preset_table(entity.PresetEntity).\n"
                  + " Expected:\n" + _infoTimerPresetTable + "\n"
                  + " Found:\n" + _existingTimerPresetTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "82bf5a6114d4f07349b6de1b50c5dfd4", "ae912012de2fb5c1c8207c9f8a540f75");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context is checked after the delegate is built but before the factory is asked for a
    // helper, so a bad configuration fails before any helper is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Builds the platform helper with the configured name and passes the RoomOpenHelper as its
    // callback. This callback is how the delegate methods above get invoked.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only timer_preset_table is observed. With no shadow tables or views, writes to it are
    // reported under that one name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "timer_preset_table");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // PresetDao is listed with an empty list, declaring that it needs no type converters.
    _typeConvertersMap.put(PresetDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto migrations are supplied, which matches the empty spec set returned above.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public PresetDao presetDao() {
    // Double-checked locking. The unlocked read serves the common case. The second null check
    // inside the lock stops two threads that both saw null from each building an instance.
    if (_presetDao != null) {
      return _presetDao;
    } else {
      synchronized(this) {
        if(_presetDao == null) {
          _presetDao = new PresetDaoImpl(this);
        }
        return _presetDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Deletes every row but keeps the table itself; room_master_table is not touched.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `timer_preset_table`");
  }
}
