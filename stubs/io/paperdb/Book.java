/*
 * Stores each key as a JSON file of the value's class name and Gson tree, unlike Paper's Kryo, so
 * a list of objects reads back holding Gson maps.
 */
package io.paperdb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Paper (io.paperdb, served by no registry this project reaches): one book, a file a key holding the
 * value's class and its JSON (Gson).
 */
public class Book {
    private static final String SUFFIX = ".pt";
    private static final Gson gson = new Gson();
    private final File folder;

    Book(File folder) {
        this.folder = folder;
    }

    boolean isIn(File root) {
        return folder.getParentFile().equals(root);
    }

    private File file(String key) {
        return new File(folder, key + SUFFIX);
    }

    public synchronized Book write(String key, Object value) {
        JsonObject entry = new JsonObject();
        entry.addProperty("class", value.getClass().getName());
        entry.add("value", gson.toJsonTree(value));
        try {
            Files.createDirectories(folder.toPath());
            Files.write(file(key).toPath(), entry.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Paper itself throws PaperDbException here, not IllegalStateException.
            throw new IllegalStateException("Paper can't write " + key, e);
        }
        return this;
    }

    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File file = file(key);
        if (!file.isFile()) {
            return defaultValue;
        }
        try {
            JsonObject entry = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            return (T) gson.fromJson(entry.get("value"), Class.forName(entry.get("class").getAsString()));
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Paper can't read " + key, e);
        }
    }

    public synchronized boolean contains(String key) {
        return file(key).isFile();
    }

    public synchronized void delete(String key) {
        file(key).delete();
    }

    public synchronized List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        String[] names = folder.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(SUFFIX)) {
                    keys.add(name.substring(0, name.length() - SUFFIX.length()));
                }
            }
        }
        return keys;
    }
}
