package com.garronex.infra.paperdb;

import android.content.Context;

import io.paperdb.Book;

/**
 * Entry point of the key-value books, backed by io.paperdb; the sdcard books live under the path
 * given to init.
 */
public class Paper {

    private static String sStoragePath;

    /**
     * io.paperdb must be initialized before book(); getSdcardBook also needs the path, which is
     * null until this runs.
     */
    public static void init(Context context, String storagePath) {
        io.paperdb.Paper.init(context);
        sStoragePath = storagePath;
    }

    public static Book book(String schema) {
        return io.paperdb.Paper.book(schema);
    }

    /**
     * Same schema name still gives a separate book from book(schema), since the location differs.
     */
    public static Book getSdcardBook(String schema) {
        return io.paperdb.Paper.bookOn(sStoragePath, schema);
    }
}
