/*
 * Plain holder for one comment's id, text, display time, author id and author name, with no logic
 * beyond storing values.
 */
package az.studio.gkztc.model;

/**
 * One comment of a status; time is already formatted for display.
 */
public class CommentInfo {
	/**
	 * Every field stays null until set, and each setter stores the given reference without checks.
	 */
	private String commentId;
	private String text;
	private String time;
	private String userId;
	private String userName;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
