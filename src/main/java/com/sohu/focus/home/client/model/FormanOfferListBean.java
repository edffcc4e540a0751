/*
 * Decodes the offers made on one order. data wraps order-level state (a count, a deposit status
 * and amount, an order status and a string field) together with a list of offers. Each offer names
 * the person who made it, holds the order and item ids, area, cost and an auth flag, and carries
 * two lists of line items. ChangeRecords and History have the same fields, and History adds a
 * status. No method here computes anything; every value comes straight from the JSON through the
 * setters.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FormanOfferListBean extends BaseResponse {

    private static final long serialVersionUID = -648762934095057527L;


    /**
     * Null when the response has no data key.
     */
    private FormanUnit data;

    public FormanUnit getData() {
        return data;
    }

    public void setData(FormanUnit data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FormanUnit implements Serializable {

        /**
         * Read from the JSON as is; nothing ties it to data.size().
         */
        private int count;
        private int deposit_status;
        /**
         * Boxed Double, so an absent or null deposit_account stays null instead of 0.0; unboxing
         * it into a double without a check throws NullPointerException.
         */
        private Double deposit_account;
        /**
         * Order-level status, separate from the order_status that each FormanData entry carries.
         */
        private int order_status;

        /**
         * Copied from the key next_string without any parsing.
         */
        private String next_string;
        /**
         * Starts empty, but setData(null) or a JSON null replaces it with null.
         */
        private ArrayList<FormanData> data = new ArrayList<FormanData>();

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDeposit_status() {
            return deposit_status;
        }

        public void setDeposit_status(int deposit_status) {
            this.deposit_status = deposit_status;
        }

        public Double getDeposit_account() {
            return deposit_account;
        }

        public void setDeposit_account(Double deposit_account) {
            this.deposit_account = deposit_account;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getNext_string() {
            return next_string;
        }

        public void setNext_string(String next_string) {
            this.next_string = next_string;
        }

        public ArrayList<FormanData> getData() {
            return data;
        }

        public void setData(ArrayList<FormanData> data) {
            this.data = data;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FormanData implements Serializable {

        private static final long serialVersionUID = 87812470295759649L;

        /**
         * An int here but a Long in OrderDetail and OrderListItemBean, so values copied between
         * them need converting.
         */
        private int order_id;
        private int item_id;
        private int fuid;
        private String realname;
        private String phone;
        private String company_name;
        private String head_img_url;

        /**
         * Plain int, so values other than 0 and 1 are stored unchecked.
         */
        private int order_status;   //0（未同意），1（已同意）'
        private int offer_id;
        private double area;
        private double cost;

        /**
         * Kept as the raw string from the JSON; any numeric use needs parsing, which throws
         * NumberFormatException on non-numeric text.
         */
        private String focus_cost;
        private int focus_auth;
        /**
         * Holds ChangeRecords entries, while the field named changeRecords below holds History
         * entries; the JSON keys addItems and changeRecords choose the list, not the element
         * type's name.
         */
        private ArrayList<ChangeRecords> addItems = new ArrayList<ChangeRecords>();

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        /**
         * Declared among the accessors, but Jackson binds it through getChangeRecords and
         * setChangeRecords, so its position has no effect. Each element is a History, which has a
         * status that ChangeRecords lacks.
         */
        private ArrayList<History> changeRecords = new ArrayList<History>();

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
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

        public String getHead_img_url() {
            return head_img_url;
        }

        public void setHead_img_url(String head_img_url) {
            this.head_img_url = head_img_url;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public int getOffer_id() {
            return offer_id;
        }

        public void setOffer_id(int offer_id) {
            this.offer_id = offer_id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public double getArea() {
            return area;
        }

        public void setArea(double area) {
            this.area = area;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public String getFocus_cost() {
            return focus_cost;
        }

        public void setFocus_cost(String focus_cost) {
            this.focus_cost = focus_cost;
        }

        public int getFocus_auth() {
            return focus_auth;
        }

        public void setFocus_auth(int focus_auth) {
            this.focus_auth = focus_auth;
        }

        /**
         * Returns the live list, so edits made by the caller change this bean.
         */
        public ArrayList<ChangeRecords> getAddItems() {
            return addItems;
        }

        public void setAddItems(ArrayList<ChangeRecords> addItems) {
            this.addItems = addItems;
        }

        public ArrayList<History> getChangeRecords() {
            return changeRecords;
        }

        public void setChangeRecords(ArrayList<History> changeRecords) {
            this.changeRecords = changeRecords;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChangeRecords implements Serializable {
        private int item_id;
        private String item_name;
        private int offer_id;
        private double cost;
        private long ctime;
        private int fuid;
        private String time;
        private static final long serialVersionUID = -9143304398641963008L;

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public int getOffer_id() {
            return offer_id;
        }

        public void setOffer_id(int offer_id) {
            this.offer_id = offer_id;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class History implements Serializable {

        private static final long serialVersionUID = -2561945563225428662L;

        private int item_id;
        private String item_name;
        private int offer_id;
        private double cost;
        private long ctime;
        private int fuid;
        private String time;
        private int status;

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public int getOffer_id() {
            return offer_id;
        }

        public void setOffer_id(int offer_id) {
            this.offer_id = offer_id;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
