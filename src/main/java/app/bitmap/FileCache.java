/*
 * Caches whole file contents in memory, one FileEntry per path. readBytes finds or creates the
 * entry under the cache lock but reads outside it, so different files load in parallel, while each
 * entry's own lock makes concurrent readers of one file share a single read. A failed read leaves
 * null and is retried on the next call; clear drops every entry.
 */
package app.bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileCache {
    public HashMap entries = new HashMap();

    public byte[] readBytes(String key) {
        FileEntry entry;
        synchronized (this) {
            entry = (FileEntry) this.entries.get(key);
            if (entry == null) {
                entry = new FileEntry(key);
                this.entries.put(key, entry);
            }
        }
        // Runs outside the cache lock, so a slow read does not block lookups for other paths.
        return entry.loadData();
    }

    public synchronized void clear() {
        this.entries.clear();
    }

    public class FileEntry {
        public byte[] data;
        public String path;

        public FileEntry(String path) {
            this.path = path;
        }

        public synchronized byte[] loadData() {
            // Any non-null result is reused, including an empty array for a zero-length file.
            if (this.data != null) {
                return this.data;
            }

            FileInputStream fis = null;
            try {
                File f = new File(this.path);
                fis = new FileInputStream(f);
                // The buffer is sized from File.length(); if the stream ends early, the loop stops
                // and the unread tail stays zero.
                int len = (int) f.length();
                this.data = new byte[len];
                int read = 0;
                while (read < len) {
                    int r = fis.read(this.data, read, len - read);
                    if (r == -1) {
                        break;
                    }
                    read += r;
                }
            } catch (Exception e) {
                this.data = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        // Ignore close exception
                    }
                }
            }
            return this.data;
        }
    }
}
