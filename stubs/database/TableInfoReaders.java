/*
 * Stand-in for two private readers of androidx.room.util.TableInfo (Room 2.6.1), which the
 * schema check inlined in IntervalTimerDatabase_Impl calls: the foreign-key columns of a table and
 * the columns of one index.
 */
package database;

import android.database.Cursor;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class TableInfoReaders {
  private TableInfoReaders() {
  }

  /**
   * Every row of a {@code PRAGMA foreign_key_list} cursor, sorted by key id, then by column
   * sequence.
   */
  public static List<TableInfo.ForeignKeyWithSequence> readForeignKeyFieldMappings(Cursor cursor) {
    final int idIndex = cursor.getColumnIndex("id");
    final int seqIndex = cursor.getColumnIndex("seq");
    final int fromIndex = cursor.getColumnIndex("from");
    final int toIndex = cursor.getColumnIndex("to");
    final List<TableInfo.ForeignKeyWithSequence> result = new ArrayList<>();
    cursor.moveToPosition(-1);
    while (cursor.moveToNext()) {
      result.add(new TableInfo.ForeignKeyWithSequence(cursor.getInt(idIndex), cursor.getInt(seqIndex),
          cursor.getString(fromIndex), cursor.getString(toIndex)));
    }
    Collections.sort(result);
    return result;
  }

  /**
   * The key columns of an index in their order, with ASC or DESC for each; null when the index
   * cannot be read.
   */
  public static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
    final Cursor cursor = db.query("SELECT * FROM pragma_index_xinfo(?)", new Object[] {name});
    try {
      final int seqnoIndex = cursor.getColumnIndex("seqno");
      final int cidIndex = cursor.getColumnIndex("cid");
      final int nameIndex = cursor.getColumnIndex("name");
      final int descIndex = cursor.getColumnIndex("desc");
      if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
        return null;
      }
      final TreeMap<Integer, String> columns = new TreeMap<>();
      final TreeMap<Integer, String> orders = new TreeMap<>();
      while (cursor.moveToNext()) {
        // A negative cid marks the row id or an expression, which are not key columns.
        if (cursor.getInt(cidIndex) < 0) {
          continue;
        }
        final int seqno = cursor.getInt(seqnoIndex);
        columns.put(seqno, cursor.getString(nameIndex));
        orders.put(seqno, cursor.getInt(descIndex) > 0 ? "DESC" : "ASC");
      }
      return new TableInfo.Index(name, unique, new ArrayList<>(columns.values()),
          new ArrayList<>(orders.values()));
    } finally {
      cursor.close();
    }
  }
}
