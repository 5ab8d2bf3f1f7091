/*
 * Holds one collectible order as Gson reads it from JSON: product and pricing, payment, shipping
 * and receipt timestamps, and blockchain identifiers. All thirty-nine fields are Strings, each
 * with a plain getter and setter, so nothing here parses, checks or derives a value. A key missing
 * from the payload leaves its field null. Unlike MintProduct, this class does not implement
 * Parcelable.
 */
package com.dranono.snkr.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 藏品订单
 */
public class OrderDetail {

    /**
     * ID
     */
    @SerializedName("id")
    private String id;

    /**
     * 序列号
     */
    @SerializedName("serialNumber")
    private String serialNumber;

    /**
     * 售价
     */
    @SerializedName("sellerPrice")
    private String sellerPrice;

    /**
     * 支付金额
     */
    @SerializedName("payPrice")
    private String payPrice;

    /**
     * 支付币种
     */
    @SerializedName("payCurrency")
    private String payCurrency;

    /**
     * 地址
     */
    @SerializedName("address")
    private String address;

    /**
     * 品牌
     */
    @SerializedName("brand")
    private String brand;

    /**
     * 颜色
     */
    @SerializedName("color")
    private String color;

    /**
     * 联系方式
     */
    @SerializedName("contact")
    private String contact;

    /**
     * 缩略图
     */
    @SerializedName("cover")
    private String cover;

    /**
     * 商品币种
     */
    @SerializedName("currency")
    private String currency;

    /**
     * 快递
     */
    @SerializedName("express")
    private String express;

    /**
     * 快递单号
     */
    @SerializedName("expressNumber")
    private String expressNumber;

    /**
     * 钱包地址
     */
    @SerializedName("walletAddress")
    private String walletAddress;

    /**
     * NFT ID
     */
    @SerializedName("nftUid")
    private String nftUid;

    /**
     * 物流状态
     */
    @SerializedName("logisticsStatus")
    private String logisticsStatus;

    /**
     * 订单状态
     */
    @SerializedName("orderStatus")
    private String orderStatus;

    /**
     * 订单状态描述
     */
    @SerializedName("orderStatusStr")
    private String orderStatusStr;

    /**
     * 订单说明
     */
    @SerializedName("orderNotes")
    private String orderNotes;

    /**
     * 订单类型
     */
    @SerializedName("orderType")
    private String orderType;

    /**
     * 购买单号
     */
    @SerializedName("orderNumber")
    private String orderNumber;

    /**
     * 品名
     */
    @SerializedName("productName")
    private String productName;

    /**
     * 尺码
     */
    @SerializedName("size")
    private String size;

    /**
     * 联系人
     */
    @SerializedName("receiver")
    private String receiver;

    /**
     * 货号
     */
    @SerializedName("styleCode")
    private String styleCode;

    /**
     * 颜色编码
     */
    @SerializedName("skcCode")
    private String skcCode;

    /**
     * SKU编码
     */
    @SerializedName("skuCode")
    private String skuCode;

    /**
     * 区块链交易hash
     */
    @SerializedName("nftTransHash")
    private String nftTransHash;

    /**
     * 支付单号
     */
    @SerializedName("paymentNumber")
    private String paymentNumber;

    /**
     * 商品展示用序列号
     */
    @SerializedName("showSerialNumber")
    private String showSerialNumber;

    /**
     * 支付时间
     */
    @SerializedName("paymentTime")
    private String paymentTime;

    /**
     * 创建时间
     */
    @SerializedName("createTime")
    private String createTime;

    /**
     * 退款时间
     */
    @SerializedName("refundTime")
    private String refundTime;

    /**
     * 关闭时间
     */
    @SerializedName("closeTime")
    private String closeTime;

    /**
     * 收货时间
     */
    @SerializedName("receiveTime")
    private String receiveTime;

    /**
     * 发货时间
     */
    @SerializedName("shipmentTime")
    private String shipmentTime;

    /**
     * 委托物流时间
     */
    @SerializedName("userShipmentTime")
    private String userShipmentTime;

    /**
     * 仓库收货时间
     */
    @SerializedName("warehouseReceiveTime")
    private String warehouseReceiveTime;

    /**
     * 超过该时间后自动收货
     */
    @SerializedName("remaindRecvTime")
    private String autoReceiptTime;

    /**
     * Getter & Setter
     */

    public String getAddress() {
        // Getters return fields as stored and setters overwrite them with no checks, so a null or
        // empty value passes through unchanged.
        return address;
    }

    public String getAutoReceiptTime() {
        // Backed by the remaindRecvTime key, not autoReceiptTime, so a search of the payload by
        // the Java name will not find it.
        return autoReceiptTime;
    }

    public String getBrand() {
        return brand;
    }

    public String getCloseTime() {
        // Like the other timestamps, closeTime is raw text. Parse these values before comparing or
        // ordering them.
        return closeTime;
    }

