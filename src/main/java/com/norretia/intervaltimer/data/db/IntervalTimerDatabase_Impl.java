package com.norretia.intervaltimer.data.db;

import android.content.Context;
import android.database.Cursor;

import dao.TimerPresetDao;
import dao.TimerPresetDao_Impl;

import j1.f_2;
import j1.k_2;
import j1.s_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l1.e_2;

public final class IntervalTimerDatabase_Impl extends IntervalTimerDatabase {
  /**
   * volatile makes a DAO built under the lock below visible to threads that read it without
   * locking.
   */
  public volatile TimerPresetDao _gartaVelDao;

  @Override
  public m1.c_2 d(f_2 configuration) {
    final s_2 _openCallback = new s_2(configuration, new s_2.a_2(2) {
      @Override
      public s_2.b_2 a(m1.b_2 _db) {
        // The expected schema has seven NOT NULL columns, with tp_id alone at primary-key position
        // 1. No foreign keys or indices are expected.
        final HashMap<String, e_2.a_2> _columnsGartaVelTable = new HashMap<String, e_2.a_2>(7);
        _columnsGartaVelTable.put("tp_id", new e_2.a_2("tp_id", "INTEGER", true, 1, null, 1));
        _columnsGartaVelTable.put("tp_title", new e_2.a_2("tp_title", "TEXT", true, 0, null, 1));
        _columnsGartaVelTable.put("tp_repeat_count", new e_2.a_2("tp_repeat_count", "INTEGER", true, 0, null, 1));
        _columnsGartaVelTable.put("tp_before_start", new e_2.a_2("tp_before_start", "INTEGER", true, 0, null, 1));
        _columnsGartaVelTable.put("tp_time_work", new e_2.a_2("tp_time_work", "INTEGER", true, 0, null, 1));
        _columnsGartaVelTable.put("tp_time_rest", new e_2.a_2("tp_time_rest", "INTEGER", true, 0, null, 1));
        _columnsGartaVelTable.put("tp_order", new e_2.a_2("tp_order", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysGartaVelTable = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesGartaVelTable = new HashSet<e_2.d_2>(0);
        final e_2 _infoGartaVelTable = new e_2("timer_preset_table", _columnsGartaVelTable, _foreignKeysGartaVelTable, _indicesGartaVelTable);

        // Read the columns of the existing table
        final Cursor _columnsCursor = _db.J("PRAGMA table_info(`timer_preset_table`)");
        final HashMap<String, e_2.a_2> _existingColumns = new HashMap<String, e_2.a_2>();
        try {
          // With no columns, the existing-column map stays empty.
          if (_columnsCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnsCursor.getColumnIndex("name");
            final int _typeIndex = _columnsCursor.getColumnIndex("type");
            final int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnsCursor.getColumnIndex("pk");
            final int _defaultValueIndex = _columnsCursor.getColumnIndex("dflt_value");
            while (_columnsCursor.moveToNext()) {
              final String _name = _columnsCursor.getString(_nameIndex);
              final String _type = _columnsCursor.getString(_typeIndex);
              final boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
              final String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
              _existingColumns.put(_name, new e_2.a_2(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
            }
          }
        } finally {
          _columnsCursor.close();
        }

        // Read the foreign keys of the existing table
        final HashSet<e_2.b_2> _existingForeignKeys = new HashSet<e_2.b_2>();
        final Cursor _foreignKeysCursor = _db.J("PRAGMA foreign_key_list(`timer_preset_table`)");
        try {
          final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
          final List<e_2.c_2> _foreignKeyColumns = e_2.a(_foreignKeysCursor);
          final int _count = _foreignKeysCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeysCursor.moveToPosition(_position);
            // foreign_key_list returns one row per column of a key, numbered by seq. Only the seq
            // 0 row creates an entry, and all columns sharing its id are gathered from the list
            // read above. A two-column key therefore yields one entry with two from/to pairs.
            if (_foreignKeysCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeysCursor.getInt(_idIndex);
              final ArrayList<String> _fromColumns = new ArrayList<String>();
              final ArrayList<String> _toColumns = new ArrayList<String>();
              for (e_2.c_2 _column : _foreignKeyColumns) {
                if (_column.a == _id) {
                  _fromColumns.add(_column.c);
                  _toColumns.add(_column.d);
                }
              }
              _existingForeignKeys.add(new e_2.b_2(_foreignKeysCursor.getString(_tableIndex),
                  _foreignKeysCursor.getString(_onDeleteIndex),
                  _foreignKeysCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
            }
          }
        } finally {
          _foreignKeysCursor.close();
        }

        // Read the indices of the existing table; null when they cannot be read
        HashSet<e_2.d_2> _existingIndices = null;
        final Cursor _indicesCursor = _db.J("PRAGMA index_list(`timer_preset_table`)");
        try {
          final int _nameIndex = _indicesCursor.getColumnIndex("name");
          final int _originIndex = _indicesCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            _existingIndices = new HashSet<e_2.d_2>();
            while (_indicesCursor.moveToNext()) {
              // Only indices with origin "c" are compared, meaning those made by CREATE INDEX.
              // Ones SQLite builds for UNIQUE or PRIMARY KEY constraints are skipped.
              if (!"c".equals(_indicesCursor.getString(_originIndex))) {
                continue;
              }
              final e_2.d_2 _index = e_2.b(_db, _indicesCursor.getString(_nameIndex),
                  _indicesCursor.getInt(_uniqueIndex) == 1);
              // One unreadable index discards the whole set to null rather than leaving a partial
              // set to compare.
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

        final e_2 _existingGartaVelTable = new e_2("timer_preset_table", _existingColumns, _existingForeignKeys, _existingIndices);
        // Any difference in columns, foreign keys or indices gives an invalid result that carries
        // both the expected and the found description.
        if (! _infoGartaVelTable.equals(_existingGartaVelTable)) {
          return new s_2.b_2(false, "timer_preset_table(com.norretia.intervaltimer.data.db.model.GartaVel).\n"
                  + " Expected:\n" + _infoGartaVelTable + "\n"
                  + " Found:\n" + _existingGartaVelTable);
        }
        return new s_2.b_2(true, null);
      }
    }, "82bf5a6114d4f07349b6de1b50c5dfd4", "ae912012de2fb5c1c8207c9f8a540f75");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The context is checked only after the callback is built. A null context throws before the
    // helper is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new n1.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public k_2 c() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new k_2(this, _shadowTablesMap, _viewTables, "timer_preset_table");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The only DAO is registered with an empty list of type converters.
    _typeConvertersMap.put(TimerPresetDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends k1.a_2>> f() {
    final HashSet<Class<? extends k1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends k1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<k1.b_2> e(
      final Map<Class<? extends k1.a_2>, k1.a_2> autoMigrationSpecsMap) {
    // There are no auto-migrations. Arrays.asList gives a fixed-size empty list, so callers cannot
    // add to it.
    return Arrays.asList(new k1.b_2[0]);
  }

  @Override
  public TimerPresetDao gartaVelDao() {
    // The unlocked read serves the common case. The second check inside the lock stops two threads
    // from each building a DAO.
    if (_gartaVelDao != null) {
      return _gartaVelDao;
    } else {
      synchronized(this) {
        if(_gartaVelDao == null) {
          _gartaVelDao = new TimerPresetDao_Impl(this);
        }
        return _gartaVelDao;
      }
    }
  }
}
