/*
 * Room entity for one key-value row of the pushups table: a numeric id that callers choose as the
 * primary key, a command label and a text value.
 */
package com.sellemex.Database.TablOnlyPushups;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class TablOnlyPushups {

    @PrimaryKey
    public long id;

    @ColumnInfo(name = "command")
    public String command;

    @ColumnInfo(name = "value")
    public String value;

    public TablOnlyPushups(long id, String command, String value){
        this.id = id;
        this.command = command;
        this.value = value;
    }

    /**
     * The no-argument constructor is used by the DAO implementation, which builds each row this
     * way and then fills the fields from a cursor.
     */
    public TablOnlyPushups(){}

}
