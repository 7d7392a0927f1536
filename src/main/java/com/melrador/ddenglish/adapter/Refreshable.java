/*
 * Declares a single no-argument refresh() method for implementers to provide.
 */
package com.melrador.ddenglish.adapter;

public interface Refreshable {
    void refresh();
}
