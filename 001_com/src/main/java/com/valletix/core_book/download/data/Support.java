/*
 * Book-level support settings for evaluation, auto-read and tape, each held as a string.
 */
package com.valletix.core_book.download.data;

public class Support {
    public String evaluation;
    public String autoread;
    public String tape;
}
