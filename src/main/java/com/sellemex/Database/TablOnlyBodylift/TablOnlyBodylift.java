/*
 * Room entity for one TablOnlyBodylift row, keyed by id, with nullable text command and value; the
 * no-arg constructor lets the generated DAO fill fields from a cursor.
 */
package com.sellemex.Database.TablOnlyBodylift;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class TablOnlyBodylift {
    @PrimaryKey
    public long id;

    @ColumnInfo(name = "command")
    public String command;

    @ColumnInfo(name = "value")
    public String value;

    public TablOnlyBodylift() {
    }

    public TablOnlyBodylift(long id, String command, String value) {
        this.id = id;
        this.command = command;
        this.value = value;
    }
}
