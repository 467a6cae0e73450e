package com.torritra.models.dorteRex;

/** A change to a live-chat message (pin, unpin) of a session or booth. */
public class LiveChatRequest {
    private Integer moduleId;
    private String type;
    private String messageId;
    private String action;

    public void setModuleId(Integer moduleId) { this.moduleId = moduleId; }
    public void setType(String type) { this.type = type; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public void setAction(String action) { this.action = action; }
}
