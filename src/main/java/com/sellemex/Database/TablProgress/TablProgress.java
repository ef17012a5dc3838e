/*
 * Holds one row of the TablProgress table: a long primary key and two nullable text columns,
 * command and value, which the rest of the code fills with a label and a number as text.
 */
package com.sellemex.Database.TablProgress;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class TablProgress {
    @PrimaryKey
    public long id;
    @ColumnInfo(name = "command")
    public String command;
    @ColumnInfo(name = "value")
    public String value;

    public TablProgress(){    }

    public TablProgress(long id, String command, String value) {
        this.id = id;
        this.command = command;
        this.value = value;
    }
}
