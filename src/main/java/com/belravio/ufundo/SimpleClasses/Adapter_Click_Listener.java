/*
 * Declares an empty interface that has no methods to implement.
 */
package com.belravio.ufundo.SimpleClasses;

public interface Adapter_Click_Listener {
}
