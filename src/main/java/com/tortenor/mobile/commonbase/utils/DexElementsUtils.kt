/*
 * Joins two same-typed arrays, such as dex element arrays, into a new array without knowing their
 * element type at compile time.
 */
package com.tortenor.mobile.commonbase.utils

import java.lang.reflect.Array

class DexElementsUtils {
    companion object {
        fun mergeDexElements(oldDexElements: Any, newDexElements: Any): Any? {
            try {
                var componentType = oldDexElements.javaClass.getComponentType();
                val oldLen = Array.getLength(oldDexElements);
                val incrementLen =  Array.getLength(newDexElements);
                val allLength = oldLen + incrementLen

                // The new elements go first and the old ones after, so a front-to-back search
                // finds the new entries first. For example, lengths 2 and 3 give a 5-slot array.
                val finalDexElementArr = Array.newInstance(componentType, allLength);
                System.arraycopy(newDexElements, 0, finalDexElementArr, 0, incrementLen);
                System.arraycopy(oldDexElements, 0, finalDexElementArr, incrementLen, oldLen);
                return finalDexElementArr;
            } catch (e: Exception) {
                // If either argument is not an array, or the element types don't match, the
                // exception is caught here and the method returns null.
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
            return null
        }
    }
}
