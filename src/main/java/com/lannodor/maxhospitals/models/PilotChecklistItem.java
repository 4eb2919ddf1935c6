/*
 * Holds a checklist item's text and a selected flag, which defaults to false.
 */
package com.lannodor.maxhospitals.models;

public class PilotChecklistItem {
	

	 private boolean selected;
	 private String items;

	 public PilotChecklistItem(String items) {
	  this.items = items;
	 }

	 public String getItems() {
	  return items;
	 }

	 public void setItemName(String items) {
	  this.items = items;
	 }

	 public boolean getSelected() {
	  return selected;
	 }

	 /**
	  * Returns the value just stored; a null argument throws NullPointerException on unboxing.
	  */
	 public boolean setSelected(Boolean selected) {
	  return this.selected=selected;
	 }
}
