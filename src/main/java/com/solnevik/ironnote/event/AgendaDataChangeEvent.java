/*
 * Pairs one agenda record with the kind of change made to it, CHANGE_INSERT, CHANGE_UPDATE or
 * CHANGE_DELETE; the constructor stores both unchecked.
 */
package com.solnevik.ironnote.event;

import com.solnevik.ironnote.data.agenda.AgendaData;

public class AgendaDataChangeEvent {
    public static final int CHANGE_INSERT=0;
    public static final int CHANGE_UPDATE=1;
    public static final int CHANGE_DELETE=2;
    public AgendaData agendaData;
    public int changeType;

    public AgendaDataChangeEvent(AgendaData agendaData, int changeType) {
        this.agendaData = agendaData;
        this.changeType = changeType;
    }
}
