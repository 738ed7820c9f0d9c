/*
 * Picks a drawable for a file bubble from the text after the name's last dot, lowercased, through
 * a fixed table of extensions.
 */
package com.pelrofen.zdao.im.file.util;

import com.pelrofen.zdao.pro.R;

import java.util.Locale;

/**
 * The icon of a file by its name's extension.
 */
public class FileTypeUtil {

    public static int getIconRes(String fileName) {
        String ext = "";
        // A null name or a name with no dot leaves ext empty, which falls to the unknown icon;
        // "a.tar.gz" gives "gz", which is also unknown.
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            // Lowercasing with Locale.US makes "Report.PDF" match "pdf" whatever the device
            // language.
            ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        }
        switch (ext) {
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "doc":
            case "docx":
            case "txt":
                return R.drawable.ic_file_word;
            case "xls":
            case "xlsx":
            case "csv":
                return R.drawable.ic_file_excel;
            case "ppt":
            case "pptx":
                return R.drawable.ic_file_ppt;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                return R.drawable.ic_file_image;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.ic_file_zip;
            default:
                return R.drawable.ic_file_unknown;
        }
    }
}
