/*
 * Builds readable text dumps of objects through reflection. printLimitedObject gathers the names
 * and values of non-static, non-ignored fields from the object's class and, optionally, its
 * superclasses. It then hands the two parallel arrays to printCustomObject, which lays them out as
 * name=value lines inside a bracketed block. Reflection failures yield an empty string, and a null
 * object yields "null".
 */
package com.prirovan.connector.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ModelPrinter {
    private static int level = 0;

    public static String printCompleteObject(Object m) {
        return printLimitedObject(m, new String[0], null);
    }

    public static String printCompleteObjectWithSuperclass(Object m, String superClass) {
        return printLimitedObject(m, new String[0], superClass);
    }

    /**
     * parameterValues must be at least as long as parameterNames; for ("m", {"a","b"}, {1,null})
     * the result is "m [\na=1, \nb=null\n]".
     */
    public static synchronized String printCustomObject(String methodName, String[] parameterNames, Object[] parameterValues) {
        StringBuilder sb = new StringBuilder();
        sb.append(methodName);
        sb.append(" [\n");
        for (int i = 0; i < parameterNames.length; i++) {
            sb.append(printSingleParameter(parameterNames[i], parameterValues[i]));
            if (i + 1 < parameterNames.length) {
                sb.append(", \n");
            }
        }
        sb.append("\n");
        sb.append("]");
        return sb.toString();
    }

    public static String printLimitedObject(Object m, String[] ignoreKeys, String superClass) {
        if (m == null) {
            return "null";
        }

        try {
            List<String> ignoreKeysList = new ArrayList<>();
            Collections.addAll(ignoreKeysList, ignoreKeys);

            List<String> includedKeyList = new ArrayList<>();
            List<Object> includedValueList = new ArrayList<Object>();

            Class<?> currentClass = m.getClass();
            String simpleName = currentClass.getSimpleName();
            // Without a superclass name only the object's own class is printed
            while (currentClass != null) {
                Field[] fields = currentClass.getDeclaredFields();
                extractFields(m, ignoreKeysList, fields, includedKeyList, includedValueList);
                // The named superclass is included before the walk stops; if no class in the chain
                // has that simple name, the walk continues up to Object.
                if (superClass == null || currentClass.getSimpleName().equals(superClass)) break;
                currentClass = currentClass.getSuperclass();
            }

            return printCustomObject(simpleName, includedKeyList.toArray(new String[includedKeyList.size()]), includedValueList.toArray(new Object[includedValueList.size()]));

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Every field is made accessible so that private values can be read; ignored names are checked
     * in every class visited, so one ignore key hides same-named fields at all levels.
     */
    private static void extractFields(Object m, List<String> ignoreKeysList, Field[] fields, List<String> includedKeyList, List<Object> includedValueList) throws IllegalAccessException {
        for (Field field : fields) {
            field.setAccessible(true);
            int modifiers = field.getModifiers();
            if (!ignoreKeysList.contains(field.getName()) && !Modifier.isStatic(modifiers)) {
                includedKeyList.add(field.getName());
                Object value = field.get(m);
                includedValueList.add(value);
            }
        }
    }

    private static String printSingleParameter(String name, Object value) {
        // Iterables print only their elements, one per line, and drop the name: a list of 1 and 2
        // gives "[\n1, \n2\n]", and an empty one gives "[\n\n]".
        if (value instanceof Iterable) {
            StringBuilder sb = new StringBuilder();
            sb.append("[\n");
            Iterator it = ((Iterable) value).iterator();
            while (it.hasNext()) {
                sb.append(String.valueOf(it.next()));
                if (it.hasNext()) {
                    sb.append(", \n");
                }
            }
            sb.append("\n");
            sb.append("]");
            return sb.toString();
        }
        return name + "=" + (value == null ? "null" : value.toString());
    }
}
