/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.persistence;

import android.content.Context;

import com.ixrerex.commons.PersistWith;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps one model of each class, serialized in the app's files folder. */
public final class DataAccess {

    private DataAccess() {
    }

    private static File file(Context context, Class<?> modelClass) {
        PersistWith name = modelClass.getAnnotation(PersistWith.class);
        File folder = new File(context.getFilesDir(), "ixrerex");
        folder.mkdirs();
        return new File(folder, (name != null ? name.value() : modelClass.getName()) + ".ser");
    }

    public static <T> void store(Context context, Class<T> modelClass, T model) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, modelClass)))) {
            out.writeObject((Serializable) model);
        } catch (IOException e) {
            throw new IllegalStateException("Can't store " + modelClass.getSimpleName(), e);
        }
    }

    /** The stored model, or null when none is stored. */
    public static <T> T load(Context context, Class<T> modelClass) {
        File file = file(context, modelClass);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return modelClass.cast(in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Can't load " + modelClass.getSimpleName(), e);
        }
    }

    public static void delete(Context context, Class<?> modelClass) {
        file(context, modelClass).delete();
    }
}
