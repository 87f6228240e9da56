/*
 * One system message with a title, a description, a url and two times. All of them are plain
 * strings, so the times need parsing before any comparison.
 */
package az.studio.gkztc.bean;

/**
 * 系统消息
 */
public class MessageList {

    private String title;
    private String sendtime;
    private String description;
    private String url;
    private String createtime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
