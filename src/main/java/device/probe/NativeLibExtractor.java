/*
 * Copies a native library out of the app's installed APKs into a destination file. extractLibrary
 * asks findLibraryInApk for the first lib/<abi>/<name> entry across the base APK and any split
 * APKs, trying ABIs in the given order. When none is found it throws, listing the ABI directory
 * names that do contain the library, as gathered by listLibraryNames. The copy is retried up to
 * five times until the written byte count matches the file length, and the found ZipFile is closed
 * on every exit path.
 */
package device.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibExtractor implements DeviceInfoCollector.Source {

    /**
     * Keeps the ZipFile open together with the entry found in it; whoever receives this must close
     * zipFile.
     */
    public static final class LibraryEntry {
        public ZipEntry entry;
        public ZipFile zipFile;

        public LibraryEntry(ZipFile zipFile, ZipEntry entry) {
            this.zipFile = zipFile;
            this.entry = entry;
        }
    }

    public static String[] listLibraryNames(Context context, String libName) {
        // Group 1 captures the ABI directory. For example, lib/arm64-v8a/libfoo.so yields
        // arm64-v8a when libName is libfoo.so.
        Pattern zipLibRegExp = Pattern.compile("lib" + File.separatorChar + "([^" + File.separatorChar + "]*)" + File.separatorChar + libName);
        HashSet<String> libNames = new HashSet<>();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The base APK comes first and splits follow, so earlier sources are searched first.
        String[] sourceDirs = applicationInfo.splitSourceDirs;
        if (sourceDirs == null || sourceDirs.length == 0) {
            sourceDirs = new String[]{applicationInfo.sourceDir};
        } else {
            String[] merged = new String[(sourceDirs.length + 1)];
            merged[0] = applicationInfo.sourceDir;
            System.arraycopy(sourceDirs, 0, merged, 1, sourceDirs.length);
            sourceDirs = merged;
        }
        ZipFile zipFile = null;
        for (String sourceDir : sourceDirs) {
            try {
                // Mode 1 is ZipFile.OPEN_READ.
                zipFile = new ZipFile(new File(sourceDir), 1);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher zipNameMatcher = zipLibRegExp.matcher(entries.nextElement().getName());
                    if (zipNameMatcher.matches()) {
                        libNames.add(zipNameMatcher.group(1));
                    }
                }
            } catch (IOException e) {
            }
        }
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
            }
        }
        // Names are deduplicated across APKs, and their order is the HashSet's, not the ABI order.
        return (String[]) libNames.toArray(new String[libNames.size()]);
    }

    /**
     * Each source gets up to five open attempts. An opened APK is then scanned for every ABI in
     * order, for up to five passes, before it is closed and the next source is tried. Returns null
     * when nothing is found; on success the zip stays open inside the returned entry.
     */
    public static LibraryEntry findLibraryInApk(Context context, String[] supportedABIs, String libName, ExtractLogger logger) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] sourceDirs = applicationInfo.splitSourceDirs;
        if (sourceDirs == null || sourceDirs.length == 0) {
            sourceDirs = new String[]{applicationInfo.sourceDir};
        } else {
            String[] merged = new String[(sourceDirs.length + 1)];
            merged[0] = applicationInfo.sourceDir;
            System.arraycopy(sourceDirs, 0, merged, 1, sourceDirs.length);
            sourceDirs = merged;
        }
        for (String sourceDir : sourceDirs) {
            ZipFile zipFile = null;
            int openRetries = 0;
            while (true) {
                int attempt = openRetries;
                openRetries = attempt + 1;
                if (attempt >= 5) {
                    break;
                }
                try {
                    zipFile = new ZipFile(new File(sourceDir), 1);
                    break;
                } catch (IOException e) {
                }
            }
            if (zipFile != null) {
                int findRetries = 0;
                while (true) {
                    int attempt = findRetries;
                    findRetries = attempt + 1;
                    if (attempt >= 5) {
                        break;
                    }
                    for (String abi : supportedABIs) {
                        String zipEntryName = "lib" + File.separatorChar + abi + File.separatorChar + libName;
                        logger.getClass();
                        String.format(Locale.US, "Looking for %s in APK %s...", zipEntryName, sourceDir);
                        ZipEntry zipEntry = zipFile.getEntry(zipEntryName);
                        if (zipEntry != null) {
                            return new LibraryEntry(zipFile, zipEntry);
                        }
                    }
                }
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public final void extractLibrary(Context context, String[] appSupportedABIs, String libName, File destinationFile, ExtractLogger logger) {
        LibraryEntry library = null;
        try {
            library = findLibraryInApk(context, appSupportedABIs, libName, logger);
            if (library == null) {
                String[] zipLibNames;
                try {
                    zipLibNames = listLibraryNames(context, libName);
                } catch (Exception e) {
                    zipLibNames = new String[]{e.toString()};
                }
                throw new LibraryNotFoundException(libName, appSupportedABIs, zipLibNames);
            }
            int extractRetries = 0;
            while (true) {
                int attempt = extractRetries;
                extractRetries = attempt + 1;
                if (attempt >= 5) {
                    break;
                }
                Object[] formatArgs = {libName};
                logger.getClass();
                String.format(Locale.US, "Found %s! Extracting...", formatArgs);
                try {
                    // A destination that neither exists nor can be created uses up one of the five
                    // attempts.
                    if (!destinationFile.exists() && !destinationFile.createNewFile()) {
                        continue;
                    }
                } catch (IOException e) {
                    continue;
                }
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = library.zipFile.getInputStream(library.entry);
                    // A new FileOutputStream truncates the file, so each retry rewrites it from
                    // the start.
                    out = new FileOutputStream(destinationFile);
                    byte[] buffer = new byte[4096];
                    long total = 0;
                    while (true) {
                        int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        total += (long) read;
                    }
                    out.flush();
                    out.getFD().sync();
                    // The byte count is compared with the file on disk after the sync; a mismatch,
                    // like any I/O error, starts another attempt.
                    if (total != destinationFile.length()) {
                        continue;
                    }
                } catch (IOException e) {
                    continue;
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
                // Everyone may read and execute the file, while writing stays owner-only because
                // setWritable(true) defaults to owner-only.
                destinationFile.setReadable(true, false);
                destinationFile.setExecutable(true, false);
                destinationFile.setWritable(true);
                return;
            }
            // Reached after five failed attempts. The method then returns without an exception,
            // leaving whatever the last attempt wrote.
            logger.getClass();
        } finally {
            // Closes the zip that findLibraryInApk left open, whether extraction succeeded, failed
            // or threw.
            try {
                if (library != null && library.zipFile != null) {
                    library.zipFile.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
