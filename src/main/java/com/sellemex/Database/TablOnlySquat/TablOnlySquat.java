/*
 * Room entity for the TablOnlySquat table: each row holds an id, a command name and a string
 * value, and both strings may be null.
 */
package com.sellemex.Database.TablOnlySquat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class TablOnlySquat {

    /**
     * Set by the caller rather than generated, so inserting an id that already exists fails.
     */
    @PrimaryKey
    public long id;//номер команды

    @ColumnInfo(name = "command")
    public String command;//команда

    @ColumnInfo(name = "value")
    public String value;

    public TablOnlySquat(){}

    public TablOnlySquat(long id, String command, String value){

        this.id=id;
        this.command=command;
        this.value=value;
    }

}
