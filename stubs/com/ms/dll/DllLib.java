package com.ms.dll;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for com.ms.dll.DllLib of the Microsoft VM (J/Direct), which no registry serves.
 * Only the member the tree calls: sizeOf, the native size of a struct class, computed here
 * from its instance fields (int, handle and pointer fields 4 bytes, as on Win32).
 */
public class DllLib {
    public static int sizeOf(Class cls) {
        int size = 0;
        Field[] fields = cls.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (Modifier.isStatic(fields[i].getModifiers())) continue;
            Class t = fields[i].getType();
            if (t == long.class || t == double.class) size += 8;
            else if (t == short.class || t == char.class) size += 2;
            else if (t == byte.class || t == boolean.class) size += 1;
            else size += 4;
        }
        return size;
    }
}