    public String getColor() {
        return color;
    }

    public String getContact() {
        return contact;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        // currency and payCurrency are separate fields from separate keys, and nothing here
        // converts between them.
        return currency;
    }

    public String getExpress() {
        // express and expressNumber are separate Strings, and neither is checked against the
        // other.
        return express;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getId() {
        return id;
    }

    public String getLogisticsStatus() {
        // logisticsStatus is text kept apart from orderStatus, and this class has no mapping
        // between them.
        return logisticsStatus;
    }

    public String getNftTransHash() {
        return nftTransHash;
    }

    public String getNftUid() {
        return nftUid;
    }

    public String getOrderNotes() {
        // orderNotes is free text returned as stored, with no trimming.
        return orderNotes;
    }

    public String getOrderNumber() {
        // orderNumber, paymentNumber and id are separate identifiers from separate keys.
        return orderNumber;
    }

    public String getOrderStatus() {
        // orderStatus and orderStatusStr are independent fields, so setting one does not update
        // the other.
        return orderStatus;
    }

    public String getOrderStatusStr() {
        // Returns the orderStatusStr text as sent; this class never derives it from orderStatus.
        return orderStatusStr;
    }

    public String getOrderType() {
        // orderType is text, and this class defines no set of allowed values.
        return orderType;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public String getPayPrice() {
        // payPrice is text, so parse it before any arithmetic, and read it with getPayCurrency
        // rather than getCurrency.
        return payPrice;
    }

    public String getPaymentNumber() {
        return paymentNumber;
    }

    public String getPaymentTime() {
        // paymentTime is null when the payload omits the key, since Gson leaves missing keys
        // unset.
        return paymentTime;
    }

    public String getProductName() {
        return productName;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getReceiver() {
        // receiver, contact and address are independent Strings, not one structured object.
        return receiver;
    }

    public String getRefundTime() {
        // refundTime, like closeTime, may be null when the payload lacks the key, so test for null
        // before formatting.
        return refundTime;
    }

    public String getSellerPrice() {
        // sellerPrice is stored separately from payPrice, and neither is computed from the other
        // here.
        return sellerPrice;
    }

    public String getSerialNumber() {
        // serialNumber and showSerialNumber come from separate keys, and this class does not keep
        // them in step.
        return serialNumber;
    }

    public String getShipmentTime() {
        return shipmentTime;
    }

    public String getShowSerialNumber() {
        return showSerialNumber;
    }

    public String getSize() {
        return size;
    }

    public String getSkcCode() {
        return skcCode;
    }

    public String getSkuCode() {
        // skuCode, skcCode and styleCode are three separate keys, and no link between them is
        // checked.
        return skuCode;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public String getUserShipmentTime() {
        // userShipmentTime and shipmentTime are separate keys. Nothing here orders the timestamps
        // or checks that one comes before another.
        return userShipmentTime;
    }

    public String getWalletAddress() {
        // walletAddress, nftUid and nftTransHash are plain text, and this class checks neither
        // their format nor any checksum.
        return walletAddress;
    }

    public String getWarehouseReceiveTime() {
        // warehouseReceiveTime is independent of receiveTime; each comes from its own key.
        return warehouseReceiveTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAutoReceiptTime(String autoReceiptTime) {
        // Sets the value that Gson writes back under the remaindRecvTime key.
        this.autoReceiptTime = autoReceiptTime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogisticsStatus(String logisticsStatus) {
        this.logisticsStatus = logisticsStatus;
    }

    public void setNftTransHash(String nftTransHash) {
        this.nftTransHash = nftTransHash;
    }

    public void setNftUid(String nftUid) {
        this.nftUid = nftUid;
    }

    public void setOrderNotes(String orderNotes) {
        this.orderNotes = orderNotes;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderStatus(String orderStatus) {
        // Overwrites only orderStatus; orderStatusStr keeps its old text until setOrderStatusStr
        // is called.
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPaymentNumber(String paymentNumber) {
        this.paymentNumber = paymentNumber;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setSellerPrice(String sellerPrice) {
        this.sellerPrice = sellerPrice;
    }

    public void setSerialNumber(String serialNumber) {
        // Setting serialNumber leaves showSerialNumber unchanged.
        this.serialNumber = serialNumber;
    }

    public void setShipmentTime(String shipmentTime) {
        this.shipmentTime = shipmentTime;
    }

    public void setShowSerialNumber(String showSerialNumber) {
        this.showSerialNumber = showSerialNumber;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSkcCode(String skcCode) {
        this.skcCode = skcCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public void setUserShipmentTime(String userShipmentTime) {
        this.userShipmentTime = userShipmentTime;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    public void setWarehouseReceiveTime(String warehouseReceiveTime) {
        this.warehouseReceiveTime = warehouseReceiveTime;
    }
}
