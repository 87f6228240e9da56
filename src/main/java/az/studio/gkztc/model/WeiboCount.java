package az.studio.gkztc.model;

/**
 * One entry of statuses/count.json: a status id with its comment and repost counts.
 */
public class WeiboCount {
	private String id;
	private String comments;
	private String reposts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getReposts() {
		return reposts;
	}

	public void setReposts(String reposts) {
		this.reposts = reposts;
	}
}
