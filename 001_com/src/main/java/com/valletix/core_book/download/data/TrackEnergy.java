/*
 * Energy values for one control, matched by controlId: total, current and an update flag, all
 * passed to the constructor.
 */
package com.valletix.core_book.download.data;

public class TrackEnergy {
    public int controlId;
    public int total;
    public int current;
    public boolean update;

    public TrackEnergy(int controlId, int total, int current, boolean update) {
        this.controlId = controlId;
        this.total = total;
        this.current = current;
        this.update = update;
    }
}
