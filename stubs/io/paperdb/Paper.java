package io.paperdb;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Paper (io.paperdb, served by no registry this project reaches): named books of objects kept in files
 * under the app's files folder. init(context) must run first, at the program's start.
 */
public class Paper {
    private static File root;
    private static final Map<String, Book> books = new HashMap<>();

    public static synchronized void init(Context context) {
        root = new File(context.getFilesDir(), "io.paperdb");
    }

    public static synchronized Book book(String name) {
        if (root == null) {
            throw new IllegalStateException("Paper.init(context) has not run");
        }
        Book book = books.get(name);
        if (book == null || !book.isIn(root)) {
            book = new Book(new File(root, name));
            books.put(name, book);
        }
        return book;
    }
}
