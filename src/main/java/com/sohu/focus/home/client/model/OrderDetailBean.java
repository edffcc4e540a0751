/*
 * Decodes one order's detail. data bundles an OrderDetail record with a list of StepStatus
 * entries, each keyed by a step id. OrderDetail carries ids, counts, money amounts, company and
 * location ids, status codes and flags; StepStatus pairs a step id with its status code. No method
 * here derives a value: each getter returns what Jackson set from the snake_case JSON key that
 * matches its accessor name.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetailBean extends BaseResponse {

    private static final long serialVersionUID = -449272653062906152L;

    /**
     * Null when the response has no data key.
     */
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    /**
     * Has no ignoreUnknown annotation, unlike the other nested classes, so how an unexpected key
     * directly inside data is handled depends on the ObjectMapper settings; by default Jackson
     * fails on such a key.
     */
    public static class OrderData implements Serializable {
        private OrderDetail orderDetail;
        /**
         * No initializer, so it is null rather than empty when the key is absent.
         */
        private ArrayList<StepStatus> stepStatus;

        private static final long serialVersionUID = 2816666322756906025L;

        public OrderDetail getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(OrderDetail orderDetail) {
            this.orderDetail = orderDetail;
        }

        public ArrayList<StepStatus> getStepStatus() {
            return stepStatus;
        }

        public void setStepStatus(ArrayList<StepStatus> stepStatus) {
            this.stepStatus = stepStatus;
        }
    }

    /**
     * Ints absent from the JSON read as 0, so a status or id of 0 may mean the key was missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderDetail implements Serializable {
        private static final long serialVersionUID = 8073907200171479977L;

        private int id; // 主键
        /**
         * A boxed Long, so a missing order_id stays null; unboxing it to a long without a check
         * throws NullPointerException.
         */
        private Long order_id; // 订单id
        private int uid; //用户名
        private int foreman_count; // 管家选择数量
        /**
         * Plain int flag; values other than 0 and 1 are stored unchanged.
         */
        private int is_offer; //	是否已有管家同意报价(0.否 1.是)
        private String status_name; // 订单状态名称
        /**
         * Primitive double, so a missing amount reads as 0.0 and cannot be told apart from a zero
         * total.
         */
        private double total_account; // 订单总金额额
        private String serve_company_name; // 装修公司名称
        /**
         * Only the number is stored; status_name carries the text the server sends with it, and
         * nothing here keeps the two in step.
         */
        private int status; // 状态 --定义好的 数字'
        private int serve_company; // 装修公司id
        /**
         * Held in an int, while ctime below is a long.
         */
        private int last_update_time; // 上次更新时间
        /**
         * city and serve_city are separate ints; setCity sets only city.
         */
        private int city; // 城市
        private int fuid;
        /**
         * Same pair as FormanUnit's deposit fields; deposit_account is a boxed Double and stays
         * null when absent.
         */
        private int deposit_status;
        private Double deposit_account;
        /**
         * 服务的城市ID
         */
        private int serve_city;
        /**
         * 服务的省份ID
         */
        private int serve_province;
        /**
         * 用户选择是否评论(0未选 1选了)
         */
        private int is_comment;

        /**
         * A double here, whereas FormanData keeps its focus_cost as a String.
         */
        private double focus_cost;//	选中的管家报价

        private int disabled;// 是否不是正在跟踪的订单 0 是跟踪中 1 不是

        /**
         * 风格名称
         */
        private String fname;
        /**
         * 装修创建时间
         */
        private long ctime;
        /**
         * 设计环节是否完成 0: 未完成 1:完成
         */
        private int sub_status;

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public int getDisabled() {
            return disabled;
        }

        public void setDisabled(int disabled) {
            this.disabled = disabled;
        }

        public double getFocus_cost() {
            return focus_cost;
        }

        public void setFocus_cost(double focus_cost) {
            this.focus_cost = focus_cost;
        }

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(int is_comment) {
            this.is_comment = is_comment;
        }

        public int getLast_update_time() {
            return last_update_time;
        }

        public void setLast_update_time(int last_update_time) {
            this.last_update_time = last_update_time;
        }

        /**
         * Returns the boxed value, which may be null.
         */
        public Long getOrder_id() {
            return order_id;
        }

        public void setOrder_id(Long order_id) {
            this.order_id = order_id;
        }

        public int getServe_city() {
            return serve_city;
        }

        public void setServe_city(int serve_city) {
            this.serve_city = serve_city;
        }

        public int getServe_company() {
            return serve_company;
        }

        public void setServe_company(int serve_company) {
            this.serve_company = serve_company;
        }

        public String getServe_company_name() {
            return serve_company_name;
        }

        public void setServe_company_name(String serve_company_name) {
            this.serve_company_name = serve_company_name;
        }

        public int getServe_province() {
            return serve_province;
        }

        public void setServe_province(int serve_province) {
            this.serve_province = serve_province;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getTotal_account() {
            return total_account;
        }

        public void setTotal_account(double total_account) {
            this.total_account = total_account;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getIs_offer() {
            return is_offer;
        }

        public void setIs_offer(int is_offer) {
            this.is_offer = is_offer;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public int getSub_status() {
            return sub_status;
        }

        public void setSub_status(int sub_status) {
            this.sub_status = sub_status;
        }

        public int getForeman_count() {
            return foreman_count;
        }

        public void setForeman_count(int foreman_count) {
            this.foreman_count = foreman_count;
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
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StepStatus implements Serializable {
		private static final long serialVersionUID = -4052396435507590814L;

		private int step_id;

		private int status;   //0（已经完成），1（未完成） 11（正在量房），12（正在设计），13（正在预算）'

		public int getStep_id() {
			return step_id;
		}

		public void setStep_id(int step_id) {
			this.step_id = step_id;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}


}
