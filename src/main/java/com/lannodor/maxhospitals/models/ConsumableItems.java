package com.lannodor.maxhospitals.models;

/**
 * One consumed item of an event: its name and the quantity used.
 */
public class ConsumableItems {

	private String itemname;
	private String quantityNum;

	public ConsumableItems(String itemname, String quantityNum) {
		this.itemname = itemname;
		this.quantityNum = quantityNum;
	}

	public String getItemname() {
		return itemname;
	}

	public String getQuantityNum() {
		return quantityNum;
	}
}
