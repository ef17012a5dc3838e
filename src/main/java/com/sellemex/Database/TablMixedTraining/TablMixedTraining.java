/*
 * Room entity for one mixed-training row: a long primary key id supplied by the caller rather than
 * generated, plus nullable command and value text columns.
 */
package com.sellemex.Database.TablMixedTraining;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class TablMixedTraining {

    @PrimaryKey
    public long id;

    @ColumnInfo(name = "command")
    public String command;

    @ColumnInfo(name = "value")
    public String value;

    public TablMixedTraining() { }

    public TablMixedTraining(long id, String command, String value) {
        this.id = id;
        this.command = command;
        this.value = value;
    }
}
