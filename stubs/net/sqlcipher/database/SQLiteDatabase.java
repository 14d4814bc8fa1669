// Stand-in for SQLCipher, whose native library can't load on a JVM; no encryption.
package net.sqlcipher.database;

public class SQLiteDatabase {
  public static byte[] getBytes(char[] data) {
    return new String(data).getBytes(java.nio.charset.StandardCharsets.UTF_8);
  }
}
