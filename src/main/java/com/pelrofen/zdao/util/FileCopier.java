package com.pelrofen.zdao.util;

import java.io.File;

/**
 * File checks of local media paths.
 */
public class FileCopier {

    /** Whether a file is at path; false for a null or empty path. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
