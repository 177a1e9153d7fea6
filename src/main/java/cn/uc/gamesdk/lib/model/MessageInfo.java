package cn.uc.gamesdk.lib.model;

/**
 * 一条运营消息（tips / 消息盒子），字段由 MessageCtrl 解析服务器返回设置。
 * The inbox getters read the same fields: title = content, time = create time,
 * read flag = read state, state = open state, tag = message id as text.
 */
public class MessageInfo {
    private String content;
    private String contentUrl;
    private int displayTime;
    private long startTime;
    private long endTime;
    private long createTime;
    private int gameId;
    private int msgId;
    private int msgRate;
    private int msgType;
    private int priority;
    private int readState;
    private int openState;
    private int ucid;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getContentUrl() { return contentUrl; }
    public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
    public int getDisplayTime() { return displayTime; }
    public void setDisplayTime(int displayTime) { this.displayTime = displayTime; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getGameId() { return gameId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public int getMsgId() { return msgId; }
    public void setMsgId(int msgId) { this.msgId = msgId; }
    public int getMsgRate() { return msgRate; }
    public void setMsgRate(int msgRate) { this.msgRate = msgRate; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getReadState() { return readState; }
    public void setReadState(int readState) { this.readState = readState; }
    public int getOpenState() { return openState; }
    public void setOpenState(int openState) { this.openState = openState; }
    public int getUcid() { return ucid; }
    public void setUcid(int ucid) { this.ucid = ucid; }

    /** 列表标题：消息内容 */
    public String getTitle() { return content; }

    /** 列表时间：创建时间（毫秒） */
    public long getTime() { return createTime; }

    /** 0 = 未读 */
    public int getReadFlag() { return readState; }

    /** 打开状态 */
    public int getState() { return openState; }

    /** 消息id的文本 */
    public String getTag() { return String.valueOf(msgId); }
}
