/*
 * Jackson model for a case detail response: the payload pairs one CostData, the case itself with
 * its pictures, building and price lines, with a list of LikeData entries for related cases. Each
 * class binds JSON keys through its setter names, so setPic_num fills the key pic_num, and every
 * class skips unknown keys rather than failing. All nested classes are Serializable with fixed
 * serialVersionUIDs, so the whole tree can be written with Java serialization. LikeData carries
 * the first seventeen fields of CostData and nothing else.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CaseCostDetailUnit extends BaseResponse {
	/**
	 * Changing this id makes instances serialized before the change fail to deserialize with
	 * InvalidClassException; the same holds for each nested class's id.
	 */
	private static final long serialVersionUID = -8481779084707867890L;

	/**
	 * Stays null until Jackson finds a data key, so callers of getData() must handle a response
	 * that lacks it.
	 */
	private CaseCostData data;

	public CaseCostData getData() {
		return data;
	}

	public void setData(CaseCostData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CaseCostData implements Serializable{
		private static final long serialVersionUID = 9151657339440069159L;

		/**
		 * Left null when the JSON has no cost key, unlike like, which defaults to an empty list.
		 */
		private CostData             cost;
		/**
		 * Pre-filled empty so a missing like key gives zero related cases; an explicit JSON null
		 * still replaces it with null through the setter.
		 */
		private ArrayList<LikeData> like = new ArrayList<>();

		public CostData getCost() {
			return cost;
		}

		public void setCost(CostData cost) {
			this.cost = cost;
		}

		public ArrayList<LikeData> getLike() {
			return like;
		}

		public void setLike(ArrayList<LikeData> like) {
			this.like = like;
		}
	}

	/**
	 * Full record for one case. Primitive fields such as id, pic_num or is_collect read 0 when
	 * their key is absent, so a missing value and a real 0 look the same; the strings and both
	 * lists stay null instead.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CostData implements Serializable {
		private static final long serialVersionUID = 8764191999885893173L;
		private int id;
		private String title;// 案例名称
		private int pic_num;// 案例图片数
		private String description;// 案例简介
		private int cover_id;// 封面ID
		private String cover_url;// 封面图片地址
		/**
		 * Kept as the raw server string; nothing here parses it as a date.
		 */
		private String update_datetime;// 更新日期
		private int attr_room;// 室
		private String attr_room_name;// 室名称
		private int attr_style;// 风格id
		private String attr_style_name;// 风格名字
		private int attr_fitment;// 装修方式
		private String attr_fitment_name;// 装修方式
		/**
		 * Doubles, so fractional costs and areas survive; a JSON integer such as 120 becomes
		 * 120.0.
		 */
		private double attr_cost;// 造价
		private double attr_area;// 面积
		/**
		 * Paired with attr_area_range_name like the other id and name pairs; the two are filled
		 * independently and nothing here checks that they agree.
		 */
		private int attr_area_range;
		private String attr_area_range_name;
		private int is_collect;// 是否收藏
		/**
		 * Not initialised, so a response without pics leaves this null; pic_num is a separate
		 * count from the JSON and is not derived from this list's size.
		 */
		private ArrayList<CasePictureBean> pics;// 全部图片
		private int house_id;// 楼盘ID
		private String house_name;// 楼盘名称
		/**
		 * Also null when absent; each entry pairs a title with a price string.
		 */
		private ArrayList<PricesData> prices;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getPic_num() {
			return pic_num;
		}

		public void setPic_num(int pic_num) {
			this.pic_num = pic_num;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public int getCover_id() {
			return cover_id;
		}

		public void setCover_id(int cover_id) {
			this.cover_id = cover_id;
		}

		public String getCover_url() {
			return cover_url;
		}

		public void setCover_url(String cover_url) {
			this.cover_url = cover_url;
		}

		public String getUpdate_datetime() {
			return update_datetime;
		}

		public void setUpdate_datetime(String update_datetime) {
			this.update_datetime = update_datetime;
		}

		public int getAttr_room() {
			return attr_room;
		}

		public void setAttr_room(int attr_room) {
			this.attr_room = attr_room;
		}

		public String getAttr_room_name() {
			return attr_room_name;
		}

		public void setAttr_room_name(String attr_room_name) {
			this.attr_room_name = attr_room_name;
		}

		public int getAttr_style() {
			return attr_style;
		}

		public void setAttr_style(int attr_style) {
			this.attr_style = attr_style;
		}

		public String getAttr_style_name() {
			return attr_style_name;
		}

		public void setAttr_style_name(String attr_style_name) {
			this.attr_style_name = attr_style_name;
		}

		public int getAttr_fitment() {
			return attr_fitment;
		}

		public void setAttr_fitment(int attr_fitment) {
			this.attr_fitment = attr_fitment;
		}

		public String getAttr_fitment_name() {
			return attr_fitment_name;
		}

		public void setAttr_fitment_name(String attr_fitment_name) {
			this.attr_fitment_name = attr_fitment_name;
		}

		public double getAttr_cost() {
			return attr_cost;
		}

		public void setAttr_cost(double attr_cost) {
			this.attr_cost = attr_cost;
		}

		public double getAttr_area() {
			return attr_area;
		}

		public void setAttr_area(double attr_area) {
			this.attr_area = attr_area;
		}

		public ArrayList<CasePictureBean> getPics() {
			return pics;
		}

		public void setPics(ArrayList<CasePictureBean> pics) {
			this.pics = pics;
		}

		public int getAttr_area_range() {
			return attr_area_range;
		}

		public void setAttr_area_range(int attr_area_range) {
			this.attr_area_range = attr_area_range;
		}

		public String getAttr_area_range_name() {
			return attr_area_range_name;
		}

		public void setAttr_area_range_name(String attr_area_range_name) {
			this.attr_area_range_name = attr_area_range_name;
		}

		public int getIs_collect() {
			return is_collect;
		}

		public void setIs_collect(int is_collect) {
			this.is_collect = is_collect;
		}

		public int getHouse_id() {
			return house_id;
		}

		public void setHouse_id(int house_id) {
			this.house_id = house_id;
		}

		public String getHouse_name() {
			return house_name;
		}

		public void setHouse_name(String house_name) {
			this.house_name = house_name;
		}

		public ArrayList<PricesData> getPrices() {
			return prices;
		}

		public void setPrices(ArrayList<PricesData> prices) {
			this.prices = prices;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class PricesData implements Serializable{
		private static final long serialVersionUID = 7349900452795702322L;
		private String title;
		private String price;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class LikeData implements Serializable {
		private static final long serialVersionUID = 2512933415040321894L;
		private int id;
		private String title;// 案例名称
		private int pic_num;// 案例图片数
		private String description;// 案例简介
		private int cover_id;// 封面ID
		private String cover_url;// 封面图片地址
		private String update_datetime;// 更新日期
		private int attr_room;// 室
		private String attr_room_name;// 室名称
		private int attr_style;// 风格id
		private String attr_style_name;// 风格名字
		private int attr_fitment;// 装修方式
		private String attr_fitment_name;// 装修方式
		private double attr_cost;// 造价
		private double attr_area;// 面积
		private int attr_area_range;
		private String attr_area_range_name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getPic_num() {
			return pic_num;
		}

		public void setPic_num(int pic_num) {
			this.pic_num = pic_num;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public int getCover_id() {
			return cover_id;
		}

		public void setCover_id(int cover_id) {
			this.cover_id = cover_id;
		}

		public String getCover_url() {
			return cover_url;
		}

		public void setCover_url(String cover_url) {
			this.cover_url = cover_url;
		}

		public String getUpdate_datetime() {
			return update_datetime;
		}

		public void setUpdate_datetime(String update_datetime) {
			this.update_datetime = update_datetime;
		}

		public int getAttr_room() {
			return attr_room;
		}

		public void setAttr_room(int attr_room) {
			this.attr_room = attr_room;
		}

		public String getAttr_room_name() {
			return attr_room_name;
		}

		public void setAttr_room_name(String attr_room_name) {
			this.attr_room_name = attr_room_name;
		}

		public int getAttr_style() {
			return attr_style;
		}

		public void setAttr_style(int attr_style) {
			this.attr_style = attr_style;
		}

		public String getAttr_style_name() {
			return attr_style_name;
		}

		public void setAttr_style_name(String attr_style_name) {
			this.attr_style_name = attr_style_name;
		}

		public int getAttr_fitment() {
			return attr_fitment;
		}

		public void setAttr_fitment(int attr_fitment) {
			this.attr_fitment = attr_fitment;
		}

		public String getAttr_fitment_name() {
			return attr_fitment_name;
		}

		public void setAttr_fitment_name(String attr_fitment_name) {
			this.attr_fitment_name = attr_fitment_name;
		}

		public double getAttr_cost() {
			return attr_cost;
		}

		public void setAttr_cost(double attr_cost) {
			this.attr_cost = attr_cost;
		}

		public double getAttr_area() {
			return attr_area;
		}

		public void setAttr_area(double attr_area) {
			this.attr_area = attr_area;
		}

		public int getAttr_area_range() {
			return attr_area_range;
		}

		public void setAttr_area_range(int attr_area_range) {
			this.attr_area_range = attr_area_range;
		}

		public String getAttr_area_range_name() {
			return attr_area_range_name;
		}

		public void setAttr_area_range_name(String attr_area_range_name) {
			this.attr_area_range_name = attr_area_range_name;
		}
	}
}
