/*
 * Receives Call_Api's response body, or its error text, on the main thread.
 */
package com.belravio.ufundo.SimpleClasses;

public interface Callback {
    void Responce(String resp);
}
