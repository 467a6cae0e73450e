package com.torritra.models.contest;

import java.io.Serializable;

/**
 * A contest of the event; endMili is its end time in milliseconds. An entry contest's feedType says
 * what its entries carry; a topic (RESPONSE) contest's responses are comments on its feedId.
 */
public class ContestListItem implements Serializable {
    public String id;
    public String contestName;
    public String contestType;
    public String endMili;
    public String feedType;
    public String feedId;
    public String description;

    public String getContestName() { return contestName; }
    public String getContestType() { return contestType; }
}
