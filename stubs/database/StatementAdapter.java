/*
 * Stand-in for Room's statement adapters (EntityInsertionAdapter and
 * EntityDeletionOrUpdateAdapter over SharedSQLiteStatement, Room 2.6.1) in the shape that
 * PresetDaoImpl uses: bind() is public, and the shared statement and its in-use flag can be read.
 */
package database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StatementAdapter {
  /** True while the shared statement is handed out. */
  public final AtomicBoolean inUse = new AtomicBoolean(false);

  /** The statement compiled once and shared by the calls that do not overlap. */
  public volatile SupportSQLiteStatement cachedStatement;

  private final RoomDatabase database;

  public StatementAdapter(RoomDatabase database) {
    this.database = database;
  }

  /** Binds the entity's values to the statement's parameters. */
  public abstract void bind(SupportSQLiteStatement statement, Object value);

  public abstract String createQuery();

  /**
   * Gives the shared statement when it is free, or else a new one for this call alone.
   */
  public SupportSQLiteStatement acquire() {
    database.assertNotMainThread();
    if (inUse.compareAndSet(false, true)) {
      if (cachedStatement == null) {
        cachedStatement = database.compileStatement(createQuery());
      }
      return cachedStatement;
    }
    return database.compileStatement(createQuery());
  }

  /** Frees the shared statement again; other statements need nothing. */
  public void release(SupportSQLiteStatement statement) {
    if (statement == cachedStatement) {
      inUse.set(false);
    }
  }
}
