/*
 * Jackson model of a foreman's comment list reply. data carries a total count and a list of
 * comments, each with user name, text and time.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工长的客户评论列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FormanCommentUnit extends BaseResponse {
	private static final long serialVersionUID = 7751420436906381249L;

	private CommentData data;

	public CommentData getData() {
		return data;
	}

	public void setData(CommentData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CommentData implements Serializable {
		private static final long serialVersionUID = -2924508377460219376L;

		/**
		 * Set from the server independently of list, so it need not equal list.size().
		 */
		private int total;// 评论总数
		/**
		 * Starts empty, so a missing list key still iterates.
		 */
		private ArrayList<Comment> list = new ArrayList<Comment>();

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public ArrayList<Comment> getList() {
			return list;
		}

		public void setList(ArrayList<Comment> list) {
			this.list = list;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Comment implements Serializable {
		private static final long serialVersionUID = 5116237784126902717L;

		private String uname;// 用户名
		private String content;// 评论内容
		/**
		 * Given in seconds. Multiply by 1000 before comparing it with millisecond clocks, e.g.
		 * 1,500,000,000 becomes 1,500,000,000,000 ms.
		 */
		private long ctime;// 评论时间(秒)

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getCtime() {
			return ctime;
		}

		public void setCtime(long ctime) {
			this.ctime = ctime;
		}
	}
}
