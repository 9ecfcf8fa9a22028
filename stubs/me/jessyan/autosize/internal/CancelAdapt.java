// Stand-in for me.jessyan.autosize.internal.CancelAdapt (AndroidAutoSize, not served): marks a page that is not adapted.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
