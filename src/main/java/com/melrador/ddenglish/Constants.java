/*
 * A final class with no members.
 */
package com.melrador.ddenglish;

public final class Constants {
}
