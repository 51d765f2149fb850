/*
 * Holds one order: its id, an int trade state, goods count and real price as strings, a list of
 * Goods, a button id and a list of OrderButton. Accessors read or write the public fields
 * directly; the lists start null and the getters hand back the stored list itself, so changes to
 * it show in the order.
 */
package com.cyrilia.entity;

import java.util.List;

/****
 * 我的订单实体类
 * 
 *
 */
public class MyOrders {

	public String orderID;
	/**
	 * Stored as an int; it is 0 when never set.
	 */
	public int tradeState;
	public String ordersGoodsNum;
	public String orderRealPrice;
	public List<Goods> listsGoods;
	public String buttonID;
	public List<OrderButton> listButton;

	public String getButtonID() {
		return buttonID;
	}

	public void setButtonID(String buttonID) {
		this.buttonID = buttonID;
	}

	public List<OrderButton> getListButton() {
		return listButton;
	}

	public void setListButton(List<OrderButton> listButton) {
		this.listButton = listButton;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public int getTradeState() {
		return tradeState;
	}

	public void setTradeState(int tradeState) {
		this.tradeState = tradeState;
	}

	public String getOrdersGoodsNum() {
		return ordersGoodsNum;
	}

	public void setOrdersGoodsNum(String ordersGoodsNum) {
		this.ordersGoodsNum = ordersGoodsNum;
	}

	public String getOrderRealPrice() {
		return orderRealPrice;
	}

	public void setOrderRealPrice(String orderRealPrice) {
		this.orderRealPrice = orderRealPrice;
	}

	public List<Goods> getListsGoods() {
		return listsGoods;
	}

	public void setListsGoods(List<Goods> listsGoods) {
		this.listsGoods = listsGoods;
	}

}
