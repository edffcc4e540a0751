/*
 * One order as shown in a list: an id, the order id, a status code and name, an offer flag, the
 * total amount and two company names, all filled by Jackson through the snake_case accessors. It
 * extends BaseResponse like the response wrappers but carries its fields directly, with no data
 * wrapper and no ignoreUnknown annotation.
 */
package com.sohu.focus.home.client.model;

public class OrderListItemBean extends BaseResponse {

    private static final long serialVersionUID = 645367255432545249L;

    private int id; //主键id
    /**
     * Boxed Long, so it is null when the key is absent.
     */
    private Long order_id; //订单id
    private int status; //订单状态
    private int is_offer; //本人是否已同意装修公司报价(0.否 1.是)
    /**
     * Primitive double, so a missing amount reads as 0.0.
     */
    private double total_account;   // 订单总金额

    private String status_name;     // 状态名称
    /**
     * Separate from serve_company_name; nothing here links the two names.
     */
    private String accept_org;         // 已接受的装修公司名称
    private String serve_company_name;      //	提供服务公司名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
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

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getAccept_org() {
        return accept_org;
    }

    public void setAccept_org(String accept_org) {
        this.accept_org = accept_org;
    }


    public String getServe_company_name() {
        return serve_company_name;
    }

    public void setServe_company_name(String serve_company_name) {
        this.serve_company_name = serve_company_name;
    }
    public int getIs_offer() {
        return is_offer;
    }
    public void setIs_offer(int is_offer) {
        this.is_offer = is_offer;
    }
}
