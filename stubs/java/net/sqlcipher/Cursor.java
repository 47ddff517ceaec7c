// Stand-in for SQLCipher's cursor (net.sqlcipher), whose native library is Android-only: the
// cursors of android.database.sqlite under SQLCipher's type.
package net.sqlcipher;

import android.database.CursorWrapper;

public interface Cursor extends android.database.Cursor {
    final class Wrapped extends CursorWrapper implements Cursor {
        public Wrapped(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
