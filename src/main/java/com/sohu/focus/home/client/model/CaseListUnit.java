/*
 * Jackson model for a paged case list response: CaseListData holds a total, the next page number
 * and the CaseItem rows, and CaseItem is also the row type of CaseCollectListUnit's list. Each
 * property binds through its setter name, so setAttr_room_name fills the key attr_room_name, and
 * unknown keys are skipped. The nested classes are Serializable with fixed serialVersionUIDs, so
 * changing a UID breaks reading instances written before the change.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CaseListUnit extends BaseResponse{
	private static final long serialVersionUID = -9090914439314951079L;

	/**
	 * Null until the JSON supplies a data key.
	 */
	private CaseListData data;

	public CaseListData getData() {
		return data;
	}

	public void setData(CaseListData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CaseListData implements Serializable{
		private static final long serialVersionUID = -1750104577883667748L;

		/**
		 * Paging here uses a next page number and a total, while the collected list uses an int
		 * hasNext, so code that pages through both must read different fields.
		 */
		private int next_page;
		/**
		 * Both ints read 0 when their keys are absent, which cannot be told apart from a real 0
		 * such as an empty result.
		 */
		private int total;
		/**
		 * Starts empty, so a missing data key still gives a usable list; an explicit null replaces
		 * it through the setter.
		 */
		private ArrayList<CaseItem> data = new ArrayList<>();

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getNext_page() {
			return next_page;
		}

		public void setNext_page(int next_page) {
			this.next_page = next_page;
		}

		public ArrayList<CaseItem> getData() {
			return data;
		}

		public void setData(ArrayList<CaseItem> data) {
			this.data = data;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CaseItem implements Serializable{
		private static final long serialVersionUID = -3467629291720489820L;

		private int    id;
		private int site;
		/**
		 * A String while site and the id fields are ints, so it binds text from the JSON as is.
		 */
		private String passport_id;
		private String title;
		private int    house_id; // 楼盘id
		private String house_name; // 楼盘名称
		private int pic_num; // 案例图片数
		private String description;
		private int    cover_id;
		private String cover_url;
		/**
		 * Raw creation time string; this row has no update_datetime, unlike CostData and LikeData
		 * in the detail model.
		 */
		private String create_datetime;
		private int    attr_room;// 室
		private String attr_room_name;// 室名称
		/**
		 * Room, office, kitchen and toilet each arrive as an int with a separate name string;
		 * counts and names are stored as sent and not checked against each other here.
		 */
		private int    attr_office;// 厅
		private String attr_office_name;// 厅名称
		private int    attr_kitchen;// 厨
		private String attr_kitchen_name;// 厨名称
		private int    attr_toilet;// 卫
		private String attr_toilet_name;// 卫
		private int    attr_style;// 风格id
		private String attr_style_name;// 风格名字
		private int    attr_property;// 业主id
		private String attr_property_name;// 业主名字
		private int    attr_fitment;// 装修方式
		private String attr_fitment_name;
		/**
		 * Only numeric ids arrive for the company, designer and foreman; no details for them are
		 * carried in this row, and an absent key reads 0.
		 */
		private int    fitment_company; // 装修公司
		private int    fitment_designer; // 设计师
		private int    fitment_foreman; // 工长
		/**
		 * Doubles keep fractional cost and area; a JSON integer such as 90 reads as 90.0.
		 */
		private double attr_cost;// 造价
		private double attr_area; // 面积
		/**
		 * An absent key reads 0, the same as a sent 0.
		 */
		private int is_collect; // 是否收藏
		private int attr_area_range;
		private String attr_area_range_name;

		public int getId() {
			return id;
		}

		/**
		 * Accessors are not in field order; Jackson matches properties by name, so their order has
		 * no effect on parsing.
		 */
		public String getAttr_area_range_name() {
			return attr_area_range_name;
		}

		public void setAttr_area_range_name(String attr_area_range_name) {
			this.attr_area_range_name = attr_area_range_name;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getPassport_id() {
			return passport_id;
		}

		public void setPassport_id(String passport_id) {
			this.passport_id = passport_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getSite() {
			return site;
		}

		public void setSite(int site) {
			this.site = site;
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

		public String getCreate_datetime() {
			return create_datetime;
		}

		public void setCreate_datetime(String create_datetime) {
			this.create_datetime = create_datetime;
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

		public int getAttr_office() {
			return attr_office;
		}

		public void setAttr_office(int attr_office) {
			this.attr_office = attr_office;
		}

		public String getAttr_office_name() {
			return attr_office_name;
		}

		public void setAttr_office_name(String attr_office_name) {
			this.attr_office_name = attr_office_name;
		}

		public int getAttr_kitchen() {
			return attr_kitchen;
		}

		public void setAttr_kitchen(int attr_kitchen) {
			this.attr_kitchen = attr_kitchen;
		}

		public String getAttr_kitchen_name() {
			return attr_kitchen_name;
		}

		public void setAttr_kitchen_name(String attr_kitchen_name) {
			this.attr_kitchen_name = attr_kitchen_name;
		}

		public int getAttr_toilet() {
			return attr_toilet;
		}

		public void setAttr_toilet(int attr_toilet) {
			this.attr_toilet = attr_toilet;
		}

		public String getAttr_toilet_name() {
			return attr_toilet_name;
		}

		public void setAttr_toilet_name(String attr_toilet_name) {
			this.attr_toilet_name = attr_toilet_name;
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

		public int getAttr_property() {
			return attr_property;
		}

		public void setAttr_property(int attr_property) {
			this.attr_property = attr_property;
		}

		public String getAttr_property_name() {
			return attr_property_name;
		}

		public void setAttr_property_name(String attr_property_name) {
			this.attr_property_name = attr_property_name;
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

		public int getFitment_company() {
			return fitment_company;
		}

		public void setFitment_company(int fitment_company) {
			this.fitment_company = fitment_company;
		}

		public int getFitment_designer() {
			return fitment_designer;
		}

		public void setFitment_designer(int fitment_designer) {
			this.fitment_designer = fitment_designer;
		}

		public int getFitment_foreman() {
			return fitment_foreman;
		}

		public void setFitment_foreman(int fitment_foreman) {
			this.fitment_foreman = fitment_foreman;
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

		public int getIs_collect() {
			return is_collect;
		}

		public void setIs_collect(int is_collect) {
			this.is_collect = is_collect;
		}
	}
}
