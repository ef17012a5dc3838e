/*
 * Room entity for one profile setting: a row keyed by a caller-chosen id, with a nullable label in
 * command and a nullable text value.
 */
package com.sellemex.Database.TablProfile;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class TablProfile {
    @PrimaryKey
    public long id;

    @ColumnInfo(name = "command")
    public String command;

    @ColumnInfo(name = "value")
    public String value;


    /**
     * Used when rows are read back from a cursor; the fields are filled in afterwards.
     */
    public TablProfile() { }

    public TablProfile(long id, String command, String value) {
        this.id = id;
        this.command = command;
        this.value = value;
    }
}
