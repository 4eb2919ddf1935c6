package com.lannodor.maxhospitals.models;

/**
 * One stock line of a restock request: the item name, the count available, the server id and
 * the count entered. enteredCount starts as the literal "", which the request screens compare
 * with ==.
 */
public class Leads {

	private String name;
	private String availableCount;
	private String id;
	private String enteredCount = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvailableCount() {
		return availableCount;
	}

	public void setAvailableCount(String availableCount) {
		this.availableCount = availableCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEnteredCount() {
		return enteredCount;
	}

	public void setEnteredCount(String enteredCount) {
		this.enteredCount = enteredCount;
	}
}
