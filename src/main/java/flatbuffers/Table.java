package flatbuffers;

import shared.SharedHolder;

import java.nio.ByteBuffer;

/**
 * Reads a table through its vtable. The vtable's first short is its own byte length, and each
 * further short is a field's offset within the table.
 */
public class Table {

  public ByteBuffer bb;
  public int tableOffset;

  public int vtableLength;

  // Start of the vtable, found by subtracting the stored offset from the table position.
  public int tablePos;

  public Table() {
    // Lazily creates the shared instance.
    if (SharedHolder.instance == null) {
      SharedHolder.instance = new SharedHolder();
    }
  }

  // Returns the vtable entry at the given offset, or 0 when the offset lies past the vtable.
  public int getSlot(int i) {
    return i < vtableLength ? bb.getShort(tablePos + i) : 0;
  }

  public void init(int _i, ByteBuffer _bb) {
    bb = _bb;
    if (_bb != null) {
      tableOffset = _i;
      // The int at the table position is a signed distance back to the vtable. A table at 100
      // holding 12 puts its vtable at 88.
      tablePos = tableOffset - bb.getInt(_i);
      vtableLength = bb.getShort(tablePos);
    } else {
      tableOffset = 0;
      tablePos = 0;
      vtableLength = 0;
    }
  }
}
