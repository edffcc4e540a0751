/*
 * Jackson model for a comment response whose payload, CommentInfoData, pairs a CommentData review
 * with an EvaluateForman record under the foreman key. Properties bind through setter names and
 * unknown keys are skipped, and every class is Serializable with a fixed serialVersionUID, so
 * changing one breaks reading instances written before.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentInfoUnit extends BaseResponse {

	private static final long serialVersionUID = 6947597486998690170L;
	/**
	 * Null until the JSON supplies data; inside it, comment and foreman are each null when their
	 * keys are absent.
	 */
	private CommentInfoData data;

	public CommentInfoData getData() {
		return data;
	}

	public void setData(CommentInfoData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CommentInfoData implements Serializable {

		private static final long serialVersionUID = 4750138640938348703L;

		private CommentData     comment;
		private EvaluateForman foreman;

		public CommentData getComment() {
			return comment;
		}

		public void setComment(CommentData comment) {
			this.comment = comment;
		}

		public EvaluateForman getForeman() {
			return foreman;
		}

		public void setForeman(EvaluateForman foreman) {
			this.foreman = foreman;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EvaluateForman implements Serializable {

		private static final long serialVersionUID = 2276154831861943544L;

		private String  company_name;
		/**
		 * fuid is an int, so an absent key reads 0, while phone and the other strings stay null.
		 */
		private int     fuid;
		private String  head_img_url;
		private String  phone;
		private String realname;

		public String getCompany_name() {
			return company_name;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		public int getFuid() {
			return fuid;
		}

		public void setFuid(int fuid) {
			this.fuid = fuid;
		}

		public String getHead_img_url() {
			return head_img_url;
		}

		public void setHead_img_url(String head_img_url) {
			this.head_img_url = head_img_url;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CommentData implements Serializable {
		private static final long serialVersionUID = 2537145862917524661L;

		/**
		 * Each mark is a separate int; total_mark is stored as sent and not computed from them
		 * here, and marks is a String rather than a number.
		 */
		private int    w_mark;
		private int    a_mark;
		private int    p_mark;
		private String content;
		private int    total_mark;
		private String marks;
		/**
		 * ctime is an int and time a String; both are kept as sent and nothing here converts one
		 * into the other.
		 */
		private int    ctime;
		private String time;

		public int getW_mark() {
			return w_mark;
		}

		public void setW_mark(int w_mark) {
			this.w_mark = w_mark;
		}

		public int getA_mark() {
			return a_mark;
		}

		public void setA_mark(int a_mark) {
			this.a_mark = a_mark;
		}

		public int getP_mark() {
			return p_mark;
		}

		public void setP_mark(int p_mark) {
			this.p_mark = p_mark;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getTotal_mark() {
			return total_mark;
		}

		public void setTotal_mark(int total_mark) {
			this.total_mark = total_mark;
		}

		public String getMarks() {
			return marks;
		}

		public void setMarks(String marks) {
			this.marks = marks;
		}

		public int getCtime() {
			return ctime;
		}

		public void setCtime(int ctime) {
			this.ctime = ctime;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
