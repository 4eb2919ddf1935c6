package com.lannodor.maxhospitals.models;

/**
 * One stock line of a restock request: the item name, the count available (contactNum), the
 * server id and the count entered (available). available starts as the literal "", which the
 * request screens compare with ==.
 */
public class Leads {

	private String name;
	private String contactNum;
	private String id;
	private String available = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContactNum() {
		return contactNum;
	}

	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}
}
