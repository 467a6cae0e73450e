package com.torritra.models.contest;

import java.io.Serializable;

/** A contest of the event; endMili is its end time in milliseconds. */
public class ContestListItem implements Serializable {
    public String id;
    public String contestName;
    public String contestType;
    public String endMili;

    public String getContestName() { return contestName; }
    public String getContestType() { return contestType; }
}
