package app.hotfix.util;

import java.io.File;

/**
 * File helpers for the patch client.
 */
final class FileUtils {
    /** Creates the directories above the file. */
    static void createParentDirs(File file) {
        File parent = file.getParentFile();
        // A path with no parent, such as a bare file name, has nothing to create.
        if (parent != null) {
            parent.mkdirs();
        }
    }
}
